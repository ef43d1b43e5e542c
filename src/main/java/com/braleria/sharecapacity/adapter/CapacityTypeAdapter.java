package com.braleria.sharecapacity.adapter;

import android.content.Context;

import com.braleria.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;

import java.util.List;

/**
 * The sizes of share extension on sale, the picked one marked.
 */
public class CapacityTypeAdapter extends SingleChoiceAdapter<CapacityTypeBean> {

    public CapacityTypeAdapter(Context context, List<CapacityTypeBean> beans) {
        super(context, beans);
    }

    @Override
    protected String label(CapacityTypeBean bean) {
        return context.getString(R.string.sm_capacity_users, bean.getCount());
    }
}
