/*
 * Inflates the popup and fills a list with one button per entry each time the definitions change;
 * a chosen entry goes to the delegate through choose. List entries report stream type 0 with their
 * definition, and the sub-stream button reports type 1 with a level-0 definition. The views exist
 * only after onViewCreated, so rebuild and setSupportStreamChild leave the views alone until then,
 * and onViewCreated builds from whatever list was set before. Selection is marked either by level,
 * through setSelectLevel, or by matching button text, through setColorText.
 */
package com.garsavia.menu.vermenu.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavia.R;
import com.mobile.basesdk.bean.CGIDefinition;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup for choosing the stream: one entry a definition level of the main stream (with
 * "automatic", level -1, when the device reports levels), the main stream itself when it reports
 * none, and the sub stream ("fluent") when the device has one. A choice goes to the delegate as
 * stream type, buffered frames and definition.
 */
public class RPMStreamTypeView extends BasePopupWindow {

    /** Buffered frames sent with every choice. */
    private static final int BUFFERED_FRAME = 5;

    /**
     * Landscape popups show the close button; fixed at construction.
     */
    private final boolean isHor;
    private boolean supportStreamChild;
    private RPMStreamTypeDelegate delegate;
    private LinearLayout listView;
    private TextView titleView;
    private Button subStreamBtn;
    /**
     * Holds its own copy of the elements last given, so later changes to the caller's list don't
     * alter the entries.
     */
    private final List<CGIDefinition.DefinitionPara> definitionParas = new ArrayList<>();
    /**
     * Buttons of the current entries in list order; cleared together with the views on each
     * rebuild, so the selection setters only touch buttons on screen.
     */
    private final List<Button> levelButtons = new ArrayList<>();

    public RPMStreamTypeView(Context context, boolean isHor, boolean supportStreamChild) {
        super(context);
        this.isHor = isHor;
        this.supportStreamChild = supportStreamChild;
        // The fields are assigned first because onViewCreated reads isHor and supportStreamChild
        // while the content view is set up.
        setContentView(R.layout.rpm_stream_type_view_liveview);
    }

    public RPMStreamTypeView(Context context, int width, int height, boolean isHor, boolean supportStreamChild) {
        super(context, width, height);
        this.isHor = isHor;
        this.supportStreamChild = supportStreamChild;
        setContentView(R.layout.rpm_stream_type_view_liveview);
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isSupportStreamChild() {
        return supportStreamChild;
    }

    public void setSupportStreamChild(boolean supportStreamChild) {
        this.supportStreamChild = supportStreamChild;
        if (subStreamBtn != null) {
            subStreamBtn.setVisibility(supportStreamChild ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        titleView = contentView.findViewById(R.id.rpm_stream_title);
        listView = contentView.findViewById(R.id.rpm_stream_list);
        listView.setOrientation(LinearLayout.VERTICAL);
        subStreamBtn = contentView.findViewById(R.id.rpm_stream_sub);
        subStreamBtn.setVisibility(supportStreamChild ? View.VISIBLE : View.GONE);
        // The sub stream sends type 1 with a new level-0 definition, not one from the device's
        // list.
        subStreamBtn.setOnClickListener(v -> choose(1, level(0)));
        View close = contentView.findViewById(R.id.rpm_stream_close);
        close.setVisibility(isHor ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.st_onClickCloseStreamType();
            }
        });
        rebuild();
    }

    /**
     * Builds a definition that carries only a level id; used for the automatic (-1), single main
     * (0) and sub-stream entries.
     */
    private static CGIDefinition.DefinitionPara level(int levelId) {
        CGIDefinition.DefinitionPara para = new CGIDefinition.DefinitionPara();
        para.setLevelId(levelId);
        return para;
    }

    private void choose(int streamType, CGIDefinition.DefinitionPara para) {
        if (delegate != null) {
            // Every choice carries BUFFERED_FRAME (5) as the second argument, the one the delegate
            // names subStreamType.
            delegate.st_onClickStreamTypeBtn(streamType, BUFFERED_FRAME, para);
        }
    }

    public void setDefinitionParaList(List<CGIDefinition.DefinitionPara> list) {
        definitionParas.clear();
        if (list != null) {
            definitionParas.addAll(list);
        }
        rebuild();
    }

    private void rebuild() {
        // Before onViewCreated there is no list; onViewCreated calls this again once the views
        // exist.
        if (listView == null) {
            return;
        }
        listView.removeAllViews();
        levelButtons.clear();
        List<CGIDefinition.DefinitionPara> entries = new ArrayList<>();
        // An empty list gives one entry, level 0 labelled HD; a list of two levels gives three
        // entries, automatic (-1) followed by the two in the device's order.
        if (definitionParas.isEmpty()) {
            entries.add(level(0));
        } else {
            entries.add(level(-1));
            entries.addAll(definitionParas);
        }
        for (final CGIDefinition.DefinitionPara para : entries) {
            Button button = new Button(getContext());
            button.setBackgroundResource(R.drawable.rpm_btn_liveview);
            button.setTextColor(Color.WHITE);
            button.setText(label(para));
            // setSelectLevel compares this level id tag.
            button.setTag(para.getLevelId());
            // Every list entry, automatic included, reports stream type 0.
            button.setOnClickListener(v -> choose(0, para));
            listView.addView(button);
            levelButtons.add(button);
        }
    }

    private String label(CGIDefinition.DefinitionPara para) {
        if (para.getLevelId() == -1) {
            return getContext().getString(R.string.rpm_lv_stream_auto);
        }
        // Shows the resolution, such as 1920x1080, when both sizes are positive; otherwise the HD
        // text, which is also what the single level-0 entry shows.
        if (para.getVideoWidth() > 0 && para.getVideoHeight() > 0) {
            return para.getVideoWidth() + "x" + para.getVideoHeight();
        }
        return getContext().getString(R.string.rpm_lv_stream_hd);
    }

    /**
     * Marks the entry of that level as the one in use.
     */
    public void setSelectLevel(CGIDefinition.DefinitionPara para) {
        for (Button button : levelButtons) {
            // Matches by level id only, so a null para clears every mark; the sub-stream button is
            // left as it is.
            button.setSelected(para != null && (int) button.getTag() == para.getLevelId());
        }
    }

    /**
     * Marks the entry whose text is the stream shown on the menu.
     */
    public void setColorText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        for (Button button : levelButtons) {
            // Needs an exact match with a button's text, so the title has to be the same string as
            // a label; an empty or null title clears every mark.
            button.setSelected(!TextUtils.isEmpty(title) && TextUtils.equals(title, button.getText()));
        }
        if (subStreamBtn != null) {
            subStreamBtn.setSelected(!TextUtils.isEmpty(title) && TextUtils.equals(title, subStreamBtn.getText()));
        }
    }

    public interface RPMStreamTypeDelegate {
        /**
         * The first argument is 0 for the main stream and 1 for the sub stream; the second
         * receives the buffered frame count.
         */
        void st_onClickStreamTypeBtn(int defaultStreamType, int subStreamType, CGIDefinition.DefinitionPara curDefiPara);

        void st_onClickCloseStreamType();
    }
}
