/*
 * A custom Android form view for entering a face-deployment target: a photo plus name, ID number,
 * birth date, address, company and several list-picked fields. Clicks are routed through
 * onClickListener. Free-text fields are edited in a shared single-line dialog, and list fields,
 * photo picking, back and submit are handed to the host through the MfrmFaceDeploymentViewDelegate
 * interface when the inherited delegate implements it. The host pushes its choices back in through
 * the setXxxText, setImg and setCardText methods. The stored cardType decides whether an ID number
 * can be entered, whether it is checked, and whether a birth date is derived from it.
 */
package com.LorsaLix.remotesetting.channelsetting.facecontrol;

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

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.LorsaLix.remotesetting.util.P2PV3DCMCheckInput;
import com.LorsaLix.remotesetting.util.P2PV3DCMCommonUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMDensityUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMIdcardUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMMaxLimitTextWatcher;
import com.LorsaLix.remotesetting.util.P2PV3DCMTimeSelectorByFileManager;
import com.LorsaLix.remotesetting.util.P2PV3DCMTouchImageView;
import com.LorsaLix.utils.P2PV3DCMUploadProgressBarView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.commonlibrary.common.utils.T;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 人脸布控
 */

public class P2PV3DCMFaceDeploymentView extends P2PV3DCMBaseView implements P2PV3DCMTouchImageView.TouchImageViewDelegate {
    /**
     * Public date-time pattern with minute precision; the birth selector in initViews uses the
     * same pattern literally.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm";
    /**
     * Passed as the requestCode of showGetPicDialog when the empty photo slot is tapped (0x64 is
     * 100 in decimal).
     */
    private static final int TYPE_FACE_CHOOSE = 0x64;
    private TextView deploymentTypeText;
    private TextView deploymentNameText;
    private TextView deploymentCardIdText;
    private TextView deploymentBirthText;
    private TextView deploymentWombText;
    private TextView deploymentEthnicText;
    private TextView deploymentCaseNumText;
    private TextView txtCompany;
    private TextView txtAddress;
    private TextView txtSexSelect;
    private TextView countyText;
    /**
     * Created once in initViews, so its upper bound is the moment the view was initialised, not
     * the moment it is opened.
     */
    private P2PV3DCMTimeSelectorByFileManager timeSelector;
    /**
     * Last path handed to setImg; clearDeploymentInfo resets it to an empty string.
     */
    private String targetPicPath;
    private ImageView closePhotoImg;
    private ImageView deploymentImg;
    private ImageView deploymentImg_add;
    private LinearLayout deploymentControlSubmitLl;
    private LinearLayout llBack;
    private RelativeLayout deploymentTypeRl;
    public P2PV3DCMUploadProgressBarView faceDeploymentCircleProgressBarView;
    private RelativeLayout backgroundRl;
    private P2PV3DCMTouchImageView bgImg;
    /**
     * At most one edit dialog is kept; showDialog and dismissDialog dismiss it and drop it before
     * anything else happens.
     */
    private Dialog dialog;
    private EditText inputText;//输入框
    private TextView cancleText;
    private TextView titleText;
    private TextView sureText;
    private RelativeLayout rl_area, rl_nations;
    private View line_nations, line_area;
    /**
     * Assigned nowhere in this class; the sex label text is set from outside through setSexText.
     */
    private int selectSex = 0;
    /**
     * Assigned nowhere in this class; the overlay is toggled through setImgBackground instead.
     */
    private boolean isOpenBg = false;
    private boolean isTakeGet = false;//是否拍摄或相册选择了照片,有了照片这个值为true,清空照片后为false.
    /**
     * Starts at 0, which setCardText treats as "no ID input"; only value 2 turns on card
     * validation and birth-date extraction.
     */
    private int cardType;
    /**
     * Gates the ID-number dialog; only setCardText sets it true, and clearDeploymentInfo resets
     * it.
     */
    private boolean idCanInput = false;

