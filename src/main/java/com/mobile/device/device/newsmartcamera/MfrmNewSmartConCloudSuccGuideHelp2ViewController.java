package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLive.R;

/**
 * The new smart-camera guide's the second help page of the connect step (the camera does not answer): next is the third. "from" is handed on.
 */
public class MfrmNewSmartConCloudSuccGuideHelp2ViewController extends Activity implements View.OnClickListener {

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_new_smart_help_view);
        ((TextView) findViewById(R.id.txt_new_smart_help)).setText(helpText());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from", 0);
        }
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        findViewById(R.id.txt_next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.txt_next_step: {
                Intent intent = new Intent(this, nextStep());
                intent.putExtra("from", from);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /** this page's help text */
    protected int helpText() {
        return R.string.dev_new_smart_help2;
    }

    /** the page that next leads to */
    protected Class<? extends Activity> nextStep() {
        return MfrmNewSmartConCloudSuccGuideHelp3ViewController.class;
    }
}
