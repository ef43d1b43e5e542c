/*
 * The account login view: a user name field whose input type and hint follow the region, a
 * password field with a show/hide toggle, and links to skip, register and recover the password. A
 * login tap trims the user name and validates both fields with checkInfo. On failure, the error
 * bubble shows by the offending field; otherwise the keyboard closes and the pair goes to the
 * delegate. The controller shapes the screen through initData, initHint, showSkip, initValues and
 * setUserNameEnable. Delegate calls happen only when it implements MfrmLoginViewDelegate, while
 * clearing, the eye toggle and closing the keyboard are handled here.
 */
package com.mobile.mainframe.userLogin;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;
import com.mobile.mainframe.main.AreaUtils;

/**
 * @description: 登录View
 */
public class UserLoginView extends BaseView {

    private ImageView backImg;                           //返回按钮
    private TextView skipText;                           //跳过
    private EditText userNameEdit;                       //账号输入框
    private ImageView clearUserNameImg;                  //清空账号
    private EditText passwordEdit;                       //密码输入框
    private ImageView passwordShowImg;                   //显示密码
    private TextView loginText;                          //登录按钮
    private TextView forgetPasswordText;                 //忘记密码
    private TextView registerText;                       //注册
    private View viewRL;                                 //根布局
    private ShowMessage showMessage;
    /**
     * True while the password shows as plain text. It starts hidden and flips on each eye tap.
     */
    private boolean passwordShow = false;

    /**
     * Public and assigned in initViews, as in the register view.
     */
    public CircleProgressBarView circleProgressBarView;

