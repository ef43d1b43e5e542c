/*
 * Lets the user edit their display name. The current name comes in through the launching intent
 * under "userName" and fills an edit box. The box drops emoji input and holds at most 32
 * characters. The confirm button sends the old name and the trimmed new name to the presenter. The
 * presenter reports back through the contract View methods, which show a message next to the box,
 * show a toast or close the screen.
 */
package com.brirevio.modifyname.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.modifyname.contract.UMModifyUserNameContract;
import com.brirevio.modifyname.presenter.UMModifyUsernamePresenter;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;

/**
 * 修改姓名
 */

public class UMModifyUserNameActivity extends BaseActivity implements View.OnClickListener, TextWatcher, UMModifyUserNameContract.View {

    // view
    private TextView titleTxt;
    private RelativeLayout backLl;
    private EditText userNameEdit;
    private ShowMessage mToastView;
    private TextView sureText;
    private ImageView clearImg;
    private View rootView;

    private UMModifyUserNameContract.Presenter presenter;
    private String userName;

    @Override
    protected void initVariables() {
        // May be null when the extra is absent. This value stays unchanged and is passed as the
        // old name when the user confirms.
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initPresenter() {
        // The activity fills both constructor arguments, and the presenter reports results back
        // through the View methods at the end of this class. onDetach later releases the
        // presenter.
        presenter = new UMModifyUsernamePresenter(this, this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        sureText.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        userNameEdit.addTextChangedListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_modify_user_name_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_modify_name));
        backLl = findViewById(R.id.btn_tb_left);
        mToastView = new ShowMessage(this);
        userNameEdit = findViewById(R.id.edt_modify_user_name_before);
        sureText = findViewById(R.id.text_reset_user_name_success_login);
        clearImg = findViewById(R.id.img_clear);
        rootView = findViewById(R.id.rl_root);
        // Pre-fills the box with the name read from the intent, so confirming without editing
        // sends the same name as both old and new.
        userNameEdit.setText(userName);
        mToastView = new ShowMessage(this);
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string throws away the inserted characters between start and
                // end. Returning null keeps them as typed.
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }

                return null;
            }
        };
        //过滤表情并限制输入长度为32
        userNameEdit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(32)});
        // Uses the same limit of 32 as the LengthFilter above, so change both numbers together if
        // the limit changes.
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit, 32));
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();

        } else if (id == R.id.text_reset_user_name_success_login) {
            BCLLog.i("【BCLI-UserModule】","onClick text_reset_user_name_success_login start");
            // The text is trimmed so that input made only of spaces counts as empty. For example "
            // " becomes "", which shows the error below instead of sending a request.
            String currentUserName = userNameEdit.getText().toString().trim();
            if ("".equals(currentUserName)) {
                mToastView.showMessage(userNameEdit);
                mToastView.setMessageText(BCLStringUtils.getString(R.string.um_modify_user_name_error));
                return;
            }
            // The first argument is the name from the intent, not the current text in the box.
            presenter.onClickSure(userName, currentUserName);
            BCLLog.i("【BCLI-UserModule】","onClick text_reset_user_name_success_login end");
        } else if (id == R.id.img_clear) {
            userNameEdit.setText("");
        } else if (id == R.id.rl_root) {
            // A tap on the background hides the soft keyboard only while the name box has focus;
            // otherwise the tap does nothing.
            if (userNameEdit.isFocused()) {
                KeyBoardUtils.closeKeybord(userNameEdit, UMModifyUserNameActivity.this);
            }
        }
    }

    @Override
    public void showUserNameMsg(String msg) {
        // The message is first anchored to the name box and then given its text.
        mToastView.showMessage(userNameEdit);
        mToastView.setMessageText(msg);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
