package com.pellarel.scancode;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;

public class CWBaseScanQRCodeActivity extends BaseActivity {
}
