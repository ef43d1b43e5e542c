package com.zalrevio.add.view;

/**
 * The manual add page of the builds that have their own (AppConfigUtil.isSupportTDManualAddPage):
 * the same choices as ADMDeviceAddSelectActivity.
 */
public class ADMTDDeviceAddSelectActivity extends ADMDeviceAddSelectActivity {
}
