/*
 * Shows either the two preset buttons or the two cruise buttons, chosen by isPreset, over one
 * shared number field. Each press reads and checks the number before calling the delegate, and
 * every dismissal calls the delegate's onFinish.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garsavia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup for presets (set one at the number typed, go to it) or, in its cruise form, for the
 * cruise of that number (start, stop). A number outside 1 to 255 is refused with a message.
 */
public class RPMPresetView extends BasePopupWindow {

    private static final int MIN_NUMBER = 1;
    private static final int MAX_NUMBER = 255;

    /**
     * Fixed at construction; decides which pair of buttons bind makes visible.
     */
    private final boolean isPreset;
    private final boolean isHor;
    private VideoPresettingSettingViewDelegate delegate;
    private EditText numberView;

    public RPMPresetView(Context context, boolean isPreset, boolean isHor) {
        super(context);
        this.isPreset = isPreset;
        this.isHor = isHor;
        setContentView(R.layout.rpm_preset_view_liveview);
    }

    public RPMPresetView(Context context, int width, int height, boolean isPreset, boolean isHor) {
        super(context, width, height);
        this.isPreset = isPreset;
        this.isHor = isHor;
        setContentView(R.layout.rpm_preset_view_liveview);
    }

    public void setVideoPresettingSettingViewDelegate(VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        numberView = contentView.findViewById(R.id.rpm_preset_number);
        // The first argument is always 0; only the typed number varies.
        bind(contentView, R.id.rpm_preset_set, isPreset, n -> delegate.preSetting(0, n));
        bind(contentView, R.id.rpm_preset_call, isPreset, n -> delegate.requestPresetting(0, n));
        bind(contentView, R.id.rpm_cruise_start, !isPreset, n -> delegate.startCruise(0, n));
        bind(contentView, R.id.rpm_cruise_stop, !isPreset, n -> delegate.stopCruise(0, n));
        View close = contentView.findViewById(R.id.rpm_preset_close);
        close.setVisibility(isHor ? View.VISIBLE : View.GONE);
        // The close button shows only in the landscape form and just dismisses; onFinish then
        // comes from onDismiss.
        close.setOnClickListener(v -> dismiss());
    }

    private interface NumberAction {
        void run(int number);
    }

    private void bind(View contentView, int id, boolean visible, NumberAction action) {
        View button = contentView.findViewById(id);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> {
            int number = readNumber();
            // readNumber returns -1 for text that is not a number or is above 255, so this one
            // check also rejects 0 and negatives. "300", "0" and "abc" all show the message, while
            // " 12 " passes as 12.
            if (number < MIN_NUMBER) {
                Toast.makeText(getContext(), R.string.rpm_lv_preset_number_bad, Toast.LENGTH_SHORT).show();
                return;
            }
            // The message does not need a delegate; only the action does.
            if (delegate != null) {
                action.run(number);
            }
        });
    }

    private int readNumber() {
        try {
            int number = Integer.parseInt(numberView.getText().toString().trim());
            // 255 passes; 256 becomes -1.
            return number <= MAX_NUMBER ? number : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, whether it comes from the close button or from elsewhere.
        super.onDismiss();
        if (delegate != null) {
            delegate.onFinish();
        }
    }

    public interface VideoPresettingSettingViewDelegate {
        void preSetting(int x, int y);

        void requestPresetting(int x, int y);

        void startCruise(int x, int y);

        void stopCruise(int x, int y);

        void onFinish();
    }
}
