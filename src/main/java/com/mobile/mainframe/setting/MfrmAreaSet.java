/*
 * Lets the user pick the server area the app connects to and stores that choice. At start-up the
 * list is built from saved area configs, marking the saved selection or, if there is none, the
 * first entry. A refresh button posts to the area server, rebuilds and saves the list with a test
 * entry of type 1000 added at the end, and re-saves the stored selection. Submitting with an
 * unchanged area type and no IP edit saves and closes straight away; otherwise a confirm dialog
 * appears, and its button does the saving. One Dialog instance is shared by the confirm dialog and
 * the custom-IP dialog, which is opened by tapping the already-selected test entry several times
 * in a row.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**地区选择页面
 */
public class MfrmAreaSet extends Activity implements OnClickListener{
    private ImageView img_activity_area_back;
    private LinearLayout layout_activity_area_submit;
    private ListView areaListView;
    private RelativeLayout refreshAreaRL;

    private CircleProgressBarView circleProgressBarView;

    private AreaAdapter areaAdapter;

    private Dialog dialog;
    private TextView txtCanaeL;
    private TextView txtSure, txtSetSure;
    private EditText customIpEdit;

    /**
     * Set once a custom test IP is accepted, and never reset; from then on, submit always goes
     * through the confirm dialog even if the area type did not change.
     */
    private boolean isChangeIp;   // 是否修改了地区测试ip
    /**
     * Serves as the request's "what" id, and onSucceed checks it so that only this request's
     * responses are handled.
     */
    private final static int GET_AREAS_CONFIG = 100;

    /**
     * Links the static adapter back to this activity, so a run of taps on a row can open the
     * custom-IP dialog here.
     */
    AreaItemListener areaItemListener = new AreaItemListener() {
        @Override
        public void showCustomAreaDialog(String customIp) {
            MfrmAreaSet.this.showCustomAreaDialog(customIp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfrm_area_set);
        init();
        addListener();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地配置-地区选择");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地配置-地区选择");
        MobclickAgent.onResume(this);
    }

    private void init (){
        img_activity_area_back = (ImageView) findViewById(R.id.img_activity_area_back);
        layout_activity_area_submit = (LinearLayout) findViewById(R.id.layout_activity_area_submit);
        areaListView = (ListView) findViewById(R.id.listview_area);
        refreshAreaRL = (RelativeLayout) findViewById(R.id.rl_refresh_area);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // initAreaSelectData may return null when nothing is saved; the adapter then shows zero
        // rows until a refresh fills the list.
        areaAdapter = new AreaAdapter(initAreaSelectData(), areaItemListener);
        areaListView.setAdapter(areaAdapter);

        // The only dialog this screen uses; showDialog and showCustomAreaDialog each reset its
        // content view before showing it.
        dialog = new Dialog(this, R.style.dialog);
    }

    private void addListener(){
        img_activity_area_back.setOnClickListener(this);
        layout_activity_area_submit.setOnClickListener(this);
        refreshAreaRL.setOnClickListener(this);
    }

    /**得到地区列表
     */
    private ArrayList<AreaConfig> initAreaSelectData(){

        // Re-read from storage on every call, so after a refresh saves new configs this returns
        // fresh objects with fresh selection flags.
        final ArrayList<AreaConfig> areaConfigList = AreaUtils.getAreaConfigs(this);
        final AreaConfig selectAreaConfig = AreaUtils.getLastSelectAreaConfig(this);
        if(areaConfigList == null || areaConfigList.size() == 0){
            return null;
        }else{//返回的数据不为空
            // With no saved choice, the first entry becomes the default selection; for example, a
            // first launch with saved areas A and B shows A as checked.
            if(selectAreaConfig == null){//还没有选择过
                areaConfigList.get(0).setSelect(true);
            }else{//保存的选择项不为空
                // Matching is by type, not by domain or object, so a saved choice whose type is
                // missing from the list leaves nothing selected and getSelectItem returns null.
                for(AreaConfig areaConfig : areaConfigList){
                    if(areaConfig.getType() == selectAreaConfig.getType()){
                        areaConfig.setSelect(true);
                    }else{
                        areaConfig.setSelect(false);
                    }
                }
            }
        }

        return areaConfigList;
    }

