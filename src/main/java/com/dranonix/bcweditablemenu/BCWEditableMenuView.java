/*
 * Builds a horizontally scrolling row of tappable items from a list of menu beans. Every setter
 * stores its value and calls refresh, which throws away all item views and rebuilds them, so
 * settings may be given in any order and each one shows at once. Items past the overflow number
 * are cut off and replaced by a synthetic "more" item with a null id; tapping it either lets the
 * callback handle it or expands the row until closeMoreOrSortView folds it again. Taps on real,
 * enabled items go to the callback by their string id.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu items (icon over title) that scrolls sideways. Items past the overflow number
 * go behind a "more" button; a tapped item is handed on by its id.
 */
public class BCWEditableMenuView extends FrameLayout {
    private final HorizontalScrollView scroll;
    private final LinearLayout row;
    /**
     * Own list filled by setSourceData, so later changes to the caller's list are not seen until
     * it is set again; the beans themselves are shared.
     */
    private final List<BCWEditableMenuBean> items = new ArrayList<>();
    private BCWEditableMenuCallback callback;
    /**
     * WRAP_CONTENT is negative, so fittedFontSize finds no room and leaves the font size alone
     * until a real width is set.
     */
    private int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int itemFontSize;
    private int itemMarginTop;
    private int itemPaddingLeftRight;
    private int mainColor = 0xFF212121;
    private int subColor = 0xFF9E9E9E;
    private int styleColor = 0xFF1976D2;
    /**
     * The largest int means nothing overflows until a limit is given.
     */
    private int overflowNum = Integer.MAX_VALUE;
    private boolean enableMoreMenu;
    private int moreImageResource;
    /**
     * Set when the "more" item is tapped and the callback does not handle it; while true every
     * item is shown.
     */
    private boolean showAll;

    public enum ScrollPosition {
        ScrollPositionLeft, ScrollPositionRight
    }

    public BCWEditableMenuView(Context context) {
        this(context, null);
    }

    public BCWEditableMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(BCWEditableMenuCallback callback) {
        this.callback = callback;
    }

    public void setSourceData(List<BCWEditableMenuBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        refresh();
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
        refresh();
    }

    public void setItemFontSize(int px) {
        this.itemFontSize = px;
        refresh();
    }

    public void setItemMarginTop(int px) {
        this.itemMarginTop = px;
        refresh();
    }

    public void setItemPaddingLeftRight(int px) {
        this.itemPaddingLeftRight = px;
        refresh();
    }

    public void setMainColor(int color) {
        this.mainColor = color;
        refresh();
    }

    public void setSubColor(int color) {
        this.subColor = color;
        refresh();
    }

    public void setStyleColor(int color) {
        this.styleColor = color;
        refresh();
    }

    public void setOverflowNum(int num) {
        this.overflowNum = num;
        refresh();
    }

    public void setEnableMoreMenu(boolean enable) {
        this.enableMoreMenu = enable;
        refresh();
    }

    public void setMoreImageResource(int resId) {
        this.moreImageResource = resId;
        refresh();
    }

    /** Sorting by drag is not offered by this row; the settings are taken and kept out. */
    public void setCanSort(boolean canSort) {
    }

    public void setSortImageResource(int resId) {
    }

    public void setSortShowType(int type) {
    }

    public void setSortViewHeight(int height) {
    }

    public void setNotAllowDragCount(int count) {
    }

    public void setEnableAnimal(boolean enable) {
    }

    /** Folds the items behind "more" again. */
    public void closeMoreOrSortView() {
        if (showAll) {
            showAll = false;
            refresh();
        }
    }

    public void scrollToPosition(ScrollPosition position, boolean smooth) {
        // Right scrolls to the row's full width, which the scroll view clamps to its end; before
        // layout that width is 0, so both directions go to the start.
        int x = position == ScrollPosition.ScrollPositionLeft ? 0 : row.getWidth();
        if (smooth) {
            scroll.smoothScrollTo(x, 0);
        } else {
            scroll.scrollTo(x, 0);
        }
    }

    private void refresh() {
        row.removeAllViews();
        // The cut only applies while the more menu is enabled and not expanded; e.g. 7 items,
        // overflowNum 4, enableMoreMenu true gives 4 items plus "more", with enableMoreMenu false
        // all 7 show.
        int shown = showAll || !enableMoreMenu ? items.size() : Math.min(items.size(), overflowNum);
        for (int i = 0; i < shown; i++) {
            row.addView(itemView(items.get(i)));
        }
        // The synthetic item carries only the more icon and no title; its null id is what the
        // click handler keys on.
        if (shown < items.size()) {
            BCWEditableMenuBean more = new BCWEditableMenuBean();
            more.setStrId(null);
            more.setNormalImgRes(moreImageResource);
            row.addView(itemView(more));
        }
    }

    /**
     * The item font size, made smaller where needed so that the longest word of every title (the
     * selected ones too) fits an item's width on one line: all items keep one size.
     */
    private float fittedFontSize() {
        TextView probe = new TextView(getContext());
        probe.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemFontSize);
        // Usable width is the item width minus both side paddings and one spare pixel; e.g. width
        // 100 and padding 10 leave 79.
        float room = itemWidth - 2 * itemPaddingLeftRight - 1;
        float widest = 0;
        for (BCWEditableMenuBean bean : items) {
            for (String title : new String[]{bean.getTitle(), bean.getSelectedTitle()}) {
                for (String word : title == null ? new String[0] : title.split("\\s+")) {
                    widest = Math.max(widest, probe.getPaint().measureText(word));
                }
            }
        }
        // Scales the size by room over widest word: at 20 px with a widest word of 100 px and room
        // 79 the result is 20 × 79 / 100 = 15.8 px.
        return room > 0 && widest > room ? itemFontSize * room / widest : itemFontSize;
    }

    private LinearLayout itemView(BCWEditableMenuBean bean) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(itemPaddingLeftRight, itemMarginTop, itemPaddingLeftRight, 0);
        ImageView icon = new ImageView(getContext());
        // A selected item uses its selected icon only when one is set, otherwise its normal icon;
        // zero leaves the image empty.
        int img = bean.isSelected() && bean.getSelectedImgRes() != 0 ? bean.getSelectedImgRes() : bean.getNormalImgRes();
        if (img != 0) {
            icon.setImageResource(img);
        }
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(bean.isSelected() && bean.getSelectedTitle() != null ? bean.getSelectedTitle() : bean.getTitle());
        // With no font size set (0) the TextView keeps its default size and no fitting is done.
        if (itemFontSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedFontSize());
        }
        int selectedColor = bean.getSelectedColor() != 0 ? bean.getSelectedColor() : styleColor;
        // Disabled wins over selected: a disabled item is always in the sub colour, a selected one
        // in its own colour or the style colour, others in the main colour.
        title.setTextColor(!bean.isEnable() ? subColor : bean.isSelected() ? selectedColor : mainColor);
        item.addView(icon);
        item.addView(title);
        item.setEnabled(bean.isEnable());
        item.setOnClickListener(v -> {
            // A callback returning true keeps the row folded; with no callback the row expands
            // itself.
            if (bean.getStrId() == null) {
                if (callback == null || !callback.onClickMoreOrSort()) {
                    showAll = true;
                    refresh();
                }
            } else if (bean.isEnable() && callback != null) {
                callback.onItemSelected(bean.getStrId());
            }
        });
        // Every item gets the same width, the one fittedFontSize measured against.
        item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
