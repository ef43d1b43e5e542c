/*
 * Offers the older camera model's setup path as an alternative. Tapping the add-old-camera text
 * opens the older smart-camera Wi-Fi guide, passes on the from value read at creation, and closes
 * this screen.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;

public class MfrmNewSmartOldDevice extends Activity implements View.OnClickListener {

    private TextView addOldCameraTxt;//添加老款摄像机
    /**
     * Copied from the launching intent, and 0 when the extra is absent.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >=21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_mfrm_new_smart_old_device);

        addOldCameraTxt = (TextView)this.findViewById(R.id.txt_add_old_camera);
        addOldCameraTxt.setOnClickListener(this);

        from = getIntent().getIntExtra("from", 0);
    }

    /**
     * Closes the screen; it takes a View so it fits the signature a layout onClick attribute
     * needs.
     */
    public void onClickBack(View view){
        this.finish();
    }

    @Override
    public void onClick(View view){
        switch(view.getId()) {
            case R.id.txt_add_old_camera: {
                Intent intent = new Intent(this, MfrmSmartWIFISelectGuideController.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", from);
                // Besides from, the guide always receives an empty bar code and search type 0 from
                // this entry.
                bundle.putString("barCode", "");
                bundle.putInt("searchType", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
            }
            break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press event closes the screen; repeats from a held key fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
