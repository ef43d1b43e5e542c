/*
 * Shows the code-entry screen for the job given in the intent and hands each tap to the presenter.
 * The get-code button asks for a code with this phone's id; the confirm button sends the trimmed
 * code with the type, account and password. The presenter answers through the View methods. These
 * set error texts, the title and the countdown button, or close the screen: with a result, by
 * opening the new-bind page, or plainly.
 */
package com.brirevio.userdevicemanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirevio.changeaccount.view.UMNewBindInfoActivity;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;
import com.brirevio.userdevicemanager.presenter.UMUserVertifyPresenter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.SystemUtil;

/**
 * Verifies the account holder with a code sent to the account ("account"), for the "type" of job:
 * 1 a login on a new phone (with its "password"), 2 cancelling a phone's login, 3 logging the
 * account out, 9 changing the bound phone or e-mail (the account page opens it so).
 */
@Route(path = ARouterInterface.UM_USERVERIFY)
public class UMUserVerifyActivity extends BaseActivity implements View.OnClickListener, UMUserVertifyContract.View {

    private TextView titleTxt;
    private TextView tipTxt;
    private EditText codeEdit;
    private TextView getCodeTxt;
    private UMUserVertifyContract.Presenter presenter;
    /**
     * Read once from the intent; a missing extra falls back to 9, the change of binding.
     */
    private int type;
    private String account;
    /**
     * Only a new-phone login (type 1) passes it; for the other types it stays null and goes to the
     * presenter as null.
     */
    private String password;

    @Override
    public int getLayout() {
        return R.layout.um_verify_code_activity;
    }

    @Override
    protected void initVariables() {
        type = getIntent().getIntExtra("type", 9);
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = findViewById(R.id.txt_um_verify_title);
        tipTxt = findViewById(R.id.txt_um_verify_tip);
        codeEdit = findViewById(R.id.edt_um_verify_code);
        getCodeTxt = findViewById(R.id.txt_um_verify_get_code);
        // The layout's field for another target stays hidden, since this screen only takes the
        // code.
        findViewById(R.id.edt_um_verify_target).setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        presenter = new UMUserVertifyPresenter(this, this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.img_um_verify_back).setOnClickListener(this);
        getCodeTxt.setOnClickListener(this);
        findViewById(R.id.txt_um_verify_sure).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        presenter.setTitle(account, type);
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_um_verify_back) {
            finish();
        } else if (id == R.id.txt_um_verify_get_code) {
            // A fresh UserDevice is built on each tap, carrying only this phone's id from
            // SystemUtil.
            UserDevice device = new UserDevice();
            device.setPhoneUUID(SystemUtil.getIMEINormale(this));
            presenter.getValicateCode(device, type);
        } else if (id == R.id.txt_um_verify_sure) {
            presenter.checkValicateCode(type, account, password, codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void goBack() {
        // RESULT_OK tells a caller that started this screen for a result that the verification
        // went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void goToNewBindInfoView() {
        startActivity(new Intent(this, UMNewBindInfoActivity.class));
        // Finishing here keeps Back on the new-bind page from returning to the spent verification.
        finish();
    }

    @Override
    public void gotoLogoutSuccessView() {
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
    public void refreshUserDeviceList(int type) {
        // Whatever the type, the screen only closes with RESULT_OK, leaving the list refresh to
        // the caller.
        goBack();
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
        // INVISIBLE rather than GONE keeps the field's space, so the layout does not shift.
        codeEdit.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTitle(String title, String titleString) {
        titleTxt.setText(title);
        tipTxt.setText(titleString);
    }

    @Override
    public void updateValicateCode(String text, boolean startGetValicateCode) {
        getCodeTxt.setText(text);
        // The button is disabled while startGetValicateCode is true and shows the presenter's
        // text, so a second code can't be requested until the presenter enables it again.
        getCodeTxt.setEnabled(!startGetValicateCode);
    }
}
