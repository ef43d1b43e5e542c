/*
 * Shows the user's devices (Host objects) in a ListView backed by a DeviceManagerAdapter and
 * passes user actions to a delegate implementing MfrmDeviceManagerViewDelege, checked with
 * instanceof before each call. The device list arrives through setDeviceListData or updateList.
 * setDeviceListData also starts a Timer that, every 3000 ms, reads each host's login state from
 * LogonController, rewrites the host's online and version flags, and posts a list refresh to the
 * UI thread. showMoreOptions stores the chosen host in curHost, and the popup's click cases in
 * onClickListener then act on that host. showDelSelectDevice and hideDelSelectDevice switch
 * between normal and delete-selection layouts, and cleanTimer stops the polling.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.BGANormalRefreshViewHolder;
import com.mobile.common.util.BGARefreshLayout;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class MfrmDeviceManagerView extends BaseView implements DeviceManagerAdapter.DeviceManagerAdapterDelegate, BGARefreshLayout.BGARefreshLayoutDelegate {
    private DeviceManagerAdapter adapter;
    private ListView listView;
    private BGARefreshLayout refreshLayout;
    private Timer timer;
    private Host curHost;
    /**
     * Polling period in milliseconds for Timer.schedule; DEVICE_STATUS_START is the initial delay,
     * so the first status pass runs at once.
     */
    private static final int DEVICE_STATUS_UPDATE = 3000;
    private static final int DEVICE_STATUS_START = 0;
    /**
     * Last list passed to setDeviceListData or updateList; hideDelSelectDevice reads its size. The
     * polling task reads adapter.getList() instead, so the two can differ after refreshDeviceList.
     */
    private CopyOnWriteArrayList<Host> list;
    private ImageView addDeviceImg;
    /**
     * Flipped by the select-all click, overwritten by the adapter's isSelectAll callback, and
     * reset to false on entering and on leaving delete mode.
     */
    private boolean isSelectAll;
    private LinearLayout deviceSelectAllLL;
    private ImageView deviceSlectAllImg;
    private LinearLayout cloudSyncDeviceLl;
    private RelativeLayout deviceSynchronizationRl;
    private RelativeLayout deviceDeleateMoreRl;
    private RelativeLayout delDevSelectRl;
    private TextView titleTxt;
    private ImageView delDevSelectImg;
    private ImageView delDevCancelImg;
    private ImageView selectMenuImg;
    private Button syncBtn;
    private RelativeLayout titleMenuRl;
    public CircleProgressBarView circleProgressBarView;
    private RelativeLayout deviceAddDefaultRl;
    /**
     * Add-device item in the list footer. It stays null until the first setDeviceListData or
     * updateList inflates the footer, and that null check is what keeps a second footer from being
     * added. showDelSelectDevice and showAddDeviceDefault dereference it, so one of those calls
     * must come first.
     */
    private RelativeLayout itemDeviceAddDefaultRl;
    private ImageView selectDeleteImg;
    private ImageView addDeviceDefaultImg;
    private RelativeLayout networkTipRl;

    public MfrmDeviceManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // An inflation error is only printed and then swallowed.
        try {
            view = inflater.inflate(R.layout.fragment_devicemanage, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // The layout was inflated with this as root, so view.findViewById and this.findViewById
        // search the same tree.
        titleTxt = (TextView) view.findViewById(R.id.txt_title_menu);
        titleTxt.setText(R.string.main_menu_device_manager);
        addDeviceImg = (ImageView) findViewById(R.id.img_add_device);
        listView = (ListView) view.findViewById(R.id.device_listview);
        deviceSynchronizationRl = (RelativeLayout) findViewById(R.id.rl_device_info_bottom);
        delDevSelectImg = (ImageView) findViewById(R.id.img_del_device_select);
        delDevSelectRl = (RelativeLayout) findViewById(R.id.rl_select_device);
        deviceDeleateMoreRl = (RelativeLayout) findViewById(R.id.rl_device_select_del_more);
        deviceSelectAllLL = (LinearLayout) findViewById(R.id.ll_device_select_all);
        deviceSlectAllImg = (ImageView) findViewById(R.id.img_device_select_all);
        syncBtn = (Button) findViewById(R.id.btn_device_synchronization);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        deviceAddDefaultRl = (RelativeLayout) findViewById(R.id.rl_device_add_default);
        delDevCancelImg = (ImageView) findViewById(R.id.img_del_device_cancel);
        selectMenuImg = (ImageView) findViewById(R.id.img_title_menu);
        titleMenuRl = (RelativeLayout) findViewById(R.id.rl_title_menu);
        selectDeleteImg = (ImageView) findViewById(R.id.img_device_select_del);
        addDeviceDefaultImg = (ImageView) findViewById(R.id.img_device_add_default);

        cloudSyncDeviceLl = (LinearLayout) findViewById(R.id.ll_cloud_sync_device);
        networkTipRl = (RelativeLayout) findViewById(R.id.rl_network_tip);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_device_list_refresh);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(InitApplication.getInstance().getApplicationContext(), false);
        refreshLayout.setRefreshViewHolder(holder);

        // Built here so the popup exists before any showMoreOptions call from the adapter.
        initPopuWindow();
    }


    public void setNetworkTipVisibility(boolean status) {
        // Showing the tip disables pull-to-refresh. Hiding it goes through setRefreshEnable(true),
        // which has no effect unless islogin() returns 0, so refresh can stay disabled after the
        // tip is gone.
        if (status) {
            setRefreshEnable(false);
            networkTipRl.setVisibility(View.VISIBLE);
        } else {
            setRefreshEnable(true);
            networkTipRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // Each control routes to onClickListener. The popup rows and the footer item are
        // registered where they are created.
        addDeviceImg.setOnClickListener(this);
        delDevSelectImg.setOnClickListener(this);
        deviceDeleateMoreRl.setOnClickListener(this);
        deviceSelectAllLL.setOnClickListener(this);
        deviceSynchronizationRl.setOnClickListener(this);
        syncBtn.setOnClickListener(this);
        delDevCancelImg.setOnClickListener(this);
        selectDeleteImg.setOnClickListener(this);
        addDeviceDefaultImg.setOnClickListener(this);
        cloudSyncDeviceLl.setOnClickListener(this);
        networkTipRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            // Three entry points lead to the same add flow: the title button, the empty-state
            // image and the footer item.
            case R.id.img_add_device:
            case R.id.img_device_add_default:
            case R.id.rl_item_device_add_default:
                onClickAddDevice();
                break;
            case R.id.img_del_device_cancel:
                // Re-enabling refresh is still subject to the login check in setRefreshEnable.
                setRefreshEnable(true);
                hideDelSelectDevice();
                break;
            case R.id.img_del_device_select:
                // Only refresh is disabled and the delegate told here; the visible switch to
                // delete mode is done by showDelSelectDevice.
                setRefreshEnable(false);
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickDelDeviceSelect();
                }
                break;
            case R.id.img_device_select_del:
            case R.id.rl_device_select_del_more:
                onDeleteMoreHost();
                break;
            case R.id.ll_cloud_sync_device:
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickCloudSyncDevice();
                }
                break;

            case R.id.ll_device_select_all:  //全选的事件
                if (adapter != null) {
                    // For example, selecting all sets the flag to true, tells the adapter, shows
                    // the chosen icon and enables the delete button. A second tap reverses all of
                    // this and disables the button again. Nothing happens before an adapter
                    // exists.
                    isSelectAll = !isSelectAll;
                    adapter.isSelectAll(isSelectAll); //同步adapter的全选状态
                    if (isSelectAll) {
                        deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
                    } else {
                        deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
                    }
                    checkIsSelectAnyone(isSelectAll);
                }
                break;

            // This and the play, cloud and remote-setting cases come from popup rows. They pass
            // curHost, which is the host from the most recent showMoreOptions. The popup is not
            // dismissed here.
            case R.id.rl_device_info: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickDeviceInfo(curHost);
                }
            }
            break;

            case R.id.rl_network_tip:
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickTipDetail();
                }
                break;
            case R.id.rl_play:
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickPlayVideo(curHost);
                }
                break;

            case R.id.rl_device_cloud:
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickDeviceClound(curHost);
                }
                break;

            case R.id.rl_remote_setting: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickRemoteSetting(curHost);
                }
            }
            break;

            default:
                break;
        }
    }

    private LinearLayout deviceModePopLL;
    private ImageView dialogDeviceInfoImg;
    private PopupWindow pop;

    private void initPopuWindow() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_device_list_more, null);
        RelativeLayout play = (RelativeLayout) popView.findViewById(R.id.rl_play);
        deviceModePopLL = (LinearLayout) popView.findViewById(R.id.ll_device_more_popuwindow);
        RelativeLayout remoteSetting = (RelativeLayout) popView.findViewById(R.id.rl_remote_setting);
        RelativeLayout deviceInfo = (RelativeLayout) popView.findViewById(R.id.rl_device_info);
        dialogDeviceInfoImg = (ImageView) popView.findViewById(R.id.img_device_dialog_info_update_flag);

        play.setOnClickListener(this);
        remoteSetting.setOnClickListener(this);
        deviceInfo.setOnClickListener(this);
        popView.findViewById(R.id.rl_device_cloud).setOnClickListener(this);

        // Popup size is 150 dp by 50 dp converted to pixels; pop.getHeight() and pop.getWidth()
        // later drive placement in showMoreOptions.
        pop = new PopupWindow(popView, DensityUtil.dip2px(getContext(), 150), DensityUtil.dip2px(getContext(), 50));
        // The non-null background, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }


    /**
     * A null list is replaced by an empty one. Each call builds a new adapter, inflates the
     * footer only if none exists yet, and then restarts status polling. The footer must be inflated before
     * showAddDeviceDefault, because that method touches the footer's add item.
     */
    public void setDeviceListData(CopyOnWriteArrayList<Host> list) {
        if (list == null) {
            this.list = new CopyOnWriteArrayList<>();
        } else {
            this.list = list;
        }
        // A fresh adapter is built on every call, so any adapter state such as delete mode or
        // selections is dropped.
        adapter = new DeviceManagerAdapter(context);
        adapter.setDelegate(this);
        adapter.setList(this.list);
        listView.setAdapter(adapter);

        if (context != null && itemDeviceAddDefaultRl == null) {
            View footView = LayoutInflater.from(context).inflate(R.layout.item_device_list_foot_view, null);
            listView.addFooterView(footView);
            itemDeviceAddDefaultRl = (RelativeLayout) footView.findViewById(R.id.rl_item_device_add_default);
            itemDeviceAddDefaultRl.setOnClickListener(this);
        }


        // This tests the parameter rather than this.list; both give the same result. A null
        // argument leaves this.list empty and shows the empty-state add area.
        if (list != null && list.size() > 0) {
            showAddDeviceDefault(false);
        } else {
            showAddDeviceDefault(true);
        }

        adapter.notifyDataSetChanged();
        // Restarts polling; logonStatusTimers cancels the previous Timer first.
        logonStatusTimers();
    }

    public void refreshDeviceList(CopyOnWriteArrayList<Host> lst) {
        // A null list is only logged and is still passed to the adapter. this.list is not updated,
        // so hideDelSelectDevice keeps using the older size.
        if (lst == null) {
            L.e("list == null");
        }
        if (adapter != null) {
            adapter.setList(lst);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Object... params) {

    }

    public void onClickAddDevice() {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickAddDevice();
        }
    }

    //下拉刷新操作完成以后，停止下拉刷新
    public void stopRefreshLayout() {
        refreshLayout.endRefreshing();
    }


    //禁用或者启用下拉刷新
    //仅在登录状态为0时才允许启用下拉刷新
    public void setRefreshEnable(boolean enable) {
        if (enable) {
            if (BusinessController.getInstance().islogin() != 0) {
                return;
            }
        }
        // Disabling is never blocked by login state. The null check covers calls made before
        // initViews.
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeadEnable(enable);
        }

    }

    public void logonStatusTimers() {
        // Cancelling first keeps at most one polling task per view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Host> adapterList = adapter.getList();

                if (adapterList == null) {
                    L.e("adapterList == null");
                    return;
                }

                // The list is a CopyOnWriteArrayList, so the for-each walks a snapshot and a
                // concurrent setList cannot break the loop. The host objects themselves are
                // mutated in place.
                synchronized (adapterList) {
                    for (Host host : adapterList) {
                        if (host == null) continue;
                        boolean status = LogonController.getInstance().getLogonStatus(host.getStrId());
                        int connectState = LogonController.getInstance().getLogonConnectState(host.getStrId());
                        Host tmpH = LogonController.getInstance().getHostById(host.getStrId());
                        // Mapping of login state: logged in gives 1 and copies the version flag
                        // from LogonController's host when one is found. Otherwise, no network
                        // (APN type 0) gives 2, connectState 1 gives 0, and any other connectState
                        // is copied as-is, so 3 gives 3.
                        if (status) {
                            host.setIsOnline(1);
                            if (tmpH != null) {
                                host.setLatestVersion(tmpH.isLatestVersion());
                            }
                        } else {
                            if (NetUtils.getAPNType(context) == 0) {
                                host.setIsOnline(2);//网络连接失败
                            } else {
                                if (connectState == 1) {
                                    host.setIsOnline(0);//离线状态
                                } else {
                                    host.setIsOnline(connectState);
                                }
                            }

                            // A host that is not logged in is marked latest, so showMoreOptions
                            // hides the update badge for it.
                            host.setLatestVersion(true);
                        }
                    }
                }
                // TimerTask runs on the Timer's own thread, so the adapter refresh must be posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        timer.schedule(task, DEVICE_STATUS_START, DEVICE_STATUS_UPDATE);
    }

    //点击进入选择设备的才能够删除
    public void showDelSelectDevice() {
        // Replaces the title's add and menu controls with cancel and select-all, and hides the
        // footer add item. The delete button stays disabled until something is selected.
        delDevSelectRl.setVisibility(View.VISIBLE);
        delDevCancelImg.setVisibility(View.VISIBLE);
        delDevSelectImg.setVisibility(View.GONE);
        addDeviceImg.setVisibility(View.GONE);
        selectMenuImg.setVisibility(View.GONE);
        titleMenuRl.setVisibility(View.GONE);
        itemDeviceAddDefaultRl.setVisibility(View.GONE);
        //默认是不可以点击选择删除的
        checkIsSelectAnyone(false);
        if (adapter != null) {
            adapter.showDeleteSelect();
        }
        isSelectAll = false;
    }

    public void hideDelSelectDevice() {
        //退出删除设备的时候
        delDevSelectRl.setVisibility(View.GONE);
        delDevCancelImg.setVisibility(View.GONE);
        delDevSelectImg.setVisibility(View.VISIBLE);
        addDeviceImg.setVisibility(View.VISIBLE);
        selectMenuImg.setVisibility(View.VISIBLE);
        titleMenuRl.setVisibility(View.VISIBLE);
        // The footer add item comes back only for a non-empty list; for an empty list the
        // empty-state area stays in charge.
        if (list != null && list.size() > 0) {
            itemDeviceAddDefaultRl.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.hideDeleteSelect();
        }
        isSelectAll = false;
        deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));

        // The delegate is notified last, after the layout and the adapter have already left delete
        // mode.
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).hideDelSelectDevice();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down only asks the delegate to reload; the delegate ends the spinner through
        // stopRefreshLayout.
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onMoveDownRefresh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is declined on every request.
        return false;
    }

    //停止并销毁timer
    public void cleanTimer() {
        // Calling this with no running timer only logs.
        if (timer == null) {
            L.e("timer == null");
            return;
        }
        timer.cancel();
        timer = null;
    }


    @Override
    public void onEditHost(int position, Host host) {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickDeviceEdit(host);
        }
    }

    public void onDeleteMoreHost() {
        // Does nothing without an adapter or with an empty or null selection. Otherwise
        // confirmation shows a dialog whose OK hands the list captured at click time to the
        // delegate.
        if (adapter == null) return;
        final List<Host> delHosts = adapter.getDelHosts();
        if (delHosts == null || delHosts.size() <= 0) {
            return;
        } else {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(getResources().getString(R.string.device_delete_dialog_message));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dlg) {
                    if (delegate instanceof MfrmDeviceManagerViewDelege) {
                        ((MfrmDeviceManagerViewDelege) delegate).onClickDelMoreDevice(delHosts);//dialog界面中的ok
                    }
                }
            });
        }

    }

    @Override
    public void onDeleteHost(final int curPostion, final Host host) {
        // Same confirmation flow for one host; the position and host captured here are passed on
        // unchanged when OK is pressed.
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.device_delete_dialog_message));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dlg) {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickDeleteDevice(curPostion, host);//dialog界面中的ok
                }
            }
        });
    }

    @Override
    public void onLongClickHostQRCode(int pos, Host host, String qrFilePath) {
        MDlgShareToOtherApplicationView shareToOtherApplicationView = new MDlgShareToOtherApplicationView(this.context);
        // The QR image path from the adapter becomes the file to share.
        shareToOtherApplicationView.setShareFilePath(qrFilePath, false);
        shareToOtherApplicationView.show();
    }

    @Override
    public void showMoreOptions(View popAnchor, View dropDownAnchor, View anchor, Host host, int pos) {


        // curHost changes only when both pop and anchor are non-null; otherwise the popup actions
        // keep the previous host.
        if (host == null) {
            L.e("showMoreOptions host == null");
            return;
        }
        if (pop != null) {
            if (anchor != null) {

                curHost = host;
                int[] locAnchor = new int[2];
                anchor.getLocationInWindow(locAnchor);
                int[] locWinSize = getScreenSize(context);
                int[] loc = new int[2];
                popAnchor.getLocationInWindow(loc);
                // The popup opens above when there is less than its height plus 100 px below the
                // anchor. Example: screen height 1920, anchor top 1800, popup 150 px gives 120 <
                // 250, so it opens above at popAnchor's y minus 150. Otherwise it drops down under
                // dropDownAnchor, shifted 120 dp left.
                if (locWinSize[1] - locAnchor[1] < pop.getHeight() + 100) {
                    deviceModePopLL.setBackground(getResources().getDrawable(R.drawable.device_list_more_popuwindow_above));
                    pop.showAtLocation(popAnchor, Gravity.NO_GRAVITY, loc[0] - pop.getWidth() / 2 - DensityUtil.dip2px(getContext(), 44), loc[1] - pop.getHeight());
                } else {
                    deviceModePopLL.setBackground(getResources().getDrawable(R.drawable.device_list_more_popuwindow));
                    pop.showAsDropDown(dropDownAnchor, -DensityUtil.dip2px(getContext(), 120), 0);
                }
                // The badge on the device-info row appears only when the host is not on the latest
                // version.
                if (host.isLatestVersion()) {
                    dialogDeviceInfoImg.setVisibility(View.GONE);
                } else {
                    dialogDeviceInfoImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns {widthPixels, heightPixels} of the default display; showMoreOptions uses only the
     * height.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    public void hideMoreOptions() {
        if (pop != null) {
            // The popup click cases in onClickListener do not dismiss the popup; this method does.
            pop.dismiss();
        }
    }

    @Override
    public void onClickShare(Host host) {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickShareQRCode(host);//点击分享按钮二维码
        }
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {//返回从adapter传过来的值
        // Updates only the icon and the flag; enabling the delete button is left to
        // checkIsSelectAnyone.
        if (isSelectAll) {
            deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
        } else {
            deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        }
        this.isSelectAll = isSelectAll;
    }

    @Override
    public void showDeviceLockInfo() {
        // Information-only dialog: the negative button is hidden and no listener is set.
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setNegativeButtonShow(false);
        commomDialog.setTitle(getResources().getString(R.string.device_locked_descrition));
    }

    @Override
    public void checkIsSelectAnyone(boolean isSelectAnyone) {
        // The icon and the enabled state change together, so the delete button is usable only
        // after at least one selection.
        if (isSelectAnyone) {
            selectDeleteImg.setImageResource(R.drawable.device_list_select_delete);
            selectDeleteImg.setEnabled(true);
        } else {
            selectDeleteImg.setImageResource(R.drawable.device_list_select_delete_normal);
            selectDeleteImg.setEnabled(false);
        }
    }


    /**
     * Unlike setDeviceListData, this reuses the current adapter, adds the footer only when none
     * exists yet and does not start polling. A null list is kept as null.
     */
    public void updateList(CopyOnWriteArrayList<Host> list) {
        this.list = list;
        // An adapter is created only when none exists, so the delete mode and selections of an
        // existing adapter survive.
        if (adapter == null) {
            adapter = new DeviceManagerAdapter(context);
            adapter.setDelegate(this);
            listView.setAdapter(adapter);
        }
        if (context != null && itemDeviceAddDefaultRl == null) {
            View footView = LayoutInflater.from(context).inflate(R.layout.item_device_list_foot_view, null);
            listView.addFooterView(footView);
            itemDeviceAddDefaultRl = (RelativeLayout) footView.findViewById(R.id.rl_item_device_add_default);
            itemDeviceAddDefaultRl.setOnClickListener(this);
        }
        if (this.list != null && this.list.size() > 0) {
            showAddDeviceDefault(false);
        } else {
            showAddDeviceDefault(true);
        }
        // The adapter gets the list after the visibility choice; showAddDeviceDefault reads
        // adapter.getShowDeleteSelect rather than the list.
        adapter.setList(this.list);
        adapter.notifyDataSetChanged();
    }

    public void showAddDeviceDefault(boolean isShow) {
        // An empty list shows the large add area and hides the footer item. A non-empty list hides
        // the area and shows the footer only outside delete mode; in delete mode the footer's
        // visibility is left unchanged.
        if (isShow) {
            deviceAddDefaultRl.setVisibility(View.VISIBLE);
            itemDeviceAddDefaultRl.setVisibility(View.GONE);
        } else {
            deviceAddDefaultRl.setVisibility(View.GONE);
            if (adapter != null && !adapter.getShowDeleteSelect()) {
                itemDeviceAddDefaultRl.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The owner implements this. Each callback is made from this view only when the delegate is an
     * instance of this interface.
     */
    public interface MfrmDeviceManagerViewDelege {

        void onClickDeviceClound(Host curHost);

        void onClickDeviceErcodeImage();

        void onClickDeleteDevice(int position, Host host);

        void onClickDelMoreDevice(List<Host> hosts);

        void onClickDeviceEdit(Host host);

        void onClickAddDevice();

        void onMoveDownRefresh();

        void hideDelSelectDevice();

        void onClickDelDeviceSelect();

        void onClickShareQRCode(Host curHost);

        void onClickCloudSyncDevice();

        void onClickDeviceInfo(Host curHost);

        void onClickTipDetail();

        void onClickPlayVideo(Host curHost);

        void onClickRemoteSetting(Host curHost);
    }

}
