package com.braleria.sharecapacity.adapter;

import android.content.Context;

import com.braleria.R;
import com.braleria.sharecapacity.bean.OpenDurationBean;

import java.util.List;

/**
 * The durations a share extension is sold for, the picked one marked.
 */
public class OpenDurationAdapter extends SingleChoiceAdapter<OpenDurationBean> {

    public OpenDurationAdapter(Context context, List<OpenDurationBean> beans) {
        super(context, beans);
    }

    @Override
    protected String label(OpenDurationBean bean) {
        return context.getString(R.string.sm_share_days, bean.getDuration());
    }
}
