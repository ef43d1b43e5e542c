/*
 * Drives a face-deployment form: it binds fields for a target's picture, name, ID number, birth
 * date, address, company and several pick-from-list values. Each tap is sent either to a local
 * edit dialog or to a host that implements MfrmFaceDeploymentViewDelegate. Free-text fields are
 * edited in one shared dialog whose integer code (10 name, 20 ID, 30 address, 40 company) picks
 * the title, the prefilled text and the update callback. List fields are handed to the host
 * through onClickType with codes 100–500, and the host writes its choices back through the public
 * set…Text methods. The fields cardType, idCanInput and isTakeGet carry state between these calls;
 * initViews reads the view that setInflate assigns, and addListener uses the widgets that
 * initViews finds.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsUploadProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.CommonUtil;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.IdcardUtils;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.RsTimeSelectorByFileManager;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description：人脸布控
 */
public class MfrmFaceDeploymentView extends BaseView implements TouchImageView.TouchImageViewDelegate {

    /**
     * Date pattern used both for the birth field's default text and for the time selector's upper
     * bound.
     */
    public final static String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Request code passed as the second argument of showGetPicDialog to tag the face-picture
     * choice.
     */
    private static final int TYPE_FACE_CHOOSE = 100;
    private ImageView back;
    private ImageView deploymentImg;
    private TextView deploymentTypeText;
    private TextView deploymentNameText;
    private TextView deploymentBirthText;
    private TextView deploymentEthnicText;
    private TextView deploymentWombText;
    private TextView deploymentCaseNumText;
    private TextView deploymentCardIdText;
    private TextView txtSexSelect;
    private TextView txtAddress;
    private TextView txtCompany;
    private ImageView closePhotoImg;
    private RelativeLayout backgroundRl;
    private TouchImageView bgImg;
    private TextView sureText;
    private TextView cancleText;
    private Dialog dialog;
    private int selectSex = 0;
    private EditText inputText;
    /**
     * Date picker for the birth field, built once in initViews with a fixed range.
     */
    private RsTimeSelectorByFileManager timeSelector;
    private LinearLayout deploymentControlSubmitLl;
    private RelativeLayout deploymentTypeRl;
    private ImageView deploymentImg_add;
    private boolean isOpenBg = false;
    private RelativeLayout rl_nations;
    private View line_nations;
    private RelativeLayout rl_area;
    private View line_area;
    private TextView countyText;
    /**
     * Last card type given to setCardText; it starts at 0. Value 2 turns on ID-number validation
     * in the dialog, and any change of value clears the ID field.
     */
    private int cardType; // 证件类型
    /**
     * Set to true by setImg when it gets a non-null path, and reset by setVisibility(false); while
     * true, tapping the picture does not open the picker.
     */
    private boolean isTakeGet = false;
    /**
     * Gates ID-number entry: it is false while no card type is chosen (cardType 0) and after
     * clearDeploymentInfo.
     */
    private boolean idCanInput = false;


