/*
 * Runs the visitor upgrade as two steps on one screen: the account step (phone or e-mail, code,
 * agreement tick) and then the password step, swapped by showing one layout and hiding the other.
 * Each tap clears the matching error texts and passes the field values, with the country code, to
 * VisitorUpgradePresenter. The presenter answers through the View methods. These set selectType
 * and the input type, fill the error texts, run the get-code countdown, move to the password step
 * with the checked code's id, or open home.
 */
package com.brirevio.visitorupgrade.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.login.R;
import com.brirevio.visitorupgrade.contract.VisitorUpgradeContract;
import com.brirevio.visitorupgrade.presenter.VisitorUpgradePresenter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;

/**
 * A visitor's upgrade to an account, opened from the mine page: the phone number or e-mail gets a
 * verification code (with the agreement ticked); the checked code leads to the password step; the
 * new account replaces the visitor and the home opens.
 */
@Route(path = ARouterInterface.UM_VISITOR_UPGRADE)
public class VisitorUpgradeActivity extends BaseActivity implements VisitorUpgradeContract.View, View.OnClickListener {

    private VisitorUpgradePresenter mPresenter;
    /**
     * mLlAccount and mLlPassword hold the two steps; goToSetPassWordActivity hides the first and
     * shows the second.
     */
    private View mLlAccount;
    private View mLlPassword;
    private EditText mEtAccount;
    private EditText mEtCode;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private TextView mTvAccountError;
    private TextView mTvCodeError;
    private TextView mTvPasswordError;
    private TextView mTvConfirmError;
    private TextView mTvGetCode;
    private TextView mTvNext;
    private ImageView mIvAgreement;
    /**
     * 0 for a phone number, 1 for an e-mail; set by initPhoneView or initEmailView and sent with
     * each presenter call.
     */
    private int selectType;
    /**
     * valicateCodeId and account come from the checked code step, and they are what onClickSure
     * sends, not what the account field holds at that time.
     */
    private String valicateCodeId;
    private String account;

    @Override
    public int getLayout() {
        return R.layout.um_visitor_upgrade_activity;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VisitorUpgradePresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLlAccount = findViewById(R.id.ll_um_visitor_account);
        mLlPassword = findViewById(R.id.ll_um_visitor_password);
        mEtAccount = (EditText) findViewById(R.id.et_um_visitor_account);
        mEtCode = (EditText) findViewById(R.id.et_um_visitor_code);
        mEtPassword = (EditText) findViewById(R.id.et_um_visitor_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_um_visitor_password_confirm);
        mTvAccountError = (TextView) findViewById(R.id.tv_um_visitor_account_error);
        mTvCodeError = (TextView) findViewById(R.id.tv_um_visitor_code_error);
        mTvPasswordError = (TextView) findViewById(R.id.tv_um_visitor_password_error);
        mTvConfirmError = (TextView) findViewById(R.id.tv_um_visitor_confirm_error);
        mTvGetCode = (TextView) findViewById(R.id.tv_um_visitor_get_code);
        mTvNext = (TextView) findViewById(R.id.tv_um_visitor_next);
        mIvAgreement = (ImageView) findViewById(R.id.img_um_visitor_agreement);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.img_um_visitor_back).setOnClickListener(this);
        findViewById(R.id.tv_um_visitor_sure).setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mIvAgreement.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // the upgrade is a registration (from 0): the agreement starts unticked
        mPresenter.setTitle(0, selectType);
    }

    @Override
    protected void onDetach() {
        mPresenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every tap, including back, so the presenter gets the current country code each
        // time.
        String countryCode = AreaUtil.getCountryCode(this);
        if (id == R.id.img_um_visitor_back) {
            finish();
        } else if (id == R.id.img_um_visitor_agreement) {
            mPresenter.selectAgremenet();
        } else if (id == R.id.tv_um_visitor_get_code) {
            // A stale error from an earlier try goes away before the presenter checks again.
            mTvAccountError.setText("");
            mPresenter.onClickGetValicateCode(0, mEtAccount.getText().toString().trim(), selectType, countryCode);
        } else if (id == R.id.tv_um_visitor_next) {
            mTvAccountError.setText("");
            mTvCodeError.setText("");
            // The 0 passed as from matches the one given to setTitle in loadData.
            mPresenter.onClickRegister(mEtAccount.getText().toString().trim(), mEtCode.getText().toString().trim(), 0, selectType, countryCode);
        } else if (id == R.id.tv_um_visitor_sure) {
            mTvPasswordError.setText("");
            mTvConfirmError.setText("");
            // Passwords are sent untrimmed, so spaces count as typed, while the account and code
            // were trimmed. The account here is the saved one, not the edit text.
            mPresenter.onClickSure(valicateCodeId, mEtPassword.getText().toString(), mEtConfirmPassword.getText().toString(), account, selectType, countryCode);
        }
    }

    @Override
    public void goToMainView() {
        // FLAG_ACTIVITY_CLEAR_TOP drops the activities above a home already in the stack, and
        // finishing removes this screen as well.
        ARouter.getInstance().build(ARouterInterface.HM_HOMEACTIVITY).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    @Override
    public void goToSetPassWordActivity(String valicateCodeId, String account) {
        // No new activity starts despite the name: the checked code's id and account are kept for
        // onClickSure, and the password step replaces the account step.
        this.valicateCodeId = valicateCodeId;
        this.account = account;
        mLlAccount.setVisibility(View.GONE);
        mLlPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCapchaAlertView() {
        // this screen asks for no picture code
    }

    @Override
    public void initEmailView() {
        selectType = 1;
        mEtAccount.setHint(R.string.um_visitor_upgrade_email_hint);
        // Text input with the e-mail keyboard; switching to phone swaps it back to a phone
        // keyboard.
        mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public void initGJPhoneView() {
        // Uses the same form as an ordinary phone number: selectType 0 and the phone keyboard.
        initPhoneView();
    }

    @Override
    public void initPhoneView() {
        selectType = 0;
        mEtAccount.setHint(R.string.um_visitor_upgrade_phone_hint);
        mEtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onGetImageQRCodeFail() {
    }

    @Override
    public void onGetImageQRCodeSuccess(String captchaId, String image, String waterContent) {
    }

    @Override
    public void showCodeMessage(String message) {
        mTvCodeError.setText(message);
    }

    @Override
    public void showFirstMessage(String message) {
        mTvPasswordError.setText(message);
    }

    @Override
    public void showIdentifyCodeInputError() {
        mTvCodeError.setText(R.string.um_register_code_error);
    }

    @Override
    public void showPhoneNumMessage(String message) {
        mTvAccountError.setText(message);
    }

    @Override
    public void showRegisterDetail(boolean isShow) {
    }

    @Override
    public void showSeconeMessage(String message) {
        mTvConfirmError.setText(message);
    }

    @Override
    public void updateAgreeColor(boolean isAgree) {
    }

    @Override
    public void updateArguementImg(boolean selected) {
        // The agreement image shows the tick through its selected state.
        mIvAgreement.setSelected(selected);
    }

    @Override
    public void updatePrivacyColor(boolean isPrivacy) {
    }

    @Override
    public void updateRegisterColor(boolean isEnable) {
        // the form is split in two steps, so "all four fields filled" never holds on one; the next
        // step refuses an unticked agreement itself
    }

    @Override
    public void updateValicateCode(String text, boolean startGetValicateCode) {
        mTvGetCode.setText(text);
        // Disabled while startGetValicateCode is true, so no second code can be asked for until
        // the presenter enables the button again.
        mTvGetCode.setEnabled(!startGetValicateCode);
    }
}
