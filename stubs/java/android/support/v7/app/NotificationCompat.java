/*
 * Stands in for android.support.v7.app.NotificationCompat, which the served appcompat-v7 28.0.0
 * no longer holds: the old notification builder, handing on to the served
 * android.support.v4.app.NotificationCompat.
 */
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {
    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
