/*
 * Custom view for the cloud-sync verification screen. It inflates its layout, looks up the
 * device-name, device-password, phone, e-mail and code widgets, and turns taps into calls on a
 * MfrmCloudSyncValidateDelegate. The owner fills labels through the init, update and show methods
 * and reads the trimmed input back through the getters. Only the password reveal toggle is handled
 * here, using the showPassWord flag. Back, confirm, get-code and the password field's focus
 * changes are passed to the delegate when one of that type is set.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;

public class MfrmCloudSyncValidateView extends BaseView implements View.OnClickListener, View.OnFocusChangeListener {

    private AttributeSet attributeSet;
    private TextView titleText;
    private ImageView backImg;
    private TextView firstDeviceNameText;
    private EditText firstDevicePasswordEdt;
    private ImageView firstDevicePasswordImg;
    private ImageView seeFirstDevicePasswordImg;//显示密码
    private EditText phoneEdt;
    private EditText valicateEdt;
    private TextView getValicateCodeText;
    private LinearLayout getValicateCodeLL;
    private TextView validateSureText;
    private LinearLayout validateSureLL;
    /**
     * Whether the device password is currently shown as plain text; it starts false, and only the
     * reveal tap in onClickListener flips it.
     */
    private boolean showPassWord = false;
    private LinearLayout deviceInfoLL;
    /**
     * Public so the owning screen can drive the loading spinner directly; this view only looks it
     * up.
     */
    public CircleProgressBarView circleProgressBarView;//圆形加载进度条
    private TextView hintValicateCodeTxt;//请输入收到的验证码
    private LinearLayout phoneLL;
    private LinearLayout eMailLL;
    private EditText eMailEdt;

    public MfrmCloudSyncValidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the root, so the layout's children are attached here and the
        // findViewById calls in initViews can find them.
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_cloud_sync_validate_view, this);
    }

    @Override
    protected void initViews() {
        // The other methods depend on these lookups; the guarded ones log and return early while
        // their field is still null.
        titleText = (TextView) findViewById(R.id.txt_cloud_sync_validate_title);
        backImg = (ImageView) findViewById(R.id.img_cloud_sync_validate_back);
        firstDeviceNameText = (TextView) findViewById(R.id.text_first_device_name);
        firstDevicePasswordEdt = (EditText) findViewById(R.id.edt_first_device_password);
        firstDevicePasswordImg = (ImageView) findViewById(R.id.img_first_device_password);
        seeFirstDevicePasswordImg = (ImageView) findViewById(R.id.img_first_device_password_see);
        phoneEdt = (EditText) findViewById(R.id.edt_phone);
        valicateEdt = (EditText) findViewById(R.id.edt_validate_code);
        getValicateCodeText = (TextView) findViewById(R.id.text_get_valicate_code);
        getValicateCodeLL = (LinearLayout) findViewById(R.id.ll_get_valicate_code);
        validateSureText = (TextView) findViewById(R.id.text_cloud_sync_validate);
        validateSureLL = (LinearLayout) findViewById(R.id.ll_cloud_sync_validate);
        deviceInfoLL = (LinearLayout) findViewById(R.id.ll_first_name);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        hintValicateCodeTxt = (TextView) findViewById(R.id.txt_hint_cloud_sync_input);
        phoneLL = (LinearLayout) findViewById(R.id.ll_phone);
        eMailLL = (LinearLayout) findViewById(R.id.ll_mail);
        eMailEdt = (EditText) findViewById(R.id.edt_mail);
    }

    /**
     * GONE collapses the first-device row and frees its layout space, unlike INVISIBLE.
     */
    public void showDeviceValidate(boolean flag) {
        if (flag) {
            deviceInfoLL.setVisibility(View.VISIBLE);
        } else {
            deviceInfoLL.setVisibility(View.GONE);
        }
    }

    public void initTitleText(String title) {
        if (null == titleText) {
            L.e("titleText == null");
            return;
        }
        titleText.setText(title);
    }

    public void initSureText(String title) {
        if (null == validateSureText) {
            L.e("validateSureText == null");
            return;
        }
        validateSureText.setText(title);
    }

    public void initFirstDeviceName(String name) {
        if (null == firstDeviceNameText) {
            L.e("firstDeviceNameText == null");
            return;
        }
        firstDeviceNameText.setText(name);
    }

    /**
     * Returns the e-mail text with surrounding whitespace trimmed, or an empty string if the field
     * was never looked up, so callers never receive null.
     */
    public String getEMail() {
        if (null == eMailEdt) {
            L.e("phoneEdt == null");
            return "";
        }
        return eMailEdt.getText().toString().trim();
    }

    /**
     * Same contract as getEMail: trimmed phone input, or an empty string before lookup.
     */
    public String getPhoneNum() {
        if (null == phoneEdt) {
            L.e("phoneEdt == null");
            return "";
        }
        return phoneEdt.getText().toString().trim();
    }

    public String getValidateCode() {
        if (null == valicateEdt) {
            L.e("valicateEdt == null");
            return "";
        }
        return valicateEdt.getText().toString().trim();
    }

    /**
     * Sets the get-code button's label and background together, e.g. updateValicateCode(text,
     * true) applies device_btn_gray_background and false applies the green one.
     */
    public void updateValicateCode(String code, boolean isGray) {
        if (null == getValicateCodeText) {
            L.e("getValicateCodeText == null");
            return;
        }
        getValicateCodeText.setText(code);

        if (isGray) {
            getValicateCodeLL.setBackground(getResources().getDrawable(R.drawable.device_btn_gray_background));
        } else {
            getValicateCodeLL.setBackground(getResources().getDrawable(R.drawable.device_btn_green_background));
        }
    }

    /**
     * Forces the status icon visible before choosing it, so this also undoes an earlier
     * showDevicePasswordImg(false); correct picks the yes icon, otherwise the wrong icon.
     */
    public void updateDevicePasswordImg(boolean correct) {
        if (null == firstDevicePasswordImg) {
            L.e("firstDevicePasswordImg == null");
            return;
        }
        showDevicePasswordImg(true);
        if (correct) {
            firstDevicePasswordImg.setImageResource(R.drawable.cloud_sync_device_password_yes);
        } else {
            firstDevicePasswordImg.setImageResource(R.drawable.cloud_sync_device_password_wrong);
        }
    }

    public void showDevicePasswordImg(boolean flag) {
        if (flag) {
            firstDevicePasswordImg.setVisibility(View.VISIBLE);
        } else {
            firstDevicePasswordImg.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the reveal icon visible and sets it from isShow (hide icon when true, appear icon when
     * false); it changes neither showPassWord nor the field's masking, so the next tap still
     * follows showPassWord.
     */
    public void updateDevicePasswordSeeImg(boolean isShow) {
        if (null == seeFirstDevicePasswordImg) {
            L.e("firstDevicePasswordImg == null");
            return;
        }
        showDevicePasswordSeeImg(true);
        if (isShow) {
            seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_hide);
        } else {
            seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_apper);
        }
    }

    public void showDevicePasswordSeeImg(boolean flag) {
        if (flag) {
            seeFirstDevicePasswordImg.setVisibility(View.VISIBLE);
        } else {
            seeFirstDevicePasswordImg.setVisibility(View.GONE);
        }
    }

    /**
     * Trimmed device password, or an empty string when the field is not looked up yet.
     */
    public String getFirstDevicePassword() {
        if (null == firstDevicePasswordEdt) {
            L.e("valicateEdt == null");
            return "";
        }
        return firstDevicePasswordEdt.getText().toString().trim();
    }

    @Override
    public void initData(Object... args) {
    }

    @Override
    protected void addListener() {
        // Needs initViews to have run first; the four click listeners are this view itself, and
        // the focus listener on the password field feeds onFocusChange.
        backImg.setOnClickListener(this);
        validateSureLL.setOnClickListener(this);
        getValicateCodeLL.setOnClickListener(this);
        firstDevicePasswordEdt.setOnFocusChangeListener(this);
        seeFirstDevicePasswordImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Dispatches by view id; the instanceof checks make back, confirm and get-code taps do
        // nothing when no delegate, or one of another type, is set.
        int id = v.getId();
        switch (id) {
            case R.id.img_cloud_sync_validate_back:
                if (delegate instanceof MfrmCloudSyncValidateDelegate) {
                    ((MfrmCloudSyncValidateDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ll_cloud_sync_validate:
                if (delegate instanceof MfrmCloudSyncValidateDelegate) {
                    ((MfrmCloudSyncValidateDelegate) delegate).onClickSure();
                }
                break;
            case R.id.ll_get_valicate_code:
                if (delegate instanceof MfrmCloudSyncValidateDelegate) {
                    ((MfrmCloudSyncValidateDelegate) delegate).getValidateCode();
                }
                break;
            case R.id.img_first_device_password_see:
                // Reveal toggle trace: with showPassWord false, the first tap applies
                // HideReturnsTransformationMethod (plain text), sets the flag and shows the hide
                // icon; the next tap masks again with PasswordTransformationMethod and restores
                // the appear icon.
                if (showPassWord) {
                    firstDevicePasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassWord = false;
                    seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_apper);
                } else {
                    firstDevicePasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassWord = true;
                    seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_hide);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires when the password field gains and when it loses focus; the delegate gets hasFocus
        // through afterTextChanged, so losing focus arrives as false.
        int id = v.getId();
        switch (id) {
            case R.id.edt_first_device_password:
                if (delegate instanceof MfrmCloudSyncValidateDelegate) {
                    ((MfrmCloudSyncValidateDelegate) delegate).afterTextChanged(hasFocus);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示邮箱验证方式（云同步功能）
     */
    public void showEmailView() {
        // Switches the form from phone to e-mail entry by hiding the phone row, showing the mail
        // row and replacing the hint; each widget is null-checked on its own, and nothing here
        // switches back.
        if (null != phoneLL) {
            phoneLL.setVisibility(GONE);
        }
        if (null != eMailLL) {
            eMailLL.setVisibility(VISIBLE);
        }
        if (null != hintValicateCodeTxt) {
            hintValicateCodeTxt.setText(getResources().getString(R.string.local_setting_cloud_sync_mail_input));
        }
    }

    /**
     * Callbacks the owning screen implements; this view calls them only when its delegate is of
     * this type.
     */
    public interface MfrmCloudSyncValidateDelegate {
        void onClickBack();

        void onClickSure();

        void afterTextChanged(boolean hasFocus);

        void getValidateCode();
    }
}
