package com.mobile.commonlibrary.common.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

/**
 * The feature modules' activity: onCreate reads the intent (initVariables), sets the layout
 * (getLayout), finds the views (initView), makes the presenter (initPresenter), wires the
 * listeners (addListener) and starts loading (loadData); onDestroy detaches (onDetach).
 */
public abstract class BaseActivity extends AppCompatActivity implements ImpBaseView {
    private LoadingDialog loadingDialog;
    /** This activity, for the screens that hand it on as their context. */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initVariables();
        setContentView(getLayout());
        // the presenter and what it reads from the intent come before the views, which use them
        initPresenter();
        initView(savedInstanceState);
        addListener();
        loadData();
    }

    public abstract int getLayout();

    protected abstract void initVariables();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initPresenter();

    protected abstract void addListener();

    protected abstract void loadData();

    protected abstract void onDetach();

    @Override
    public void showMyProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setProgressDialogContent(String content) {
        getLoadingDialog().setTitle(content);
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        hiddenProgressDialog();
        onDetach();
        super.onDestroy();
    }
}
