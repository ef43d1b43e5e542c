/*
 * Builds a list of record types for filtering the time line, with a close row on top and one row
 * per type. The list is rebuilt from three inputs: the selected type, the supported types and the
 * smart flag. Each public setter that changes one of them triggers a rebuild. A row tap reports
 * the type and its display name to the delegate; closing dismisses the pop-up and then notifies
 * the delegate.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.pellarel.R;
import com.pellarel.calendar.RecordTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The record types to filter the time line by, one row each; the selected type is highlighted.
 * Smart channels also offer the smart motion type. Only the types the device supports are listed
 * once they are known.
 */
public class VerRecordTypePopupView extends BasePopupView {

    public interface RecordTypeDelegate {
        void onClickClose();

        void onClickRecordType(int type, String name);
    }

    private static final int COLOR_SELECTED = 0xFF1976D2;

    private final boolean isHor;
    private final boolean isSmart;
    private final RecordTypeDelegate delegate;
    private final LinearLayout listLayout;
    /**
     * Defaults to the all-records type, so that row is highlighted until another type is set.
     */
    private int selectedType = TDEnumeration.RecordType.RecordAll.getValue();
    /**
     * Null until setSupportAlarmTypes is called. Null or empty means the filter in types lets
     * every offered type through.
     */
    private List<Integer> supportTypes;

    public VerRecordTypePopupView(Context context, boolean isHor, RecordTypeDelegate delegate, boolean isSmart) {
        super(context);
        this.isHor = isHor;
        this.isSmart = isSmart;
        this.delegate = delegate;
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(isHor ? 0xEE212121 : Color.WHITE);
        // Landscape gives a 240 dp panel at the end edge, filling the height. Portrait gives a
        // full-width panel at the bottom, as tall as its rows.
        addView(listLayout, new LayoutParams(isHor ? SizeUtils.dp2px(240) : ViewGroup.LayoutParams.MATCH_PARENT,
                isHor ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                isHor ? Gravity.END : Gravity.BOTTOM));
        refresh();
    }

    public void setSelectedRecodeType(int type) {
        selectedType = type;
        refresh();
    }

    public void setSupportAlarmTypes(ArrayList<Integer> alarmTypes) {
        supportTypes = alarmTypes;
        refresh();
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        // The all-records row is always first and is never filtered.
        types.add(TDEnumeration.RecordType.RecordAll.getValue());
        int[] offered = {TDEnumeration.RecordType.RecordTime.getValue(), TDEnumeration.RecordType.RecordVideoMove.getValue(),
                TDEnumeration.RecordType.RecordPort.getValue(), TDEnumeration.RecordType.RecordManual.getValue()};
        for (int type : offered) {
            // Example: a supported list holding only the time and manual values gives All, Time
            // and Manual. The smart motion type is added when the channel is smart.
            if (supportTypes == null || supportTypes.isEmpty() || supportTypes.contains(type)) {
                types.add(type);
            }
        }
        if (isSmart) {
            types.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
        }
        return types;
    }

    private void refresh() {
        listLayout.removeAllViews();
        // Landscape rows are white on the dark panel; portrait rows take the title colour.
        int textColor = isHor ? Color.WHITE : getResources().getColor(R.color.colorTextTitle);
        TextView close = row(getContext().getString(R.string.cw_close), textColor);
        close.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        close.setOnClickListener(v -> {
            // Dismisses before notifying, so the delegate sees the pop-up already closing.
            dismiss();
            if (delegate != null) {
                delegate.onClickClose();
            }
        });
        listLayout.addView(close);
        for (final int type : types()) {
            final String name = RecordTypeUtils.getRecordTypeName(type, isSmart);
            TextView row = row(name, type == selectedType ? COLOR_SELECTED : textColor);
            row.setOnClickListener(v -> {
                // Only the stored type changes here. The list is not rebuilt, so the highlight
                // moves on the next refresh, such as a call to setSelectedRecodeType.
                selectedType = type;
                if (delegate != null) {
                    delegate.onClickRecordType(type, name);
                }
            });
            listLayout.addView(row);
        }
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));
        return row;
    }
}
