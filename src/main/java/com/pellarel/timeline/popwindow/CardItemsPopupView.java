package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.graphics.Color;

import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.widget.TimeLineGridView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The files of one time line card as a grid in a pop-up. A tap on a file plays it; the close
 * button or dismissing the pop-up goes back to the time line.
 */
public class CardItemsPopupView extends BasePopupWindow {

    private final TimeLineGridView gridView;
    private TimeLineGridView.TimelineGridDelegate delegate;

    public CardItemsPopupView(Context context, boolean isHor) {
        super(context);
        gridView = new TimeLineGridView(context);
        gridView.setBackgroundColor(isHor ? 0xCC000000 : Color.WHITE);
        gridView.setHor(isHor);
        setContentView(gridView);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (delegate != null) {
                    delegate.dismiss();
                }
            }
        });
    }

    public void setDelegate(TimeLineGridView.TimelineGridDelegate delegate) {
        this.delegate = delegate;
        gridView.setDelegate(delegate);
    }

    public void setGridData(List<TimeLineFileBean> files, boolean showClose) {
        gridView.setShowClose(showClose);
        gridView.setGridData(files);
    }

    public void setSelectdGridFile(String startFormat, String endFormat) {
        gridView.setSelectdGridFile(startFormat, endFormat);
    }

    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        return gridView.getPlayFileListInTimeGrid();
    }
}
