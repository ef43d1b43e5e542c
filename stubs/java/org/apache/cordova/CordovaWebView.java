/*
 * Stands in for the cordova framework (org.apache.cordova): the web page that a plugin answers;
 * its host hands each result on to the page's script under the call's id.
 */
package org.apache.cordova;

public interface CordovaWebView {
    void sendPluginResult(PluginResult result, String callbackId);
}
