/*
 * A PopupWindow whose content is a vertical LinearLayout that setData rebuilds from scratch.
 * setData keeps its own copy of the beans and adds one TextView row for each. The constructor
 * makes the window focusable and lets an outside touch close it. The listener can be set before or
 * after setData, because each row reads the field only when it is clicked.
 */
package com.belrotor.manager.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrotor.manager.bean.AddDevicePopBean;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list's add menu: one row an entry (its icon and name); a tap hands the entry and
 * its position to the listener.
 */
public class AddDeviceListPopupWindow extends PopupWindow {
    private final LinearLayout content;
    private final List<AddDevicePopBean> data = new ArrayList<>();
    private Listener listener;

    public interface Listener {
        void onClickItem(AddDevicePopBean bean, int position);
    }

    public AddDeviceListPopupWindow(Context context, int width, int height) {
        super(width, height);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is a fully transparent background, so only the white content is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setData(List<AddDevicePopBean> beans) {
        // Clearing both the list and the views makes a repeated setData replace the rows rather
        // than add to them; an empty list gives an empty popup.
        data.clear();
        // Copies the references into this popup's own list, so later changes to the caller's list
        // do not reach data.
        data.addAll(beans);
        content.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final AddDevicePopBean bean = data.get(i);
            TextView row = new TextView(content.getContext());
            row.setText(bean.getName());
            row.setTextColor(0xFF1F2329);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The icon goes on the left; 0 in the other positions means no drawable there.
            row.setCompoundDrawablesWithIntrinsicBounds(bean.getIconRes(), 0, 0, 0);
            row.setCompoundDrawablePadding(SizeUtils.dp2px(8));
            row.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
            row.setMinHeight(SizeUtils.dp2px(48));
            // Each row captures its own bean and index, so the third entry reports position 2; the
            // tap does not dismiss the popup.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickItem(bean, position);
                }
            });
            content.addView(row);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
