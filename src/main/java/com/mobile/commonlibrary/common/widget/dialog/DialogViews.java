/*
 * Builds the shared dialog layout in code: a vertical white root holding the title at index 0, the
 * message at 1 and a horizontal button row at 2. Dialogs insert their own views by index relative
 * to this order, append equal-width buttons with addButton, and fill texts with setText so that
 * empty ones hide.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain views of the app's dialogs: a title, a text and a row of buttons.
 */
class DialogViews {
    /**
     * Callers rely on the child order title, content, buttons when inserting views by index.
     */
    final LinearLayout root;
    final TextView title;
    final TextView content;
    final LinearLayout buttons;

    DialogViews(Context context) {
        // 16 dp in pixels, e.g. 48 px at density 3.0; used for the root's padding and the
        // message's top and bottom padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        title = new TextView(context);
        title.setTextColor(0xFF212121);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setTextColor(0xFF424242);
        content.setTextSize(15);
        content.setPadding(0, pad, 0, pad);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    Button addButton(String text, int textColor) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setTextColor(textColor);
        // Zero width with weight 1 splits the row equally among the buttons, e.g. two buttons each
        // take half.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    static void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty hides the view; any other text shows it, even if it was hidden before.
        view.setVisibility(text == null || text.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
