/*
 * Collects a new phone number or e-mail and a code, and drives UMNewBindInfoVerifyPresenter
 * through the contract's view callbacks. The get-code button asks the presenter for a code for the
 * typed target, passing a UserDevice that carries only the phone's id. The sure button asks it to
 * check the typed code, and cehckValicateSuccess then asks it to change the binding. The target
 * and its type are read from the field at each step, so every call uses whatever is typed at that
 * moment. resetSuccess and goBack both close the page.
 */
package com.brirevio.changeaccount.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevio.changeaccount.contract.UMNewBindInfoVertifyContract;
import com.brirevio.changeaccount.persenter.UMNewBindInfoVerifyPresenter;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.SystemUtil;

/**
 * Binds a new phone number or e-mail to the verified account: a code goes to the new one, and the
 * checked code changes the binding.
 */
public class UMNewBindInfoActivity extends BaseActivity implements View.OnClickListener, UMNewBindInfoVertifyContract.View {

    private EditText targetEdit;
    private EditText codeEdit;
    private TextView getCodeTxt;
    private UMNewBindInfoVertifyContract.Presenter presenter;

    @Override
    public int getLayout() {
        return R.layout.um_verify_code_activity;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.txt_um_verify_title)).setText(R.string.um_new_bind_title);
        targetEdit = findViewById(R.id.edt_um_verify_target);
        codeEdit = findViewById(R.id.edt_um_verify_code);
        getCodeTxt = findViewById(R.id.txt_um_verify_get_code);
    }

    @Override
    protected void initPresenter() {
        presenter = new UMNewBindInfoVerifyPresenter(this, this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.img_um_verify_back).setOnClickListener(this);
        getCodeTxt.setOnClickListener(this);
        findViewById(R.id.txt_um_verify_sure).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    /**
     * Trimmed so that spaces around the typed value change neither the value nor its type.
     */
    private String target() {
        return targetEdit.getText().toString().trim();
    }

    /** 0 a phone number, 1 an e-mail */
    private int targetType() {
        // A value CheckInput accepts as a phone number is type 0; anything else, an empty field
        // included, is sent as 1.
        return CheckInput.checkPhoneNum(target()) ? 0 : 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_um_verify_back) {
            finish();
        } else if (id == R.id.txt_um_verify_get_code) {
            // Only the phone id is set on the device; its other fields stay unset.
            UserDevice device = new UserDevice();
            device.setPhoneUUID(SystemUtil.getIMEINormale(this));
            presenter.getValicateCode(device, target());
        } else if (id == R.id.txt_um_verify_sure) {
            // The type and target are worked out here and again in cehckValicateSuccess, so
            // editing the field between the two steps changes what gets bound.
            presenter.checkValicateCode(targetType(), target(), AreaUtil.getCountryCode(this), codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void cehckValicateSuccess() {
        // The presenter calls this back when the code checks out; the binding is then changed to
        // the target currently in the field, with the country code from AreaUtil.
        presenter.resetBindInfo(targetType(), target(), AreaUtil.getCountryCode(this));
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onGetImageQRCodeFail() {
        showToast(getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
    }

    @Override
    public void onGetImageQRCodeSuccess(String captchaId, String image, String waterContent) {
    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void showCodeMsg(String message) {
        codeEdit.setError(message);
    }

    @Override
    public void showIdentifyCodeInputError() {
        codeEdit.setError(getString(R.string.um_register_code_error));
    }

    @Override
    public void showRegisterDetail(boolean isShow) {
        // INVISIBLE keeps the code field's space in the layout while it is hidden.
        codeEdit.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateValicateCode(String text, boolean isContinueGetValCode) {
        getCodeTxt.setText(text);
        // The button is disabled while isContinueGetValCode is true, so no second code request can
        // be started during that time.
        getCodeTxt.setEnabled(!isContinueGetValCode);
    }
}