    public UserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_login_back);
        skipText = (TextView) findViewById(R.id.txt_login_skip);
        userNameEdit = (EditText) findViewById(R.id.edt_login_username);
        clearUserNameImg = (ImageView) findViewById(R.id.img_login_username_clear);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password);
        passwordShowImg = (ImageView) findViewById(R.id.img_login_password_show);
        loginText = (TextView) findViewById(R.id.txt_login);
        forgetPasswordText = (TextView) findViewById(R.id.txt_login_forget_password);
        registerText = (TextView) findViewById(R.id.txt_login_register);
        viewRL = findViewById(R.id.rl_login_view);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.login_circleProgressBarView);
        showMessage = new ShowMessage(context);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        skipText.setOnClickListener(this);
        clearUserNameImg.setOnClickListener(this);
        passwordShowImg.setOnClickListener(this);
        loginText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        viewRL.setOnClickListener(this);
    }

    /**
     * @param params params[0]: from，从哪里打开登录（1 启动，2 菜单，3/6 退出后，4/5 手势密码）；1 以外都有返回键
     */
    @Override
    public void initData(Object... params) {
        // A missing or non-Integer argument leaves the back button as the layout has it.
        if (params == null || params.length == 0 || !(params[0] instanceof Integer)) {
            return;
        }
        int from = (Integer) params[0];
        // Besides 1, the values 0 and -1 also hide the back button. For example, from = 2 shows it
        // and from = 0 hides it.
        backImg.setVisibility(from == 1 || from == 0 || from == -1 ? GONE : VISIBLE);
    }

    /**
     * 国内用手机号登录，其他地区用邮箱
     */
    public void initHint() {
        // The region decides both the keyboard and the hint, and checkInfo uses the same test to
        // pick its validation.
        if (AreaUtils.isCN()) {
            userNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            // In the phone branch, entry is capped at 11 characters.
            userNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            userNameEdit.setHint(R.string.register_phone_num);
        } else {
            userNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            userNameEdit.setHint(R.string.register_email);
        }
    }

    public void showSkip(boolean show) {
        skipText.setVisibility(show ? VISIBLE : GONE);
    }

    public void initValues(String userName) {
        // For an empty or null name, the field and the clear icon are left as they are.
        if (TextUtils.isEmpty(userName)) {
            L.i("TextUtils.isEmpty(userName)");
            return;
        }
        userNameEdit.setText(userName);
        // The clear icon appears only when a name is filled in here.
        clearUserNameImg.setVisibility(VISIBLE);
    }

    /**
     * 账号不可修改（验证手势密码时只能用当前账号）
     */
    public void setUserNameEnable() {
        userNameEdit.setEnabled(false);
        // Hiding the icon as well means the locked name cannot be wiped through it either.
        clearUserNameImg.setVisibility(GONE);
    }

    public void clearPassword() {
        // Only the text is cleared; the show/hide state and the eye icon stay as they were.
        passwordEdit.setText("");
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_login_back) {
            if (delegate instanceof MfrmLoginViewDelegate) {
                ((MfrmLoginViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.txt_login_skip) {
            if (delegate instanceof MfrmLoginViewDelegate) {
                ((MfrmLoginViewDelegate) delegate).onClickSkip();
            }
        } else if (id == R.id.img_login_username_clear) {
            userNameEdit.setText("");
            clearUserNameImg.setVisibility(GONE);
        } else if (id == R.id.img_login_password_show) {
            // A true value means the password is currently visible, so this branch hides it and
            // shows the closed eye.
            if (passwordShow) {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordShowImg.setImageResource(R.drawable.eye_close);
            } else {
                // HideReturnsTransformationMethod shows the characters as typed.
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordShowImg.setImageResource(R.drawable.eye_open);
            }
            passwordShow = !passwordShow;
        } else if (id == R.id.txt_login) {
            // Only the user name is trimmed. A password of spaces alone is not empty to
            // TextUtils.isEmpty and passes the check.
            String userName = userNameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (!checkInfo(userName, password)) {
                return;
            }
            // The keyboard closes only after validation passes; on failure it stays up so the
            // field can be corrected.
            KeyBoardUtils.closeKeybord(userNameEdit, context);
            KeyBoardUtils.closeKeybord(passwordEdit, context);
            if (delegate instanceof MfrmLoginViewDelegate) {
                ((MfrmLoginViewDelegate) delegate).onClickLogin(userName, password);
            }
        } else if (id == R.id.txt_login_forget_password) {
            if (delegate instanceof MfrmLoginViewDelegate) {
                ((MfrmLoginViewDelegate) delegate).onClickForgetPassword();
            }
        } else if (id == R.id.txt_login_register) {
            if (delegate instanceof MfrmLoginViewDelegate) {
                ((MfrmLoginViewDelegate) delegate).onClickRegister();
            }
        } else if (id == R.id.rl_login_view) {
            // A tap on the background dismisses the keyboard from either field.
            KeyBoardUtils.closeKeybord(userNameEdit, context);
            KeyBoardUtils.closeKeybord(passwordEdit, context);
        }
    }

    /**
     * 校验账号和密码：都不能为空，账号为手机号（国内）或邮箱
     */
    private boolean checkInfo(String userName, String password) {
        // The checks run in order and stop at the first failure, so only one message shows. For
        // example, an empty name and an empty password show only the name message.
        if (TextUtils.isEmpty(userName)) {
            showMessage.showMessage(userNameEdit);
            showMessage.setMessageText(getResources().getString(AreaUtils.isCN() ? R.string.login_phone_num_null : R.string.login_email_null));
            return false;
        }
        // The check follows the region: CheckInput.CheckNum in China, CheckInput.isEmail
        // elsewhere, each with its own error text.
        if (AreaUtils.isCN() ? !CheckInput.CheckNum(userName) : !CheckInput.isEmail(userName)) {
            showMessage.showMessage(userNameEdit);
            showMessage.setMessageText(getResources().getString(AreaUtils.isCN() ? R.string.login_phone_num_error : R.string.login_email_error));
            return false;
        }
        // The password is checked only for emptiness, not for length or content.
        if (TextUtils.isEmpty(password)) {
            showMessage.showMessage(passwordEdit);
            showMessage.setMessageText(getResources().getString(R.string.login_password_null));
            return false;
        }
        return true;
    }

    public interface MfrmLoginViewDelegate {
        void onClickBack();

        void onClickForgetPassword();

        void onClickLogin(String username, String password);

        void onClickRegister();

        void onClickSkip();
    }
}
