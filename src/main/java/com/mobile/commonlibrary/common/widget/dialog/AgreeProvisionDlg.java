/*
 * Shows a title and a 320 dp web page with Close and Agree buttons, built on DialogViews.
 * newInstance keeps the title, the page address and the pay type in the fragment's arguments, and
 * onCreateView reads them back from there. Each button first dismisses the dialog and then calls
 * the listener set with setListener.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mobile.commonlibrary.R;

/**
 * Shows the terms of a paid service (a web page) with Agree and Close; Agree hands back the
 * pay type that the dialog was opened with.
 */
public class AgreeProvisionDlg extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_PAY_TYPE = "payType";
    /**
     * Not kept in the arguments, so a fragment the system recreates starts with this null, and its
     * buttons only dismiss until setListener is called again.
     */
    private CloudProvisionListener listener;

    public interface CloudProvisionListener {
        void agree(int payType);

        void close();
    }

    /**
     * The values go in the arguments bundle so they survive recreation; onCreateView's
     * requireArguments throws for a dialog not made here.
     */
    public static AgreeProvisionDlg newInstance(String title, String url, int payType) {
        AgreeProvisionDlg dlg = new AgreeProvisionDlg();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        args.putInt(KEY_PAY_TYPE, payType);
        dlg.setArguments(args);
        return dlg;
    }

    public void setListener(CloudProvisionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        DialogViews views = new DialogViews(requireContext());
        DialogViews.setText(views.title, args.getString(KEY_TITLE));
        views.content.setVisibility(View.GONE);
        WebView web = new WebView(requireContext());
        web.loadUrl(args.getString(KEY_URL));
        // Index 1 puts the page right after the title, ahead of the hidden text and the button
        // row; 320 dp becomes pixels by density, e.g. 640 px at density 2.0.
        views.root.addView(web, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (320 * getResources().getDisplayMetrics().density)));
        // Added first, so Close sits on the left; the two buttons share the row equally.
        Button close = views.addButton(getString(R.string.cl_close), 0xFF757575);
        Button agree = views.addButton(getString(R.string.cl_agree), 0xFF1976D2);
        close.setOnClickListener(v -> {
            dismissDialog();
            if (listener != null) {
                listener.close();
            }
        });
        agree.setOnClickListener(v -> {
            dismissDialog();
            if (listener != null) {
                // The pay type is read from the arguments at click time, so it is the one
                // newInstance was given.
                listener.agree(args.getInt(KEY_PAY_TYPE));
            }
        });
        return views.root;
    }

    /**
     * Dismissing allows state loss, so a click after the state is saved does not throw; the
     * showing check skips a dialog already gone.
     */
    public void dismissDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }
}
