/*
 * Hosts the live-preview screen and acts as the view side of an MVP pair: menu, popup and dialog
 * callbacks from the many implemented delegates arrive here and are forwarded to the public
 * presenter, which calls back through the contract methods such as addFavoriteComplete or
 * changeScreenWindowStyle. Favorites use two dialogs in sequence: the add dialog either creates a
 * new named group or opens the bottom list dialog, which appends the channel to an existing group.
 * Split and stream popups are created lazily, kept in fields and reused. Video area height is
 * derived from the content width at a 16:9 ratio, multiplied by the pane count when two screens
 * are stacked.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * RPMRealPlayView 实时预览View {@link RPMRealPlayPresenter}
 **/

public class RPMRealPlayView extends LinearLayout implements
        VideoScreenDelegate,
        CWChannelManagerDelegate,
        RPMVerMenuDelegate,
        RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate,
        RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Public so the owner can attach it; user actions here are forwarded to it, and most
     * forwarding paths check it for null first.
     */
    public RPMRealPlayPresenter presenter;

    private Context mContext;
    private FrameLayout rpmItemRlContent;
    private VideoScreen rpmRealplyScreen;
    private RPMHorMenu rpmRealplyHromenu;
    private RPMVerMenu rpmRealplyScreenmenu;
    private AssCustomDialog assFavoriteDialog;
    private FavoriteButtomDialog favoriteButtomDialog;
    /**
     * Measured natural height of the vertical split popup content, computed once when that popup
     * is first built and reused on later openings.
     */
    private int verSplitViewHigh;
    private RPMSplitView mRpmSplitView;
    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView mRpmStreamTypeView;
    private RPMVerPTZView mRpmptzView;
    private TextView videoStreamTip;
    private String deviceId;
    private String groupId;
    /**
     * Name length cap of 32 characters, used both by the input LengthFilter and by the check when
     * OK is pressed.
     */
    private int favoriteMaxNum = 32;
    /**
     * Passed to the stream type popup when it is built and again on every showing, so later
     * changes reach an existing popup.
     */
    private boolean isSupportStreamChild;
    private RelativeLayout rpmRealplyBottom;
    /**
     * While true, changeScreenWindowStyle(int) returns without resizing the video area.
     */
    private boolean isFullScreen = false;

    /**
     * Shows the dialog for adding a channel to favorites; an empty host id or channel name, a null
     * group list or an unknown host aborts with only a log entry. OK builds a new group from the
     * typed name, while the add button switches to the list of existing groups.
     */
    @Override
    public void showAddFavoriteDialog(final String hostID, final int channnelId, final String channelName, final List<?> groupList) {

        if (TextUtils.isEmpty(hostID)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelName)) {
            BCLLog.e("TextUtils.isEmpty(channelName)");
            return;
        }

        if (null == groupList) {
            BCLLog.e("groupList == null");
            return;
        }

        // The host is looked up up front because the OK handler needs its id, caption and type to
        // name the channel.
        final Host host = TDDataSDK.getInstance().getHostById(hostID);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }

        // Any earlier add dialog is closed first, so the field always holds the single dialog on
        // screen.
        dismissAddFavoriteDialog();
        assFavoriteDialog = new AssCustomDialog(getContext(), R.layout.rm_dialog_add_favorite);
        final EditText etFavoriteName = (EditText) assFavoriteDialog.findViewById(R.id.et_favorite_name);
        TextView tvAddFavorite = (TextView) assFavoriteDialog.findViewById(R.id.tv_add_favorite);

        TextView tvCancel = (TextView) assFavoriteDialog.findViewById(R.id.cancel);
        TextView tvOk = (TextView) assFavoriteDialog.findViewById(R.id.dialog_ok);

        // The first filter returns an empty string to drop emoji input and null to accept the
        // typed text unchanged; the second truncates the name at favoriteMaxNum characters.
        etFavoriteName.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        return CheckInput.LimitInputemojiFilter(source, start, end) ? "" : null;
                    }
                }, new InputFilter.LengthFilter(favoriteMaxNum)
        });

        // Taken when this dialog opens, not when the list opens: for example a bottom area 800
        // pixels high with a 120 pixel menu gives a list dialog 680 pixels high.
        final int favoriteButtomHight = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
        tvAddFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addFavorite");
                // The add dialog is closed before the list dialog opens, so both never show
                // together.
                dismissAddFavoriteDialog();
                showSelectFavoriteDialog(favoriteButtomHight, hostID, channnelId, channelName, groupList);
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                assFavoriteDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addChannelToFavorite");
                // The name is trimmed, so a name made only of spaces counts as empty and is
                // rejected with a toast.
                String strFavoriteName = etFavoriteName.getText().toString().trim();
                if (strFavoriteName.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_empty_tips));
                    return;
                } else if (strFavoriteName.length() > favoriteMaxNum) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                } else if (CheckInput.isEmoji(strFavoriteName)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                } else {
                    if (null != presenter) {
                        // A new group is built holding exactly this one channel at index 0, and
                        // the presenter is asked to add it.
                        com.mobile.opensdk.bean.GroupInfo group = new com.mobile.opensdk.bean.GroupInfo();
                        group.setGroup_name(strFavoriteName);
                        com.mobile.opensdk.bean.GroupChannel channel = new com.mobile.opensdk.bean.GroupChannel();
                        channel.setChannel_no(channnelId);
                        channel.setHost_id(host.getStrId());
                        channel.setIndex(0);
                        channel.setName(channelName);
                        // A single-lens IP camera is named by the host caption alone; any other
                        // device gets caption, hyphen and channel name, so a caption "Lobby" with
                        // channel "CH2" gives "Lobby-CH2".
                        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                            channel.setName(host.getStrCaption());
                        } else {
                            channel.setName(host.getStrCaption() + "-" + channelName);
                        }
                        ArrayList<com.mobile.opensdk.bean.GroupChannel> groupchannels = new ArrayList<>();
                        groupchannels.add(channel);
                        group.setGroup_channels(groupchannels);
                        group.setUse_count(0);
                        presenter.addChannelToFavorite(hostID, channnelId, group);
                    }
                }

            }
        });
        // Touching outside does not close the dialog; only Cancel, the add button or a later
        // dismiss call does.
        assFavoriteDialog.setCanceledOnTouchOutside(false);
        assFavoriteDialog.show();
    }

    /**
     * Shows the existing favorite groups in a bottom dialog of the given height; picking a group
     * appends this channel to it and sends the changed group to the presenter.
     */
    private void showSelectFavoriteDialog(int height, final String hostID, final int channnelId, final String channelName, final List<?> groupList) {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }
        if (null == groupList) {
            BCLLog.e("groupList == null");
            return;
        }
        dismissSelectFavoriteDialog();
        favoriteButtomDialog = new FavoriteButtomDialog(mContext, (List) groupList, new FavoriteButtomDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A position past the end of the list is ignored; list items are cast to
                // GroupInfo, so the list must hold only that type.
                if (groupList.size() <= position) {
                    return;
                }
                com.mobile.opensdk.bean.GroupInfo group = (com.mobile.opensdk.bean.GroupInfo) groupList.get(position);
                if (null == group) {
                    return;
                }

                if (null != presenter) {
                    ArrayList<com.mobile.opensdk.bean.GroupChannel> channels = group.getGroup_channels();
                    if (null != channels) {
                        com.mobile.opensdk.bean.GroupChannel groupChannel = null;
                        // A group that already holds the same host id and channel number is left
                        // unchanged and a toast is shown instead.
                        for (int i = 0; i < channels.size(); i++) {
                            groupChannel = channels.get(i);
                            if (null != groupChannel) {
                                if (hostID.equals(groupChannel.getHost_id())) {
                                    if (groupChannel.getChannel_no() == channnelId) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
                                        return;
                                    }
                                }
                            }
                        }

                    }

                    // A group already holding 16 or more channels rejects the addition with a
                    // notice.
                    if (null != channels && channels.size() >= 16) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
                        return;
                    }

                    if (null == channels) {
                        channels = new ArrayList<>();
                    }
                    com.mobile.opensdk.bean.GroupChannel channel = new com.mobile.opensdk.bean.GroupChannel();
                    channel.setChannel_no(channnelId);
                    channel.setHost_id(hostID);
                    // The new channel is indexed after the existing ones, so a group with 3
                    // channels gets index 3 at the end.
                    channel.setIndex(channels.size());
                    channel.setName(channelName);

                    channels.add(channel);
                    // The picked group object itself was changed in place and is what the
                    // presenter receives.
                    presenter.updateChannelToFavorite(hostID, channnelId, group);
                }

            }
        });
        // The height comes from the add dialog, which measured the bottom area minus the vertical
        // menu.
        favoriteButtomDialog.setHeight(height);
        favoriteButtomDialog.setOutsideTouchable(false);
        // Not focusable and not closed by outside touches, but still touchable, so its list items
        // accept taps.
        favoriteButtomDialog.setFocusable(false);
        favoriteButtomDialog.setTouchable(true);
        favoriteButtomDialog.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        favoriteButtomDialog.showBottom(this);
    }

    @Override
    public void dismissSelectFavoriteDialog() {
        if (null != favoriteButtomDialog) {
            favoriteButtomDialog.dismiss();
        }
    }

    @Override
    public void dismissAddFavoriteDialog() {
        if (null != assFavoriteDialog) {
            assFavoriteDialog.dismiss();
        }
    }

    @Override
    public void addFavoriteComplete() {
        // Posts an event so that subscribers showing favorite group lists can reload them.
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * Differs from the horizontal-menu variant only in passing false to startOrStopTalk.
     */
    public void mm_onClickTalkBtn() {
        mob("realplay_mm_onClickTalkBtn");
        startOrStopTalk(false);
    }

    @Override
    public void hm_onClickTalkBtn(boolean isOpen) {
        mob("realplay_hm_onClickTalkBtn");
        startOrStopTalk(true);
    }

    public void mm_onClickRecordBtn() {
        mob("realplay_mm_onClickRecordBtn");
        // Recording and snapshots act on the surface view currently selected in the video screen.
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickCatchPicBtn() {
        mob("realplay_mm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickPTZBtn() {
        mob("realplay_mm_onClickPTZBtn");
        presenter.onClickPTZBtn(true);
    }

    public void mm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        if (null == presenter) {
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    /**
     * The PTZ panel counts as open only when it exists and is VISIBLE; a hidden or never created
     * panel gives false.
     */
    private boolean isPtzOpen() {
        return null != mRpmptzView && mRpmptzView.getVisibility() == VISIBLE;
    }

    /**
     * 隐藏或显示云台视图的控制文字
     */
    private void hideControlText(boolean bar) {
        if (mRpmptzView != null) {
            mRpmptzView.hideControlText(bar);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isMute) {
        mob("realplay_vm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }


    /**
     * The screen applies the new style before the presenter is told, so the presenter sees the
     * updated layout.
     */
    @Override
    public void vm_onClickScreenStyleBtn(int styleResouces) {

        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.setScreenStyle(styleResouces);
        }

        if (null != presenter) {
            presenter.onClickScreenStyleBtn(styleResouces);
        }
    }

    /**
     * Opens the vertical split-selection popup below the video, building it on first use and
     * refreshing its limits on every opening.
     */
    @Override
    public void vm_onClickSplitBtn(int splitResouces) {
        mob("realplay_vm_onClickSplitBtn");
        if (null == mRpmSplitView) {
            mRpmSplitView = new RPMSplitView(getContext(), false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
            if (null != presenter) {
                // The channel limit is looked up by group id when a favorite group is playing,
                // otherwise by device id.
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
            }
            // Measuring with UNSPECIFIED specs gives the content's natural height, free of any
            // parent limit; it is cached in verSplitViewHigh.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRpmSplitView.getPopupWindow().getContentView().measure(w, h);
            verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
            // The popup spans the bottom area plus its own content height, for example 700 plus
            // 300 gives 1000 pixels.
            int height = rpmRealplyBottom.getHeight() + verSplitViewHigh;
            mRpmSplitView.setHeight(height);
        } else {
            if (null != presenter) {
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
            }
            int height = rpmRealplyBottom.getHeight() + verSplitViewHigh;
            mRpmSplitView.setHeight(height);
        }

        // The current pane count and screen style are passed so the popup highlights the active
        // choice.
        int splitSettingCount = getScreenCount();
        int screenStyle = getScreenStyle();
        mRpmSplitView.setScreenBtnState(splitSettingCount, screenStyle);
        // Anchored beside the split icon of the vertical menu.
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }


    /**
     * Called when a split is picked in the popup: the video area is resized first, then the menus
     * and presenter are updated.
     */
    @Override
    public void sv_onClickSplitBtn(int splitResouces) {
        changeScreenWindowStyle(splitResouces);
        onClickSplitBtn(splitResouces);
    }

    /**
     * Applies a new pane count: closes both split popups, updates the button state of both menus,
     * logs the change and informs the presenter.
     */
    private void onClickSplitBtn(int splitResouces) {
        setLastShowPtz(false);
        if (null != mRpmHorSplitView) {
            mRpmHorSplitView.dismiss();
        }
        if (null != mRpmSplitView) {
            mRpmSplitView.dismiss();
        }
        int screenStyle = getScreenStyle();
        // For a two-pane split the log entry also records the screen style.
        if (splitResouces == 2) {
            mob("realplay_onClickSplitBtn",
                    BCLStringUtils.format("Switch to %d split screen,ScreenStyle %d", splitResouces, screenStyle));

        } else {
            mob("realplay_onClickSplitBtn",
                    BCLStringUtils.format("Switch to %d split screen", splitResouces));
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setSplitBtnState(splitResouces, screenStyle);
        }
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setSplitBtnState(splitResouces, screenStyle);
        }

        // With more than one pane the PTZ view is removed.
        if (splitResouces > 1) {
            removePTZView();
        }

        if (null != presenter) {
            presenter.onClickSplitBtn(splitResouces);
            // Returning to a single pane asks the presenter for the PTZ auto-open ability; any
            // multi-pane split resets the channel PTZ ability to false.
            if (splitResouces == 1) {
                presenter.getPTZAutoOpenAbility();
            } else {
                resetChannelPtzAbility(false);
            }

        }
    }

    @Override
    public void refreshSmallWindow() {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.refreshSmallWindow();
        }
    }

    /**
     * Shows the stream info text only when the inner-net test state is on; otherwise the tip is
     * hidden and the text is left unchanged. The text itself is set on the UI thread.
     */
    @Override
    public void setrVideoStream(final String s) {
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            videoStreamTip.setVisibility(GONE);
            return;
        }
        videoStreamTip.setVisibility(VISIBLE);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoStreamTip.setText(s);
            }
        });

    }

    /**
     * Recomputes the video area height for the given pane count and the screen's current style; it
     * does nothing in full screen or when the screen is missing.
     */
    @Override
    public void changeScreenWindowStyle(int splitResouces) {

        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (isFullScreen) {
            return;
        }
        int screenStyle = rpmRealplyScreen.getScreenStyle();
        int height = getVerVideoContentHigh(splitResouces, screenStyle);
        changeScreenWindowStyle(splitResouces, height);
    }

    /**
     * The content frame and the video screen's parent both get full width and the same height, so
     * neither one clips the other.
     */
    public void changeScreenWindowStyle(int splitResouces, int height) {
        ViewGroup.LayoutParams layoutParams = rpmItemRlContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        rpmItemRlContent.setLayoutParams(layoutParams);
        rpmItemRlContent.requestLayout();
        ViewGroup layout = (ViewGroup) rpmRealplyScreen.getParent();
        if (layout != null) {
            ViewGroup.LayoutParams layoutParams1 = layout.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = height;
            layout.setLayoutParams(layoutParams1);
            layout.requestLayout();
        }

    }

    /**
     * Uses the content width unless it is 0, which happens before layout, or wider than the cached
     * portrait screen width, which can happen after rotation; in both cases the cached width is
     * used instead.
     */
    private int getVerVideoContentHigh(int splitCount, int screenStyle) {
        if (null == rpmItemRlContent) {
            return 0;
        }
        int w = rpmItemRlContent.getWidth();
        int maxw = ScreenUtils.getCacheVerScreenWidth();
        if (w == 0 || w > maxw) {
            w = maxw;
        }
        if (ScreenUtils.isShowTwoUpDownScreen(splitCount, screenStyle)) {
            return getTwoUpDownScreenHigh(w, splitCount);
        }
        return getOneScreenHigh(w);
    }

    /**
     * Integer division runs first: a width of 1080 gives 1080 / 16 = 67, times 9 = 603 pixels per
     * pane, so 1206 for two stacked panes.
     */
    private int getTwoUpDownScreenHigh(int w, int splitCount) {
        return w / 16 * 9 * splitCount;
    }

    private int getOneScreenHigh(int w) {
        return w / 16 * 9;
    }

    /**
     * Reports true when the content is not laid out yet (width 0) or is wider than it is tall, and
     * false for a laid-out area whose height is at least its width.
     */
    @Override
    public boolean isNeedResetUpDownHeight() {
        if (null == rpmItemRlContent) {
            return true;
        }
        int w = rpmItemRlContent.getWidth();
        int h = rpmItemRlContent.getHeight();
        if (w == 0 || w > h) {
            return true;
        }
        return false;
    }


    /**
     * Opens the stream-type popup under the stream label, building it once and refreshing its
     * definition list, selection and child-stream support on every opening.
     */
    @Override
    public void vm_onClickStreamTypeBtn(int streamType, int level) {
        mob("realplay_vm_onClickStreamTypeBtn");
        if (null == mRpmStreamTypeView) {
            BCLLog.e("rpmRealPlayView---" + isSupportStreamChild);
            mRpmStreamTypeView = new RPMStreamTypeView(getContext(), false, isSupportStreamChild);
            mRpmStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        List<CGIDefinition.DefinitionPara> definitionParas = null;
        CGIDefinition.DefinitionPara curPara = null;
        if (null != presenter) {
            definitionParas = presenter.getDefinitionParaList(getCurrentSufaceView());
            curPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }

        // The fallback title is standard definition; only streamType 0 with level 5 or level 50
        // picks one of the higher-quality titles.
        String title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        if (streamType == 0 && level == 5) {
            title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        } else if (streamType == 0 && level == 50) {
            title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent);
        } else if (streamType == 1 && level == 5) {
            title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        }
        mRpmStreamTypeView.setDefinitionParaList(definitionParas);
        // A current definition from the presenter takes priority; the title text is used only when
        // none is known.
        if (curPara != null) {
            mRpmStreamTypeView.setSelectLevel(curPara);
        } else {
            mRpmStreamTypeView.setColorText(title);
        }
        mRpmStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        // Its height is recalculated before each showing, since the child-stream flag and the
        // definition list can differ between openings.
        resetRpmStreamTypeViewHeight();
        mRpmStreamTypeView.showPopupWindow(rpmRealplyScreenmenu.getTvStream());
        BCLLog.e("rpmRealPlayView---show" + mRpmStreamTypeView.isSupportStreamChild());
    }
}
