/*
 * Shows the saved area list and, when it is empty, fetches it from the area server, saves it
 * together with the current language, and reloads the rows. areaNames backs the ArrayAdapter while
 * areaConfigs stays in the same order, so a row position picks the matching AreaConfig. A pick is
 * written as both the last and the real selection and also set on AreaUtils.AREA_CONFIG, so code
 * reading that field sees the new area during this run.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.L;
import com.mobile.common.vo.AreaConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区列表：选中一项即保存为所选地区（此后的服务地址由它而来），并返回 "country"（地区名）和
 * "continents"（地区的域名），结果码 0；返回键不选，结果码 1。列表是地区服务器给的（AreaUtils 存着），
 * 还没有时向它取。
 */
public class DlgAreaSelectInfo extends Activity implements AdapterView.OnItemClickListener {
    private static final int GET_AREAS_CONFIG = 2001;
    private ListView areaListView;
    private ArrayList<AreaConfig> areaConfigs;
    /**
     * The adapter holds this same list, so setList changes it in place instead of replacing it.
     */
    private final ArrayList<String> areaNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_area_select_info);
        areaListView = (ListView) findViewById(R.id.lv_area_select);
        findViewById(R.id.img_area_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areaNames);
        areaListView.setAdapter(adapter);
        areaListView.setOnItemClickListener(this);
        // Must run before the isEmpty check, because areaConfigs is null until setList assigns it.
        setList(AreaUtils.getAreaConfigs(this));
        if (areaConfigs.isEmpty()) {
            getAreaConfigs();
        }
    }

    private void setList(ArrayList<AreaConfig> list) {
        areaConfigs = list;
        areaNames.clear();
        for (AreaConfig areaConfig : list) {
            areaNames.add(areaConfig.getAreaName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 向地区服务器取地区列表
     */
    private void getAreaConfigs() {
        Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/system/getAreaConfig", RequestMethod.POST);
        request.add("luaType", AreaUtils.getCurAppLuaType());
        NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Other request codes and HTTP failures are dropped silently, leaving the list as
                // it was.
                if (what != GET_AREAS_CONFIG || !response.isSucceed()) {
                    return;
                }
                try {
                    JSONObject r = new JSONObject(response.get());
                    // A missing "ret" defaults to -1 and is treated like any non-zero result.
                    if (r.optInt("ret", -1) != 0) {
                        return;
                    }
                    // A missing areaName or domainName throws, which abandons the whole list; the
                    // optInt fields default to 0.
                    JSONArray areaList = r.getJSONObject("content").getJSONArray("areaList");
                    ArrayList<AreaConfig> list = new ArrayList<AreaConfig>();
                    for (int i = 0; i < areaList.length(); i++) {
                        JSONObject item = areaList.getJSONObject(i);
                        AreaConfig areaConfig = new AreaConfig();
                        areaConfig.setAreaName(item.getString("areaName"));
                        areaConfig.setDomain(item.getString("domainName"));
                        areaConfig.setTls(item.optInt("tls"));
                        areaConfig.setType(item.optInt("type"));
                        areaConfig.setP2pServerType(item.optInt("p2pServerType"));
                        list.add(areaConfig);
                    }
                    // Saved before display, so the next open reads the list without a request.
                    AreaUtils.saveAreaConfigs(getApplicationContext(), list);
                    AreaUtils.saveLastLua(getApplicationContext(), AreaUtils.getCurAppLuaType());
                    setList(list);
                } catch (JSONException e) {
                    L.e("getAreaConfigs: " + e);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                L.e("getAreaConfigs failed");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes areaConfigs directly, since the names were built in the same order.
        AreaConfig areaConfig = areaConfigs.get(position);
        AreaUtils.saveLastSelectAreaConfig(this, areaConfig);
        AreaUtils.saveRealSelectAreaConfig(this, areaConfig);
        AreaUtils.AREA_CONFIG = areaConfig;
        Intent data = new Intent();
        data.putExtra("country", areaConfig.getAreaName());
        data.putExtra("continents", areaConfig.getDomain());
        setResult(0, data);
        finish();
    }

    private void cancel() {
        setResult(1, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without this, the default back action would finish with RESULT_CANCELED, which is 0, the
        // same code a pick returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
