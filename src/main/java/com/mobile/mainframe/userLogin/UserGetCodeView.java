/*
 * Drives a sign-up and password-recovery screen in which the user enters a phone number or email,
 * requests a verification code, and types a password twice before submitting. Input checks and
 * button states are handled here, while each action that needs outside work goes to a delegate
 * through the nested MfrmRegisterViewDelegate interface. All four text fields share one
 * afterTextChanged handler, which enables or disables the submit and get-code buttons and the
 * clear icons. The flags agreementSelect, textIsNotNull and startGetValicateCode are shared by
 * that handler, the click handler and updateValicateCode, so each path reads state the others have
 * written. Whether the account is a phone number or an email is decided by AreaUtils.isCN(), both
 * in setTitle and when the account is checked.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;
import com.mobile.common.util.T;
import com.mobile.mainframe.main.AreaUtils;

/**
 * @description: 注册View
 */

public class UserGetCodeView extends BaseView implements TextWatcher {

    private ImageView backImg;                           //返回按钮
    private ImageView clearPhoneNumImg;                  //清空手机号
    private ImageView clearCodeImg;                      //清空验证码

    private TextView titleText;                          //标题
    private TextView registerText;                       //注册按钮

    private EditText phoneNumEdit;                       //手机号输入框
    private EditText valicateCodeEdit;                   //验证码输入框

    private TextView registerAgreementText;              //注册条款

    private TextView getValicateCodeText;                //获取验证码
    private LinearLayout getValicateCodeLL;              //获取验证码

    private LinearLayout registerDetailLL;               //注册细节界面
    private TextView findPasswordTipsText;               //找回密码说明

    private ImageView registerSelectImg;                 //选中标志
    private RelativeLayout registerSelectRL;             //注册选中
    private LinearLayout agreementLL;                    //协议

    private RelativeLayout viewRL;                       //根布局
    private ShowMessage showMessage;

    private EditText passwordFirstEdit;

    private EditText passwordSecondEdit;

    private ImageView passowrdFirstShowImg;
    private ImageView passowrdFirstClearImg;

    private ImageView passwordSecondShowImg;
    private ImageView passwordSecondClearImg;

    /**
     * Starts true, so agreement clicks read it as already accepted; the submit button also needs
     * textIsNotNull before it turns active.
     */
    private boolean agreementSelect = true;              //条款选中
    /**
     * Caches the last result from afterTextChanged (phone and code both non-empty), so re-ticking
     * the agreement can restore the submit button without reading the fields again.
     */
    private boolean textIsNotNull = false;               //文本是否不为空
    /**
     * Set only by updateValicateCode; while true, afterTextChanged leaves the get-code button as
     * updateValicateCode left it, so typing cannot re-enable it.
     */
    private boolean startGetValicateCode = false;        //是否开始获取验证码
    /**
     * Tracks whether each password field shows plain text; the eye icon handlers flip these and
     * swap the transformation method to match.
     */
    private boolean firstPasswordShow = false;
    private boolean secondPasswordShow = false;

    /**
     * 设置界面view
     */
    @Override
    protected void setInflate() {
        // Passing this as the parent attaches the inflated layout directly to this view, which is
        // why initViews can call findViewById on this.
        view = LayoutInflater.from(context).inflate(R.layout.activity_register_view, this);
    }

