/*
 * An Android form view for a face-control target. It shows a photo slot and text fields for name,
 * ID number, birth date, ethnicity, sex, area, county, card type, library, address and company.
 * setInflate inflates the layout, and initViews looks up the widgets and builds the birth date
 * picker. addListener routes every tap to onClickListener, which passes list-style choices and
 * photo actions to a MfrmFaceDeploymentViewDelegate; the controller then pushes the chosen values
 * back through the public setters. Name, ID, address and company are edited here through one
 * shared input dialog. The shared state is cardType and idCanInput, which gate ID entry and birth
 * date autofill, and isTakeGet, which gates the photo chooser.
 */
package com.torreZa.remotesetting.channelsetting.facecontrol;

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
import com.torreZa.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.CommonUtil;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.torreZa.remotesetting.util.IdcardUtils;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.torreZa.remotesetting.util.RsTimeSelectorByFileManager;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;
import com.torreZa.utils.DCMUploadProgressBarView;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.commonlibrary.common.utils.T;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the TouchImageView delegate of the large background image in addListener.
 */
public class MfrmFaceDeploymentView extends BaseView implements TouchImageView.TouchImageViewDelegate{
    /**
     * Public field; this class only looks it up in initViews and never changes it.
     */
    public DCMUploadProgressBarView faceDeploymentCircleProgressBarView;
    private ImageView deploymentImg,deploymentImg_add;
    private RsTimeSelectorByFileManager timeSelector;
    private TextView deploymentTypeText;  //布控库类型
    private TextView deploymentCardIdText;  //证件号码
    private TextView deploymentNameText,
            deploymentBirthText,
            deploymentWombText,
            deploymentCaseNumText,
            deploymentEthnicText,//民族
            txtCompany,//工作单位
            txtAddress,//住址
            countyText,//县
            txtSexSelect;
    private LinearLayout deploymentControlSubmitLl ,
            llBack;
    private ImageView closePhotoImg;

    /**
     * Request code passed with position -1 to showGetPicDialog when the empty photo slot is
     * tapped.
     */
    private static final int TYPE_FACE_CHOOSE = 100;
    /**
     * Holds at most one open input dialog; showDialog dismisses the old one before building a new
     * one, and dismissDialog clears it from outside.
     */
    private Dialog dialog;
    private EditText inputText;
    /**
     * These fields belong to the input dialog; the titleText in initViews is a separate local for
     * the page header.
     */
    private TextView titleText, sureText, cancleText;

    /**
     * Pattern used to format the current time as the upper bound of the birth date picker.
     */
    public final static String FORMAT_DATE = "yyyy-MM-dd HH:mm";
    private TouchImageView bgImg; //背景图
    private RelativeLayout backgroundRl;
    private RelativeLayout deploymentTypeRl;
    private int selectSex = 0;

    /**
     * Set by setImg and reset to an empty string by clearDeploymentInfo.
     */
    private String targetPicPath;//大图路径
    private boolean isOpenBg = false;
    /**
     * True once setImg has received a non-null path; while true, taps on the photo slot do not
     * open the chooser.
     */
    private boolean isTakeGet=false;
    /**
     * Written only by setCardText; value 2 turns on ID validation in the dialog and birth date
     * autofill from the number.
     */
    private int cardType;//0 未知证件，2 身份证
    /**
     * Becomes true when setCardText gets a non-zero card type, and false again on type 0 or in
     * clearDeploymentInfo.
     */
    private boolean idCanInput = false;

