/*
 * Hosts the device activation form: a reserved phone number or e-mail address, a new password and
 * its confirmation. A text watcher on the new-password field rates its strength, updates the level
 * image and label, and records in passwordIsNotAllow whether that rating blocks saving.
 * setIsCNView picks phone or e-mail mode, which decides both the prompts and the format check the
 * save button applies. The save click runs its checks in order and only when every one passes
 * hands the trimmed reserved info and both passwords to the delegate, provided it implements
 * MfrmDevActivationDelegate.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;

public class MfrmDevActivationView extends BaseView{

    private ImageView imgBack;
    public CircleProgressBarView circleProgressBarView;
    private TextView txtPasswordLv;
    private ImageView imgPasswordLevel;
    private EditText editDeviceNewPwd;
    private EditText editDeviceNewPwdConfim;
    /**
     * Set only by the strength watcher: true after a 3001 or 3002 rating, false after 1001 to
     * 1003; any other code, or emptying the field, leaves the last value in place.
     */
    private boolean passwordIsNotAllow = false;
    private LinearLayout deviceModifySaveLL;

    /**
     * Chooses phone or e-mail checks and prompts; stays false, so e-mail mode applies, until
     * setIsCNView is called.
     */
    private boolean isCn;

    private TextView txtReservedInfoTip,txtReservedInfo;
    private EditText editReservedInfo;

    public MfrmDevActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_dev_activation_view,this);
    }

    @Override
    protected void initViews() {

        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_activation_circleProgressBarView);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);

        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        editDeviceNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        editDeviceNewPwdConfim = (EditText) findViewById(R.id.edit_new_pwd_confim);
        deviceModifySaveLL = (LinearLayout) findViewById(R.id.ll_device_activation);

        txtReservedInfoTip = findViewById(R.id.txt_reserved_info_tip);
        txtReservedInfo = findViewById(R.id.txt_reserved_info);
        editReservedInfo = findViewById(R.id.edit_reserved_info);


    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void addListener() {

        imgBack.setOnClickListener(this);
        editDeviceNewPwd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        deviceModifySaveLL.setOnClickListener(this);

    }


    // App types 0 and 3 reserve a phone number, all others an e-mail address
    public void setIsCNView(int appType){
        // The three reserved-info views must already be bound by initViews, or these setText and
        // setHint calls hit null fields.
        if (appType == 0 || appType == 3){
            isCn = true;
            txtReservedInfoTip.setText(context.getResources().getString(R.string.wifiipc_phone_used_find_pwd));
            txtReservedInfo.setText(context.getResources().getString(R.string.wifiipc_device_phoneinfo));
            editReservedInfo.setHint(context.getResources().getString(R.string.wifiipc_input_device_phoneinfo));
        }else{
            isCn = false;
            txtReservedInfoTip.setText(context.getResources().getString(R.string.wifiipc_email_used_find_pwd));
            txtReservedInfo.setText(context.getResources().getString(R.string.wifiipc_device_emailinfo));
            editReservedInfo.setHint(context.getResources().getString(R.string.wifiipc_input_device_emailinfo));

        }
    }

    /**
     * Callbacks reached through delegate; the view calls them only when delegate implements this
     * interface, so with any other delegate the back and save clicks do nothing.
     */
    public interface MfrmDevActivationDelegate{
        void onClickBack();
        void onClickActivationDevice(String reservedInfo,String password,String confirmPwd);
    }



    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_auto_search_back:
                if (delegate instanceof MfrmDevActivationDelegate) {
                    ((MfrmDevActivationDelegate) delegate).onClickBack();
                }
                break;
            // Checks run in a fixed order and stop at the first failure with a short toast:
            // reserved info empty, its phone or e-mail format, either password empty, the two
            // differ, then the strength flag; e.g. two matching passwords rated 3001 pass every
            // step but the last and are not sent.
            case R.id.ll_device_activation:

                String reservedInfo = editReservedInfo.getText().toString().trim();
                if (TextUtils.isEmpty(reservedInfo)){
                    if (isCn){
                        T.showShort(context,getResources().getString(R.string.wifiipc_input_device_phoneinfo));
                    }else{
                        T.showShort(context,getResources().getString(R.string.wifiipc_input_device_emailinfo));
                    }
                    return;
                }

                if (!checkPhoneNumOrEmail(reservedInfo)){
                    return;
                }

                String newPwd = editDeviceNewPwd.getText().toString().trim();
                String confimPwd = editDeviceNewPwdConfim.getText().toString().trim();
                // Both values are trimmed first, so a password made only of spaces counts as
                // empty.
                if (TextUtils.isEmpty(newPwd)|| TextUtils.isEmpty(confimPwd)) {
                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_cant_empty));
                    return;
                }

                if (!newPwd.equals(confimPwd)) {
                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_not_same));
                    return;
                }

                // Uses the flag the watcher last set for the new-password field; the confirmation
                // field has no watcher, and by this point it has been shown equal to the new
                // password.
                if (passwordIsNotAllow) {
                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_tip));
                    return;
                }

                if (delegate instanceof MfrmDevActivationDelegate){
                    ((MfrmDevActivationDelegate)delegate).onClickActivationDevice(reservedInfo,newPwd,confimPwd);
                }

                break;
        }
    }

    /**
     * Shows the matching error toast and returns false when the text fails the phone check in isCn
     * mode or the e-mail check otherwise; true lets the caller continue to the password checks.
     */
    private boolean checkPhoneNumOrEmail(String reservedInfo){
        if (isCn){
            if (!CheckInput.checkPhoneNum(reservedInfo)){
                T.showShort(context,getResources().getString(R.string.login_error_phone_error));
                return false;
            }
        }else {
            if (!CheckInput.isEmail(reservedInfo)){
                T.showShort(context,getResources().getString(R.string.login_error_email_error));
                return false;
            }
        }
        return true;
    }


    // 修改用户输入密码去改变事件监听器
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-rates the whole current text after every edit; an empty field restores the
            // default level image and hides the label without changing passwordIsNotAllow.
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
            if (editDeviceNewPwd.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
            } else {
                txtPasswordLv.setVisibility(View.VISIBLE);
                int flag = checkPasswordStrength.checkPassword(editDeviceNewPwd.getText().toString());
                // 1001, 1002 and 1003 show weak, medium and strong and all allow saving; 3001 and
                // 3002 both show weak in red and block saving. Any other code changes neither
                // image, text nor flag, though the label was already made visible above.
                switch (flag) {
                    case 1001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = false;
                        break;
                    case 1002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                        passwordIsNotAllow = false;
                        break;
                    case 1003:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                        passwordIsNotAllow = false;
                        break;
                    case 3001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                    case 3002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;

                }
            }
        }

    }

}
