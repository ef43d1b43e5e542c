/*
 * Settings screen where the user picks one of three channel display modes: channel name (1), logo
 * (2) or neither (3). Each row's click and the initial load all go through
 * setWarkChannelNameState, which redraws the three indicator icons and writes the value back
 * through CommonUtil. loadData reads the stored status and maps -1 to 2, so an unset preference
 * shows and saves logo mode. Leaving by the back row or the back key finishes with RESULT_OK. The
 * choice itself is not put in the result, since every selection is already persisted.
 */
package com.bravobex.localchannellogo.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.dranonix.bclstring.BCLStringUtils;

@Route(path = ARouterInterface.MM_ACTIVITY_LOCAL_CHANNEL_LOGO_SET)
public class MMChannelAndLogoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clickable rows; in initView they are wired to modes 1, 2 and 3 in this order.
     */
    private RelativeLayout rlShowChannelName;
    private RelativeLayout rlShowChannelLogo;
    private RelativeLayout rlNoShow;
    /**
     * Indicator icons; after any call to setWarkChannelNameState exactly one of them shows the
     * selected drawable.
     */
    private AppCompatImageView ivShowChannelNameSelect;
    private AppCompatImageView ivShowChannelLogoSelect;
    private AppCompatImageView ivNoShowSelect;
    private LinearLayout llBack;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_channel_logo_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tvTitle = findViewById(R.id.text_title);
        // addListener attaches the click handler to this view, so initView must have assigned it
        // before addListener runs.
        llBack = findViewById(R.id.ll_back);
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_local_setting_channal_logo));
        rlShowChannelName = findViewById(R.id.rl_show_channel_name);
        rlShowChannelLogo = findViewById(R.id.rl_show_channel_logo);
        rlNoShow = findViewById(R.id.rl_no_show);
        ivShowChannelNameSelect = findViewById(R.id.iv_show_channel_name_select);
        ivShowChannelLogoSelect = findViewById(R.id.iv_show_channel_logo_select);
        ivNoShowSelect = findViewById(R.id.iv_no_show_select);

        rlShowChannelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarkChannelNameState(1);
            }
        });

        rlShowChannelLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarkChannelNameState(2);
            }
        });

        rlNoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarkChannelNameState(3);
            }
        });

    }

    @Override
    protected void loadData() {
        // -1 means nothing has been stored yet; for example a first visit gets -1, calls
        // setWarkChannelNameState(2), selects the logo row and stores 2.
        int state = CommonUtil.getWaterMarkOrChannelCaptionStatus(this);
        if (state == -1) {// Default display LOGO
            setWarkChannelNameState(2);
        } else {
            // Any other stored value is passed on unchanged; a value outside 1 to 3, such as 5,
            // draws the logo row as selected but is saved again as 5.
            setWarkChannelNameState(state);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // RESULT_OK is returned whether or not the mode changed.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the base class does not handle it as well; every other
        // key goes to super.
        boolean retKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            retKey = true;
        } else {
            retKey = super.onKeyDown(keyCode, event);
        }

        return retKey;
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Type 1 selects the name row, 2 the logo row and 3 the none row; any other value draws the
     * same icons as 2.
     */
    private void setWarkChannelNameState(int type) {
        if (type == 1) { // show channel name
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
        } else if (type == 2) {
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
        } else if (type == 3) {
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
        } else { // Default display LOGO
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
        }
        // Saving happens on every call, including the one from loadData, so loading also writes
        // the status back.
        CommonUtil.setWaterMarkOrChannelCaptionStatus(this, type);

    }
}