    public P2PV3DCMFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout to this view and returns the root, so
        // view and this are searched alike by the findViewById calls below.
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_face_deployment_view, this);
    }

    @Override
    protected void initViews() {

        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        TextView textView = (TextView) findViewById(R.id.text_title);
        textView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_control_title));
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
        bgImg = (P2PV3DCMTouchImageView) findViewById(R.id.catchpicturebg);
        // The overlay behind the zoomable image always gets a black background; setImgBackground
        // only toggles its visibility.
        backgroundRl.setBackgroundColor(getResources()
                .getColor(R.color.p2pv3_dcm_black));
        rl_nations = (RelativeLayout) findViewById(R.id.rl_nations);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        line_nations = findViewById(R.id.line_nations);
        line_area = findViewById(R.id.line_area);
        txtCompany = (TextView) findViewById(R.id.txt_company);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        countyText = (TextView) findViewById(R.id.countyText);
        final Calendar calendar = Calendar.getInstance();
        // Birth dates can be chosen from 1900-01-01 up to the current time, and YMD mode limits
        // the picker to year, month and day.
        timeSelector = new P2PV3DCMTimeSelectorByFileManager(context, null
                , "1900-01-01 00:00"
                , P2PV3DCMCommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        timeSelector.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.YMD);
        deploymentControlSubmitLl = (LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit);
        deploymentTypeRl = (RelativeLayout) view.findViewById(R.id.rl_deployment_type);
        faceDeploymentCircleProgressBarView = (P2PV3DCMUploadProgressBarView) view.findViewById(R.id.faceDeploymentCircleProgressBarView);
    }

    /**
     * Formats today's date as yyyy-MM-dd in the default locale and time zone; a new
     * SimpleDateFormat is built each call because that class is not thread-safe.
     */
    private String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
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
        // The zoomable image also reports to this view through TouchImageViewDelegate;
        // onClickSingle below is the callback, and it is empty.
        bgImg.setDelegate(this);
        deploymentNameText.setOnClickListener(this);
        deploymentCardIdText.setOnClickListener(this);
        txtCompany.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        countyText.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The inherited delegate is used only if it implements this interface; otherwise every
        // delegate call below is skipped, and only the dialogs, birth picker and local checks
        // still work.
        MfrmFaceDeploymentViewDelegate faceDeploymentViewDelegate = null;
        if(delegate instanceof MfrmFaceDeploymentViewDelegate){
            faceDeploymentViewDelegate = (MfrmFaceDeploymentViewDelegate)delegate;
        }
        int vId = v.getId();
        if(vId == R.id.ll_back){
            if(faceDeploymentViewDelegate!=null){
                faceDeploymentViewDelegate.onClickBack();
            }
        }else if(vId == R.id.img_photo_clear){
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onClickClearPhoto();
            }
        }else if(vId == R.id.deploymentImg){
            // Once a photo is set (isTakeGet true), tapping the photo does nothing; the clear
            // button must be used first, and its handler in the host is expected to call
            // setVisibility(false).
            if (!isTakeGet && faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.showGetPicDialog(-1,TYPE_FACE_CHOOSE);
            }
        }else if(vId == R.id.catchpicturebg){
            // 点击大图不做处理
        }else if(vId == R.id.deploymentNameText){
            showDialog(10);
        }else if(vId == R.id.deploymentCardIdText){
            if(idCanInput){
                // Dialog code 20 edits the ID number; it opens only after setCardText has received
                // a non-zero cardType.
                showDialog(20);
            }else{
                T.showShort(context,BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_id_input_tips));
            }
        }else if(vId == R.id.deploymentTypeText){
            if (faceDeploymentViewDelegate != null) {
                // Each list-type field sends its own code to onClickType: 100 for
                // deploymentTypeText, 200 for ethnic, 300 for case number, 400 for sex and 500 for
                // county, so the host must keep these codes in step with this switch.
                faceDeploymentViewDelegate.onClickType(100);
            }
        }else if(vId == R.id.deploymentEthnicText){
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onClickType(200);
            }
        }else if(vId == R.id.edit_case_num){
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onClickType(300);
            }
        }else if(vId == R.id.deploymentWombText){
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onClickArea();
            }
        }else if(vId == R.id.txt_sex_select){
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onClickType(400);
            }
        }else if(vId == R.id.deploymentBirthText){
            showBirthSelectView();
        }else if(vId == R.id.rl_deploymentControlSubmit){//提交
            // Submission is blocked when the trimmed name is empty or is the literal text "null";
            // no other field is checked here before onSubmitClicked.
            if ("null".equals(deploymentNameText.getText().toString().trim())
                    || "".equals(deploymentNameText.getText().toString().trim())) {
                T.showShort(context, BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_name_input));
                return;
            }
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onSubmitClicked();
            }
        }else if(vId == R.id.countyText){
            if (faceDeploymentViewDelegate != null) {
                faceDeploymentViewDelegate.onClickType(500);
            }
        }else if(vId == R.id.txt_address){
            showDialog(30);
        }else if(vId == R.id.txt_company){
            showDialog(40);
        }
    }

    /**
     * 弹窗
     *
     * @param type 10：名字,20：证件号,30：地址,40：单位
     */
    private void showDialog(int type) {

        // Any earlier dialog is closed first, so repeated taps never stack two dialogs, and the
        // dialog field always points at the one on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.p2pv3_dcm_dialog);
        dialog.setContentView(R.layout.p2pv3_dcm_dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);

        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        if (type == 10) {
            titleText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_name_input));
        } else if (type == 20) {
            titleText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_id_input));
        } else if (type == 30) {
            titleText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_address_input));
        } else if (type == 40) {
            titleText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_company_input));
        }
        // The title is forced to 286dp, converted to pixels for the device density, which fixes
        // the dialog's content width.
        int dialogWidth = P2PV3DCMDensityUtil.dip2px(context,286);
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        params.width = dialogWidth;
        titleText.setLayoutParams(params);

        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        // The input is pre-filled from the field being edited, chosen by the same type code as the
        // title above.
        inputText.setHint("");
        if (type == 10 && deploymentNameText != null) {
            inputText.setText(deploymentNameText.getText());
            // Puts the cursor at the end when the copied text is at least as long as the source;
            // otherwise it goes one character before the source length, or at 0 for an empty
            // source. The four branches repeat this for name, ID, address and company.
            if(inputText.getText().toString().length()>=deploymentNameText.getText().toString().length()){
                inputText.setSelection(deploymentNameText.getText().toString().length());
            }else{
                if(deploymentNameText.getText().toString().length()>0){
                    inputText.setSelection(deploymentNameText.getText().toString().length()-1);
                }else{
                    inputText.setSelection(deploymentNameText.getText().toString().length());
                }

            }
        }else if(type == 20 && deploymentCardIdText != null){
            inputText.setText(deploymentCardIdText.getText());
            if(inputText.getText().toString().length()>=deploymentCardIdText.getText().toString().length()){
                inputText.setSelection(deploymentCardIdText.getText().toString().length());
            }else{
                if(deploymentCardIdText.getText().toString().length()>0){
                    inputText.setSelection(deploymentCardIdText.getText().toString().length()-1);
                }else{
                    inputText.setSelection(deploymentCardIdText.getText().toString().length());
                }
            }
        }else if(type == 30 && txtAddress != null){
            inputText.setText(txtAddress.getText());
            if(inputText.getText().toString().length()>=txtAddress.getText().toString().length()){
                inputText.setSelection(txtAddress.getText().toString().length());
            }else{
                if(txtAddress.getText().toString().length()>0){
                    inputText.setSelection(txtAddress.getText().toString().length()-1);
                }else{
                    inputText.setSelection(txtAddress.getText().toString().length());
                }
            }
        }else if(type == 40 && txtCompany != null){
            inputText.setText(txtCompany.getText());
            if(inputText.getText().toString().length()>=txtCompany.getText().toString().length()){
                inputText.setSelection(txtCompany.getText().toString().length());
            }else{
                if(txtCompany.getText().toString().length()>0){
                    inputText.setSelection(txtCompany.getText().toString().length()-1);
                }else{
                    inputText.setSelection(txtCompany.getText().toString().length());
                }
            }
        }
        // Returning "" drops the typed or pasted chunk and returning null keeps it unchanged; a
        // chunk is dropped if StrFilter or LimitInputemojiFilter flags it, or if checkName rejects
        // it.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int arg1, int arg2, Spanned arg3, int arg4, int arg5) {
                if (P2PV3DCMCheckInput.StrFilter(source.toString())) {
                    return "";
                } else if (P2PV3DCMCheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                } else if (!P2PV3DCMCheckInput.checkName(source.toString())) {
                    return "";
                }
                return null;
            }
        };// 过滤特殊字符、表情及不合法字符

        // Filters are attached after the pre-fill above, so the existing field text is copied in
        // without being filtered, and only later edits pass through the filter.
        inputText.setFilters(new InputFilter[]{filter});
        // The watcher is given the EditText and the value 60 and is added after the filters, so it
        // sees text that has already been filtered.
        inputText.addTextChangedListener(new P2PV3DCMMaxLimitTextWatcher(inputText, 60));
        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
        sureText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                // Confirm accepts only non-empty trimmed text that passes CheckSpecAsc; on failure
                // the dialog stays open and a message is shown.
                if (!TextUtils.isEmpty(text)
                        && P2PV3DCMCheckInput.CheckSpecAsc(text)) {
                    if (type == 20) {
                        // For an ID number with cardType 2 it must also pass validateCard; other
                        // card types skip this check and accept any text that passed the general
                        // checks.
                        if (cardType == 2) {
                            if(!P2PV3DCMIdcardUtils.validateCard(text)){
                                T.showShort(context, BCLStringUtils.getString(R.string.p2pv3_dcm_please_input_ture_card_id));
                                return;
                            }
                        }
                    }
                    // The field and delegate are updated before dismiss, so a rejected value never
                    // reaches the host.
                    updateNameOrCardIdData(type, text.trim());
                    dialog.dismiss();
                } else {
                    T.showShort(context, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_channel_name_wrong));
                }

            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel));
        cancleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Writes the accepted dialog text into the field that matches the type code and forwards it to
     * the matching delegate update method; codes other than 10, 20, 30 and 40 change nothing.
     */
    private void updateNameOrCardIdData(int type, String text) {
        if (type == 10) {
            deploymentNameText.setText(text);
            if(delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateName(text);
            }
        } else if (type == 20) {
            deploymentCardIdText.setText(text);
            if(delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCardId(text);
            }
            // With cardType 2, a birth date is taken from the ID number. For 15 characters, two
            // year digits at index 6 get the prefix "19". For 18 characters, four year digits are
            // used. Example: an 18-character ID with "19900101" at index 6 gives "1990-01-01", and
            // a 15-character ID with "850312" at index 6 gives "1985-03-12".
            if(!TextUtils.isEmpty(text)){
                String birthyear="";
                if(cardType==2){
                    // 从身份证号中截取出生日期
                    if(text.length()==15){
                        birthyear = "19"+text.substring(6,8)+"-"+text.substring(8,10)+"-"+text.substring(10,12);
                    }else if(text.length()==18){
                        birthyear = text.substring(6,10)+"-"+text.substring(10,12)+"-"+text.substring(12,14);
                    }
                    // Other lengths give an empty string and leave the birth-date text as it was.
                    if(!TextUtils.isEmpty(birthyear)){
                        deploymentBirthText.setText(birthyear);
                    }
                }
            }
        } else if(type == 30){
            txtAddress.setText(text);
            if(delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateAddress(text);
            }
        }else if(type == 40){
            txtCompany.setText(text);
            if(delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCompany(text);
            }
        }
    }


    public void setAreaText(String area) {
        deploymentWombText.setText(area);
    }

    public void setLibraryText(String library) {
        deploymentTypeText.setText(library);
    }

    public void setNationText(String nationText) {
        deploymentEthnicText.setText(nationText);
    }

    /**
     * Shows the card-type label and stores the type. A change of type clears the ID number typed
     * for the old type (e.g. moving from 2 to 1), and type 0 blocks further ID input.
     */
    public void setCardText(String cardText, int cardType) {
        deploymentCaseNumText.setText(cardText);
        if (this.cardType != cardType) {
            deploymentCardIdText.setText("");
            this.cardType = cardType;
        }
        if (cardType == 0) {//证件类型为0时不可输入证件号
            idCanInput = false;
        } else {
            idCanInput = true;
        }
    }

    public void setCountyText(String countyText) {
        this.countyText.setText(countyText);
    }

    public void setSexText(String sexText) {
        txtSexSelect.setText(sexText);
    }

    /**
     * True exactly when the clear button is visible, which setVisibility(true) and setImg with a
     * non-null path both cause.
     */
    public boolean isFlag() {
        if (closePhotoImg.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Toggles between the photo-present and empty states; this is not View.setVisibility(int),
     * because it takes a boolean.
     */
    public void setVisibility(boolean isShow) {
        if (isShow) {
            closePhotoImg.setVisibility(View.VISIBLE);
            deploymentImg_add.setVisibility(View.GONE);
        } else {
            // Resetting isTakeGet re-enables the tap that asks the host to pick a photo.
            isTakeGet = false;
            closePhotoImg.setVisibility(View.GONE);
            // The placeholder is loaded with a fresh time-based signature and with memory and disk
            // caching off, so Glide does not reuse the previously shown photo for this ImageView.
            Glide.with(context).load(R.drawable.p2pv3_dcm_face_deployment_add_bg)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(deploymentImg);
            deploymentImg_add.setVisibility(View.VISIBLE);
        }
    }

    public void setImg(String path) {
        // A null path shows no clear button and leaves isTakeGet as it was.
        if (path != null) {
            setVisibility(true);
            isTakeGet = true;
        }
        targetPicPath = path;
        // Every call loads with a new signature and no disk cache, so a file rewritten at the same
        // path is shown fresh; a failed load falls back to the add-photo placeholder.
        Glide.with(context).load(targetPicPath).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature("" + System.currentTimeMillis())).error(R.drawable.p2pv3_dcm_face_deployment_add_bg).into(deploymentImg);
    }

    /**
     * While the full-screen overlay is visible, the small photo is made unclickable so taps cannot
     * reach it underneath.
     */
    public void setImgBackground(boolean isOpen) {
        if (isOpen) {
            backgroundRl.setVisibility(View.VISIBLE);
            deploymentImg.setClickable(false);
        } else {
            deploymentImg.setClickable(true);
            backgroundRl.setVisibility(View.INVISIBLE);

        }
    }

    private void showBirthSelectView() {
        // The selector receives the birth TextView itself, so the chosen date is written there
        // without a callback through this class.
        timeSelector.show(deploymentBirthText);
    }

    public String getDeploymentBirthText() {
        return deploymentBirthText.getText().toString();
    }

    /**
     * Shows the first library's name by default, or the "select library" prompt for a null or
     * empty list.
     */
    public void initTypeList(List<FaceLibraryInfo> libraryInfos) {
        if (libraryInfos != null && libraryInfos.size() > 0) {
            deploymentTypeText.setText(libraryInfos.get(0).getLibName());
        }else{
            deploymentTypeText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_lib_select));
        }
    }

    /**
     * Resets the entry fields and asks the host to clear the photo. Address, company, county text
     * and the stored cardType are left as they are, so ID input stays blocked until setCardText is
     * called again.
     */
    public void clearDeploymentInfo() {
        targetPicPath = "";
        if(delegate instanceof MfrmFaceDeploymentViewDelegate){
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
     * Lets the host close an open edit dialog, e.g. when leaving the screen; it does nothing if
     * none is showing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows or hides the nation and area rows together with their divider lines, so a row and its
     * line are never shown one without the other.
     */
    public void hideNationAndArea(boolean hideNationAndArea) {
        if (hideNationAndArea) {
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

    @Override
    public void initData(Object... args) {

    }

    @Override
    public void onClickSingle() {

    }

    /**
     * Callbacks to the hosting screen; onClickListener, updateNameOrCardIdData and
     * clearDeploymentInfo call them only when the inherited delegate implements this interface.
     */
    public interface MfrmFaceDeploymentViewDelegate{

        void onClickBack();

        void onClickClearPhoto();

        /**
         * Called with type -1 and requestCode TYPE_FACE_CHOOSE when the photo slot is empty; the
         * host is expected to deliver the chosen image through setImg.
         */
        void showGetPicDialog(int type,int requestCode);

        /**
         * Receives 100, 200, 300, 400 or 500 depending on the tapped field; the host replies
         * through the matching setter, such as setLibraryText, setNationText, setCardText,
         * setSexText or setCountyText.
         */
        void onClickType(int type);

        /**
         * The host replies with setAreaText.
         */
        void onClickArea();

        void onSubmitClicked();

        /**
         * Called after the name dialog's input passes every check, with the trimmed text already
         * shown in the field.
         */
        void updateName(String name);

        /**
         * Called before the birth date is derived, so the host receives the ID number even when no
         * date can be taken from it.
         */
        void updateCardId(String cardId);

        void updateAddress(String address);

        void updateCompany(String company);

    }
}
