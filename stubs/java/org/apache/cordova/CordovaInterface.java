/*
 * Stands in for the cordova framework (org.apache.cordova), a web-app host that no registry here
 * serves: what a plugin is given of the activity that hosts its web page.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;

public interface CordovaInterface {
    Activity getActivity();

    Context getContext();
}
