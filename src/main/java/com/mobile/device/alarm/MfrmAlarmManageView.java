/*
 * Runs the alarm list screen: it inflates the layout, wires the host/channel, alarm type and time
 * filter bars, and shows alarms through AlarmManageAdapter. Filter choices come back through the
 * three dialog delegates and are kept in host, channels, alarmType, startTime and endTime. Each
 * confirmed choice asks the MfrmAlarmManageViewDelegate for a pull-down refresh, and loaded pages
 * return through updateList or addList, which reset the select-all state. A selection mode,
 * entered by showDelSelectDevice and left by hideDelSelectDevice, disables refresh and load-more
 * and sends delete or mark-read of the checked alarms to the delegate. initViews must run before
 * initData and addListener, since both use the views and adapter it creates.
 */
package com.mobile.device.alarm;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceManagerView;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for refresh, item clicks and scrolling, for the adapter's selection
 * callbacks and for all three filter dialogs, so every user action ends up in one of this class's
 * methods.
 */
public class MfrmAlarmManageView extends BaseView implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AlarmManageAdapter.AlarmManagerAdapterDelegate,
        AbsListView.OnScrollListener, MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate, MdlgAlarmSelectHostView.MdlgSelecthostViewDelegate, MdlgAlarmSelectTimeView.MdlgSelectTtimeViewDelegate {
    /**
     * Same list object that updateList hands to the adapter; each Alarm's isSelect flag, 1 or 0,
     * marks it for delete or mark-read.
     */
    protected List<Alarm> alarmList;
    protected AlarmManageAdapter alarmManageAdapter;
    private RelativeLayout alarmSelectHostRl;
    private RelativeLayout alarmSelectTypeRl;
    private RelativeLayout alarmSelectTimeRl;
    /**
     * Loaded from LogonController in initViews and given to both the adapter and the host dialog.
     */
    private List<Host> hostList = new ArrayList<>();
    /**
     * Both times must follow yyyy-MM-dd HH:mm:ss, the pattern initData and onClickTimeSure parse
     * them with.
     */
    public String startTime = "";
    public String endTime = "";
    private TextView selectTimeTxt;
    private TextView selectHostTxt;
    private TextView selectTypeTxt;
    private LinearLayout noDataLl;
    private ListView listView;
    private LinearLayout alarmDelLl;
    private LinearLayout alarmReadLl;
    private ImageView alarmDelImg;
    private ImageView alarmReadImg;
    private ImageView alarmSelectAllImg;
    private LinearLayout alarmSelectAllLl;
    /**
     * Mirrors the select-all box; flipped on each select-all click and forced back to false
     * whenever the list is reloaded or selection mode is entered or left.
     */
    private boolean isSelectAll;
    private RelativeLayout alarmSelectRl;
    private RelativeLayout alarmPushSettingRl;
    private ImageView selectMenuImg;
    private RelativeLayout titleMenuRl;
    /**
     * Dimming overlay shown while a filter popup is open and hidden again by each dismiss
     * callback.
     */
    private View bgView;
    private ImageView selectTimeImg;
    private ImageView selectTypeImg;
    private ImageView selectHostImg;
    private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;
    private MdlgAlarmSelectHostView mdlgAlarmSelectHostView;
    private MdlgAlarmSelectTimeView mdlgAlarmSelectTimeView;
    /**
     * Channels chosen in the host dialog, passed back into it on the next open.
     */
    private List<Channel> channels = new ArrayList<>();
    private List<AlarmType> alarmTypeList = new ArrayList<>();
    /**
     * Null means no host filter, in which case the label shows the generic select-host text.
     */
    private Host host;
    private AlarmType alarmType;
    private ImageView selectDelImgBtn;
    private ImageView selectDelCancelImgBtn;
    private RelativeLayout selectDelRl;
    private RelativeLayout selectDelCancelRl;
    private LinearLayout alarmSelectTitleLl;
    private SwipeRefreshLayout alarmSwiperLayout;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Stays -1 until initData runs with a non-null argument array.
     */
    private int isLogin = -1;
    /**
     * Set by the delete action when a selected alarm belongs to a shared host or to one whose bind
     * status is 2, so the toast can explain why nothing could be deleted.
     */
    private boolean haveOtherAlarm;

    public MfrmAlarmManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_view, this);
    }

    @Override
    public void initData(Object... objs) {
        // objs must hold the start and end time strings at indexes 0 and 1; a null array leaves
        // the times and the login state untouched.
        if (objs == null) return;
        startTime = (String) objs[0];
        endTime = (String) objs[1];
        // Shortens the label: a full year-month-day hour:minute:second value becomes month-day
        // hour:minute, with start above end on two lines.
        SimpleDateFormat allformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        try {
            String newStartTime = format.format(allformat.parse(startTime));
            String newEndTime = format.format(allformat.parse(endTime));
            selectTimeTxt.setText(newStartTime + "\n" + newEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        isLogin = BusinessController.getInstance().islogin();
    }

    @Override
    protected void initViews() {
        alarmList = new ArrayList<>();
        alarmSelectHostRl = (RelativeLayout) findViewById(R.id.rl_alarm_select_host);
        alarmSelectTypeRl = (RelativeLayout) findViewById(R.id.rl_alarm_select_type);
        alarmSelectTimeRl = (RelativeLayout) findViewById(R.id.rl_alarm_select_time);
        selectTimeTxt = (TextView) findViewById(R.id.txt_alarm_select_time);
        selectHostTxt = (TextView) findViewById(R.id.txt_alarm_select_host);
        selectTypeTxt = (TextView) findViewById(R.id.txt_alarm_select_type);
        noDataLl = (LinearLayout) findViewById(R.id.ll_no_data);
        listView = (ListView) findViewById(R.id.alarmList);
        alarmDelLl = (LinearLayout) findViewById(R.id.ll_alarm_select_del);
        alarmReadLl = (LinearLayout) findViewById(R.id.ll_alarm_select_read);
        alarmDelImg = (ImageView) findViewById(R.id.img_alarm_select_del);
        alarmReadImg = (ImageView) findViewById(R.id.img_alarm_select_read);
        alarmSelectAllImg = (ImageView) findViewById(R.id.img_alarm_select_all);
        alarmSelectAllLl = (LinearLayout) findViewById(R.id.ll_alarm_select_all);
        alarmSelectRl = (RelativeLayout) findViewById(R.id.rl_select_alarm);
        // Stops taps on the selection bar from reaching the views beneath it.
        alarmSelectRl.setClickable(false);//将layout变为不可点击
        alarmPushSettingRl = (RelativeLayout) findViewById(R.id.rl_alarm_push_setting);
        selectMenuImg = (ImageView) findViewById(R.id.img_title_menu);
        titleMenuRl = (RelativeLayout) findViewById(R.id.rl_title_menu);
        bgView = findViewById(R.id.view_bg_alpha);
        selectTimeImg = (ImageView) findViewById(R.id.img_select_time);
        selectTypeImg = (ImageView) findViewById(R.id.img_select_type);
        selectHostImg = (ImageView) findViewById(R.id.img_select_host);
        selectDelImgBtn = (ImageView) findViewById(R.id.imgbtn_del_alarm_select);
        selectDelCancelImgBtn = (ImageView) findViewById(R.id.imgbtn_del_alarm_cancel);
        selectDelRl = (RelativeLayout) findViewById(R.id.rl_del_alarm_select);
        selectDelCancelRl = (RelativeLayout) findViewById(R.id.rl_del_alarm_cancel);
        alarmSelectTitleLl = (LinearLayout) findViewById(R.id.relativelay_alarm_select);
        alarmSwiperLayout = (SwipeRefreshLayout) findViewById(R.id.alarm_swipre_layout);
        // Four colors cycle through the pull-to-refresh spinner.
        alarmSwiperLayout.setColorSchemeColors(context.getResources().getColor(R.color.alarm_changefirstColor),
                context.getResources().getColor(R.color.alarm_changesecondColor),
                context.getResources().getColor(R.color.alarm_changethirdColor),
                context.getResources().getColor(R.color.alarm_changeFourColor));

        // The type dialog is filled once here; the host dialog receives the host list further
        // down.
        alarmTypeList = AlarmTypeUtils.getAlarmTypes(context);
        mdlgAlarmSelectTypeView = new MdlgAlarmSelectTypeView(context);
        mdlgAlarmSelectTypeView.setDelegate(this);
        mdlgAlarmSelectTypeView.updateAlarmTypeList(alarmTypeList);
        mdlgAlarmSelectHostView = new MdlgAlarmSelectHostView(context);
        mdlgAlarmSelectHostView.setDelegate(this);
        mdlgAlarmSelectTimeView = new MdlgAlarmSelectTimeView(context);
        mdlgAlarmSelectTimeView.setDelegate(this);
        hostList = LogonController.getInstance().getAllP2PHostList();
        alarmManageAdapter = new AlarmManageAdapter(context);
        alarmManageAdapter.setHostList(hostList);
        listView.setAdapter(alarmManageAdapter);
        mdlgAlarmSelectHostView.updateHostList(hostList);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    /**
     * Reassigns only the field; setHostList and updateHostList are not called again here.
     */
    public void upDateHosts() {
        hostList = LogonController.getInstance().getAllP2PHostList();
    }


    public boolean getHaveOtherAlarm() {
        return haveOtherAlarm;
    }

    public void setHaveOtherAlarm(boolean isHaveOtherAlarm) {
        this.haveOtherAlarm = isHaveOtherAlarm;
    }

    @Override
    protected void addListener() {
        alarmSwiperLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        alarmManageAdapter.setDelegate(this);
        listView.setOnScrollListener(this);
        alarmSelectHostRl.setOnClickListener(this);
        alarmSelectTypeRl.setOnClickListener(this);
        alarmSelectTimeRl.setOnClickListener(this);
        selectTimeImg.setOnClickListener(this);
        selectTypeImg.setOnClickListener(this);
        selectHostImg.setOnClickListener(this);
        selectDelImgBtn.setOnClickListener(this);
        selectDelRl.setOnClickListener(this);
        selectDelCancelRl.setOnClickListener(this);
        selectDelCancelImgBtn.setOnClickListener(this);
        alarmDelImg.setOnClickListener(this);
        alarmReadImg.setOnClickListener(this);
        alarmSelectAllImg.setOnClickListener(this);
        alarmSelectAllLl.setOnClickListener(this);
        alarmDelLl.setOnClickListener(this);
        alarmReadLl.setOnClickListener(this);
        alarmPushSettingRl.setOnClickListener(this);
    }

    /**
     * The arrow points up while the popup is open; onClickDismiss turns it back down and removes
     * the overlay.
     */
    public void showHostPopubWindow() {
        selectHostImg.setImageResource(R.drawable.alarm_manager_select_up);
        mdlgAlarmSelectHostView.showPopubWindow(alarmSelectHostRl, host, channels);
        mdlgAlarmSelectHostView.setClickTrue(false);
        noDataLl.setAlpha(0.5f);
        bgView.setVisibility(VISIBLE);
        // When the label still shows the placeholder no host has been chosen, so the dialog is
        // told not to show a channel caption.
        if (selectHostTxt.getText().toString().equals(context.getResources().getString(R.string.alarm_select_host_and_channel))) {
            mdlgAlarmSelectHostView.setChannelTxtView(false);
        } else {
            mdlgAlarmSelectHostView.setChannelTxtView(true);
        }
    }

    /**
     * Returns true when the host dialog has not been created, otherwise the dialog's own showing
     * state.
     */
    public boolean isShowHostPopubWindow() {
        if (mdlgAlarmSelectHostView != null) {
            return mdlgAlarmSelectHostView.isShowHostPopubWindow();
        }
        return true;
    }

    public void closeHostPopubWindow() {
        if (mdlgAlarmSelectHostView != null) {
            mdlgAlarmSelectHostView.dissHostPopubWindow();
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            // With an empty list the toggle is refused and a please-select toast is shown.
            case R.id.img_alarm_select_all:
            case R.id.ll_alarm_select_all:
                if (alarmManageAdapter != null) {
                    if (alarmManageAdapter.getCount() < 1) {
                        T.showShort(context, R.string.device_alarm_delete_plz_select);
                        return;
                    }
                    isSelectAll = !isSelectAll;
                    alarmManageAdapter.isSelectAll(isSelectAll);
                    // Delete and mark-read icons follow the new select-all state.
                    checkIsSelectAnyone(isSelectAll);
                    if (isSelectAll) {
                        alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
                    } else {
                        alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
                    }
                }
                break;
            case R.id.img_alarm_select_del:
            case R.id.ll_alarm_select_del:
                // Only alarms with isSelect 1 are considered; those from shared hosts or hosts
                // with bind status 2 are flagged instead of added to the id list.
                final List<String> idList = new ArrayList<>();
                for (int i = 0; i < alarmList.size(); i++) {
                    if (alarmList.get(i).getIsSelect() == 1) {
                        if (alarmList.get(i) == null) {
                            L.e("alarmList.get(i) == null");
                        }else{
                            Host host = LogonController.getInstance().getHostById(alarmList.get(i).getStrHostId());
                            if(host.isShare() || host.getBindStatus() == 2){
                                haveOtherAlarm = true;
                            }else{
                                idList.add(alarmList.get(i).getStrId());
                            }
                        }
                    }
                }
                // With nothing deletable the toast depends on whether shared-host alarms were
                // skipped, and the flag is cleared only on this path.
                if (idList == null || idList.size() < 1) {
                    if(haveOtherAlarm){
                        T.showShort(context, R.string.alarm_not_allow_delete_share_alarm);
                        haveOtherAlarm = false;
                    }else{
                        T.showShort(context, R.string.device_alarm_delete_plz_select);
                    }
                    return;
                }
                // The delegate gets the ids only after the user confirms in this dialog; idList is
                // final so the listener can read it later.
                final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (delegate instanceof MfrmAlarmManageViewDelegate) {
                            ((MfrmAlarmManageViewDelegate) delegate).onClickDelete(idList.toArray(new String[0]));
                        }
                    }
                });
                break;
            case R.id.img_alarm_select_read:
            case R.id.ll_alarm_select_read:
                // Builds a comma-separated id list: selected ids a and b give a,b, and the
                // trailing comma is cut below to leave a,b.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < alarmList.size(); i++) {
                    if (alarmList.get(i).getIsSelect() == 1) {
                        buffer.append(alarmList.get(i).getStrId() + ",");
                    }
                }
                // An empty buffer means nothing is selected; returning here also keeps the
                // substring below from being given an end of -1.
                if (buffer == null || buffer.length() < 1) {
                    T.showShort(context, R.string.device_alarm_delete_plz_select);
                    return;
                }
                String bufferStr = buffer.substring(0, buffer.length() - 1).trim();
                if (delegate instanceof MfrmAlarmManageViewDelegate) {
                    ((MfrmAlarmManageViewDelegate) delegate).onClickMarkRead(bufferStr);
                }
                break;
            case R.id.imgbtn_del_alarm_cancel:
            case R.id.rl_del_alarm_cancel:
                hideDelSelectDevice();
                break;
            case R.id.imgbtn_del_alarm_select:
            case R.id.rl_del_alarm_select:
                // Selection mode is entered only when at least one alarm is loaded.
                if (alarmList != null && alarmList.size() > 0) {
                    showDelSelectDevice();
                } else {
                    return;
                }
                break;
            case R.id.rl_alarm_push_setting:
                if (delegate instanceof MfrmAlarmManageViewDelegate) {
                    ((MfrmAlarmManageViewDelegate) delegate).onClickAlarmPushSetting();
                }
                break;
            case R.id.img_select_host:
            case R.id.rl_alarm_select_host:
                showHostPopubWindow();
                break;
            case R.id.img_select_time:
            case R.id.rl_alarm_select_time:
                // The time dialog is opened with the current range strings.
                selectTimeImg.setImageResource(R.drawable.alarm_manager_select_up);
                mdlgAlarmSelectTimeView.showPopubWindow(alarmSelectTimeRl, startTime, endTime);
                bgView.setVisibility(VISIBLE);
                noDataLl.setAlpha(0.5f);
                break;
            case R.id.img_select_type:
            case R.id.rl_alarm_select_type:
                selectTypeImg.setImageResource(R.drawable.alarm_manager_select_up);
                mdlgAlarmSelectTypeView.showPopupWindow(alarmSelectTypeRl);
                bgView.setVisibility(VISIBLE);
                noDataLl.setAlpha(0.5f);
                break;
        }
    }

    /**
     * 显示选择界面
     */
    public void showDelSelectDevice() {
        // Pull-to-refresh is off while choosing, so a reload through updateList cannot replace the
        // list under the user's checks.
        alarmSwiperLayout.setEnabled(false);  //下拉刷新不可用
        alarmSelectTitleLl.setVisibility(GONE);
        alarmSelectRl.setVisibility(VISIBLE);
        alarmPushSettingRl.setVisibility(GONE);
        selectDelCancelRl.setVisibility(VISIBLE);
        selectDelRl.setVisibility(GONE);
        selectMenuImg.setVisibility(GONE);
        titleMenuRl.setVisibility(GONE);
        // The adapter shows its check boxes, and select-all starts cleared.
        if (alarmManageAdapter != null) {
            alarmManageAdapter.showDeleteSelect();
        }
        isSelectAll = false;
    }

    /**
     * 隐藏选择界面
     */
    public void hideDelSelectDevice() {
        // Undoes every visibility change made by showDelSelectDevice, greys the action icons,
        // clears the select-all box and state, then informs a device-manager delegate.
        alarmSwiperLayout.setEnabled(true); //下拉刷新可用
        alarmSelectTitleLl.setVisibility(VISIBLE);
        alarmSelectRl.setVisibility(GONE);
        alarmPushSettingRl.setVisibility(VISIBLE);
        selectDelCancelRl.setVisibility(GONE);
        selectDelRl.setVisibility(VISIBLE);
        selectMenuImg.setVisibility(VISIBLE);
        titleMenuRl.setVisibility(VISIBLE);
        checkIsSelectAnyone(false);
        if (alarmManageAdapter != null) {
            alarmManageAdapter.hideDeleteSelect();
        }
        isSelectAll = false;
        alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        // Only a delegate implementing the device manager's interface is told;
        // MfrmAlarmManageViewDelegate has no such callback.
        if (delegate instanceof MfrmDeviceManagerView.MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerView.MfrmDeviceManagerViewDelege) delegate).hideDelSelectDevice();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the adapter is in selection state, taps only toggle check boxes, so the detail
        // screen is not opened.
        if (alarmManageAdapter.getSelectState()) {
            return; // 编辑状态不允许点击item
        }
        // Positions outside the current list are ignored before the alarm is handed to the
        // delegate.
        if (position >= 0 && position < alarmList.size() && delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onClickAlarmDetall(alarmList.get(position), position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so it does nothing and no click follows it.
        return true;
    }

    /**
     * Callbacks to the screen's controller; every call site invokes them only when the delegate
     * implements this interface.
     */
    public interface MfrmAlarmManageViewDelegate {
        /**
         * 上拉刷新
         */
        void onMoveUpRefresh();

        /**
         * 下拉刷新
         */
        void onMoveDownRefresh();

        void onClickAlarmDetall(Alarm alarm, int position);

        void onClickDelete(String[] ids);

        void onClickMarkRead(String ids);

        void onClickAllMarkRead();

        void onClickAlarmPushSetting();
    }

    public void setDelegate(MfrmAlarmManageViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRefresh() {
        // A pull-down gesture asks the delegate to reload from the top.
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
        }
    }

    public void setRefreshStatus(boolean isRefreshStatus) {
        if (alarmSwiperLayout != null) {
            alarmSwiperLayout.setRefreshing(isRefreshStatus);
        }
    }

    /**
     * Adopts the caller's list object as both this view's list and the adapter's data, then clears
     * selection state and stops the spinner.
     */
    public void updateList(List<Alarm> alarms) {
        alarmList = alarms;
        isSelectAll(false);
        checkIsSelectAnyone(false);
        alarmManageAdapter.setData(alarms);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isSelectAll = false;
    }

    public void addList(List<Alarm> alarms) {
        // Appends a page to both lists; alarmList must already be non-null, which initViews
        // ensures.
        alarmList.addAll(alarms);
        alarmManageAdapter.addData(alarms);
        isSelectAll(false);
        checkIsSelectAnyone(false);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isSelectAll = false;
    }

    @Override
    public void signItem(int position, String DeviceId, boolean isSelect) {
        // Positions past the end are ignored; otherwise the flag is stored as 1 or 0 and the
        // adapter rechecks whether all items are now selected.
        if (alarmList == null || position >= alarmList.size()) {
            return;
        }
        alarmList.get(position).setIsSelect(isSelect ? 1 : 0);
        alarmManageAdapter.checkIsAllSelect();
    }

    @Override
    public void isSelectAll(boolean isAll) {
        if (isAll) {
            alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
        } else {
            alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        }
        this.isSelectAll = isAll;
    }

    @Override
    public void checkIsSelectAnyone(boolean have) {
        if (have) {
            alarmDelImg.setImageResource(R.drawable.device_list_select_delete);
            alarmReadImg.setImageResource(R.drawable.alarm_seelct_read_all);
            alarmDelImg.setEnabled(true);
        } else {
            alarmDelImg.setImageResource(R.drawable.device_list_select_delete_normal);
            alarmReadImg.setImageResource(R.drawable.alarm_seelct_read_all_unable);
            alarmDelImg.setEnabled(false);
        }
    }

    /**
     * Returns -1 while no alarm type has been chosen.
     */
    public int getAlarmTypeId() {
        if (alarmType == null) {
            return -1;
        }
        return alarmType.getAlarmTypeId();
    }


    public String getStrStartTime() {
        return this.startTime;
    }

    public String getStrEndTime() {
        return this.endTime;
    }

    /**
     * Counts through the adapter rather than alarmList.
     */
    public int getListSize() {
        return alarmManageAdapter.getCount();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // In selection mode scrolling never loads more, and any running spinner is stopped.
        if (alarmSelectRl.getVisibility() == VISIBLE) {
            setRefreshStatus(false);
            return;
        }
        // Load-more fires when scrolling stops with the last row visible: with 20 rows, a last
        // visible position of 19 equals 20 - 1.
        if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveUpRefresh();
        }
    }

    public List<Alarm> getAlarmList() {
        return alarmList;
    }

    /**
     * 局部更新list
     *
     * @param alarm
     */
    public void refreshListItem(Alarm alarm) {
        // Redraws every row through the adapter.
        alarmManageAdapter.notifyDataSetChanged();
    }

    /**
     * 选择主机列表
     *
     * @param selectHost
     * @param selectChannel
     */
    @Override
    public void onClickSure(Host selectHost, List<Channel> selectChannel) {
        // Closes the dialog, stores the chosen host and channels, relabels the bar and reloads
        // with the new filter.
        mdlgAlarmSelectHostView.hidePopupWindow();
        host = selectHost;
        channels = selectChannel;
        if (host != null) {
            selectHostTxt.setText(host.getStrCaption());
        } else {
            selectHostTxt.setText(R.string.alarm_select_host_and_channel);
        }
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
        }
    }

    @Override
    public void onClickReset() {
        // Only the label is reset; the stored host and channels stay until onClickSure replaces
        // them.
        selectHostTxt.setText(R.string.alarm_select_host_and_channel);
    }

    @Override
    public void onClickDismiss(boolean isCancel, List<Boolean> isCheckeds) {
        // Copies each check state onto the channel at the same index, so isCheckeds must not be
        // longer than the host's channel list; a cancel skips this step.
        if (!isCancel && host != null && isCheckeds != null) {
            for (int i = 0; i < isCheckeds.size(); i++) {
                host.getChannels().get(i).setSelect(isCheckeds.get(i));
            }
            host.setSelect(true);
            selectHostTxt.setText(host.getStrCaption());
        }
        // Whether confirmed or cancelled, the overlay, the dimming and the arrow are restored.
        bgView.setVisibility(GONE);
        noDataLl.setAlpha(1);
        selectHostImg.setImageResource(R.drawable.alarm_manager_select_down);
    }

    @Override
    public void onClickTimeDissmiss() {
        // Restores the screen after the time popup closes, as onClickDismiss does for the host
        // popup.
        bgView.setVisibility(GONE);
        noDataLl.setAlpha(1);
        selectTimeImg.setImageResource(R.drawable.alarm_manager_select_down);
    }

    public List<Channel> getChannelList() {
        return channels;
    }

    public Host getHost() {
        return this.host;
    }

    @Override
    public void onClickTypeItem(AlarmType t) {
        // A null type still replaces the filter and triggers a reload, but the label keeps its old
        // text.
        alarmType = t;
        if (t != null) {
            selectTypeTxt.setText(t.getAlarmType());
        }
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
        }

    }

    @Override
    public void onClickTypeDissmiss() {
        selectTypeImg.setImageResource(R.drawable.alarm_manager_select_down);
        bgView.setVisibility(GONE);
        noDataLl.setAlpha(1);
    }

    @Override
    public void onClickTimeSure(String strStartTime, String strEndTime) {
        // The raw strings are stored first, so the reload uses them even if reformatting the label
        // fails below.
        startTime = strStartTime;
        endTime = strEndTime;
        SimpleDateFormat allformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        try {
            String newStartTime = format.format(allformat.parse(startTime));
            String newEndTime = format.format(allformat.parse(endTime));
            selectTimeTxt.setText(newStartTime + "\n" + newEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
        }
    }

    public void setNoDataView(boolean isVisible) {
        if (isVisible) {
            noDataLl.setVisibility(VISIBLE);
        } else {
            noDataLl.setVisibility(GONE);
        }
    }

    /**
     * Passes through to the time dialog to stop its timer.
     */
    public void oncancelTimer() {
        mdlgAlarmSelectTimeView.cancelTimer();
    }

    public void updateOneAlarm(int position, Alarm alarm) {
        // A null alarm or a position past the end leaves the list unchanged.
        if (alarm == null || alarmList == null || position >= alarmList.size()) {
            return;
        }

        // Replaces the item in place and hands the same list back to the adapter before redrawing.
        alarmList.set(position, alarm);
        alarmManageAdapter.setData(alarmList);
        alarmManageAdapter.notifyDataSetChanged();
    }
}
