/*
 * Builds a plain white scrolling list in code, one text row per group, and shows it across the
 * bottom of a parent view; a tap reports only the row's index, so the caller maps it back to its
 * own list.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.opensdk.bean.GroupInfo;

import java.util.List;

/**
 * The favourite groups in a list shown at the bottom; a tap gives the group's position.
 */
public class FavoriteButtomDialog extends PopupWindow {

    public FavoriteButtomDialog(Context context, List<?> groupList, final OnItemClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < groupList.size(); i++) {
            Object item = groupList.get(i);
            TextView row = new TextView(context);
            row.setPadding(32, 24, 32, 24);
            row.setTextColor(0xFF202020);
            // A GroupInfo shows its group name; any other item shows its String.valueOf text, so a
            // null item prints as "null".
            row.setText(item instanceof GroupInfo ? ((GroupInfo) item).getGroup_name() : String.valueOf(item));
            // Copied into a final local so each row's lambda keeps its own index; position 0 is
            // the first item.
            final int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(position);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        // Full width; the height is left as the PopupWindow's own.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
