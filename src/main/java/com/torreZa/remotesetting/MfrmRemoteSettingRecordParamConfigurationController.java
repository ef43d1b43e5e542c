/*
 * Edits two recording parameters of one channel as a small JSON object exchanged with the device.
 * getBundleData takes the product id and the channel, which defaults to 1. onCreateFunc binds the
 * radio group and the text field, reads the parameters under a progress dialog and fills the form.
 * Tapping save checks the seconds, builds the object from the form and writes it, with a toast for
 * the outcome; each request hides the progress dialog in both of its callbacks.
 */
package com.torreZa.remotesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.torreZa.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record parameters of one channel: the stream it records (main or sub) and the seconds it keeps
 * before an alarm, read from and saved to the device. Takes "StrProductId" and "ChannelNum".
 */
public class MfrmRemoteSettingRecordParamConfigurationController extends BaseController implements View.OnClickListener {
    /**
     * Highest pre-record time that save accepts, in seconds.
     */
    private static final int MAX_PRE_RECORD_SECONDS = 30;
    private String strProductId;
    private int channelNum = 1;
    private TDEasyDevice easyDevice;
    private RadioGroup rgStream;
    private EditText editPreRecord;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", 1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.dcm_record_param_config);
        rgStream = (RadioGroup) findViewById(R.id.rg_record_param_stream);
        editPreRecord = (EditText) findViewById(R.id.edit_record_param_pre_record);
        findViewById(R.id.txt_record_param_back).setOnClickListener(this);
        findViewById(R.id.txt_record_param_save).setOnClickListener(this);
        easyDevice = strProductId == null ? null : TDEasySDK.getInstance().getEasyDevice(strProductId);
        // With no device the read is skipped and the form keeps its layout defaults; a later save
        // refuses with the save-failed toast.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_record_param_failed));
            return;
        }
        showMyProgressDialog();
        easyDevice.getRecordParam(channelNum, new TDSDKListener.TDGetRecordConfigCallBack() {
            @Override
            public void onSuccess(String config) {
                hiddenProgressDialog();
                JSONObject param;
                try {
                    param = new JSONObject(config);
                } catch (JSONException e) {
                    // Unparsable text is treated as an empty object, so optInt yields 0 for both
                    // keys: main stream and a pre-record time of 0.
                    param = new JSONObject();
                }
                // A value of 1 selects the sub stream; 0, a missing key or any other value selects
                // main.
                rgStream.check(param.optInt("stream") == 1 ? R.id.rb_record_param_stream_sub : R.id.rb_record_param_stream_main);
                editPreRecord.setText(String.valueOf(param.optInt("preRecord")));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_record_param_failed));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_record_param_back) {
            finish();
        } else if (view.getId() == R.id.txt_record_param_save) {
            save();
        }
    }

    private void save() {
        String text = editPreRecord.getText().toString().trim();
        // Allows one to three digits and at most 30: "5" and "030" pass, while "45", "-5", "1.5"
        // and an empty field fail. The digit limit also keeps parseInt from overflowing.
        if (!text.matches("\\d{1,3}") || Integer.parseInt(text) > MAX_PRE_RECORD_SECONDS) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_pre_record_time_invalid));
            return;
        }
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_record_param_save_failed));
            return;
        }
        JSONObject param = new JSONObject();
        try {
            // Sub maps to 1 and anything else to 0, including no checked button, which matches the
            // mapping used when the form is filled.
            param.put("stream", rgStream.getCheckedRadioButtonId() == R.id.rb_record_param_stream_sub ? 1 : 0);
            param.put("preRecord", Integer.parseInt(text));
        } catch (JSONException e) {
            return;
        }
        // The dialog stays up until one of the two callbacks hides it.
        showMyProgressDialog();
        easyDevice.setRecordParam(channelNum, param.toString(), new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_record_param_saved));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_record_param_save_failed));
            }
        });
    }
}
