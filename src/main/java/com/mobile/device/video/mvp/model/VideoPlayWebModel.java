/*
 * Fetches the list of public share types from the web service and hands the parsed result to a
 * listener. getShareTypeData stores the listener and queues a request tagged PUBLIC_SHARE_DATA
 * with this object as the NoHttp callback; onSucceed parses the body only for that tag and HTTP
 * 200, and destroy cancels queued requests by their cancel sign.
 */
package com.mobile.device.video.mvp.model;

import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

public class VideoPlayWebModel implements VideoPlayContract.VideoPlayWebModel {
    private VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter getShareTypeDataLinsenter;
    private final int PUBLIC_SHARE_DATA = 0xCA;

    @Override
    public void getShareTypeData(GetShareTypeDataLinsenter getShareTypeDataLinsenter) {
        // Each call replaces the stored listener, so a response still pending reports to the
        // latest one.
        this.getShareTypeDataLinsenter=getShareTypeDataLinsenter;
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        NetWorkServer.getInstance().add(PUBLIC_SHARE_DATA, request, this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Non-200 responses, like onFailed, produce no listener call.
        if (what==PUBLIC_SHARE_DATA&&response.responseCode()==200){
            analyzePublicTypeData(response.get());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Success needs ret 0 and a content object; types comes through optJSONArray, so it is null
     * when absent. Failure is reported when ret is missing, content is missing or parsing throws,
     * while a non-zero ret calls neither method.
     */
    private void analyzePublicTypeData(String result) {
        if (null == result) return;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("ret")) {
                if (obj.optInt("ret") == 0) {
                    JSONObject subObject = obj.optJSONObject("content");
                    if (subObject == null) {
                        getShareTypeDataLinsenter.getShareTypeDataFailed();
                        return;
                    }
                    getShareTypeDataLinsenter.getShareTypeDataSuccssed(subObject.optJSONArray("types"));
                }
            } else {
                getShareTypeDataLinsenter.getShareTypeDataFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            getShareTypeDataLinsenter.getShareTypeDataFailed();
        }
    }

    /**
     * Static, so destroy on any instance cancels the requests queued by every instance.
     */
    private static Object cancelObject = new Object();

    @Override
    public void destroy() {
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
