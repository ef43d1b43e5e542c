package com.mobile.commonlibrary.common.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * The feature modules' fragment: reads its arguments (initVariables), inflates getLayout, finds
 * the views (initView), makes the presenter, wires the listeners and loads; detaches on destroy.
 */
public abstract class BaseFragment extends Fragment implements ImpBaseView {
    private LoadingDialog loadingDialog;
    /** the activity the fragment is attached to, from onAttach */
    protected Context context;
    /** the fragment's view, from onCreateView */
    protected View view;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initVariables();
        view = inflater.inflate(getLayout(), container, false);
        initView(view);
        initPresenter();
        addListener();
        loadData();
        return view;
    }

    public abstract int getLayout();

    protected abstract void initVariables();

    protected abstract void initView(View view);

    protected abstract void initPresenter();

    protected abstract void addListener();

    protected abstract void loadData();

    protected abstract void onMyDetach();

    @Override
    public void showMyProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** The progress dialog; with showHintPage its text line (setProgressDialogContent) shows too. */
    public void showMyProgressDialog(boolean showHintPage) {
        showMyProgressDialog();
    }

    /** The text of the progress dialog, while it shows. */
    public void setProgressDialogContent(String content) {
        if (loadingDialog != null) {
            loadingDialog.setTitle(content);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private final PublishSubject<Object> destroyed = PublishSubject.create();

    /** Ends the stream it is composed into when this fragment is destroyed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(this);
        hiddenProgressDialog();
        onMyDetach();
        super.onDestroy();
    }
}
