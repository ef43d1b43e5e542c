/*
 * Rebuilds its list of preset rows from two maps keyed by preset id, one for a saved picture path
 * and one for the device's name, whenever the device list, a new picture or a deletion arrives.
 * Setters may be called before the popup's layout exists: refreshList and setFocusBtnEnable stop
 * when their views are missing, and onCreate applies the remembered focus flag and builds the list
 * once the views are there. Actions that move the camera or save a preset first ask the delegate
 * whether the channel is playing; deleting needs only a delegate.
 */
package com.garsavia.menu.ptzpreset;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavia.R;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.garsavia.menu.vermenu.RPMVerPTZView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The presets of a channel: the device's list (go to one, delete one), saving the current place
 * as a preset of the number typed (a number outside 1 to 255 is refused), and zoom and focus.
 * Every action needs the channel to be playing.
 */
public class RPMPTZPresetView extends BasePopupView {

    private static final int MIN_NUMBER = 1;
    private static final int MAX_NUMBER = 255;

    private RPMPTZPresetViewDelegate delegate;
    private String userId;
    private String deviceId;
    private String channelId;
    private boolean isHor;
    private TDPtzAbilityInfo abilityInfo;
    /**
     * Starts true, so the focus buttons are enabled unless setFocusBtnEnable says otherwise.
     */
    private boolean focusEnable = true;
    /** Preset id to the picture saved for it (empty while none). */
    private final Map<Integer, String> presets = new LinkedHashMap<>();
    /**
     * Preset names from the device, under the same keys as presets; the insertion order of presets
     * fixes the row order.
     */
    private final Map<Integer, String> names = new LinkedHashMap<>();

    public RPMPTZPresetView(Context context) {
        super(context);
    }

    public RPMPTZPresetView setUserInfoData(String userId, String deviceId, String channelId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.channelId = channelId;
        return this;
    }

    /**
     * @param hostView the live view that opens the presets
     */
    public RPMPTZPresetView setDelegate(RPMPTZPresetViewDelegate delegate, boolean isHor, boolean showTwoUpDownScreen,
                                        TDPtzAbilityInfo abilityInfo, View hostView) {
        this.delegate = delegate;
        this.isHor = isHor;
        this.abilityInfo = abilityInfo;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rpm_ptz_preset_view_liveview;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.rpm_pp_add).setOnClickListener(v -> {
            int number = readNumber();
            if (number < MIN_NUMBER) {
                Toast.makeText(getContext(), R.string.rpm_lv_preset_number_bad, Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkPlaying()) {
                // The typed number goes in as both ids.
                delegate.setPreset(number, number);
            }
        });
        lens(R.id.rpm_pp_zoom_in, () -> delegate.onPtzZoomUp(RPMVerPTZView.LENS_ZOOM_IN));
        lens(R.id.rpm_pp_zoom_out, () -> delegate.onPtzZoomDown(RPMVerPTZView.LENS_ZOOM_OUT));
        lens(R.id.rpm_pp_focus_near, () -> delegate.onPtzFocusUp(RPMVerPTZView.LENS_FOCUS_NEAR));
        lens(R.id.rpm_pp_focus_far, () -> delegate.onPtzFocusDown(RPMVerPTZView.LENS_FOCUS_FAR));
        // With no ability info, the zoom and focus buttons stay visible; otherwise the zoom flag
        // governs all four, focus included.
        boolean zoom = abilityInfo == null || abilityInfo.isZoom();
        for (int id : new int[]{R.id.rpm_pp_zoom_in, R.id.rpm_pp_zoom_out, R.id.rpm_pp_focus_near, R.id.rpm_pp_focus_far}) {
            findViewById(id).setVisibility(zoom ? VISIBLE : GONE);
        }
        findViewById(R.id.rpm_pp_close).setOnClickListener(v -> {
            // Dismissed before the delegate hears that PTZ movement is finished.
            dismiss();
            if (delegate != null) {
                delegate.onFinishMovePTZ();
            }
        });
        // Applies a focus state that may have been set before the buttons existed.
        setFocusBtnEnable(focusEnable);
        refreshList();
    }

