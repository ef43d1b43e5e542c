/*
 * Lists the help topics for the help page. Each topic has a row and an arrow image, and both send
 * the same MfrmHelpViewDelegate callback. The host, MfrmHelpController, maps these to help types.
 * initViews looks up the rows, decides whether the "public" row is shown, and addListener attaches
 * this view as the click listener for each row and arrow.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.main.AreaUtils;

/**
 * 帮助列表视图
 */
public class MfrmHelpView extends BaseView{
    public static final int AREA_CHINA = 1;
    public static final int AREA_INTRANET = 0;

    /**
     * One callback per topic, sent from both the row and its arrow. The host decides what each
     * topic opens.
     */
    public interface MfrmHelpViewDelegate{
        public void onClickVideoPlayHelp();
        public void onClickRemotePlayHelp();
        public void onClickDeviceManageHelp();
        public void onClickAlarmManageHelp();
        public void onClickFileManageHelp();
        public void onClickPublicHelp();
        public void onClickFaqHelp();
        public void onClickLocalSettingHelp();
        public void onClickRemoteSettingHelp();
    }

    /** 视频播放 */
    private RelativeLayout videoplayRL;
    /** 远程回放 */
    private RelativeLayout remoteplayRL;
    /** 设备管理 */
    protected RelativeLayout devicemanageRL;
    /** 文件管理 */
    private RelativeLayout filemanageRL;
    /** 公共 */
    private RelativeLayout publicRl;
    /** 常见问题 */
    private RelativeLayout faqRl;
    /** 远程设置 */
    protected RelativeLayout remotesettingRL;
    /** 报警管理 */
    private RelativeLayout alarmManageRL;
    /** 本地设置 */
    protected RelativeLayout localsettingRL;
    /**
     * Arrow images next to each row. They are made clickable so a tap on the arrow acts like a tap
     * on the row.
     */
    private ImageView videoplayImg;
    private ImageView remoteplayImg;
    private ImageView devicemanageImg;
    private ImageView filemanageImg;
    private ImageView remotesettingImg;
    private ImageView alarmManageImg;
    private ImageView publicImg;
    private ImageView faqImg;


    public MfrmHelpView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_help,this);
    }

    @Override
    protected void initViews() {
        videoplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_videoplay);
        videoplayImg = (ImageView) findViewById(R.id.img_help_videoplay_arrow);
        remoteplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remoteplay);
        remoteplayImg = (ImageView) findViewById(R.id.img_help_remoteplay_arrow);
        devicemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_devicemanage);
        devicemanageImg = (ImageView) findViewById(R.id.img_help_devicemanage_arrow);
        filemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_filemanage);
        filemanageImg = (ImageView) findViewById(R.id.img_help_filemanage_arrow);
        remotesettingRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remotesetting);
        remotesettingImg = (ImageView) findViewById(R.id.img_help_remotesetting_arrow);
        localsettingRL =(RelativeLayout) findViewById(R.id.relativelayout_help_localsetting);
        alarmManageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_alarm);
        alarmManageImg = (ImageView) findViewById(R.id.img_help_alarmmanage_arrow);
        publicRl= (RelativeLayout) findViewById(R.id.rl_public);
        publicImg= (ImageView) findViewById(R.id.img_help_public_arrow);
        faqRl= (RelativeLayout) findViewById(R.id.rl_faq);
        faqImg= (ImageView) findViewById(R.id.faq_img);

        // These three calls run in order and each sets the public row's visibility, so the last
        // call decides. The public row ends up GONE after initViews, whatever the version type or
        // region checks set.
        hidePublicHelpView();
        isHidePublicHelpView();
        publicRl.setVisibility(View.GONE);
    }
    /**
     * 按版本类型隐藏公共帮助
     */
    private void hidePublicHelpView() {
        // Version types 5 and 6 hide the public row, and all other types show it.
        if(BuildConfig.app_version_type.intValue() != 5&&BuildConfig.app_version_type.intValue() != 6){
            publicRl.setVisibility(View.VISIBLE);
        }else{
            publicRl.setVisibility(View.GONE);
        }
    }

    /**
     * 版本只对中国开放，外国隐藏
     */
    private void isHidePublicHelpView() {
        // Shows the public row only when AreaUtils.isCN() reports China.
        if(AreaUtils.isCN()){
            publicRl.setVisibility(VISIBLE);
        }else{
            publicRl.setVisibility(GONE);
        }
    }


    @Override
    protected void addListener() {
        // Rows and arrows share this view as their listener and are told apart by ID in
        // onClickListener. initViews must have run first.
        videoplayRL.setOnClickListener(this);
        videoplayImg.setOnClickListener(this);
        remoteplayRL.setOnClickListener(this);
        remoteplayImg.setOnClickListener(this);
        devicemanageRL.setOnClickListener(this);
        devicemanageImg.setOnClickListener(this);
        filemanageRL.setOnClickListener(this);
        filemanageImg.setOnClickListener(this);
        remotesettingRL.setOnClickListener(this);
        remotesettingImg.setOnClickListener(this);
        alarmManageRL.setOnClickListener(this);
        alarmManageImg.setOnClickListener(this);
        publicRl.setOnClickListener(this);
        publicImg.setOnClickListener(this);
        faqRl.setOnClickListener(this);
        faqImg.setOnClickListener(this);
        localsettingRL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // The row ID and arrow ID of each topic fall through to a single case. An unmatched ID
        // does nothing because there is no default branch.
        switch(view.getId()){
            case R.id.img_help_videoplay_arrow:
            case R.id.relativelayout_help_videoplay:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickVideoPlayHelp();
                }
                break;
            }
            case R.id.relativelayout_help_remoteplay:
            case R.id.img_help_remoteplay_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickRemotePlayHelp();
                }
                break;
            }
            case R.id.relativelayout_help_devicemanage:
            case R.id.img_help_devicemanage_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickDeviceManageHelp();
                }
                break;
            }
            case R.id.relativelayout_help_filemanage:
            case R.id.img_help_filemanage_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickFileManageHelp();
                }
                break;
            }
            case R.id.relativelayout_help_remotesetting:
            case R.id.img_help_remotesetting_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickRemoteSettingHelp();
                }
                break;
            }
            case R.id.relativelayout_help_localsetting:
            case R.id.img_help_localsetting_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickLocalSettingHelp();
                }
                break;
            }
            case R.id.relativelayout_help_alarm:
            case R.id.img_help_alarmmanage_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickAlarmManageHelp();
                }
                break;
            }
            case R.id.rl_public:
            case R.id.img_help_public_arrow:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickPublicHelp();
                }
                break;
            }
            case R.id.rl_faq:
            case R.id.faq_img:{
                if(delegate instanceof MfrmHelpViewDelegate){
                    ((MfrmHelpViewDelegate) delegate).onClickFaqHelp();
                }
                break;
            }

        }
    }

    @Override
    public void initData(Object... args) {

    }
}
