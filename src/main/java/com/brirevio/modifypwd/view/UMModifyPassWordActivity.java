/*
 * Reads the old password and the new one typed twice, trims all three, and hands them to
 * UMModifyPassWordPresenter on confirm. The presenter answers through the contract: field messages
 * appear at the new or the repeated field through a single ShowMessage, and goToMainView returns
 * to the home page. The back button and goToMainView both close this page.
 */
package com.brirevio.modifypwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.login.R;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;
import com.brirevio.modifypwd.presenter.UMModifyPassWordPresenter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;

/**
 * 修改密码: the old password, the new one typed twice; the account page opens it.
 */
public class UMModifyPassWordActivity extends BaseActivity implements View.OnClickListener, UMModifyPassWordContract.View {

    private EditText beforePasswordEdit;
    private EditText newPasswordEdit;
    private EditText secondPasswordEdit;
    private ShowMessage showMessage;
    private UMModifyPassWordContract.Presenter presenter;

    @Override
    public int getLayout() {
        return R.layout.um_modify_password_activity;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        beforePasswordEdit = findViewById(R.id.edt_um_modify_password_before);
        newPasswordEdit = findViewById(R.id.edt_um_modify_password_new);
        secondPasswordEdit = findViewById(R.id.edt_um_modify_password_second);
        showMessage = new ShowMessage(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new UMModifyPassWordPresenter(this, this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.img_um_modify_password_back).setOnClickListener(this);
        findViewById(R.id.txt_um_modify_password_sure).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_um_modify_password_back) {
            finish();
        } else if (v.getId() == R.id.txt_um_modify_password_sure) {
            // Trimming means leading or trailing spaces in any of the three passwords are never
            // sent.
            presenter.onClickSure(beforePasswordEdit.getText().toString().trim(), newPasswordEdit.getText().toString().trim(),
                    secondPasswordEdit.getText().toString().trim());
        }
    }

    @Override
    public void goToMainView() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the pages above the home page when it is already in the
        // stack, so back does not lead through them again.
        ARouter.getInstance().build(ARouterInterface.HM_HOMEACTIVITY).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    @Override
    public void sendLogoutBroadcast() {
        // no screen listens for it: the pages read the saved user again when they show
    }

    @Override
    public void showSecondPasswordMsg(String message) {
        // The message is attached to the field first and its text set afterwards; both steps use
        // the one ShowMessage made in initView.
        showMessage.showMessage(secondPasswordEdit);
        showMessage.setMessageText(message);
    }

    @Override
    public void shownewPasswordMsg(String message) {
        showMessage.showMessage(newPasswordEdit);
        showMessage.setMessageText(message);
    }
}
