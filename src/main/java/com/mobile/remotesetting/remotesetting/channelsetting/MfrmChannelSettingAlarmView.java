/*
 * Shows one channel's alarm switches and reports each toggle. initData sets the title, hides the
 * port alarm row for DDNS connections and picks the motion label. showAlarmGroup keeps the
 * Channel, hides all four alarm rows, then shows one row per entry in channel.getLists() and
 * records each type's list index in positionToType. A switch click flips that entry's enable flag
 * in the shared list, swaps its drawable and passes a ConfigAlarmEnable plus the list index to the
 * delegate, so showAlarmGroup must run before any switch is clicked.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 报警设置界面
 */
public class MfrmChannelSettingAlarmView extends BaseView{
    private ImageView backImg,moveAlarm,lostAlarm,coverAlarm,intelAlarm;
    public RsCircleProgressBarView rsCircleProgressBarView;
    private TextView titleNameText,txtMoveAlarm;
    private RelativeLayout moveALarmRl,lostAlarmRL,coverAlarmRL,intelAlarmRL,portAlarm;
    private Channel channel;
    /**
     * These values match the getType() values of the entries in channel.getLists() and pick the
     * row in showAlarmView; they are not the codes sent in ConfigAlarmEnable.
     */
    private static final long TYPE_MOTION_ALARM = 0;//移动侦测
    private static final long TYPE_LOST_ALARM = 1;//视频丢失
    private static final long TYPE_COVER_ALARM = 2;//视频遮挡
    private static final long TYPE_INTEL_ALARM = 3;//智能分析
    // 报警类型 -> 在 channel.getLists() 中的位置
    private Map<Long ,Integer>positionToType = new HashMap<>();