    public MfrmFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // With a non-null root and attaching on, inflate returns the root, so view is this same
        // layout and view.findViewById and findViewById find the same widgets.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_deployment_view, this);
    }

    @Override
    protected void initViews() {
        back = (ImageView) view.findViewById(R.id.img_back);
        deploymentImg = (ImageView) view.findViewById(R.id.deploymentImg);
        deploymentTypeText = (TextView) view.findViewById(R.id.deploymentTypeText);
        deploymentNameText = (TextView) view.findViewById(R.id.deploymentNameText);
        deploymentCardIdText = (TextView) view.findViewById(R.id.deploymentCardIdText);
        deploymentBirthText = (TextView) view.findViewById(R.id.deploymentBirthText);
        deploymentWombText = (TextView) view.findViewById(R.id.deploymentWombText);
        deploymentEthnicText = (TextView) view.findViewById(R.id.deploymentEthnicText);
        txtSexSelect = (TextView) view.findViewById(R.id.txt_sex_select);
        deploymentCaseNumText = (TextView) view.findViewById(R.id.edit_case_num);
        closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
        deploymentImg_add = (ImageView) findViewById(R.id.deploymentImg_add);
        backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
        bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);
        // Gives the full-screen picture overlay a black backdrop.
        backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));

        //民族和地区
        rl_nations = (RelativeLayout) findViewById(R.id.rl_nations);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        line_nations = findViewById(R.id.line_nations);
        line_area = findViewById(R.id.line_area);

        txtCompany =  (TextView) findViewById(R.id.txt_company);
        txtAddress =  (TextView) findViewById(R.id.txt_address);
        countyText =  (TextView) findViewById(R.id.countyText);

        Calendar calendar = Calendar.getInstance();
        // Selector range runs from 1980-01-01 00:00 to today's date. The upper bound is worked out
        // once here, so it does not move forward while the view stays alive.
        timeSelector = new RsTimeSelectorByFileManager(context, null, "1980-01-01 00:00", CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));

        // The birth field starts as today's date in FORMAT_DATE rather than empty.
        deploymentBirthText.setText(getCurrentTime());

        deploymentControlSubmitLl = (LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit);
        deploymentTypeRl = (RelativeLayout) view.findViewById(R.id.rl_deployment_type);
        // Public progress bar that the host can drive during upload.
        faceDeploymentCircleProgressBarView = (RsUploadProgressBarView) view.findViewById(R.id.faceDeploymentCircleProgressBarView);

    }

    /**
     * Formats the current moment with FORMAT_DATE, building a new SimpleDateFormat on each call in
     * the default locale.
     */
    private String getCurrentTime() {
        Calendar currentTime = Calendar.getInstance();
        // 获取当前时间
        Date date = currentTime.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_DATE);
        String dateString = formatter.format(date);
        return dateString;
    }


    @Override
    protected void addListener() {
        // Registers this view as the click listener of every control; the actual dispatch by view
        // id happens in onClickListener.
        back.setOnClickListener(this);
        deploymentImg.setOnClickListener(this);
        deploymentTypeText.setOnClickListener(this);
        deploymentBirthText.setOnClickListener(this);
        deploymentControlSubmitLl.setOnClickListener(this);
        deploymentEthnicText.setOnClickListener(this);
        txtSexSelect.setOnClickListener(this);
        deploymentWombText.setOnClickListener(this);
        deploymentCaseNumText.setOnClickListener(this);
        closePhotoImg.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        // Routes touch-image callbacks from the overlay picture back to this view.
        bgImg.setDelegate(this);

        deploymentNameText.setOnClickListener(this);
        deploymentCardIdText.setOnClickListener(this);

        txtCompany.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        countyText.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The base delegate is cast on each click. If the host does not implement this interface,
        // delegate-backed taps do nothing, while the local dialogs and the date picker still work.
        MfrmFaceDeploymentViewDelegate mfrmFaceDeploymentViewDelegate = null;
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            mfrmFaceDeploymentViewDelegate = (MfrmFaceDeploymentViewDelegate) delegate;
        }
        int id = v.getId();

        if (id == R.id.img_back) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickBack();
            }

        } else if (id == R.id.img_photo_clear) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickClearPhoto();
            }

        } else if (id == R.id.deploymentImg) {
            if (!isTakeGet) {
                if (mfrmFaceDeploymentViewDelegate != null) {
                    // -1 is passed as the type together with the face-choose request code.
                    mfrmFaceDeploymentViewDelegate.showGetPicDialog(-1, TYPE_FACE_CHOOSE);
                }
            }


        } else if (id == R.id.catchpicturebg) {

        } else if (id == R.id.deploymentNameText) {
            // Code 10 selects name editing in showDialog.
            showDialog(10);

        } else if (id == R.id.deploymentCardIdText) {
            // ID entry needs a non-zero card type first; otherwise a toast asks for the card type.
            if (idCanInput) {
                showDialog(20);
            } else {
                T.showShort(context, R.string.face_input_cartype_can_not_null);
            }

        } else if (id == R.id.deploymentTypeText) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                // onClickType codes name the tapped field: 100 library, 200 ethnicity, 300 card
                // type, 400 sex, 500 county.
                mfrmFaceDeploymentViewDelegate.onClickType(100);
            }

        } else if (id == R.id.deploymentEthnicText) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickType(200);
            }

        } else if (id == R.id.edit_case_num) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickType(300);
            }

        } else if (id == R.id.deploymentWombText) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickArea();
            }

        } else if (id == R.id.txt_sex_select) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickType(400);
            }

        } else if (id == R.id.deploymentBirthText) {
            showBirthSelectView();

        } else if (id == R.id.rl_deploymentControlSubmit) {
            // Submission needs a name. A name that trims to empty or to the literal text "null" is
            // refused; for example, "  " trims to "" and shows the toast.
            if ("null".equals(deploymentNameText.getText().toString().trim()) || "".equals(deploymentNameText.getText().toString().trim())) {
                T.showShort(context, R.string.face_input_deployment_target_name_not_be_null);
                return;
            }
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onSubmitClicked();
            }


        } else if (id == R.id.countyText) {
            if (mfrmFaceDeploymentViewDelegate != null) {
                mfrmFaceDeploymentViewDelegate.onClickType(500);
            }
        } else if (id == R.id.txt_address) {
            showDialog(30);

        } else if (id == R.id.txt_company) {
            showDialog(40);
        }

    }

    private TextView titleText;

    /**
     * Builds a fresh Dialog on each call and overwrites the dialog and inputText fields. The
     * confirm listener reads those fields, so it always acts on the latest dialog.
     */
    private void showDialog(final int type) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);

        titleText = (TextView)
                dialog.findViewById(R.id.txt_title);
        if (type == 10) {
            titleText.setText(context.getResources().getString(R.string.face_target_name_input));
        } else if (type == 20) {
            titleText.setText(context.getResources().getString(R.string.face_target_id_input));
        } else if (type == 30) {
            titleText.setText(context.getResources().getString(R.string.face_target_address_input));
        } else if (type == 40) {
            titleText.setText(context.getResources().getString(R.string.face_target_company_input));
        }


        // The title is fixed at 286dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(context, 286f);

        ViewGroup.LayoutParams titleTextParams = titleText.getLayoutParams();
        titleTextParams.width = width;
        titleText.setLayoutParams(titleTextParams);

        inputText = (EditText) dialog
                .findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");

        // Prefills the editor with the field's current text and puts the cursor at the end of it.
        // The else branches only run when the editor holds fewer characters than the source text.
        if (type == 10 && deploymentNameText != null) {
            inputText.setText(deploymentNameText.getText());
            if (inputText.getText().toString().length() >= deploymentNameText.getText().toString().length()) {
                inputText.setSelection(deploymentNameText.getText().toString().length());
            } else {
                if (deploymentNameText.getText().toString().length() > 0) {
                    inputText.setSelection(deploymentNameText.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(deploymentNameText.getText().toString().length());
                }
            }
        } else if (type == 20 && deploymentCardIdText != null) {
            inputText.setText(deploymentCardIdText.getText());
            if (inputText.getText().toString().length() >= deploymentCardIdText.getText().toString().length()) {
                inputText.setSelection(deploymentCardIdText.getText().toString().length());
            } else {
                if (deploymentCardIdText.getText().toString().length() > 0) {
                    inputText.setSelection(deploymentCardIdText.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(deploymentCardIdText.getText().toString().length());
                }
            }
        } else if (type == 30 && txtAddress != null) {
            inputText.setText(txtAddress.getText());
            if (inputText.getText().toString().length() >= txtAddress.getText().toString().length()) {
                inputText.setSelection(txtAddress.getText().toString().length());
            } else {
                if (txtAddress.getText().toString().length() > 0) {
                    inputText.setSelection(txtAddress.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(txtAddress.getText().toString().length());
                }
            }
        } else if (type == 40 && txtCompany != null) {
            inputText.setText(txtCompany.getText());
            if (inputText.getText().toString().length() >= txtCompany.getText().toString().length()) {
                inputText.setSelection(txtCompany.getText().toString().length());
            } else {
                if (txtCompany.getText().toString().length() > 0) {
                    inputText.setSelection(txtCompany.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(txtCompany.getText().toString().length());
                }
            }
        }

        // Returning "" drops the whole inserted chunk and returning null keeps it as typed. A
        // paste that fails any of the three checks is therefore thrown away entirely, not trimmed
        // character by character.
        InputFilter[] filters = {new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }

                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";

                }
                if (!CheckInput.checkName(source.toString())) {

                    return "";
                }

                return null;
            }
        }};
        // setFilters replaces any filters already on the EditText, including a maxLength set in
        // the layout. The prefill above ran before this line, so it was not filtered.
        inputText.setFilters(filters);
        // Caps the input at 60 through the watcher, separately from the character filters.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText,
                60));

        sureText = (TextView) dialog
                .findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(
                R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String deviceName = inputText.getText().toString().trim();
                // All four dialog types share this check and show the same channel-name error
                // message when the text is empty or fails CheckSpecAsc.
                if (TextUtils.isEmpty(deviceName) || !CheckInput.CheckSpecAsc(deviceName)) {
                    T.showShort(
                            context,
                            context.getResources()
                                    .getString(
                                            R.string.remote_setting_channel_configuration_channel_name_wrong));
                    return;
                }
                // Only card type 2 has its number checked by IdcardUtils. Other non-zero types
                // accept any text that passed the general check.
                if (type == 20 && cardType == 2) { // 中国证件类型的身份证号校验判断
                    if (!IdcardUtils.validateCard(deviceName)) {
                        T.showShort(context, R.string.please_input_ture_card_id); //请输入正确的身份证号！
                        return;
                    }
                }
                // The field is updated and the host notified before the dialog closes. On any
                // validation failure the method returns early and the dialog stays open for
                // correction.
                updateNameOrCardIdData(type, deviceName.trim());
                dialog.dismiss();
            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(
                R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the confirmed text into the field that matches the dialog code, then reports it to
     * the host with the matching update callback. An unknown code changes nothing.
     */
    private void updateNameOrCardIdData(int type, String data) {
        if (type == 10) {
            deploymentNameText.setText(data);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateName(data);
            }
        } else if (type == 20) {
            deploymentCardIdText.setText(data);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCardId(data);
            }
        } else if (type == 30) {
            txtAddress.setText(data);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateAddress(data);
            }
        } else if (type == 40) {
            txtCompany.setText(data);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCompany(data);
            }
        }
    }

    public void setAreaText(String zoneName) {
        deploymentWombText.setText(zoneName);
    }

    public void setLibraryText(String libraryName) {
        deploymentTypeText.setText(libraryName);
    }

    public void setNationText(String nationaName) {
        deploymentEthnicText.setText(nationaName);
    }

    /**
     * The ID field is cleared only when the type actually changes; for example, 2→3 clears it and
     * 2→2 keeps it. Type 0 disables ID entry, and any other type enables it.
     */
    public void setCardText(String cardName, int cardType) {
        deploymentCaseNumText.setText(cardName);
        if (this.cardType != cardType) { // 类型改变后清空证件号
            deploymentCardIdText.setText("");
            this.cardType = cardType;
        }
        if (cardType == 0) {
            idCanInput = false;
        } else {
            idCanInput = true;
        }
    }

    public void setCountyText(String countyName) {
        countyText.setText(countyName);
    }

    public void setSexText(String sexName) {
        txtSexSelect.setText(sexName);
    }


    /**
     * Uses the visibility of the clear button as the sign that a picture is set.
     */
    public boolean isFlag() {
        return closePhotoImg.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * A boolean overload, separate from View.setVisibility(int). true shows the clear button;
     * false resets the picture to the add placeholder and lets taps open the picker again.
     */
    public void setVisibility(boolean flag) {
        if (flag) {
            closePhotoImg.setVisibility(View.VISIBLE);
            deploymentImg_add.setVisibility(View.GONE);
        } else {
            isTakeGet = false;
            closePhotoImg.setVisibility(View.GONE);

            // The time-based signature and the disabled memory and disk caches force the
            // placeholder to be loaded again instead of reusing an earlier cached result for this
            // view.
            Glide.with(context)
                    .load(R.drawable.face_deployment_add_bg)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(deploymentImg);
            deploymentImg_add.setVisibility(View.VISIBLE);
        }

    }

    public RsUploadProgressBarView faceDeploymentCircleProgressBarView;

    private String targetPicPath;

    public void setImg(String path) {
        if (null != path) {
            // A null path shows no clear button and leaves isTakeGet as it was, so image taps
            // open the picker while no picture is set.
            setVisibility(true);
            isTakeGet = true;
        }
        // The path is stored even when it is null; the error drawable is used when loading fails.
        this.targetPicPath = path;
        // A new timestamp signature on each call makes Glide load the same path again after the
        // file at that path has been replaced.
        Glide.with(context).load(targetPicPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(new StringSignature(System.currentTimeMillis()+""))
                .error(R.drawable.face_deployment_add_bg).into(deploymentImg);
    }


    /**
     * While the overlay is shown the form picture is not clickable, so taps cannot reach the
     * picker underneath.
     */
    public void setImgBackground(boolean flag) {
        if (flag) {
            backgroundRl.setVisibility(View.VISIBLE);
            deploymentImg.setClickable(false);

        } else {
            deploymentImg.setClickable(true);
            backgroundRl.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void initData(Object... params) {

    }


    @Override
    public void onClickSingle() {

    }


    private void showBirthSelectView() {
        // Hands the birth TextView to the selector, which was limited to the range set in
        // initViews.
        timeSelector.show(deploymentBirthText);

    }


    /**
     * Returns the birth text as displayed; after clearDeploymentInfo it is an empty string.
     */
    public String getDeploymentBirthText() {
        return deploymentBirthText.getText().toString();
    }

    /**
     * 刷新人脸库列表
     *
     * @param list
     */
    public void initTypeList(List<FaceLibraryInfo> list) {
        // Shows the first library as the default choice, or a select-library prompt when the list
        // is null or empty.
        if (null != list && list.size() > 0) {
            deploymentTypeText.setText(list.get(0).getLibName());
        } else {
            deploymentTypeText.setText(getResources().getString(R.string.face_lib_select));
        }
    }

    /**
     * Resets the form after use: it clears the picture path, asks the host to clear the photo and
     * empties most fields. Address, company, library and county text, as well as cardType, are
     * left as they are, so a later setCardText with the same type enables ID entry again without
     * clearing anything.
     */
    public void clearDeploymentInfo() {
        targetPicPath = "";
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            ((MfrmFaceDeploymentViewDelegate) delegate).onClickClearPhoto();
        }
        deploymentNameText.setText("");
        txtSexSelect.setText("");
        deploymentEthnicText.setText("");
        deploymentBirthText.setText("");
        deploymentWombText.setText("");
        deploymentCaseNumText.setText("");

        deploymentCardIdText.setText("");
        idCanInput = false;
    }

    /**
     * 是否隐藏民族和地区选项
     *
     * @param isHide true为隐藏，false为显示
     */
    public void hideNationAndArea(boolean isHide) {
        // Each row and its divider line are hidden or shown together, so no stray separator stays
        // when the rows are gone.
        if (isHide) {
            rl_nations.setVisibility(GONE);
            rl_area.setVisibility(GONE);

            line_nations.setVisibility(GONE);
            line_area.setVisibility(GONE);
        } else {
            rl_nations.setVisibility(VISIBLE);
            rl_area.setVisibility(VISIBLE);

            line_nations.setVisibility(VISIBLE);
            line_area.setVisibility(VISIBLE);
        }
    }

    /**
     * help类必须实现的接口，定义相关操作的回调方法
     */
    public interface MfrmFaceDeploymentViewDelegate {

        void onClickBack();

        void onClickClearPhoto();

        void onClickArea();

        /**
         * Receives -1 and TYPE_FACE_CHOOSE from the picture tap.
         */
        void showGetPicDialog(int type, int typeFacePictureChoose);

        void onSubmitClicked();

        /**
         * Receives one of the field codes 100–500 listed in onClickListener.
         */
        void onClickType(int typeTarget);

        /**
         * Called after a confirmed name edit with the trimmed text.
         */
        void updateName(String name);

        void updateCardId(String cardId);

        void updateAddress(String address);

        void updateCompany(String company);
    }


}
