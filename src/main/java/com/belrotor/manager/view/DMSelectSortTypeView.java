/*
 * Builds the sort menu in code, as a white vertical LinearLayout with one TextView for each
 * SORT_NAMES entry. selectType and devCounts are the popup's state, and refresh repaints every row
 * from them. A row tap sets selectType, repaints, tells the delegate and then dismisses.
 * setDevCounts can also be called from outside to change the count shown.
 */
package com.belrotor.manager.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotor.R;
import com.blankj.utilcode.util.SizeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The device list's sort menu, under the title: the sort types (0 in the order added, 1 by name)
 * with the chosen one marked and the number of devices; a tap hands the type to the delegate.
 */
public class DMSelectSortTypeView extends BasePopupView {
    /**
     * Each string's index is the sort type passed to onClickSort, so the order must match the
     * types the list uses.
     */
    private static final int[] SORT_NAMES = {R.string.dm_sort_by_add_time, R.string.dm_sort_by_name};
    private final LinearLayout content;
    /**
     * Sized from SORT_NAMES so refresh can walk both arrays with the same index.
     */
    private final TextView[] rows = new TextView[SORT_NAMES.length];
    private int selectType;
    private int devCounts;
    private DMSelectSortTypeViewDelegate delegate;

    public interface DMSelectSortTypeViewDelegate {
        void onClickSort(int sortType);
    }

    public DMSelectSortTypeView(Context context, int selectType, int devCounts) {
        super(context);
        this.selectType = selectType;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < SORT_NAMES.length; i++) {
            // Copy of the loop index, because the click lambda can capture only an effectively
            // final value.
            final int type = i;
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(SizeUtils.dp2px(48));
            row.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
            row.setOnClickListener(v -> {
                // Set before refresh so the tapped row is coloured as the chosen one.
                this.selectType = type;
                refresh();
                if (delegate != null) {
                    // With no delegate set, a tap still marks the row and dismisses the menu.
                    delegate.onClickSort(type);
                }
                dismiss();
            });
            rows[i] = row;
            content.addView(row);
        }
        addView(content);
        // The first refresh runs here, after every row exists, because refresh dereferences each
        // rows[i].
        setDevCounts(devCounts);
    }

    public void setDelegate(DMSelectSortTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDevCounts(int devCounts) {
        this.devCounts = devCounts;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < rows.length; i++) {
            // Every row shows the same total; with 5 devices both rows end in " (5)".
            rows[i].setText(BCLStringUtils.getString(SORT_NAMES[i]) + " (" + devCounts + ")");
            // The chosen row is blue and the others are dark grey; a selectType outside 0 to 1
            // marks no row.
            rows[i].setTextColor(i == selectType ? 0xFF1E6FD9 : 0xFF1F2329);
        }
    }
}