    public MfrmChannelSettingAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls in initViews search it.
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_channel_setting_alarm_view, this);

    }

    @Override
    public void initData(Object... params) {
        // params[0] must be a Channel and params[1] a boxed Integer connection type; other types
        // throw a ClassCastException.
        Channel info = (Channel) params[0];
        titleNameText.setText(info.getStrCaption());
        // The port alarm row is hidden only when the connection type equals the DDNS enum value,
        // and nothing here shows it again.
        if((int) params[1]==com.mobile.remotesetting.remotesetting.macro.Enum.ConnType.DDNS.getValue()){
            portAlarm.setVisibility(GONE);
        }
        // When intelligent alarms are enabled, the motion row gets the advanced-motion label;
        // otherwise it gets the plain motion label.
        if (info.isEnableIntelAlarm()){
            txtMoveAlarm.setText(context.getApplicationContext().getResources().getString(R.string.remote_setting_alarm_enable_type_adv_move ));
        }else {
            txtMoveAlarm.setText(context.getApplicationContext().getResources().getString(R.string.remote_setting_alarm_enable_type_move));
        }

    }


    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_title_back);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.rs_channel_progress);
        titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
        moveAlarm=  (ImageView) findViewById(R.id.img_movealarm);
        lostAlarm= (ImageView) findViewById(R.id.img_lost_alarm);
        coverAlarm=(ImageView) findViewById(R.id.img_cover_alarm);
        intelAlarm=(ImageView) findViewById(R.id.img_intel_alarm);
        moveALarmRl = (RelativeLayout) findViewById(R.id.rl_move);
        txtMoveAlarm = (TextView) findViewById(R.id.txt_move_alarm);
        lostAlarmRL = (RelativeLayout) findViewById(R.id.rl_lost);
        coverAlarmRL = (RelativeLayout) findViewById(R.id.rl_cover);
        intelAlarmRL = (RelativeLayout) findViewById(R.id.rl_intel);
        portAlarm = (RelativeLayout) findViewById(R.id.ll_port_alarm);

    }

    /**
     * Call again whenever the channel's alarm list changes; a null channel is logged and leaves
     * the view and stored state unchanged.
     */
    public void showAlarmGroup(Channel channels){
        if(channels==null){
            L.e("channelLists == null");
            return;
        }
        // The list is held by reference, so the click handlers' setEnable calls change the
        // caller's Channel entries directly.
        channel = channels;

        // Hiding every row first means a type missing from this list stays hidden, even if an
        // earlier call showed it.
        resetAllView();
        for(int i = 0;i < channel.getLists().size();i++){
            // If a type appears twice, the later index wins; for types [0, 2, 0] the motion entry
            // maps to index 2. positionToType is never cleared, so mappings from earlier calls
            // remain.
            positionToType.put(channel.getLists().get(i).getType(),i);
            showAlarmView(channel.getLists().get(i).getType(),channel.getLists().get(i).getEnable());
        }
    }

    /**
     * 重置界面布局
     */
    public void resetAllView(){
        moveALarmRl.setVisibility(View.GONE);
        lostAlarmRL.setVisibility(View.GONE);
        coverAlarmRL.setVisibility(View.GONE);
        intelAlarmRL.setVisibility(View.GONE);
    }

    /**
     * 展示界面布局
     * @param type
     * @param enable
     */
    private void showAlarmView(long type,long enable){
        // Types outside 0 to 3 reach the default branch, so they get no row and keep no visible
        // switch.
        switch ((int)type){
            case (int)TYPE_MOTION_ALARM:
                moveALarmRl.setVisibility(View.VISIBLE);
                // Only an enable value of exactly 1 shows the on drawable; 0 or any other value
                // shows off.
                moveAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            case (int)TYPE_COVER_ALARM:
                coverAlarmRL.setVisibility(View.VISIBLE);
                coverAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            case (int)TYPE_LOST_ALARM:
                lostAlarmRL.setVisibility(View.VISIBLE);
                lostAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            case (int) TYPE_INTEL_ALARM:
                intelAlarmRL.setVisibility(VISIBLE);
                intelAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            default:
                break;

        }
    }

    @Override
    protected void addListener() {
        // This view is registered as the listener for the back button, the four switches and the
        // port alarm row; onClickListener tells them apart by view id.
        backImg.setOnClickListener(this);
        moveAlarm.setOnClickListener(this);
        lostAlarm.setOnClickListener(this);
        coverAlarm.setOnClickListener(this);
        intelAlarm.setOnClickListener(this);
        portAlarm.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        // A new object is built on every click, but it is only filled and sent in the four switch
        // branches.
        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();

        int id = v.getId();
        if (id == R.id.img_title_back) {
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_movealarm) {
            // The click toggles the entry: an enable of 1 becomes 0, and any other value becomes
            // 1. The new value goes into the list, the request and the drawable of the clicked
            // image v.
            int moveIndex = positionToType.get(TYPE_MOTION_ALARM);
            if(channel.getLists().get(moveIndex).getEnable() == 1){
                channel.getLists().get(moveIndex).setEnable(0);
                configAlarmEnable.setEnable(0);
                v.setBackgroundResource(R.drawable.turn_off);
            }else{
                channel.getLists().get(moveIndex).setEnable(1);
                configAlarmEnable.setEnable(1);
                v.setBackgroundResource(R.drawable.turn_on);
            }
            // Request type codes are the row constant plus one: motion 0 sends 1, lost 1 sends 2,
            // cover 2 sends 3, intelligent 3 sends 4.
            configAlarmEnable.setType(1);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).changeMoveAlarmEnabled(configAlarmEnable,moveIndex);
            }
        } else if (id == R.id.img_lost_alarm) {
            // Same toggle as the motion branch, using the index recorded for the video-loss entry.
            int lostIndex = positionToType.get(TYPE_LOST_ALARM);
            if(channel.getLists().get(lostIndex).getEnable() == 1){
                channel.getLists().get(lostIndex).setEnable(0);
                configAlarmEnable.setEnable(0);
                v.setBackgroundResource(R.drawable.turn_off);
            }else{
                channel.getLists().get(lostIndex).setEnable(1);
                configAlarmEnable.setEnable(1);
                v.setBackgroundResource(R.drawable.turn_on);
            }
            configAlarmEnable.setType(2);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).changeLoseAlarmEnabled(configAlarmEnable,lostIndex);
            }
        } else if (id == R.id.img_cover_alarm) {
            // Same toggle, using the cover entry's index. The delegate method for this type is
            // shelterAlarmEnabled.
            int coverIndex = positionToType.get(TYPE_COVER_ALARM);
            if(channel.getLists().get(coverIndex).getEnable() == 1){
                channel.getLists().get(coverIndex).setEnable(0);
                configAlarmEnable.setEnable(0);
                v.setBackgroundResource(R.drawable.turn_off);
            }else{
                channel.getLists().get(coverIndex).setEnable(1);
                configAlarmEnable.setEnable(1);
                v.setBackgroundResource(R.drawable.turn_on);
            }
            configAlarmEnable.setType(3);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).shelterAlarmEnabled(configAlarmEnable,coverIndex);
            }
        } else if (id == R.id.img_intel_alarm) {
            // Same toggle, using the intelligent-analysis entry's index, with request type 4.
            int intelIndex = positionToType.get(TYPE_INTEL_ALARM);
            if(channel.getLists().get(intelIndex).getEnable() == 1){
                channel.getLists().get(intelIndex).setEnable(0);
                configAlarmEnable.setEnable(0);
                v.setBackgroundResource(R.drawable.turn_off);
            }else{
                channel.getLists().get(intelIndex).setEnable(1);
                configAlarmEnable.setEnable(1);
                v.setBackgroundResource(R.drawable.turn_on);
            }
            configAlarmEnable.setType(4);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).intelligentAnalysis(configAlarmEnable,intelIndex);
            }
        } else if (id == R.id.ll_port_alarm) {
            // No ConfigAlarmEnable is sent; only the delegate is told that the port alarm row was
            // clicked.
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).onClickPortAlarm();
            }
        }
    }

    /**
     * In each alarm callback, position is the index of the toggled entry in channel.getLists(),
     * and that entry already holds the new enable value when the call is made.
     */
    public interface MfrmChannelSettingDelegate {
        void onClickBack();
        void changeLoseAlarmEnabled(ConfigAlarmEnable enable,int position);// 丢失报警
        void shelterAlarmEnabled(ConfigAlarmEnable enable, int position); //遮挡报警
        void intelligentAnalysis(ConfigAlarmEnable enable, int position);//智能分析
        void changeMoveAlarmEnabled(ConfigAlarmEnable enable,int position);//移动侦测
        void onClickPortAlarm();
    }

}
