/*
 * Draws both kinds of operation-log row from one item layout, showing the date header or the entry
 * part by the item's class. Entries show their createTime as a clock time, followed by their title
 * and text joined by a space.
 */
package com.brirevio.useroperationlog.view;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirevio.login.R;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfoParent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The operation log's rows: a day's header, or an entry with its time and what was done.
 */
public class UMUserOperationLogListAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public UMUserOperationLogListAdapter(Context context, List<MultiItemEntity> data) {
        super(R.layout.um_item_operation_log, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        boolean isDay = item instanceof UMUserOperationLogInfoParent;
        // setGone shows the view when the flag is true and removes it from the layout when false,
        // so each row shows one part.
        helper.setGone(R.id.tv_operation_log_date, isDay);
        helper.setGone(R.id.ll_operation_log_item, !isDay);
        if (isDay) {
            helper.setText(R.id.tv_operation_log_date, ((UMUserOperationLogInfoParent) item).getDate());
            return;
        }
        UMUserOperationLogInfo info = (UMUserOperationLogInfo) item;
        long time = Long.parseLong(info.getCreateTime());
        // Values below 10^10 are taken as seconds, so 1,600,000,000 becomes 1,600,000,000,000 ms;
        // a millisecond time is already above 10^10 and passes unchanged. createTime must hold a
        // whole number.
        if (time < 10000000000L) {
            time *= 1000;
        }
        helper.setText(R.id.tv_operation_log_time, new SimpleDateFormat("HH:mm:ss").format(new Date(time)));
        helper.setText(R.id.tv_operation_log_content, info.getTitle() + " " + info.getContent());
    }
}
