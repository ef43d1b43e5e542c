/*
 * Stands in for the JPush Android client (cn.jpush.android), a push service that can't be had here:
 * a notification that a push brought, with the JSON extras that the sender added.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
