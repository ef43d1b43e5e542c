/*
 * Shows a device's channel list for arming and disarming alarms, with a bottom bar that either
 * acts on every channel at once or, in selection mode, only on the channels picked in the list.
 * The host passes a source flag through initData, then calls setTitle and showUpdatelist, which
 * creates the adapter and registers this view as its delegate. The adapter calls back to switch
 * selection mode on or off and to keep the select-all label in step. Each bar button opens a
 * confirm dialog, and confirming hands isAKeyToDefense and setType to the host delegate; these
 * fields are shared between click handling, mode switching and the dialog callback.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

/**
 * 描述:报警布防时通道列表的View.
 */
public class MfrmAlertPlanChannelView extends BaseView implements AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate {
    private ImageView backImg;
    private ListView alertPlanchannellv;                                                        //通道列表
    private TextView titleNameTxt,cancelTxt,selectAllTxt, setDefenceTxt,revokeDefenceTxt,noChannelTxt;         //布防，撤防按键，取消，全选按键
    private RelativeLayout aKeyToDefenseRL,aKeyToSetDefenseRL,aKeyToRevokeDefenseRL;            //一键布防撤防背景
    public  RsCircleProgressBarView rsCircleProgressBarView;                                    //进度条
    private AlertPlanChannelAdapter alertPlanChannelAdapter;                                    //适配器
    private List<Channel> channels = null;                                                      //通道列表信息
    /**
     * True while the bar acts on all channels; isShowChannelSelectView sets it false in selection
     * mode and back to true when leaving it.
     */
    private boolean isAKeyToDefense = true;                                                     //一键布防开关
    /**
     * Mirrors the select-all label. Both the select-all button and the adapter's
     * changeCheckAllStatus callback update it, so the next tap toggles in the right direction.
     */
    private boolean checkAll = false;                                                           //是否全部选中
    /**
     * Stays -1 until initData supplies a value. It is handed to the adapter, and only 0 lets the
     * one-key bar show.
     */
    private int fromFlag = -1;                                                                  //来源标记
    /**
     * Set by the bar click just before the dialog opens. The confirm callback reads it at that
     * moment, so it always reports the last button pressed.
     */
    private int setType = -1;                                                                   //0:撤防  1：布防