    private void lens(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            if (checkPlaying()) {
                action.run();
            }
        });
    }

    private boolean checkPlaying() {
        // With no delegate, every guarded action is skipped without a message.
        return delegate != null && delegate.isCheckPlaying();
    }

    private int readNumber() {
        EditText numberView = findViewById(R.id.rpm_pp_number);
        try {
            int number = Integer.parseInt(numberView.getText().toString().trim());
            // Values above 255 become -1, just like unparsable text, so the caller needs only one
            // check against the minimum.
            return number <= MAX_NUMBER ? number : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setDevicePTZPresets(CGIDevicePTZPresetListBean list) {
        // Both maps are cleared first, so a null list or one with no presets empties the rows, and
        // pictures saved before are dropped.
        presets.clear();
        names.clear();
        if (list != null && list.getPresetList() != null) {
            for (CGIDevicePTZPresetListBean.PTZPreset preset : list.getPresetList()) {
                // The picture path starts empty; refreshUI fills it in later.
                presets.put(preset.getPresetId(), "");
                names.put(preset.getPresetId(), preset.getPresetName());
            }
        }
        refreshList();
    }

    /**
     * The picture of a preset just saved: the preset joins the list with it.
     */
    public void refreshUI(String albumPath, String picName, int presetId) {
        // An id already present keeps its row position and only gains the path. A new id, for
        // example 5 after presets 1 and 3, is added as the last row with no device name, so it
        // shows the formatted fallback label.
        presets.put(presetId, new File(albumPath, picName).getPath());
        refreshList();
    }

    /**
     * The device deleted the preset of that id.
     */
    public void onDeletePresetSuccess(int presetId) {
        // Removed from both maps, so the row goes away on the refresh below.
        presets.remove(presetId);
        names.remove(presetId);
        refreshList();
    }

    public void setFocusBtnEnable(boolean enable) {
        focusEnable = enable;
        View near = findViewById(R.id.rpm_pp_focus_near);
        View far = findViewById(R.id.rpm_pp_focus_far);
        // If either view is missing, only the remembered flag changes.
        if (near != null && far != null) {
            near.setEnabled(enable);
            far.setEnabled(enable);
        }
    }

    private void refreshList() {
        LinearLayout list = findViewById(R.id.rpm_pp_list);
        // The list view is absent until the layout is created; the data kept in the maps is shown
        // when onCreate calls this again.
        if (list == null) {
            return;
        }
        list.setOrientation(LinearLayout.VERTICAL);
        list.removeAllViews();
        // Iterates a copy of the keys, in insertion order.
        for (final Integer presetId : new ArrayList<>(presets.keySet())) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView name = new TextView(getContext());
            name.setTextColor(Color.WHITE);
            String presetName = names.get(presetId);
            // A preset with a null or empty name shows the formatted string with its id instead.
            name.setText(TextUtils.isEmpty(presetName) ? getContext().getString(R.string.rpm_lv_pp_preset, presetId) : presetName);
            row.addView(name);
            row.addView(button(R.string.rpm_lv_pp_go, v -> {
                if (checkPlaying()) {
                    // presetId is passed as both ids, as when saving.
                    delegate.callPreset(presetId, presetId);
                }
            }));
            row.addView(button(R.string.rpm_lv_pp_delete, v -> {
                // Deletion only asks the delegate; the row stays until onDeletePresetSuccess
                // removes it.
                if (delegate != null) {
                    delegate.onDeletePreset(presetId);
                }
            }));
            list.addView(row);
        }
    }

    private Button button(int text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.rpm_btn_liveview);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The lens methods receive one of the panel's lens constants from this view as their only
     * argument.
     */
    public interface RPMPTZPresetViewDelegate {
        void setPreset(int presetId, int simBitPresetId);

        void callPreset(int presetId, int simBitPresetId);

        void onMoveRockerEventPTZ(int direction);

        void onFinishMovePTZ();

        void onPtzZoomUp(int iCameraId);

        void onPtzZoomDown(int iCameraId);

        void onPtzFocusUp(int iCameraId);

        void onPtzFocusDown(int iCameraId);

        boolean isCheckPlaying();

        void onDeletePreset(int presetId);
    }
}
