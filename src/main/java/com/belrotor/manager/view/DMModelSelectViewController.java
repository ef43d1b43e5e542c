/*
 * Lets the user choose one of three list modes with a radio group, saves the choice as an index
 * and closes the screen. MODEL_IDS maps the saved index to its radio button, and maps a checked
 * button back to its index. initView hides the minimalist button when the app config does not
 * support that mode. loadData checks the saved button before it attaches the listener.
 */
package com.belrotor.manager.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrotor.R;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;

/**
 * The device list's picture mode: 0 standard, 1 lite, 2 minimalist (offered only where the app
 * supports it). The choice is saved (AppUtils.setModelSelectType); the list reads it on resume.
 */
@Route(path = "/devicemodule/manager/DMModelSelectViewController")
public class DMModelSelectViewController extends BaseActivity {
    /**
     * The position in this array is the value saved by setModelSelectType and read by
     * getModelSelectType, so lite is saved as 1; keep the order in step with those values.
     */
    private static final int[] MODEL_IDS = {R.id.rb_model_standard, R.id.rb_model_lite, R.id.rb_model_minimalist};
    private RadioGroup rgModel;

    @Override
    public int getLayout() {
        return R.layout.dm_activity_model_select;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rgModel = findViewById(R.id.rg_model);
        if (!AppConfigUtil.getInstance().isSupportMinimalistMode()) {
            findViewById(R.id.rb_model_minimalist).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        // The saved value indexes MODEL_IDS directly, so it must be 0 to 2 here; because the
        // listener is attached only afterwards, this initial check neither saves nor finishes.
        rgModel.check(MODEL_IDS[AppUtils.getModelSelectType(this)]);
        rgModel.setOnCheckedChangeListener((group, checkedId) -> {
            // Turns the checked view id back into its index; a tap on the standard button saves 0.
            for (int i = 0; i < MODEL_IDS.length; i++) {
                if (MODEL_IDS[i] == checkedId) {
                    AppUtils.setModelSelectType(this, i);
                }
            }
            // Any change closes the screen, so one tap both saves and leaves.
            finish();
        });
    }

    @Override
    protected void onDetach() {
    }
}
