/*
 * Builds a form for sharing to the public: a grid of share types, a filtered name field, four
 * duration choices and an agreement toggle above a confirm button. Three flags, agreementSelect,
 * shareTypeSelect and textIsNotNull, are each set by their own control, and the confirm button
 * becomes clickable only when all three are true. Tapping it opens a TipDialog. The dialog's
 * onClick(Dialog) callback rechecks the trimmed name and hands the name, the chosen grid position
 * and the duration to the ShareToPublicViewDelegate, which also receives back and agreement taps.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TipDialog;
import com.mobile.device.video.DialogShareTypeGridViewAdapter;

import java.util.List;

public class ShareToPublicView extends BaseView implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, TipDialog.OnSureListener {
    /**
     * The four duration choices; updateDurationTime highlights the row matching one of these
     * values, and the chosen value is passed unchanged to onClickSure.
     */
    private static final int DURATION_THREE = 3;
    private static final int DURATION_SEVEN = 7;
    private static final int DURATION_FIFTEEN = 15;
    private static final int DURATION_THIRTY = 30;
    /**
     * Starts at 3 and changes only through updateDurationTime, which runs on duration taps.
     */
    private int duration = DURATION_THREE;
    private boolean agreementSelect = true;     //默认选中条款
    private boolean shareTypeSelect = false;    //是否已选择共享类型
    /**
     * True when the trimmed name is non-empty; kept in step by afterTextChanged and set early by
     * setChannleName.
     */
    private boolean textIsNotNull = false;
    /**
     * Index into publics of the last tapped share type; it stays 0 until a tap and is the position
     * onClickSure receives.
     */
    private int selectPosition;
    /**
     * The same list object handed to the grid adapter, so select flags changed in onItemClick are
     * what the adapter draws.
     */
    private List<ShareType> publics;
    private TipDialog tipDialog;

    /**
     * 选择分享的类型（private ,public）
     */
    private ShareGrideView gridview;
    private DialogShareTypeGridViewAdapter dialogShareTypeGridViewAdapter;

    private View tipView;

    private AlertDialog alertDialog;
    /**
     * 截止时间
     */
    private LinearLayout durationThreeLL;
    private LinearLayout durationSevenLL;
    private LinearLayout durationFifteenLL;
    private LinearLayout durationThirtyLL;
    private TextView durationThreeText;
    private TextView durationSevenText;
    private TextView durationFifteenText;
    private TextView durationThirtyText;

    /**
     * 删除键
     */
    private ImageView clearImg;

    /**
     * 确定键
     */
    private TextView sureText;

    /**
     * 自定义名字
     */
    private EditText editText;

    /**
     * 返回
     */
    private ImageView backImg;

    /**
     * 顶部图片
     */
    private ImageView channleImg;
    private RelativeLayout topRl;
    //进度条
    public CircleProgressBarView circleProgressBarView;
    /**
     * 共享协议
     */
    private ImageView shareAgreementImg;
    private TextView shareAgreementText;
    private TextView readText;

    public ShareToPublicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_share_to_public_view, this);

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.share_to_user);
        gridview = (ShareGrideView) view.findViewById(R.id.public_type);
        editText = (EditText) view.findViewById(R.id.dlg_shareName);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        // The cursor stays hidden until the field itself is tapped, which onClickListener handles.
        editText.setCursorVisible(false);

        // Runs on each inserted chunk of text: returning the empty string drops the whole chunk,
        // while returning null accepts it as typed. The channel-name check applies only when the
        // locale country is CN, and the emoji check applies in every locale.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 中文环境下过滤不符合通道名规则的字符，并过滤表情
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };

        editText.setFilters(new InputFilter[]{inputFilter});

        // Attached here with 30 as its limit, before this view's own watcher is added in
        // addListener.
        editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));

        clearImg = (ImageView) view.findViewById(R.id.img_share_clear);

        channleImg = (ImageView) view.findViewById(R.id.img_channle_picture);
        topRl = (RelativeLayout) view.findViewById(R.id.rl_share_view_back);
        // topRl must be found before this call because setImageSize sets its layout params.
        setImageSize();
        sureText = (TextView) view.findViewById(R.id.text_share_to_public_sure);

        durationThreeLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_three);
        durationSevenLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_seven);
        durationFifteenLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_fifteen);
        durationThirtyLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_thirty);

        durationThreeText = (TextView) view.findViewById(R.id.text_share_to_user_duration_three);
        durationSevenText = (TextView) view.findViewById(R.id.text_share_to_user_duration_seven);
        durationFifteenText = (TextView) view.findViewById(R.id.text_share_to_user_duration_fifteen);
        durationThirtyText = (TextView) view.findViewById(R.id.text_share_to_user_duration_thirty);


        shareAgreementImg = (ImageView) view.findViewById(R.id.img_share_select);
        shareAgreementText = (TextView) view.findViewById(R.id.text_share_agreement);

        readText = (TextView) view.findViewById(R.id.text_read);
        tipDialog = new TipDialog(context, R.style.dialog, this);
    }

    /**
     * @Title setImageSize
     * @Description 设置切图比例
     */
    private void setImageSize() {
        // Width is the screen width. Height is 3/4 of it on all-screen devices and 9/16 otherwise,
        // using integer math: for a 1080 px screen that gives 810 or 607.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 9 / 16);
        param.width = ScreenUtils.getScreenWidth(context);
        if (ScreenUtils.isAllScreenDevice())
            param.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        else
            param.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
        topRl.setLayoutParams(param);
    }

    /**
     * @Title setChannleName
     * @Description 设置通道名
     */
    public void setChannleName(String channleName) {
        // An empty name is ignored, leaving both the flag and the field as they are.
        if (TextUtils.isEmpty(channleName)) {
            L.e("TextUtils.isEmpty(channleName)");
            return;
        }
        if (editText == null) {
            L.e("editText == null");
            return;
        }
        // Set before setText. Once addListener has run, setText also triggers afterTextChanged,
        // which recomputes the flag from the trimmed text.
        textIsNotNull = true;
        editText.setText(channleName);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void addListener() {
        // Every field used here is found in initViews, so this must run after it.
        backImg.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        clearImg.setOnClickListener(this);
        sureText.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button is disabled after that call,
        // not before it; updateShareColor turns it back on once all three flags allow.
        sureText.setClickable(false);

        durationThreeLL.setOnClickListener(this);
        durationSevenLL.setOnClickListener(this);
        durationFifteenLL.setOnClickListener(this);
        durationThirtyLL.setOnClickListener(this);

        shareAgreementImg.setOnClickListener(this);
        shareAgreementText.setOnClickListener(this);
        readText.setOnClickListener(this);
    }

    /**
     * @Description 设置列表的格子的个数
     */
    protected void setGridviewNum(int gridViewCount) {
        if (gridview == null) {
            L.e("gridview != null");
            return;
        }
        gridview.setNumColumns(gridViewCount);
    }

    /**
     * @Description 设置适配器
     */
    protected void setGridviewAdapter(List<ShareType> publics) {
        // A null list is logged and ignored, leaving publics and the current adapter unchanged.
        if (publics == null || publics.size() < 0) {
            L.e("publics == null");
            return;
        }
        this.publics = publics;
        // A new adapter is built on each call around the caller's list, replacing the grid's
        // previous one.
        dialogShareTypeGridViewAdapter = new DialogShareTypeGridViewAdapter(context, publics);
        gridview.setAdapter(dialogShareTypeGridViewAdapter);
        dialogShareTypeGridViewAdapter.notifyDataSetChanged();

    }

    /**
     * @Description 设置图片
     */
    protected void setImageSrc(String url) {
        if (channleImg == null) {
            L.e("channleImg == null");
            return;
        }
        // Disk caching is off and the signature is the current time, so each call makes a new
        // cache key and the image is fetched again rather than reused. The default picture covers
        // both loading and failure.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.img_channel_default).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.img_channel_default)
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(channleImg);
    }

    /**
     * Stores the value first, then gives the matching row the selected background and text color
     * and resets the other three. A value outside the four constants is still stored but changes
     * no highlight.
     */
    private void updateDurationTime(int time) {
        duration = time;
        switch (time) {
            case DURATION_THREE:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);

                durationThreeText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_SEVEN:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);

                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_FIFTEEN:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);

                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_THIRTY:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_select);

                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                break;
            default:
                break;
        }

    }


    /**
     * @Title updateShareAgreement
     * @Description 更新协议勾选状态
     */
    private void updateShareAgreement(boolean select) {
        // Does nothing while the image view has not been found.
        if (shareAgreementImg != null) {
            if (select) {
                shareAgreementImg.setImageResource(R.drawable.accept);
            } else {
                shareAgreementImg.setImageResource(R.drawable.no_accept);
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void updateShareColor(boolean select) {

        // The clickable state follows the look, so a grey button also ignores taps.
        if (select) {
            sureText.setTextColor(getResources().getColor(R.color.white));
            sureText.setBackgroundResource(R.drawable.login_h);
            sureText.setClickable(true);
        } else {
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            sureText.setBackgroundResource(R.drawable.login);
            sureText.setClickable(false);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.share_to_user:
                // Taps are forwarded only when the delegate implements ShareToPublicViewDelegate;
                // otherwise they do nothing.
                if (delegate instanceof ShareToPublicViewDelegate) {
                    ((ShareToPublicViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ll_share_to_user_duration_three:
                updateDurationTime(DURATION_THREE);
                break;
            case R.id.ll_share_to_user_duration_seven:
                updateDurationTime(DURATION_SEVEN);
                break;
            case R.id.ll_share_to_user_duration_fifteen:
                updateDurationTime(DURATION_FIFTEEN);
                break;
            case R.id.ll_share_to_user_duration_thirty:
                updateDurationTime(DURATION_THIRTY);
                break;
            // The check image and the read label share one toggle. After flipping it, the button
            // is enabled only if a share type is chosen and the name is non-empty as well.
            case R.id.img_share_select:
            case R.id.text_read:
                agreementSelect = !agreementSelect;
                updateShareAgreement(agreementSelect);
                if (agreementSelect && shareTypeSelect && textIsNotNull) {
                    updateShareColor(true);
                } else {
                    updateShareColor(false);
                }
                break;
            case R.id.img_share_clear:
                if (editText != null) {
                    // Clearing the field fires afterTextChanged, which hides this icon and
                    // disables the confirm button.
                    editText.setText("");
                }
                break;
            case R.id.dlg_shareName:
                if (editText != null) {
                    editText.setCursorVisible(true);
                }
                break;
            case R.id.text_share_to_public_sure:
                // This only opens the dialog; the share request is sent from onClick(Dialog), this
                // view's TipDialog listener callback.
                if (tipDialog != null) {
                    tipDialog.show();
                }
                break;
            case R.id.text_share_agreement:
                // Opens the agreement through the delegate; unlike the read label, it does not
                // toggle agreementSelect.
                if (delegate instanceof ShareToPublicViewDelegate) {
                    ((ShareToPublicViewDelegate) delegate).onClickAgreement();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // publics must already be set by setGridviewAdapter; with an empty list the tap is
        // ignored.
        if (publics.size() < 1) return;
        shareTypeSelect = true;
        // Only enables the button. shareTypeSelect never returns to false, so this method has no
        // case that disables it.
        if (textIsNotNull && agreementSelect) {
            updateShareColor(true);
        }
        // Keeps exactly one type selected: tapping position 1 of three leaves the flags false,
        // true, false, and then the adapter redraws.
        publics.get(position).setSelect(true);
        selectPosition = position;
        for (int i = 0; i < publics.size(); i++) {
            if (i != position) {
                publics.get(i).setSelect(false);
            }
        }
        dialogShareTypeGridViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText == null || clearImg == null) {
            L.e("editText == null || clearImg == null");
            return;
        }
        // The text is trimmed, so a name of only spaces counts as empty and disables the button.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            textIsNotNull = false;
            clearImg.setVisibility(View.GONE);
            updateShareColor(false);
        } else {
            textIsNotNull = true;
            clearImg.setVisibility(View.VISIBLE);
            // The button is enabled only when the other two flags also hold; if text is present
            // but a flag is false, the button keeps its current state.
            if (agreementSelect && shareTypeSelect) {
                updateShareColor(true);
            }
        }
    }

    @Override
    public void onClick(Dialog dlg) {
        // The name is read and trimmed again here; if it is empty, a short toast asks for a name
        // and nothing is sent.
        String text = "";
        if (editText != null) {
            text = editText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(text)) {
            T.showShort(context, R.string.input_share_name);
            return;
        }

        // The delegate receives the trimmed name, the last tapped grid index and a duration of 3,
        // 7, 15 or 30.
        if (delegate instanceof ShareToPublicViewDelegate) {
            ((ShareToPublicViewDelegate) delegate).onClickSure(text, selectPosition, duration);
        }
    }

    /**
     * The host's delegate must implement this for back taps, agreement taps and the final share
     * request to reach it.
     */
    public interface ShareToPublicViewDelegate {
        void onClickBack();

        void onClickSure(String name, int position, int duration);

        void onClickAgreement();
    }
}