    public MfrmFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view as root, so the widgets below are children of this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_deployment_view, this);
    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        // Local that shadows the dialog title field; it only sets the page header text.
        TextView titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_face_control_title));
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
        backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));
        rl_nations = (RelativeLayout) findViewById(R.id.rl_nations);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        line_nations = findViewById(R.id.line_nations);
        line_area = findViewById(R.id.line_area);

        txtCompany = (TextView) findViewById(R.id.txt_company);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        countyText = (TextView) findViewById(R.id.countyText);

        Calendar calendar = Calendar.getInstance();
        // Birth dates run from 1900-01-01 00:00 up to the moment this view was built; the upper
        // bound is not refreshed later.
        timeSelector = new RsTimeSelectorByFileManager(context, null, "1900-01-01 00:00", CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));
        // Limits the picker to year, month and day, since only a date is needed for birth.
        timeSelector.setMode(RsTimeSelectorByFileManager.MODE.YMD);
        deploymentControlSubmitLl = (LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit);
        deploymentTypeRl = (RelativeLayout) view.findViewById(R.id.rl_deployment_type);
        faceDeploymentCircleProgressBarView = (DCMUploadProgressBarView) view.findViewById(R.id.faceDeploymentCircleProgressBarView);
    }
    private String getCurrentTime(){
        Calendar  calendar  =  Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(calendar.getTime());
        return time;
    }

    /**
     * Rows and divider lines shown or hidden together by hideNationAndArea.
     */
    private RelativeLayout rl_nations;
    private RelativeLayout rl_area;
    private View line_nations,line_area;

    @Override
    protected void addListener() {
        // Each field uses this view as its click listener; onClickListener then tells them apart
        // by view id.
        llBack.setOnClickListener(this);
        deploymentImg.setOnClickListener(this);
        deploymentTypeText.setOnClickListener(this);
        deploymentBirthText.setOnClickListener(this);
        deploymentControlSubmitLl.setOnClickListener(this);
        deploymentEthnicText.setOnClickListener(this);  //民族
        txtSexSelect.setOnClickListener(this);  //性别
        deploymentWombText.setOnClickListener(this); //地区
        deploymentCaseNumText.setOnClickListener(this); //证件类型
        closePhotoImg.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        bgImg.setDelegate(this);
        deploymentNameText.setOnClickListener(this);
        deploymentCardIdText.setOnClickListener(this);
        txtCompany.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        countyText.setOnClickListener(this);
    }

    @Override
    public void initData(Object... objects) {
    }

    @Override
    public void onClickSingle() {
    }

    /**
     * Sorts taps into three kinds: taps that go to the delegate, taps that open the local input
     * dialog (codes 10 name, 20 ID, 30 address, 40 company), and the birth picker. Delegate choice
     * codes are 100 library, 200 ethnicity, 300 card type, 400 sex and 500 county.
     */
    @Override
    protected void onClickListener(View v) {
        // Stays null when the attached delegate does not implement this interface, so taps meant
        // for the delegate then do nothing.
        MfrmFaceDeploymentViewDelegate delegate = null;
        if (this.delegate instanceof MfrmFaceDeploymentViewDelegate) {
            delegate = (MfrmFaceDeploymentViewDelegate) this.delegate;
        }
        int id = v.getId();
        if (id == R.id.ll_back) {
            if (delegate != null) {
                delegate.onClickBack();
            }
        } else if (id == R.id.img_photo_clear) {
            if (delegate != null) {
                delegate.onClickClearPhoto();
            }
        } else if (id == R.id.deploymentImg) {
            // The picture chooser opens only while no picture is set. setImg with a path sets
            // isTakeGet, and setVisibility(false) clears it.
            if (!isTakeGet&&delegate != null){
                delegate.showGetPicDialog(-1, TYPE_FACE_CHOOSE);
            }
        } else if (id == R.id.catchpicturebg) {
            //点击大图不做处理
        }
        else if (id == R.id.deploymentNameText) {
            showDialog(10);
        }
        else if (id == R.id.deploymentCardIdText) {
            // ID entry is blocked until a card type other than 0 has been set through setCardText;
            // until then only a hint toast shows.
            if (idCanInput){
                showDialog(20);
            }else {
                T.showShort(context, BCLStringUtils.getString(R.string.dcm_face_target_id_input_tips));
            }
        }
        else if (id == R.id.deploymentTypeText) {
            if (delegate != null) {
                delegate.onClickType(100);
            }
        }
        else if (id == R.id.deploymentEthnicText) {
            if (delegate != null) {
                delegate.onClickType(200);
            }
        }
        else if (id == R.id.edit_case_num) {    //证件类型点击
            if (delegate != null) {
                delegate.onClickType(300);
            }
        }
        else if (id == R.id.deploymentWombText) {
            if (delegate != null) {
                delegate.onClickArea();
            }
        } else if (id == R.id.txt_sex_select) {
            if (delegate != null) {
                delegate.onClickType(400);
            }
        }
        else if (id == R.id.deploymentBirthText) {
            showBirthSelectView();
        }
        else if (id == R.id.rl_deploymentControlSubmit) {
          // Submission is blocked when the trimmed name is empty or is the literal text "null";
          // any other name goes to the delegate.
          if ("null".equals(deploymentNameText.getText().toString().trim())||"".equals(deploymentNameText.getText().toString().trim())){
                T.showShort(context,BCLStringUtils.getString(R.string.dcm_face_target_name_input));
            }else {
                if (delegate != null) {
                    delegate.onSubmitClicked();
                }
            }
            }else if (id == R.id.countyText) {
                if (delegate != null) {
                    delegate.onClickType(500);
                }
            }
            else if (id == R.id.txt_address) {
                showDialog(30);
            } else if (id == R.id.txt_company) {
                showDialog(40);
            }
        }


    /**
     * Builds a new dialog on each call, titled and prefilled by type code. Confirm validates the
     * text and writes it back through updateNameOrCardIdData; cancel only dismisses. An unknown
     * code gets no title and no prefill.
     */
    private void showDialog(final int type) {
        // Closes any dialog still open, so two input dialogs never stack.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        if (type == 10) {
            titleText.setText(BCLStringUtils.getString(R.string.dcm_face_target_name_input));
        } else if (type == 20) {
            titleText.setText(BCLStringUtils.getString(R.string.dcm_face_target_id_input));
        } else if (type == 30) {
            titleText.setText(BCLStringUtils.getString(R.string.dcm_face_target_address_input));
        }
        else if(type==40) {
            titleText.setText(BCLStringUtils.getString(R.string.dcm_face_target_company_input));
        }
        // Fixes the title to 286dp, converted to pixels for the screen density.
        int title_width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams tp_params = titleText.getLayoutParams();
        tp_params.width = title_width;
        titleText.setLayoutParams(tp_params);
        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // The text is copied before the filter is installed, so the lengths match and the cursor
        // goes to the end; the other branches only run if the copy comes out shorter.
        if (type == 10 && null != deploymentNameText) {
            inputText.setText(deploymentNameText.getText());
            if (inputText.getText().toString().length() >= deploymentNameText.getText().toString().length()) {
                inputText.setSelection(deploymentNameText.getText().toString().length());
            } else if(deploymentNameText.getText().toString().length()>0){
                inputText.setSelection(deploymentNameText.getText().toString().length() - 1);
            }else {
                inputText.setSelection(deploymentNameText.getText().toString().length());
            }
        }
        else if (type == 20 && null != deploymentCardIdText) {
            inputText.setText(deploymentCardIdText.getText());
            if (inputText.getText().toString().length() >= deploymentCardIdText.getText().toString().length()) {
                inputText.setSelection(deploymentCardIdText.getText().toString().length());
            } else if(deploymentCardIdText.getText().toString().length()>0){
                inputText.setSelection(deploymentCardIdText.getText().toString().length() - 1);
            }else {
                inputText.setSelection(deploymentCardIdText.getText().toString().length());
            }
        }
        else if (type == 30 && null != txtAddress) {
            inputText.setText(txtAddress.getText());
            if (inputText.getText().toString().length() >= txtAddress.getText().toString().length()) {
                inputText.setSelection(txtAddress.getText().toString().length());
            } else if(txtAddress.getText().toString().length()>0){
                inputText.setSelection(txtAddress.getText().toString().length() - 1);
            }else {
                inputText.setSelection(txtAddress.getText().toString().length());
            }
        }
        else if(type==40 && null !=txtCompany){
            inputText.setText(txtCompany.getText());
            if (inputText.getText().toString().length()>=txtCompany.getText().toString().length()){
                inputText.setSelection(txtCompany.getText().toString().length());
            }else if (txtCompany.getText().toString().length()>0){
                inputText.setSelection(txtCompany.getText().toString().length()-1);
            }else {
                inputText.setSelection(txtCompany.getText().toString().length());
            }

        }
        // Each inserted chunk is dropped whole if any of the three CheckInput tests rejects it;
        // returning null keeps it. A paste with one rejected character therefore inserts nothing.
        // The same filter applies to all four field types, including the ID number.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                } else if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                } else if (!CheckInput.checkName(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        inputText.setFilters(new InputFilter[]{filter});
        // Caps the input at 60 through the watcher, added after the filter.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 60));
        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
        sureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = inputText.getText().toString().trim();
                // The text is accepted only if it is non-empty after trimming and passes
                // CheckSpecAsc; otherwise an error toast shows and the dialog stays open.
                if (!TextUtils.isEmpty(inputStr) && CheckInput.CheckSpecAsc(inputStr)) {
                    if (type == 20) {
                        //身份证需要校验
                        if (cardType==2&&!IdcardUtils.validateCard(inputStr)){
                            T.showShort(context, BCLStringUtils.getString(R.string.dcm_please_input_ture_card_id));
                            return;
                        }
                    }
                    updateNameOrCardIdData(type, inputStr.trim());
                    dialog.dismiss();
                } else {
                    T.showShort(context, BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(BCLStringUtils.getString(R.string.dcm_local_setting_cancel));
        cancleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the confirmed text in the matching field and forwards it to the delegate when the
     * delegate implements this interface. The ID case may also fill the birth date.
     */
    private void updateNameOrCardIdData(int type, String finalStr) {
        if (type == 10) {
            deploymentNameText.setText(finalStr);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateName(finalStr);
            }
        } else if (type == 20) {
            deploymentCardIdText.setText(finalStr);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCardId(finalStr);
            }
            // Autofills birth only for identity cards; other card types leave the birth field
            // alone.
            if (!TextUtils.isEmpty(finalStr)&&cardType==2){
                String birthDate="";
                //根据身份证号码匹配，自动填写生日
                if (finalStr.length()==15){
                    birthDate="19"+finalStr.substring(6,8)+"-"+finalStr.substring(8,10)+"-"+finalStr.substring(10,12);
                }else if (finalStr.length()==18){
                    birthDate=finalStr.substring(6,10)+"-"+finalStr.substring(10,12)+"-"+finalStr.substring(12,14);
                }
                 // Other lengths leave birthDate empty, so the existing birth text stays.
                 if (!TextUtils.isEmpty(birthDate)){
                     deploymentBirthText.setText(birthDate);
                 }
            }
        }
        else if(type==30){
            txtAddress.setText(finalStr);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateAddress(finalStr);
            }
        }
        else if(type==40){
            txtCompany.setText(finalStr);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate){
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCompany(finalStr);
            }
        }
    }


    /**
     * Implemented by the controller. onClickType gets the codes 100 to 500 listed in
     * onClickListener, and showGetPicDialog gets -1 with TYPE_FACE_CHOOSE.
     */
    public interface MfrmFaceDeploymentViewDelegate {
        void onClickBack();
        void onClickType(int type);
        void onClickArea();
        void onSubmitClicked();
        void showGetPicDialog(int posMember, int type);
        void onClickClearPhoto();
        void updateName(String name);
        void updateCardId(String cardId);
        void updateCompany(String company);
        void updateAddress(String address);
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
     * Changing the card type clears the ID number, because a number entered for the old type would
     * skip the new type's validation. idCanInput is updated on every call, even when the type is
     * unchanged.
     */
    public void setCardText(String cardText,int cardType) {
     deploymentCaseNumText.setText(cardText);
     if (this.cardType!=cardType){
         //证件类型有变化，需要清理身份证号码
         deploymentCardIdText.setText("");
         this.cardType=cardType;
     }
     if (cardType==0){
        //未知证件，禁止输入
         idCanInput=false;
     }else {
         idCanInput=true;
     }
    }

    public void setCountyText(String county){
        countyText.setText(county);
    }


    public void setSexText(String sexText) {
        txtSexSelect.setText(sexText);
    }

    /**
     * True while the clear-photo icon is visible, which setVisibility(true) causes.
     */
    public boolean isFlag() {
        if (closePhotoImg.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * true switches to the photo state: clear icon shown, add overlay hidden. false resets the
     * slot: isTakeGet cleared, placeholder reloaded, add overlay shown.
     */
    public void setVisibility(boolean flag) {
        if (flag) {
            closePhotoImg.setVisibility(VISIBLE);
            deploymentImg_add.setVisibility(GONE);
        } else {
            isTakeGet=false;
            closePhotoImg.setVisibility(GONE);
            // A time-based signature with memory and disk cache skipped forces Glide to draw the
            // placeholder fresh instead of reusing the last photo.
            Glide.with(context).load(Integer.valueOf(R.drawable.face_deployment_add_bg))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(deploymentImg);
            deploymentImg_add.setVisibility(VISIBLE);
        }
    }

    /**
     * A non-null path switches to the photo state and locks the chooser. A null path skips that
     * step but still runs the load, with the placeholder as the error image.
     */
    public void setImg(String path){
        if(path != null){
            setVisibility(true);
            isTakeGet=true;
        }
        targetPicPath=path;
        // A new signature on each call and no disk cache make a file rewritten at the same path
        // load again.
        Glide.with(context).load(targetPicPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .error(R.drawable.face_deployment_add_bg)
                .into(deploymentImg);
    }

    /**
     * While the full-size background is shown, the photo slot stops taking taps, so the chooser
     * cannot open behind it. Hiding uses INVISIBLE, which keeps the layout space.
     */
    public void setImgBackground(boolean flag) {
        if(flag) {
            backgroundRl.setVisibility(VISIBLE);
            deploymentImg.setClickable(false);;
            return;
        }
        deploymentImg.setClickable(true);
        backgroundRl.setVisibility(INVISIBLE);
    }

    /**
     * Passes the birth field to the selector built in initViews, limited to dates from 1900-01-01
     * up to when the view was created.
     */
    private void showBirthSelectView() {
        timeSelector.show(deploymentBirthText);
    }

    /**
     * Returns the field as shown, which may have been autofilled from an 18- or 15-character
     * identity number.
     */
    public String getDeploymentBirthText() {
        return deploymentBirthText.getText().toString();
    }

    /**
     * Shows the first library's name as the default; a null or empty list shows the select prompt
     * instead.
     */
    public void initTypeList(List<FaceLibraryInfo> faceLibraryInfos) {
        if(faceLibraryInfos != null && faceLibraryInfos.size() > 0){
            deploymentTypeText.setText(faceLibraryInfos.get(0).getLibName());
        }else{
            deploymentTypeText.setText(BCLStringUtils.getString(R.string.dcm_face_lib_select));
        }
    }

    /**
     * Clears the photo path, asks the delegate to clear the photo, empties the personal fields and
     * blocks ID entry. Address, company, county and library keep their text, and cardType keeps
     * its value.
     */
    public void clearDeploymentInfo(){
        targetPicPath="";
        if (delegate instanceof MfrmFaceDeploymentViewDelegate){
            ((MfrmFaceDeploymentViewDelegate) delegate).onClickClearPhoto();
        }
        deploymentNameText.setText("");
        txtSexSelect.setText("");
        deploymentEthnicText.setText("");
        deploymentBirthText.setText("");
        deploymentWombText.setText("");
        deploymentCaseNumText.setText("");
        deploymentCardIdText.setText("");
        idCanInput=false;
    }


    /**
     * Does nothing when no dialog exists; otherwise it closes the dialog and drops the reference.
     */
    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Hides or shows the ethnicity and area rows together with their divider lines. GONE also
     * removes their space from the layout.
     */
    public void hideNationAndArea(boolean hide){
        if (hide){
            rl_nations.setVisibility(View.GONE);
            rl_area.setVisibility(View.GONE);
            line_nations.setVisibility(View.GONE);
            line_area.setVisibility(View.GONE);
        }else{
            rl_nations.setVisibility(View.VISIBLE);
            rl_area.setVisibility(View.VISIBLE);
            line_nations.setVisibility(View.VISIBLE);
            line_area.setVisibility(View.VISIBLE);
        }

    }
}
