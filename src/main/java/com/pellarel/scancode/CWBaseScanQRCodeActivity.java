package com.pellarel.scancode;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pellarel.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * The base of the QR code screens: shows the subclass's layout, reads codes with zxing (from a
 * picture of the album, or the frames handed to {@link CameraScan#decode}), and hands each text
 * found to {@link #onScanResultCallBack}. The camera itself is the phone's hardware.
 */
public abstract class CWBaseScanQRCodeActivity extends AppCompatActivity {
    private static final int REQUEST_ALBUM = 0x51;
    private static final int REQUEST_CAMERA_PERMISSION = 0x52;
    private static final int REQUEST_STORAGE_PERMISSION = 0x53;
    private final CameraScan cameraScan = new CameraScan();
    private boolean lightOn;
    private int pendingCameraType;
    private ProgressDialog progressDialog;
    /** the scan frame, laid over the preview by initUI */
    protected ViewfinderView viewfinderView;

    /** Reads the codes of the frames while analysing is on. */
    public class CameraScan {
        private boolean analyzeImage = true;

        public void setAnalyzeImage(boolean analyze) {
            this.analyzeImage = analyze;
        }

        /** Reads a frame; a code found goes to the screen. */
        public void decode(Bitmap frame) {
            if (!analyzeImage) {
                return;
            }
            String text = decodeBitmap(frame);
            if (text != null) {
                analyzeImage = false;
                onScanResultCallBack(text);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    public abstract int getLayoutId();

    public abstract int getPreviewViewId();

    /** Finds the views and lays the scan frame over the preview; subclasses add theirs after calling this. */
    public void initUI() {
        View preview = findViewById(getPreviewViewId());
        viewfinderView = new ViewfinderView(this);
        if (preview instanceof ViewGroup) {
            ((ViewGroup) preview).addView(viewfinderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void showMyProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void setProgressDialogContent(String content) {
        if (progressDialog != null) {
            progressDialog.setMessage(content);
        }
    }

    public void hiddenProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The code read is none that the screen knows; scanning goes on once the dialog is closed. */
    public void showUnrecognizedDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.cw_qrcode_unrecognized))
                .setPositiveButton(getString(R.string.cw_qrcode_got_it), (dialog, which) -> cameraScan.setAnalyzeImage(true))
                .show();
    }

    /** A code of a shared device; the screens that take them override this. */
    public void handleDecodeForShareQrCode(String result) {
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    public abstract void onScanResultCallBack(String result);

    /** A picture held no code. */
    public void onScanResultFailure() {
        cameraScan.setAnalyzeImage(true);
    }

    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /** Shows whether the flash is on. */
    public void setLightState(boolean isOpen) {
    }

    /** Asks for the camera; for the flash (type 2) it then switches the flash. */
    protected void showGetCameraPremissionDialog(int type) {
        pendingCameraType = type;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraGranted();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void onCameraGranted() {
        if (pendingCameraType == 2) {
            lightOn = !lightOn;
            setLightState(lightOn);
        }
    }

    /** Asks for the pictures, then opens the album. */
    protected void showGetAlbumPermissionDialog() {
        String permission = android.os.Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_STORAGE_PERMISSION);
        }
    }

    private void openAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && requestCode == REQUEST_CAMERA_PERMISSION) {
            onCameraGranted();
        } else if (granted && requestCode == REQUEST_STORAGE_PERMISSION) {
            openAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decodeBitmap(readPicture(data.getData()));
        if (text != null) {
            onScanResultCallBack(text);
        } else {
            onScanResultFailure();
        }
    }

    private Bitmap readPicture(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
