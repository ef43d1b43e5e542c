/*
 * Shows one tab of the public view list: a grid of shared channels of one type, loaded page by
 * page with pull-down refresh and load-more. The type id comes from the arguments set in
 * newInstance. getPublicData (tag PUBLIC_DATA) replaces the list, and getPublicDataPullUpRefresh
 * (tag PUBLIC_DATA_PULLUPREFRESH) appends to it. After a non-empty load, index is set to the list
 * size so the next page starts where the held items end. Tapping an item opens the live view for
 * that channel, and onResume reloads when a static change map, a global flag or the "default" type
 * asks for it. All requests share one static cancel sign, which onDestroy and stopNohttp cancel.
 */
package com.mobile.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mobile.EasyLive.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.BGANormalRefreshViewHolder;
import com.mobile.common.util.BGARefreshLayout;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName TabFragment
 */

public class TabFragment extends PublicBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener, OnResponseListener {
    /**
     * Set once the view is inflated; lazyLoad needs it together with isVisible, and loads only
     * while mHasLoadedOnce is false.
     */
    private boolean isPrepared;
    /**
     * Set in onFinish after any request ends, successful or not, so lazyLoad stops fetching after
     * the first request completes.
     */
    private boolean mHasLoadedOnce;
    private View view = null;
    private BGARefreshLayout mRefreshLayout;
    public CircleProgressBarView circleProgressBarView;

    /**
     * Shared by every tab and keyed by typeId; a true entry makes onResume reload that tab.
     * onDestroy sets it to null, and onResume creates a new empty map.
     */
    public static Map<String, Boolean> myShareChangeMap = new HashMap<String, Boolean>();

    private static final int PUBLIC_DATA = 1;//获取公共视界数据
    private static final int PUBLIC_DATA_PULLUPREFRESH = 2;//上拉加载公共视界数据
    /**
     * A single cancel sign shared by every TabFragment instance, so cancelling it cancels the
     * pending list requests of all tabs, not just this one.
     */
    private static Object cancelObject = new Object();
    private GridView gridview;
    private LinearLayout noDataLl;
    private MfrmPublicManagerGridViewAdapter adapter;
    /**
     * Offset sent as "index": 0 for a fresh load, otherwise the number of items already held.
     */
    private int index = 0;
    /**
     * Page size sent with every request.
     */
    private int limit = 20;
    private ArrayList<Public> publics = new ArrayList<>();
    /**
     * True after onResume or a pull-down refresh; while it is true, onStart shows no progress bar
     * for PUBLIC_DATA requests.
     */
    private boolean flag = false;
    private String typeId;
    /**
     * Grid position last tapped, -1 until a tap; onResume uses it to redraw only that item.
     */
    private int position = -1;

    public TabFragment() {
    }

