package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A list of choices at the bottom of the screen; a tap hands on the item's position.
 */
public class AssButtomDialog extends Dialog {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public AssButtomDialog(Context context, List<String> items, OnItemClickListener listener) {
        super(context);
        DialogViews views = new DialogViews(context);
        views.title.setVisibility(android.view.View.GONE);
        views.content.setVisibility(android.view.View.GONE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextSize(16);
            item.setTextColor(0xFF212121);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            });
            views.root.addView(item, views.root.getChildCount() - 1);
        }
        setContentView(views.root);
    }

    /** Shows the list at the bottom of the screen that holds the view. */
    public void showBottom(View anchor) {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        show();
    }
}
