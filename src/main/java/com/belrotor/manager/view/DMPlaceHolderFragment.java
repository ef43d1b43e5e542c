package com.belrotor.manager.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrotor.R;

/**
 * The guide laid over the device list (fl_placeholder) the first times a feature is met. It
 * covers the list and takes its touches; a tap ends it through the list's hideGuidePlaceHolder.
 * Type 3 is the live view's guide, shown over a playing row.
 */
public class DMPlaceHolderFragment extends Fragment {

    private DMManagerDeviceFragment deviceFragment;
    private int placeHolderType;
    private int deviceKind;
    private boolean isInMultiImage;
    private boolean guideShow;

    /** Sets the list to report to, the guide's type, 1 for a P2P Pro device, and a multi-image view. */
    public void setDataInfo(DMManagerDeviceFragment deviceFragment, int placeHolderType, int deviceKind, boolean isInMultiImage) {
        this.deviceFragment = deviceFragment;
        this.placeHolderType = placeHolderType;
        this.deviceKind = deviceKind;
        this.isInMultiImage = isInMultiImage;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dm_fragment_place_holder, container, false);
        TextView guideTxt = view.findViewById(R.id.txt_dm_place_holder_guide);
        guideTxt.setText(placeHolderType == 3 ? (isInMultiImage ? R.string.dm_place_holder_guide_multi_image
                : R.string.dm_place_holder_guide_live_view) : R.string.dm_place_holder_guide_list);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideShow = false;
                if (deviceFragment != null) {
                    deviceFragment.hideGuidePlaceHolder(placeHolderType);
                }
            }
        });
        guideShow = true;
        return view;
    }

    public boolean isGuideShow() {
        return guideShow;
    }

    /** The guide shields the list below it (every guide but the live view's, which sits on its row). */
    public boolean isShieldFragment() {
        return placeHolderType != 3;
    }
}
