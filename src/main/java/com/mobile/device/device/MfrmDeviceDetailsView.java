/*
 * Shows a device's details screen. It inflates one layout and binds its rows, then fills the name,
 * product id and connection label from a Host. It shows version-check results in two rows, the
 * normal row and a separately toggled test row, and sends clicks on the back image, the version
 * rows and the auto-time button to the base class's delegate. setHost and the update-status
 * setters write to widgets bound in initViews, so they only work once that binding has run.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

public class MfrmDeviceDetailsView extends BaseView
{
    private ImageView deviceDetailsBackImg;
    private TextView deviceNameText;
    private TextView deviceTypeNameText;
    private TextView deviceIsNewVersion;
    /**
     * Status text for the test version row, which setDeviceVersionInfo shows or hides apart from
     * the normal row.
     */
    private TextView DeviceIsNewVersionBytest;
    private TextView deviceIdText;
    private TextView deviceVersion;
    private TextView deviceVersionTxt;
    private ImageButton autoTimeImgBtn;
    private RelativeLayout checkNewVersionLayout;
    private RelativeLayout checkNewVersionLayoutTest;
    private RelativeLayout rlDeviceDetailsAutotime;
    private RelativeLayout rlDeviceIdfather;
    private RelativeLayout rlDeviceChecknewversion;
    /**
     * Public so callers can drive the progress display directly without a setter on this view.
     */
    public CircleProgressBarView circleProgressBarView;

    private ImageView deviceIdLineImg;
    private ImageView deviceTimingLineImg;
    private ImageView deviceVersionLineImg;

    /**
     * Kept so that setDeviceDetailInfo can refill the labels from the last accepted host.
     */
    private Host host = null;
    private DeviceVersion latestVersion = null;
    MfrmDeviceDetailsDelegate delegate;

    public MfrmDeviceDetailsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_details, this);
    }

    @Override
    protected void initViews()
    {
        deviceDetailsBackImg = (ImageView) findViewById(R.id.img_device_back);
        deviceNameText = (TextView) findViewById(R.id.txt_device_name);
        deviceTypeNameText = (TextView) findViewById(R.id.txt_device_typename);
        deviceIdText = (TextView) findViewById(R.id.txt_device_id);
        autoTimeImgBtn = (ImageButton) findViewById(R.id.imgbtn_device_autotime);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device);
        checkNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);
        checkNewVersionLayoutTest = (RelativeLayout) findViewById(R.id.rl_device_checknewversiontest);
        rlDeviceIdfather = (RelativeLayout) findViewById(R.id.rl_device_idfather);
        rlDeviceDetailsAutotime = (RelativeLayout) findViewById(R.id.rl_device_details_autotime);
        deviceIsNewVersion = (TextView) findViewById(R.id.txt_device_isnewversion);
        DeviceIsNewVersionBytest = (TextView) findViewById(R.id.txt_device_isnewversiontest);
        deviceVersion = (TextView) findViewById(R.id.txt_device_version);
        deviceVersionTxt = (TextView) findViewById(R.id.text_tedt);

        deviceIdLineImg = (ImageView)findViewById(R.id.deviceid_line);
        deviceTimingLineImg = (ImageView)findViewById(R.id.timing_line);
        deviceVersionLineImg = (ImageView)findViewById(R.id.deviceversion_line);

        // Starts with a placeholder whose update flag is false.
        latestVersion = new DeviceVersion();
        latestVersion.setUpdate(false);
    }
    public void setDeviceVersionInfo(boolean isVersionTest){
        // Only the test row's visibility changes here; the normal version row keeps whatever state
        // it had.
        if (isVersionTest){
            checkNewVersionLayoutTest.setVisibility(VISIBLE);
        }else {
            checkNewVersionLayoutTest.setVisibility(GONE);
        }
    }
    public void setHost(Host host)
    {
        // A null host is logged and ignored, so the earlier host and the labels it filled stay as
        // they were.
        if(host == null)
        {
            L.e("host==null");
            return;
        }
        this.host = host;
        setDeviceDetailInfo();
    }

    public void setDeviceDetailInfo()
    {
        if(host == null)
        {
            L.e("host==null");
            return;
        }
        // Every refresh hides the auto-time row again, so a caller that wants it shown must do so
        // after this call.
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
        deviceNameText.setText(host.getStrCaption());
        deviceIdText.setText(host.getStrProductId());
        // The type label depends on both the configured and the current connection type, as worked
        // out in getDeviceType.
        deviceTypeNameText.setText(getDeviceType(host));
    }

    // Builds the connection label from the configured and the current connection type
    public String getDeviceType(Host h){
       String typeStr = "";
        // The configured connection type; below, curType is the type in use now, and the two are
        // compared in pairs.
        int connType = h.getiConnType();
        int curType = h.getiCurConntype();

        if(connType == ConnType.P2P.getValue() && curType == ConnType.P2P.getValue()){
            typeStr = ConnType.P2P.getName();
        }else if(connType == ConnType.P2P.getValue() && curType == ConnType.DDNS.getValue())
        {
            // With P2P configured but DDNS in use, the result is the P2P name followed by the
            // localized ip_connection text in parentheses.
            typeStr = ConnType.P2P.getName()+"("+context.getResources().getString(R.string.ip_connection)+")";
        }else if(connType == ConnType.DDNS.getValue() && curType == ConnType.DDNS.getValue()){
            // With DDNS both configured and in use, an address that passes CheckIP gives the
            // active-mode or IP-connection text, depending on the sub type, and any other address
            // gives the DDNS name.
            if(CheckInput.CheckIP(h.getAddress()))
            {
                if(h.getiSubConnType() == SubConnType.ACTIVE.getValue()){
                    typeStr = context.getResources().getString(R.string.active_modle);
                }else {
                    typeStr = context.getResources().getString(R.string.ip_connection);
                }
            }else{
                typeStr = ConnType.DDNS.getName();
            }
        }else if(connType == ConnType.DDNS.getValue() && curType == ConnType.P2P.getValue()){
            // With DDNS configured but P2P in use, the label is built as in the DDNS/DDNS case and
            // then gets the P2P name in parentheses. For example, an IP address with a non-ACTIVE
            // sub type gives the ip_connection text followed by "(" plus the P2P name plus ")".
            if(CheckInput.CheckIP(h.getAddress()))
            {
                if(h.getiSubConnType() == SubConnType.ACTIVE.getValue()){
                    typeStr = context.getResources().getString(R.string.active_modle)+"("+ConnType.P2P.getName()+")";
                }else {
                    typeStr = context.getResources().getString(R.string.ip_connection)+"("+ConnType.P2P.getName()+")";
                }
            }else{
                typeStr = ConnType.DDNS.getName()+"("+ConnType.P2P.getName()+")";
            }
        }else {
            // Any other pair of types, including unmatched values, falls back to the device's type
            // caption.
            typeStr = h.getStrDevTypeCaption();
        }
        return typeStr;
    }

    public void setDeviceInfo(String versionTxt){
        deviceVersion.setText(versionTxt);
    }

    /**
     * Marks the normal row as having a newer version, in red text.
     */
    public void setDeviceUpdateTrue(){
        deviceIsNewVersion.setText(R.string.device_discover_new_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.red));
    }
    /**
     * Marks the normal row as up to date, in the selected-text colour.
     */
    public void setDeviceUpdateFalse(){
        deviceIsNewVersion.setText(R.string.device_latest_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.selectedtext_color));
    }
    /**
     * Same as setDeviceUpdateTrue but for the test row.
     */
    public void setDeviceUpdateTrueByTest(){
        DeviceIsNewVersionBytest.setText(R.string.device_discover_new_version);
        DeviceIsNewVersionBytest.setTextColor(getResources().getColor(R.color.red));
    }
    /**
     * Same as setDeviceUpdateFalse but for the test row.
     */
    public void setDeviceUpdateFalseByTest(){
        DeviceIsNewVersionBytest.setText(R.string.device_latest_version);
        DeviceIsNewVersionBytest.setTextColor(getResources().getColor(R.color.selectedtext_color));
    }

    @Override
    protected void addListener()
    {
        // Each click goes to this view itself and is sorted by id in onClickListener.
        deviceDetailsBackImg.setOnClickListener(this);
        autoTimeImgBtn.setOnClickListener(this);
        checkNewVersionLayout.setOnClickListener(this);
        checkNewVersionLayoutTest.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        // Every branch checks the base delegate's type first, so a missing or unrelated delegate
        // makes the click do nothing.
        switch(v.getId()){
            case R.id.img_device_back:
                if(super.delegate instanceof MfrmDeviceDetailsDelegate){
                    ((MfrmDeviceDetailsDelegate)super.delegate).onClickBack();
                }
                break;
            case R.id.rl_device_checknewversion:
            // This id shares the normal-row handler, so either one asks the delegate about the
            // normal version with false.
            case R.id.imgbtn_device_isnewversion:
                if(super.delegate instanceof MfrmDeviceDetailsDelegate){
                    ((MfrmDeviceDetailsDelegate)super.delegate).onClickDeviceVersion(false);
                }
                break;
            // The test row passes true, which lets the delegate tell the two version checks apart.
            case R.id.rl_device_checknewversiontest:
                if(super.delegate instanceof MfrmDeviceDetailsDelegate){
                    ((MfrmDeviceDetailsDelegate)super.delegate).onClickDeviceVersion(true);
                }
                break;
            case R.id.imgbtn_device_autotime:
                if(super.delegate instanceof MfrmDeviceDetailsDelegate){
                    ((MfrmDeviceDetailsDelegate)super.delegate).onClickAutoTimeImgBtn();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Hides the id, auto-time and normal version rows and their separator lines. The test version
     * row is left unchanged.
     */
    public void setDDNSDisaper(){
        rlDeviceIdfather.setVisibility(View.GONE);
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
        checkNewVersionLayout.setVisibility(View.GONE);
        deviceIdLineImg.setVisibility(View.GONE);
        deviceTimingLineImg.setVisibility(View.GONE);
        deviceVersionLineImg.setVisibility(View.GONE);
    }
    public void setAutoTimeisaper(){
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
    }
    /**
     * The boxed argument is unboxed by the if, so a null value throws instead of choosing a
     * drawable.
     */
    public void setAutoTimeImgBtn(Boolean isChecked){
        if(isChecked){
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
        }
        else{
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
        }
    }
    public interface MfrmDeviceDetailsDelegate
    {
        void onClickBack();
        void onClickDeviceName();
        /**
         * The flag is true for the test version row and false for the normal one, as passed by
         * onClickListener.
         */
        void onClickDeviceVersion(boolean is);
        void onClickAutoTimeImgBtn();
    }
    /**
     * Takes no action on the passed values; all content arrives through setHost and the other
     * setters.
     */
    @Override
    public void initData(Object... obj)
    {
    }

}