    /*** 对事件的监听*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_activity_area_back:
                finish();
                break;
            case R.id.rl_refresh_area:
                getAreaConfigs(AreaUtils.getCurAppLuaType());
                break;
            case R.id.txt_btn_set_sure:
                // The whole list is saved only when the test entry is selected, because that is
                // where a custom IP typed into the dialog lives and it would otherwise be lost.
                if(areaAdapter.getSelectItem() != null && areaAdapter.getSelectItem().getType() == 1000){
                    AreaUtils.saveAreaConfigs(MfrmAreaSet.this,areaAdapter.getAreaConfigList());
                }
                AreaUtils.saveLastSelectAreaConfig(this, areaAdapter.getSelectItem());
                // The placeholder domain is saved as the last selection but not as the real
                // selection.
                if(areaAdapter.getSelectItem() != null && !"area.service.example".equals(areaAdapter.getSelectItem().getDomain())){
                    AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaAdapter.getSelectItem());
                }
                finish();
                break;
            case R.id.layout_activity_area_submit:
                // Same type and no IP edit means nothing effective changed, so the choice is saved
                // without a confirm step.
                String appStartAreaDomain = AreaUtils.getAppStartAreaDomain(this);
                final AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(this);
                if(areaConfig != null && areaAdapter.getSelectItem() != null && areaAdapter.getSelectItem().getType() == areaConfig.getType() && !isChangeIp) {
                    AreaUtils.saveLastSelectAreaConfig(this, areaAdapter.getSelectItem());
                    if(!"area.service.example".equals(areaAdapter.getSelectItem().getDomain())){
                        AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaAdapter.getSelectItem());
                    }
                    finish();
                }else{
                    if(areaAdapter.getSelectItem() != null) {
                        // Marks the app for logout when the chosen domain differs from the one the
                        // app started with; it is set even if the user later dismisses the confirm
                        // dialog.
                        boolean isLogout = !appStartAreaDomain.equals(areaAdapter.getSelectItem().getDomain());
                        if(isLogout) {
                            AreaUtils.setLogout(this, isLogout);
                        }
                    }
                    showDialog();
                }
                break;
            case R.id.txt_btn_sure:
                // The same Dialog is reused, so customIpEdit refers to the edit box from the most
                // recent showCustomAreaDialog call.
                String areaIp = customIpEdit.getText().toString().trim();
                if(!CheckInput.CheckIP(areaIp)){
                    T.showShort(this, R.string.remote_setting_channel_configuration_channel_name_wrong);
                    return;
                }
                // Applies the new IP to area type 1000 in the business layer right away, before
                // anything is saved to storage.
                BusinessController.getInstance().changeAreaIp(1000, areaIp);

                // Updates only the in-memory test entry; it reaches storage when the confirm
                // button saves the list.
                areaAdapter.changeAreaTestIp(areaIp);
                isChangeIp = true;
                if (dialog != null)
                    dialog.cancel();
                break;
            case R.id.txt_btn_cancel:
                if (dialog != null)
                    dialog.cancel();
                break;
        }
    }

    /**请求更新地区
     */
    private void getAreaConfigs(int luaType){
        // Uses the domain of the current area config, or the placeholder domain when there is
        // none, on port 7000.
        String url = "http://"+(AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "area.service.example")+":7000/wsp2p/rest/system/getAreaConfig";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        request.add("luaType", luaType);
        NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                circleProgressBarView.showProgressBar();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A response that failed or has a different id shows nothing here; only parse
                // errors or a nonzero ret reach the failure toast below.
                if(what == GET_AREAS_CONFIG && response.isSucceed()){
                    try {
                        JSONObject r = new JSONObject(response.get());
                        // Any result other than ret 0, or any JSON error such as a missing field,
                        // falls through to the failure toast.
                        if(r.has("ret") && r.getInt("ret") == 0){

                            ArrayList<AreaConfig> areaConfigList = new ArrayList<>();

                            JSONObject object = r.getJSONObject("content");

                            JSONArray areaList = object.getJSONArray("areaList");
                            for(int i = 0; i < areaList.length(); i++){
                                JSONObject areObject = (JSONObject) areaList.get(i);
                                AreaConfig areaConfig = new AreaConfig();
                                areaConfig.setAreaName(areObject.getString("areaName"));
                                areaConfig.setDomain(areObject.getString("domainName"));
                                areaConfig.setTls(areObject.getInt("tls"));
                                areaConfig.setType(areObject.getInt("type"));
                                // optInt returns 0 when p2pServerType is absent; the other fields
                                // are required and throw when missing.
                                areaConfig.setP2pServerType(areObject.optInt("p2pServerType"));
                                areaConfigList.add(areaConfig);
                            }

                            // The test entry always comes last, so the server list plus one local
                            // item is saved.
                            AreaConfig areaConfig = new AreaConfig();
                            AreaConfig lastSelectAreaConfig = AreaUtils.getLastSelectAreaConfig(getApplicationContext());
                            // Keeps the domain of the previous selection whatever its type,
                            // falling back to the fixed default when nothing was selected before.
                            areaConfig.setDomain(lastSelectAreaConfig == null ? "10.30.50.201" : lastSelectAreaConfig.getDomain());
                            areaConfig.setTls(0);
                            areaConfig.setType(1000);
                            areaConfig.setAreaName(getResources().getString(R.string.area_notice_area_test));

                            areaConfigList.add(areaConfig);


                            // Saved before the adapter reloads, because initAreaSelectData reads
                            // its list from storage.
                            AreaUtils.saveAreaConfigs(getApplicationContext(), areaConfigList);

                            AreaUtils.saveLastLua(getApplicationContext(), AreaUtils.getCurAppLuaType());
                            // Replaces any unsaved in-memory selection with the stored one.
                            areaAdapter.setList(initAreaSelectData());
                            areaAdapter.notifyDataSetChanged();
                            T.showShort(getApplicationContext(), R.string.area_update_succeed);

                            // With no earlier choice, the reloaded list already marks the first
                            // entry, and nothing is stored as the last selection.
                            if (lastSelectAreaConfig == null) {
                                return;
                            }

                            // Re-saves the earlier choice using the freshly downloaded entry of
                            // the same type, so edits to its domain or tls take effect; if that
                            // type no longer exists, nothing is saved.
                            for(AreaConfig item : areaConfigList){
                                if(item.getType() == lastSelectAreaConfig.getType()){
                                    AreaUtils.saveLastSelectAreaConfig(getApplicationContext(), item);
                                    if(!"area.service.example".equals(item.getDomain())){
                                        AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), item);
                                    }
                                    return;
                                }
                            }

                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Reached after a parse exception or a nonzero ret.
                    T.showShort(getApplicationContext(), R.string.area_update_failed);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                T.showShort(getApplicationContext(), R.string.area_update_failed);
            }

            @Override
            public void onFinish(int what) {
                // Called whether the request succeeded or failed, so the progress bar shown in
                // onStart is always hidden.
                circleProgressBarView.hideProgressBar();
            }
        });
    }
    public interface AreaItemListener {
        void showCustomAreaDialog(String currentIpAndPort);
    }

    public void showCustomAreaDialog(String customIp) {

        // The user must press one of the dialog's buttons, which lets onClick handle both
        // outcomes.
        dialog.setCanceledOnTouchOutside(false); //设置不点击dialog外关闭这个对话框
        // Swapping the layout on the shared dialog replaces the confirm layout if it was set
        // before; the button views are looked up again each time.
        dialog.setContentView(R.layout.dlg_area_custom);
        customIpEdit=(EditText)dialog.findViewById(R.id.edit_custom_ip);
        customIpEdit.setText(customIp);
        txtCanaeL=(TextView)dialog.findViewById(R.id.txt_btn_cancel);
        txtSure=(TextView)dialog.findViewById(R.id.txt_btn_sure);

        txtCanaeL.setOnClickListener(MfrmAreaSet.this);
        txtSure.setOnClickListener(MfrmAreaSet.this);

        dialog.show();
    }

    /**
     * Its only button, txt_btn_set_sure, is handled in onClick, where it saves the choice and
     * closes the screen.
     */
    public void showDialog() {
        dialog.setCanceledOnTouchOutside(false); //设置不点击dialog外关闭这个对话框
        dialog.setContentView(R.layout.dlg_area_set_sure);
        txtSetSure=(TextView)dialog.findViewById(R.id.txt_btn_set_sure);

        txtSetSure.setOnClickListener(MfrmAreaSet.this);

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the window from leaking past the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**地区适配器
     */
    private static class AreaAdapter extends BaseAdapter{
        /**
         * Shared with the activity: selection flags set here are what onClick reads through
         * getSelectItem.
         */
        private ArrayList<AreaConfig> areaConfigs;
        private AreaItemListener areaItemListener;

        public AreaAdapter(ArrayList<AreaConfig> list, AreaItemListener areaItemListener){
            setList(list);

            this.areaItemListener = areaItemListener;
        }

        public void setList(ArrayList<AreaConfig> list){
            this.areaConfigs = list;
        }

        public ArrayList<AreaConfig> getAreaConfigList(){
            return areaConfigs;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, matching initAreaSelectData's null return.
            return areaConfigs != null ? areaConfigs.size() : 0;
        }

        @Override
        public AreaConfig getItem(int position) {
            return areaConfigs.get(position);
        }

        /**
         * Returns the first flagged entry; selection is kept to one at a time by the row click
         * handler, and null means none.
         */
        public AreaConfig getSelectItem(){
            if(areaConfigs == null){
                return null;
            }
            for(AreaConfig areaConfig : areaConfigs){
                if(areaConfig.isSelect()){
                    return areaConfig;
                }
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused without a holder, so each child view is looked up again on
            // every bind.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_set,null);
            }

            final RelativeLayout rl_area = (RelativeLayout) convertView.findViewById(R.id.rl_area);

            final AreaConfig areaConfig = getItem(position);
            // The test entry is shown only while the app's inner-network state is on; elsewhere
            // its row is hidden, but it stays in the list and can still be the selected item.
            boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(parent.getContext());

            if(areaConfig.getType() == 1000){
                // 内网环境显示地区测试
                if(isInnerNet) {
                    rl_area.setVisibility(View.VISIBLE);
                } else {
                    rl_area.setVisibility(View.GONE);
                }
            } else {
                rl_area.setVisibility(View.VISIBLE);
            }

            RadioButton radio_area = (RadioButton) convertView.findViewById(R.id.radio_area);
            radio_area.setChecked(areaConfig.isSelect());
            // The radio button is for display only; taps go to the row listener, which updates the
            // flags and redraws the list.
            radio_area.setClickable(false);

            TextView txt_area_name = (TextView) convertView.findViewById(R.id.txt_area_name);
            txt_area_name.setText(areaConfig.getAreaName());

            rl_area.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected row clears every flag and sets this one, keeping
                    // exactly one selection.
                    if(!areaConfig.isSelect()){
                        for(AreaConfig areaConfig : areaConfigs){
                            areaConfig.setSelect(false);
                        }
                        areaConfig.setSelect(true);
                    } else {
                        // 短时间内连续点击已选中的地区测试项，弹出自定义ip对话框
                        if(areaConfig.getType() == 1000) {
                            // The counter belongs to the adapter, not to a row, and counts only
                            // taps on the already-selected test entry.
                            if(onClickAreaNetCount == 0) {
                                firstTime = System.currentTimeMillis();
                            }
                            onClickAreaNetCount ++;

                            // Example: five taps with the first at t=0 and the fifth at t=1200 ms
                            // give diff 1200 ≤ 1500, so the dialog opens; if the fifth came at
                            // t=1800, the count resets and nothing opens.
                            if(onClickAreaNetCount >= MAX_ONCLICK_COUNT) {
                                onClickAreaNetCount = 0;

                                long diff = System.currentTimeMillis() - firstTime;
                                if(diff <= FIVE_ONCLICK_MAX_TIME) {
                                    // 获取地区测试当前的ip
                                    String currentIpAndPort = getAreaTestCustomIp();
                                    areaItemListener.showCustomAreaDialog(currentIpAndPort);
                                }
                            }
                        }

                    }

                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        /**
         * Returns the domain of the first type-1000 entry, or the fixed default if the list has no
         * such entry; it expects the list to be non-null.
         */
        public String getAreaTestCustomIp()
        {
            for (AreaConfig areaConfig : areaConfigs){
                if(areaConfig.getType() == 1000){
                    return areaConfig.getDomain();
                }
            }
            return "10.30.50.201";
        }

        /**
         * Changes only the first type-1000 entry; if there is none, nothing changes.
         */
        public void changeAreaTestIp(String ip)
        {
            for (AreaConfig areaConfig : areaConfigs){
                if(areaConfig.getType() == 1000)
                {
                    areaConfig.setDomain(ip);
                    return;
                }
            }
        }

        /**
         * Start time of the current run of taps, recorded when the count is at 0.
         */
        private long firstTime = 0;
        private int MAX_ONCLICK_COUNT = 5;
        private int FIVE_ONCLICK_MAX_TIME = 1500;
        // 地区测试项的连续点击次数
        private int onClickAreaNetCount = 0;
    }

    /**
     * Empty; all loading happens in init through initAreaSelectData.
     */
    private void initData() {
    }

}