    public MfrmAlertPlanChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_alert_plan_channel_view, this);
    }

    @Override
    public void initData(Object... object) {
        // When the first argument is missing or null, fromFlag keeps -1. The adapter then gets -1, and the
        // one-key bar never shows.
        if (object == null || object.length == 0 || object[0] == null) {
            return;

        }
        // The first argument is cast straight to Integer, so any other type throws
        // ClassCastException here.
        fromFlag = (Integer) object[0];
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        alertPlanchannellv = (ListView) findViewById(R.id.lv_alert_plan_channel);
        titleNameTxt = (TextView) findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) findViewById(R.id.txt_defense_cancel);
        selectAllTxt = (TextView) findViewById(R.id.txt_defense_select_All);
        setDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_set_defence);
        revokeDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
        noChannelTxt = (TextView) findViewById(R.id.txt_no_channel);
        aKeyToDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
        aKeyToSetDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
        aKeyToRevokeDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        selectAllTxt.setOnClickListener(this);
        aKeyToSetDefenseRL.setOnClickListener(this);
        aKeyToRevokeDefenseRL.setOnClickListener(this);
    }

    public void showNoChannelTxt(){ noChannelTxt.setVisibility(View.VISIBLE);}

    /**
     * 显示设备节点名称
     * @param host
     */
    public void setTitle(Host host){
        if (host == null) return;
        titleNameTxt.setText(host.getStrCaption()) ;
    }

    /**
     * 更新通道列表列表
     * @param channels
     */
    public void showUpdatelist(List<Channel> channels) {
        // A null list is ignored, so the previous list, adapter contents and bar visibility all
        // stay as they were.
        if (channels == null) {
            return;
        }
        this.channels = channels;

        // The first call builds the adapter with the current fromFlag, so initData must run before
        // it. Later calls reuse the same adapter and only refresh its data.
        if (alertPlanChannelAdapter == null) {
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, this.channels, fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        } else {
            alertPlanChannelAdapter.updataList(channels);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }

        // Example: 3 channels with fromFlag 0 shows the bar; 1 channel, or fromFlag -1 because
        // initData got no value, hides it.
        if (this.channels.size() > 1 && fromFlag == 0) {
            aKeyToDefenseRL.setVisibility(View.VISIBLE);
        } else {
            aKeyToDefenseRL.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the adapter the same way as showUpdatelist but leaves this.channels and the
     * one-key bar visibility untouched.
     */
    public void updateList(List<Channel> channels){
        if (alertPlanChannelAdapter == null) {
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channels, fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        } else {
            alertPlanChannelAdapter.updataList(channels);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate){
                ((MfrmChanneitListWithAlarmViewDelegate)delegate).onClickBack();
            }
        } else if (id == R.id.txt_defense_cancel) {
            // Click handlers call the adapter directly, so a list must have been shown first.
            // Cancel clears the selection, then restores one-key mode.
            alertPlanChannelAdapter.cancelChannelSelect();
            isShowChannelSelectView(false);
        } else if (id == R.id.txt_defense_select_All) {
            // Toggle: when everything is checked, clear all and show the select-all label;
            // otherwise check all and show the check-none label.
            if(checkAll) {
                alertPlanChannelAdapter.channelSelectNone();
                selectAllTxt.setText(R.string.record_select_all);
                checkAll = false;
            } else {
                alertPlanChannelAdapter.channelSelectAll();
                selectAllTxt.setText(R.string.alert_channel_checknone);
                checkAll = true;
            }
        } else if (id == R.id.rl_a_key_to_set_defence) {
            // Recorded before any check, so a press rejected for having no selection still leaves
            // setType at 1.
            setType = 1;
            // In one-key mode the dialog opens with no selection check. In selection mode at least
            // one channel must be checked; otherwise a toast appears and no dialog opens.
            if (isAKeyToDefense) {                      //一键布防
                showDefenceDialog(1);
            } else {                                  //选中通道布防
                boolean haveSelect = alertPlanChannelAdapter.isHaveSlectChannel();
                if (!haveSelect) {
                    T.showShort(getContext(), R.string.alert_channel_not_select);
                    return;
                }
                showDefenceDialog(2);

            }
        } else if (id == R.id.rl_a_key_to_revoke_defence) {
            // Same flow as arming, but with setType 0 and dialog flags 3 and 4.
            setType = 0;
            if (isAKeyToDefense) {                      //一键撤防
                showDefenceDialog(3);
            } else {                                  //选中通道撤防
                boolean haveSelect = alertPlanChannelAdapter.isHaveSlectChannel();
                if (!haveSelect) {
                    T.showShort(getContext(), R.string.alert_channel_not_select);
                    return;
                }
                showDefenceDialog(4);

            }
        }
    }

    /**
     * 显示布防对话框
     * @param flag 1:一键布防 2:选中通道布防 3:一键撤防 4:选中通道撤防
     */
    private void showDefenceDialog(int flag){
        // The flag only picks the dialog title; values outside 1 to 4 leave the title unset. The
        // dialog is shown before the title is applied.
        CommomDialog dialog = new CommomDialog(getContext(), R.style.dialog);
        dialog.show();
        switch (flag) {
            case 1:
                dialog.setTitle(getResources().getString(R.string.alert_channel_protect_all));
                break;
            case 2:
                dialog.setTitle(getResources().getString(R.string.alert_channel_protect));
                break;
            case 3:
                dialog.setTitle(getResources().getString(R.string.alert_channel_removal_all));
                break;
            case 4:
                dialog.setTitle(getResources().getString(R.string.alert_channel_removal));
                break;
        }

        // Confirming does not pass the flag on. It reports the current isAKeyToDefense and
        // setType, and the host works out which channels to act on.
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate){
                    ((MfrmChanneitListWithAlarmViewDelegate)delegate).onClickAKeyToDefense(isAKeyToDefense, setType);
                }
            }
        });
    }

    @Override
    public void onClickChannel(Channel channel, int pos) {
        // Forwards a row tap from the adapter to the host, but only when the delegate implements
        // this view's interface.
        if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate){
            ((MfrmChanneitListWithAlarmViewDelegate)delegate).onClickChannel(channel,pos);
        }
    }

    @Override
    public void isShowChannelSelectView(boolean isChannelSelect) {
        if (isChannelSelect) {
            selectAllTxt.setVisibility(View.VISIBLE);
            cancelTxt.setVisibility(View.VISIBLE);
            backImg.setVisibility(View.GONE);
            setDefenceTxt.setText(R.string.alert_channel_protect_btn);
            revokeDefenceTxt.setText(R.string.alert_channel_removal_btn);

            isAKeyToDefense  = false;
            selectAllTxt.setText(R.string.record_select_all);
            checkAll = false;
        } else {
            selectAllTxt.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            backImg.setVisibility(View.VISIBLE);
            setDefenceTxt.setText(R.string.alert_channel_protect_once_btn);
            revokeDefenceTxt.setText(R.string.alert_channel_removal_once_btn);

            isAKeyToDefense  = true;
            alertPlanChannelAdapter.cancelChannelSelect();
        }
    }

    /**
     * 改变全部选择或者全不选
     * @param isAllSelect
     */
    @Override
    public void changeCheckAllStatus(boolean isAllSelect) {
        // Keeps the label and checkAll in step when the adapter reports that every channel, or not
        // every channel, is checked, for example after rows are ticked one by one.
        if (isAllSelect) {
            selectAllTxt.setText(R.string.alert_channel_checknone);
            checkAll = true;
        }else{
            selectAllTxt.setText(R.string.record_select_all);
            checkAll = false;
        }
    }

    /**
     * Host callbacks. Each one fires only when the delegate set on this view implements this
     * interface; any other delegate gets no events.
     */
    public interface MfrmChanneitListWithAlarmViewDelegate {
        // 点击返回键
        void onClickBack();
        // 点击"一键布防"按钮
        void onClickAKeyToDefense(boolean isAKeyToDefense, int setType);
        // 点击某个列表项
        void onClickChannel(Channel channel, int pos);
    }
}
