/*
 * Shows a non-cancelable dialog with an optional title, a message and a single button. Each
 * constructor puts the texts into `contents` and then calls `init()`, which inflates the layout
 * and fills the views from that list. Pressing the button closes the dialog and then calls
 * `DialogListener.onOk()`.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.ArrayList;
import java.util.List;

public class AssOneBtnDialog {

    private Context context;
    private Dialog dialog;
    private TextView title;
    private TextView sub;
    private Button ok;
    /**
     * Holds the texts by position: index 0 is the title (may be null), index 1 is the message, and
     * an optional index 2 is the button label. It must be filled before `init()` reads it.
     */
    private List<String> contents = new ArrayList<>();
    private DialogListener listener;


    /**
     * A null title makes `init()` hide the title view. For example, `("Saved")` gives `[null,
     * "Saved"]` with size 2, so the title is GONE and the button keeps the label from the layout.
     */
    public AssOneBtnDialog(Context context, DialogListener listener, String sub) {
        this.context = context;
        this.listener = listener;
        contents.add(null);
        contents.add(sub);
        init();
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title, String sub) {
        this.context = context;
        this.listener = listener;
        contents.add(title);
        contents.add(sub);
        init();

    }

    /**
     * Only this constructor adds a third entry, which is what makes `init()` replace the button
     * label.
     */
    public AssOneBtnDialog(Context context, DialogListener listener, String title, String sub, String ok) {
        this.context = context;
        this.listener = listener;
        contents.add(title);
        contents.add(sub);
        contents.add(ok);
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface DialogListener {
        void onOk();
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ass_one_btn, null);
        title = (TextView) view.findViewById(com.mylhyl.acp.R.id.title);
        sub = (TextView) view.findViewById(R.id.sub);
        ok = (Button) view.findViewById(R.id.ok);
        // A null or empty title hides the title view rather than showing an empty line.
        if (contents.get(0) != null && !contents.get(0).equals("")) {
            title.setVisibility(View.VISIBLE);
            title.setText(contents.get(0));

        } else {
            title.setVisibility(View.GONE);
        }
        sub.setText(contents.get(1));
        if (contents.size() == 3) {
            ok.setText(contents.get(2));
        }
        dialog.setContentView(view);
        // Back and outside taps do not close it, so the button is the only way out.
        dialog.setCancelable(false);
        ok.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses even when no listener is set, so the button still closes the dialog;
            // `onOk()` runs only after the dismiss.
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            if (R.id.ok == v.getId()) {
                listener.onOk();
            }
        }
    };
}
