package com.dranonix.cordovapluginex;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A web page plugin whose actions run on the UI thread when the plugin asks for it
 * ({@link #isUiThread}), else on the thread of the call.
 */
public abstract class CordovaPluginEx extends CordovaPlugin {

    public abstract boolean isUiThread();

    public abstract boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (isUiThread() && cordova != null && cordova.getActivity() != null) {
            cordova.getActivity().runOnUiThread(() -> {
                try {
                    if (!executeEx(action, args, callbackContext)) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                    }
                } catch (JSONException e) {
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        }
        return executeEx(action, args, callbackContext);
    }
}
