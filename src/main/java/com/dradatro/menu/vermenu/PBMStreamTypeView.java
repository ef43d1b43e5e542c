/*
 * A popup with two rows, high quality (stream type 0) and saving (1), built in code inside a
 * vertical layout whose colors follow the landscape flag. A tap on a row closes the popup first
 * and then reports that row's stream type to the delegate, if one is set. setColorText marks the
 * row whose label equals the given text.
 */
package com.dradatro.menu.vermenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * The list of stream types to play: high quality (0) and saving (1). The type shown now is
 * marked; a tap chooses a type and closes the list.
 */
public class PBMStreamTypeView extends BasePopupWindow {

    public interface RPMStreamTypeDelegate {
        void st_onClickStreamTypeBtn(int streamType);
    }

    /**
     * Opaque blue written as ARGB; setColorText gives it to the matching row and gives the other
     * row the normal color of the current orientation.
     */
    private static final int COLOR_SELECTED = 0xFF1976D2;

    private final boolean isHor;
    private final TextView highQualityView;
    private final TextView saveStreamView;
    private RPMStreamTypeDelegate delegate;

    public PBMStreamTypeView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Landscape uses translucent black (alpha 0xCC) with white text and portrait uses white
        // with dark gray text, the same text pair that item and setColorText use.
        content.setBackgroundColor(isHor ? 0xCC000000 : Color.WHITE);
        highQualityView = item(content, R.string.pbm_rm_high_quality, 0);
        saveStreamView = item(content, R.string.pbm_rm_save_stream, 1);
        setContentView(content);
    }

    public PBMStreamTypeView(Context context, int width, int height, boolean isHor) {
        this(context, isHor);
        setWidth(width);
        setHeight(height);
    }

    private TextView item(LinearLayout content, int textId, final int streamType) {
        TextView item = new TextView(content.getContext());
        item.setText(textId);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(isHor ? Color.WHITE : Color.DKGRAY);
        // dismiss runs before the delegate call, so the popup is already closing when the type is
        // reported; with no delegate set, a tap only closes the popup.
        item.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.st_onClickStreamTypeBtn(streamType);
            }
        });
        // Each row is 44 dp tall and spans the popup's full width.
        content.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));
        return item;
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate delegate) {
        this.delegate = delegate;
    }

    /** Marks the type whose label is the text given. */
    public void setColorText(String text) {
        int normal = isHor ? Color.WHITE : Color.DKGRAY;
        // The text is compared with the localized label, so a null or any other text marks neither
        // row and leaves both in the normal color.
        highQualityView.setTextColor(TextUtils.equals(text, BCLStringUtils.getString(R.string.pbm_rm_high_quality)) ? COLOR_SELECTED : normal);
        saveStreamView.setTextColor(TextUtils.equals(text, BCLStringUtils.getString(R.string.pbm_rm_save_stream)) ? COLOR_SELECTED : normal);
    }
}