    /**
     * 生成Fragment实例
     *
     * @param typeId 类型name
     * @return Fragment实例
     */
    public static TabFragment newInstance(String typeId) {
        // The type id travels in the arguments bundle under "typeId", which onCreateViewFunc reads
        // back.
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        TabFragment f = new TabFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fragment, null);
        initView();
        addListener();
        // isPrepared is set after the views and listeners exist, and typeId is read before
        // lazyLoad so that the first request carries it.
        isPrepared = true;
        typeId = getArguments().getString("typeId");
        lazyLoad();
        flag = false;
        return view;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is built, the fragment is visible and no request has finished
        // yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getPublicData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field flag is set here so a reload started on resume shows no progress bar; the
        // local flag below shadows it and holds this tab's change-map entry.
        flag = true;
        if (myShareChangeMap == null){
            myShareChangeMap = new HashMap<>();
        }
        boolean flag = false;
        if (myShareChangeMap.containsKey(typeId)){
            flag = myShareChangeMap.get(typeId);
        }
        // Reloads from index 0 when AppMacro.FIRST_FLAG is nonzero, this type's map entry is true,
        // or the type id is "default". The default tab therefore reloads on every resume.
        if (AppMacro.FIRST_FLAG != 0 || flag || "default".equals(typeId)) {
            index = 0;
            getPublicData();
        }
        if (gridview != null){
            // The tapped item's child index is position minus the first visible position. Example:
            // tapped 25 with first visible 20 gives child 5. With first visible 30 the difference
            // is negative and nothing is redrawn, and the initial -1 never passes this check.
            int lastPosition = gridview.getFirstVisiblePosition();
            if (position - lastPosition >= 0 && publics.size() > position){
                View view = gridview.getChildAt(position - lastPosition);
                if (adapter != null){
                    adapter.updateView(view,position);
                }
            }
        }
    }

    /**
     * 初始化各控件
     */
    private void initView() {
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        gridview = (GridView) view.findViewById(R.id.public_manager);
        noDataLl = (LinearLayout) view.findViewById(R.id.ll_public_no_data);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_complaint_refresh);
        initFresh();
    }

    /**
     * 添加监听
     */
    private void addListener() {
        gridview.setOnItemClickListener(this);
    }

    /**
     * 公共视界列表gridview适配器
     *
     * @param publicList 公共视界列表数据
     */
    public void setGridviewAdapter(ArrayList<Public> publicList) {
        if (publicList == null) {
            L.e("publics == null || publics.size() < 0");
            return;
        }
        setNoDataTxt(publicList.size());
        // The adapter is created once with the application context; later calls only hand it the
        // new list and notify it.
        if (adapter == null) {
            adapter = new MfrmPublicManagerGridViewAdapter(InitApplication.getInstance().getApplicationContext(), publicList);
            gridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.updateList(publicList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取公共视界列表数据
     */
    public void getPublicData() {
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://service.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        NetWorkServer netWorkServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        // The shared cancel sign lets onDestroy and stopNohttp cancel this request, and the
        // PUBLIC_DATA tag makes onSucceed replace the list.
        request.setCancelSign(cancelObject);
        request.add("index", index);
        request.add("limit", limit);
        request.add("typeId", typeId);
        netWorkServer.add(PUBLIC_DATA, request, this);
    }

    /**
     * 获取公共视界列表数据向上拉刷新
     */
    private void getPublicDataPullUpRefresh() {
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://service.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        NetWorkServer netWorkServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("index", index);
        request.add("limit", limit);
        request.add("typeId", typeId);
        // Same request as getPublicData, but with the PUBLIC_DATA_PULLUPREFRESH tag, so onSucceed
        // appends the page instead of replacing the list.
        netWorkServer.add(PUBLIC_DATA_PULLUPREFRESH, request, this);
    }

    /**
     * 获取公共视界数据为空时显示文字
     *
     * @param totleNum 数据个数
     */
    public void setNoDataTxt(int totleNum) {
        // Any count below 1 shows the empty placeholder; any other count hides it.
        if (totleNum < 1) {
            noDataLl.setVisibility(View.VISIBLE);
        } else {
            noDataLl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化刷新
     */
    private void initFresh() {
        // This fragment is the refresh delegate, so pull-down and load-more gestures land in the
        // two onBGARefreshLayout methods below.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refresh = new BGANormalRefreshViewHolder(InitApplication.getInstance().getApplicationContext(), true);
        mRefreshLayout.setRefreshViewHolder(refresh);
    }

    /**
     * 调用刷新接口后刷新pullToRefreshView控件
     */
    public void endRefreshLayout() {
        // Both refresh states are ended whichever gesture started, because onFinish calls this
        // after every request.
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        flag = true;
        // Pull-down restarts from the first page and replaces the whole list.
        index = 0;
        getPublicData();
    }

    /**
     * 上拉刷新
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more asks for the page starting at the current index, which the last successful
        // load left at the held item count.
        getPublicDataPullUpRefresh();
        return true;
    }

    /**
     * gridview item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(context, "android_share_preview_click", ViewMap.view(TabFragment.class));
        if (publics == null || position >= publics.size()) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.share_channel_list_details_error);
            return;
        }
        // The tapped position is kept so that onResume can redraw this item when the user returns.
        this.position = position;
        Public bean = publics.get(position);
        // MainActivity's instance serves as the Intent context; the parsed item's details go as
        // extras, including its already decrypted password, with fromType 1.
        Intent intent = new Intent(MainActivity.getInstanceActivity(), MfrmPublicLiveController.class);
        intent.putExtra("hostId", bean.getHostId());
        intent.putExtra("fromType", 1);
        intent.putExtra("channelNum", bean.getChannelNum());
        intent.putExtra("username", bean.getUserName());
        intent.putExtra("password", bean.getPassword());
        intent.putExtra("shareName", bean.getShareName());
        intent.putExtra("shareEndTime", bean.getShareEndTime());
        intent.putExtra("sipServerId", bean.getSipServerId());
        intent.putExtra("haveImage", bean.isHaveImage());
        startActivity(intent);
    }

    /**
     * 请求进入时调用
     */
    @Override
    public void onStart(int what) {
        // Only first-page loads show the progress bar, and only while flag is false; load-more
        // never shows it.
        switch (what) {
            case PUBLIC_DATA: {
                if (flag) {
                    return;
                }
                circleProgressBarView.showProgressBar();
                break;
            }
        }
    }

    /**
     * 解析分享公共视界返回结果的json字段
     *
     * @param result 请求返回结果
     * @return 解析数据
     */
    private ArrayList<Public> analyzePublicListData(String result) {
        // Returns null for an empty body or a ret-0 reply without "content". A missing or nonzero
        // "ret" returns an empty list with a toast, and a parse error partway through the array
        // returns the items read up to that point.
        if (result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(getActivity(), R.string.get_public_data_failed);
            return null;
        }
        ArrayList<Public> publicList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("ret")) {
                int ret = object.optInt("ret");
                if (ret == 0) {
                    JSONObject content = object.optJSONObject("content");
                    if (content == null) {
                        T.showShort(getActivity(), R.string.get_public_data_failed);
                        return null;
                    }
                    JSONArray jsonArray = content.optJSONArray("channels");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Public bean = new Public();
                        JSONObject jsonBean = (JSONObject) jsonArray.get(i);
                        bean.setHostId(jsonBean.optString("hostId"));
                        bean.setChannelNum(jsonBean.optInt("channelNum"));
                        bean.setUserName(jsonBean.optString("username"));
                        // Passwords arrive encrypted and are stored decrypted through AESUtil.
                        bean.setPassword(AESUtil.decrypt(jsonBean.optString("password")));
                        bean.setShareName(jsonBean.optString("shareName"));
                        bean.setImageUrl(jsonBean.optString("imgUrl"));
                        bean.setShareEndTime(jsonBean.optLong("shareEndTime"));
                        bean.setSipServerId(jsonBean.optString("sipServerId"));
                        // A local cached image named hostId-channelNum.jpg replaces the server
                        // image URL when present. Example: host "h1", channel 2 looks for
                        // SHARE_IMAGE_PATH + "h1-2.jpg".
                        getPicUrl(bean, AppMacro.SHARE_IMAGE_PATH + bean.getHostId() + "-" + bean.getChannelNum() + ".jpg");
                        publicList.add(bean);
                    }
                } else {
                    T.showShort(getActivity(), R.string.get_public_data_failed);
                }
            } else {
                T.showShort(getActivity(), R.string.get_public_data_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(getActivity(), R.string.get_public_data_failed);
        }
        return publicList;
    }

    /**
     * 查找图片路径
     *
     * @param bean     公共视界实体类
     * @param fileName 文件名
     */
    private void getPicUrl(Public bean, String fileName) {
        if (fileName.isEmpty()) {
            return;
        }
        // Only a file that exists and is at least 1 byte is used; otherwise imgUrl keeps the value
        // parsed from the reply.
        if (FileUtils.isFileExists(fileName) && FileUtils.getFileSize(fileName) >= 1) {
            bean.setImageUrl(fileName);
        }
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case PUBLIC_DATA: {
                try {
                    // Non-200 codes are ignored without a message, and for first-page loads the
                    // current list stays as it was.
                    if (response.responseCode() == 200) {
                        String result = (String) response.get();
                        if (publics != null) {
                            // The old list is cleared and then replaced by the parsed result,
                            // which may be null.
                            publics.clear();
                        }
                        publics = analyzePublicListData(result);
                        if (publics != null && publics.size() > 0) {
                            setGridviewAdapter(publics);
                            // The next load-more starts after the items now held; for example, 20
                            // items give index 20.
                            index = publics.size();
                        } else {
                            if (publics == null) {
                                // A null result becomes an empty list, so later appends and
                                // onResume's size checks have a list to work on.
                                publics = new ArrayList<>();
                            }
                            setGridviewAdapter(publics);
                            setNoDataTxt(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(getActivity(), R.string.get_public_data_failed);
                }
                break;
            }
            case PUBLIC_DATA_PULLUPREFRESH: {
                try {
                    if (response.responseCode() == 200) {
                        String result = (String) response.get();
                        // The local publics shadows the field; the new page is appended to the
                        // field, and index grows with it, for example 20 held plus 20 more gives
                        // index 40.
                        ArrayList<Public> publics = analyzePublicListData(result);
                        if (this.publics != null) {
                            this.publics.addAll(publics);
                            index = this.publics.size();
                            setGridviewAdapter(this.publics);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(getActivity(), R.string.get_public_data_failed);
                }
                break;
            }
        }
    }

    /**
     * 请求错误回调
     */
    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        // The empty placeholder appears only when nothing is loaded; a list that is already shown
        // stays visible.
        if (this.publics == null || this.publics.size() < 1) {
            setNoDataTxt(0);
        }
        // Network-level causes get specific messages whichever request failed; any other failure
        // falls back to the same data-load message for both tags.
        if (exception instanceof NetworkError) {//网络错误
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_error);
        } else if (exception instanceof TimeoutError || exception instanceof SocketTimeoutException) {//请求超时
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_error);
        } else {
            switch (what) {
                case PUBLIC_DATA: {
                    T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.get_public_data_failed);
                    break;
                }
                case PUBLIC_DATA_PULLUPREFRESH: {
                    T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.get_public_data_failed);
                    break;
                }
            }
        }
    }

    /**
     * 请求结束时调用
     */
    @Override
    public void onFinish(int what) {
        // Runs after every request. It ends both refresh states, hides the progress bar and sets
        // mHasLoadedOnce, so lazyLoad will not fetch again.
        endRefreshLayout();
        circleProgressBarView.hideProgressBar();
        mHasLoadedOnce = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling the static sign also cancels other tabs' pending requests. The shared change
        // map is nulled here and recreated empty by the next onResume.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        myShareChangeMap = null;
        super.onDestroy();
    }

    /**
     * Static entry point that cancels the pending list requests of every tab at once.
     */
    public static void stopNohttp() {
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