    public UserGetCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_register_back);
        clearPhoneNumImg = (ImageView) findViewById(R.id.img_register_phone_num_clear);
        clearCodeImg = (ImageView) findViewById(R.id.img_register_valicate_code_clear);

        titleText = (TextView) findViewById(R.id.txt_register_title);
        findPasswordTipsText = (TextView) findViewById(R.id.txt_register_find_password_tips);

        phoneNumEdit = (EditText) findViewById(R.id.edt_register_phone_num);
        valicateCodeEdit = (EditText) findViewById(R.id.edt_register_valicate_code);

        getValicateCodeLL = (LinearLayout) findViewById(R.id.ll_register_get_valicate_code);
        getValicateCodeText = (TextView) findViewById(R.id.text_register_get_valicate_code);

        registerDetailLL = (LinearLayout) findViewById(R.id.ll_register_detail);
        registerText = (TextView) findViewById(R.id.text_register);

        registerSelectImg = (ImageView) findViewById(R.id.img_register_select);
        registerSelectRL = (RelativeLayout) findViewById(R.id.rl_register_select);
        registerAgreementText = (TextView) findViewById(R.id.text_register_agreement);
        agreementLL = (LinearLayout) findViewById(R.id.ll_register_agreement);

        // Assigns the public field declared at the end of the class, so outside code can reach the
        // progress bar after initViews has run.
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.register_circleProgressBarView);

        viewRL = (RelativeLayout) findViewById(R.id.rl_view);
        // One ShowMessage instance is reused for every validation error; each error first anchors
        // it to the offending field and then sets its text.
        showMessage = new ShowMessage(context);

        passwordFirstEdit = (EditText) findViewById(R.id.edt_password);
        passwordSecondEdit = (EditText) findViewById(R.id.edt_password_second);

        passowrdFirstShowImg = (ImageView) findViewById(R.id.img_password_first_show);
        passowrdFirstClearImg = (ImageView) findViewById(R.id.img_password_first_clear);

        passwordSecondShowImg = (ImageView) findViewById(R.id.img_password_second_show);
        passwordSecondClearImg = (ImageView) findViewById(R.id.img_password_second_clear);
    }

    /**
     * Fills the account field with a given value; a null or empty value is logged and the field is
     * left as it was. Once addListener has run, setText also fires afterTextChanged, so the
     * buttons update.
     */
    public void initValues(@NonNull String email) {
        if (TextUtils.isEmpty(email)) {
            L.i("TextUtils.isEmpty(email)");
            return;
        }
        phoneNumEdit.setText(email);
    }

    /**
     * Accepts and ignores any params; all setup happens in setTitle, initValues and the listeners.
     */
    @Override
    public void initData(Object... params) {
    }

    /**
     * @Description: 更新注册颜色
     * @param: isTextNotNull 文本是否不为空
     * @returntype void 返回类型
     */
    @SuppressLint("ResourceAsColor")
    private void updateRegisterColor(boolean isTextNotNull) {
        // Both conditions are needed: e.g. phone and code filled (true) but agreement unticked
        // gives the grey style with clicks off, and only true plus true gives the
        // white-on-highlight style with clicks on.
        if (isTextNotNull && agreementSelect) {
            registerText.setTextColor(this.getResources().getColor(R.color.white));
            registerText.setBackgroundResource(R.drawable.login_h);
            registerText.setClickable(true);
        } else {
            registerText.setTextColor(this.getResources().getColor(R.color.login_default));
            registerText.setBackgroundResource(R.drawable.login);
            registerText.setClickable(false);
        }
    }

    /**
     * @Description: 更新验证码颜色
     * @param: isTextNotNull 是否可点击
     * @returntype void 返回类型
     */
    private void updateGetValicateCodeColor(boolean isTextNotNull) {
        // Clickability and text colour change together, so a greyed get-code label never accepts a
        // click.
        getValicateCodeLL.setClickable(isTextNotNull);
        getValicateCodeText.setTextColor(this.getResources().getColor(isTextNotNull ?
                R.color.get_valicate_code : R.color.get_valicate_code_unable));
    }

    /**
     * @Description: 根据type来初始化界面
     * @param: type = 0 (注册) type = 1（找回密码）
     * @returntype void 返回类型
     */
    public void setTitle(int type) {
        // A type other than 0 or 1 leaves the title, tips, agreement row and button text
        // unchanged, but the area-based account settings below still apply.
        if (type == 0) {//注册
            titleText.setText(R.string.register_registe);
            findPasswordTipsText.setVisibility(GONE);
            agreementLL.setVisibility(VISIBLE);
            registerText.setText(R.string.register_registe_and_agree);

        } else if (type == 1) {//找回密码
            titleText.setText(R.string.register_find_password);
            findPasswordTipsText.setVisibility(VISIBLE);
            agreementLL.setVisibility(GONE);
            registerText.setText(R.string.register_find_password);
        }
        // For CN the field takes phone input and is capped at 11 characters by a LengthFilter;
        // otherwise only the hint and tips text change, and input type and filters stay as the
        // layout set them.
        if (AreaUtils.isCN()) {
            phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            phoneNumEdit.setHint(R.string.register_phone_num);
            findPasswordTipsText.setText(R.string.register_find_password_tips_china);
        } else {
            phoneNumEdit.setHint(R.string.register_email);
            findPasswordTipsText.setText(R.string.register_find_password_tips);
        }
    }

    /**
     * @Description: 显示注册细节
     * @param: show 是否显示注册细节
     * @returntype void 返回类型
     */
    public void showRegisterDetail(boolean show) {
        // INVISIBLE rather than GONE when hiding, so the detail block keeps its space and the
        // layout does not shift.
        if (show) {
            registerDetailLL.setVisibility(VISIBLE);
            return;
        }
        registerDetailLL.setVisibility(INVISIBLE);
    }

    /**
     * @Description: 更新验证码
     * @param: text 文本值
     * @param: startGetValicateCode 是否开始获取验证码
     * @returntype void 返回类型
     */
    public void updateValicateCode(String text, boolean startGetValicateCode) {
        // Empty text or a missing label makes the call a no-op and leaves startGetValicateCode
        // unchanged.
        if (TextUtils.isEmpty(text)) {
            L.e("TextUtils.isEmpty(text)");
            return;
        }
        if (getValicateCodeText == null) {
            L.e("getValicateCodeText == null");
            return;
        }
        this.startGetValicateCode = startGetValicateCode;
        getValicateCodeText.setText(text);
        // The button is enabled as the inverse of the flag: e.g. (label, true) disables it, and
        // (label, false) enables it even if the account field is empty.
        updateGetValicateCodeColor(!startGetValicateCode);
    }

    /**
     * 设置监听
     */
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        clearPhoneNumImg.setOnClickListener(this);
        clearCodeImg.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so setClickable(false) must follow it; both
        // buttons start disabled until afterTextChanged or updateValicateCode enables them.
        getValicateCodeLL.setOnClickListener(this);
        getValicateCodeLL.setClickable(false);

        registerText.setOnClickListener(this);
        registerText.setClickable(false);
        registerAgreementText.setOnClickListener(this);

        // All four fields report to this same handler, and afterTextChanged rereads the fields
        // rather than the changed text, so whichever field changed, the state is rebuilt the same
        // way.
        phoneNumEdit.addTextChangedListener(this);
        valicateCodeEdit.addTextChangedListener(this);

        registerSelectRL.setOnClickListener(this);
        viewRL.setOnClickListener(this);

        passowrdFirstShowImg.setOnClickListener(this);
        passowrdFirstClearImg.setOnClickListener(this);
        passwordSecondShowImg.setOnClickListener(this);
        passwordSecondClearImg.setOnClickListener(this);

        passwordFirstEdit.addTextChangedListener(this);
        passwordSecondEdit.addTextChangedListener(this);
    }

    /**
     * 当EditText输入值前调用
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 当EditText输入值时调用
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 当EditText输入值后调用
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored; only the account and code fields are read, so edits to
        // the password fields recompute the same state without affecting it.
        String phoneNum = phoneNumEdit.getText().toString();
        String valicateCode = valicateCodeEdit.getText().toString();

        // 设置按钮是否可点击
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(valicateCode)) {
            updateRegisterColor(true);
            textIsNotNull = true;
        } else {
            updateRegisterColor(false);
            textIsNotNull = false;
        }

        // 设置获取验证码是否可点击
        if (!startGetValicateCode) {
            // Enables get-code as soon as the account has any text; format is checked only on
            // click by checkPhoneNumOrEmail.
            updateGetValicateCodeColor(!TextUtils.isEmpty(phoneNum));
        }

        // 设置清除键
        if (!TextUtils.isEmpty(phoneNum)) {
            clearPhoneNumImg.setVisibility(VISIBLE);
        } else {
            clearPhoneNumImg.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(valicateCode)) {
            clearCodeImg.setVisibility(VISIBLE);
        } else {
            clearCodeImg.setVisibility(GONE);
        }
    }

    /**
     * 当界面点击的时候调用
     */
    @Override
    protected void onClickListener(View view) {
        // Each delegate call is wrapped in an instanceof check, which is false for null, so with
        // no matching delegate the back, get-code, agreement and register actions do nothing
        // beyond local checks.
        switch (view.getId()) {
            case R.id.img_register_back:
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_register_phone_num_clear:// 清除账号
                phoneNumEdit.setText("");
                break;
            case R.id.img_register_valicate_code_clear:// 清除验证码
                valicateCodeEdit.setText("");
                break;
            case R.id.ll_register_get_valicate_code:// 获取验证码
                // Trimmed before checking, so leading or trailing spaces neither fail the format
                // check nor reach the delegate.
                String phoneNumOrEmail = phoneNumEdit.getText().toString().trim();
                if (!checkPhoneNumOrEmail(phoneNumOrEmail)) {
                    return;
                }
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickGetValicateCode(phoneNumOrEmail);
                }
                // The keyboard is closed only after a valid account passes the check; an invalid
                // one returns early and leaves the keyboard open next to the error.
                KeyBoardUtils.closeKeybord(phoneNumEdit, context);
                KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                break;
            case R.id.rl_register_select:
                // Unticking always greys the submit button, while re-ticking makes it active only
                // if the cached textIsNotNull says both fields are filled.
                if (agreementSelect) {
                    registerSelectImg.setImageResource(R.drawable.no_accept);
                    updateRegisterColor(false);
                    agreementSelect = false;
                } else {
                    registerSelectImg.setImageResource(R.drawable.accept);
                    agreementSelect = true;
                    if (textIsNotNull) {
                        updateRegisterColor(true);
                    }
                }
                break;
            case R.id.text_register_agreement:// 查看协议
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickAgreement();
                }
                break;
            // Checks run in a fixed order (agreement, account format, code request, matching
            // passwords, password rule), and the first failure shows its message and returns
            // before the delegate is called.
            case R.id.text_register:// 注册
                String phoneNumOrEmailRegister = phoneNumEdit.getText().toString().trim();
                String valicateCode = valicateCodeEdit.getText().toString().trim();
                // Guards the case where the button was still clickable; normally
                // updateRegisterColor already disables it while the agreement is unticked.
                if (!agreementSelect) {
                    T.showShort(context, R.string.register_have_read_unselect);
                    return;
                }
                if (!checkPhoneNumOrEmail(phoneNumOrEmailRegister)) {
                    return;
                }
                // Blocks registration when the delegate reports no code request on record, and
                // shows the error at the code field.
                if (checkValicateCodeInvalid()) {
                    showMessage.showMessage(valicateCodeEdit);
                    showMessage.setMessageText(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_error));
                    return;
                }

                String passwordFirst = passwordFirstEdit.getText().toString().trim();
                String passwordSecond = passwordSecondEdit.getText().toString().trim();
                if (!checkInfo(passwordFirst, passwordSecond)) {
                    return;
                }

                // Only the account and code go to the delegate; the password is read back through
                // getRegistUserPassword.
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickRegister(phoneNumOrEmailRegister, valicateCode);
                }
                break;
            // A tap on the root layout closes the keyboard for the account and code fields only.
            case R.id.rl_view:
                KeyBoardUtils.closeKeybord(phoneNumEdit, context);
                KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                break;
            case R.id.img_password_first_clear:
                passwordFirstEdit.setText("");
                break;
            case R.id.img_password_first_show:
                // PasswordTransformationMethod masks the characters, while
                // HideReturnsTransformationMethod shows them as typed; the flag and the eye icon
                // are kept in step with whichever one is set.
                if (firstPasswordShow) {
                    //隐藏密码
                    passwordFirstEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    firstPasswordShow = false;
                    passowrdFirstShowImg.setImageResource(R.drawable.eye_close);
                } else {
                    passwordFirstEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    firstPasswordShow = true;
                    passowrdFirstShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_password_second_clear:
                passwordSecondEdit.setText("");
                break;
            case R.id.img_password_second_show:
                if (secondPasswordShow) {
                    //隐藏密码
                    passwordSecondEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    secondPasswordShow = false;
                    passwordSecondShowImg.setImageResource(R.drawable.eye_close);
                } else {
                    passwordSecondEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    secondPasswordShow = true;
                    passwordSecondShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the trimmed values, so "abc " and "abc" count as equal. Equality is checked before
     * CheckInput.checkPasswordForLogin, so a mismatch is reported on the second field even if the
     * first also breaks the password rule.
     */
    private boolean checkInfo(String password, String passwordSecond) {
        if (!password.equals(passwordSecond)) {
            showMessage.showMessage(passwordSecondEdit);
            showMessage.setMessageText(getResources().getString(R.string.set_password_no_equal));
            return false;
        }
        if (!CheckInput.checkPasswordForLogin(password)) {
            showMessage.showMessage(passwordFirstEdit);
            showMessage.setMessageText(getResources().getString(R.string.set_password_error));
            return false;
        }
        return true;
    }

    /**
     * @Description: 校验验证码是否有效
     * @returntype boolean 返回类型
     */
    private boolean checkValicateCodeInvalid() {
        // Returns true only when a matching delegate says the code id is empty; with no such
        // delegate it returns false and the code check passes.
        return delegate instanceof MfrmRegisterViewDelegate && ((MfrmRegisterViewDelegate) delegate).valicateCodeIdIsEmpty();
    }

    /**
     * @Description: 校验账号
     * @param: phoneNumOrEmail 账号
     * @returntype boolean 返回类型
     */
    private boolean checkPhoneNumOrEmail(String phoneNumOrEmail) {
        // The same area switch as setTitle chooses the rule: CheckInput.CheckNum for CN,
        // CheckInput.isEmail elsewhere. Each failure anchors a message to the account field.
        if (AreaUtils.isCN()) {
            if (!CheckInput.CheckNum(phoneNumOrEmail)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_phone_num_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phoneNumOrEmail)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_email_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Callbacks the host supplies as delegate; valicateCodeIdIsEmpty is the only one that returns
     * data the view uses in its own checks.
     */
    public interface MfrmRegisterViewDelegate {

        void onClickBack();

        /**
         * Returning true blocks registration at the code step.
         */
        boolean valicateCodeIdIsEmpty();

        /**
         * Receives the account only after it passes checkPhoneNumOrEmail, already trimmed.
         */
        void onClickGetValicateCode(String phoneNumOrEmail);

        void onClickAgreement();

        /**
         * Called only after all register checks pass; both values are trimmed.
         */
        void onClickRegister(String phoneNumOrEmail, String valicateCode);
    }

    /**
     * Returns the second field trimmed, matching the value that checkInfo compares.
     */
    public String getRegistUserPassword() {
        // After a register click has passed checkInfo, this equals the trimmed first field too.
        return passwordSecondEdit.getText().toString().trim();
    }

    /**
     * Public and assigned in initViews, so it is null before that runs.
     */
    public CircleProgressBarView circleProgressBarView;

}
