package com.dranonix.pluginmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The web page of the cloud's plug-ins (mine's video VIP opens it with its "url"): it loads the
 * page, whose script calls a plug-in's action through the bridge (cordova's exec), and hands each
 * answer back to the page's script under the call's id.
 */
@Route(path = "/pluginmodule/PIMCommonCordovaActivity")
public class PIMCommonCordovaActivity extends Activity implements CordovaInterface, CordovaWebView {
    private WebView webView;
    /** The plug-ins by the service name that the page calls them by. */
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        plugins.put("TDEasyLivePlugin", new TDEasyLivePlugin());
        plugins.put("TDVideoVipPlugin", new TDVideoVipPlugin());
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.initialize(this, this);
        }
        webView.addJavascriptInterface(new Bridge(), "_cordovaNative");
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean ok = result.getStatus() == PluginResult.Status.OK;
        String script = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + "," + (ok ? 1 : 9)
                + ",[" + JSONObject.quote(result.getMessage() == null ? "" : result.getMessage()) + "],false);";
        runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    /** What the page's script reaches as window._cordovaNative. */
    final class Bridge {
        @JavascriptInterface
        public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) {
            CallbackContext callback = new CallbackContext(callbackId, PIMCommonCordovaActivity.this);
            CordovaPlugin plugin = plugins.get(service);
            try {
                if (plugin == null || !plugin.execute(action, new JSONArray(arguments == null ? "[]" : arguments), callback)) {
                    callback.error("no action " + service + "." + action);
                }
            } catch (Exception e) {
                callback.error(String.valueOf(e.getMessage()));
            }
            return "";
        }
    }
}
