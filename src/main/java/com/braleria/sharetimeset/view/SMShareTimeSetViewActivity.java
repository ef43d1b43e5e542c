/*
 * Takes the rights from the intent, or a fresh AuMShareAuth, and checks the radio button that
 * matches their day count. On confirm it writes the checked button's day count back and returns
 * the rights with RESULT_TIME. DAY_BUTTONS and DAYS are read by index together, so the button at
 * each index stands for the day count at the same index.
 */
package com.braleria.sharetimeset.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.R;
import com.braleria.sharedevicephone.view.SMSharedUserViewController;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Picks how long a share lasts (for ever, or a number of days) and hands the changed rights
 * ("auMShareAuth") back to the shared user's screen with RESULT_TIME.
 */
public class SMShareTimeSetViewActivity extends BaseActivity {
    private static final int[] DAY_BUTTONS = {R.id.rb_share_day_forever, R.id.rb_share_day_1, R.id.rb_share_day_7, R.id.rb_share_day_30};
    private static final int[] DAYS = {0, 1, 7, 30};

    private AuMShareAuth auMShareAuth;
    private RadioGroup rgDays;

    @Override
    public int getLayout() {
        return R.layout.activity_share_time_set;
    }

    @Override
    protected void initVariables() {
        auMShareAuth = getIntent().getParcelableExtra("auMShareAuth");
        if (auMShareAuth == null) {
            auMShareAuth = new AuMShareAuth();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.sm_share_time_title));
        rgDays = findViewById(R.id.rg_share_days);
        // A day count not among 0, 1, 7 and 30 checks no button; 7 checks the button at index 2.
        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i] == auMShareAuth.getShareDay()) {
                rgDays.check(DAY_BUTTONS[i]);
            }
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_tb_left).setOnClickListener(v -> finish());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // With no button checked the day count stays as it came; picking the last button sets
            // 30.
            for (int i = 0; i < DAYS.length; i++) {
                if (rgDays.getCheckedRadioButtonId() == DAY_BUTTONS[i]) {
                    auMShareAuth.setShareDay(DAYS[i]);
                }
            }
            Intent data = new Intent();
            // The cast picks the Parcelable form of putExtra, the same form initVariables reads
            // back with getParcelableExtra.
            data.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            setResult(SMSharedUserViewController.RESULT_TIME, data);
            finish();
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDetach() {
    }
}
