/*
 * Stands in for the acp permission library (com.mylhyl.acp): the see-through screen that asks
 * Android for the pending request's permissions, shows the rationale and refusal dialogs that its
 * options name, and hands the result back to Acp.
 */
package com.mylhyl.acp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the pending options from the shared Acp, asks only for the permissions still missing
 * (after the rationale dialog when one applies), then rechecks them all and passes those still
 * refused to Acp.answer before closing. With nothing pending, it closes at once.
 */
public class AcpActivity extends Activity {
    private static final int REQUEST_CODE = 0x0acf;

    private Acp acp;
    private AcpOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acp = Acp.getInstance(this);
        options = acp.pendingOptions();
        if (options == null) {
            finish();
            return;
        }
        final List<String> missing = acp.missing(options.permissions);
        boolean explain = false;
        for (String permission : missing) {
            explain |= shouldShowRequestPermissionRationale(permission);
        }
        if (explain && options.rationalMessage != null) {
            new AlertDialog.Builder(this)
                    .setMessage(options.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(options.rationalBtn, (dialog, which) -> ask(missing))
                    .show();
        } else {
            ask(missing);
        }
    }

    private void ask(List<String> missing) {
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        final List<String> denied = new ArrayList<>(acp.missing(options.permissions));
        if (denied.isEmpty() || options.deniedMessage == null) {
            done(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(options.deniedMessage)
                .setCancelable(false)
                .setNegativeButton(options.deniedCloseBtn, (dialog, which) -> done(denied))
                .setPositiveButton(options.deniedSettingBtn, (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                    done(denied);
                })
                .show();
    }

    private void done(List<String> denied) {
        acp.answer(denied);
        finish();
    }
}
