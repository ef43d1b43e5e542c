package com.mobile.mainframe.commontools.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through screen that the Wi-Fi setup screens start when a system prompt takes their focus:
 * it comes up over the prompt and closes at once, so the setup screen gets its focus back.
 */
public class HideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
