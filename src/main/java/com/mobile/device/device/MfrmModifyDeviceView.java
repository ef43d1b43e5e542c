/*
 * A custom view for editing a saved device. initViews binds the widgets and installs the input
 * filters, and initData fills the fields from a Host. addListener sends clicks to onClickListener.
 * When the user saves, checkModifyInfo validates the id or address, port, caption, username and
 * password, writes them back into that same Host, and only then hands it to the delegate. hidePort
 * records the field mode that validation relies on, and getDDNSInfo stores the parsed address and
 * port that checkModifyInfo later copies into the Host.
 */
package com.mobile.device.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;

import java.util.Objects;

public class MfrmModifyDeviceView extends BaseView {

    private TextView titleTxt;
    private EditText productIdEditTxt;
    private EditText deviceCaptionEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private ImageView imgPasswordLevel;
    private Button saveBtn;
    private ImageView backImg;
    private ImageView passwordImg;
    private LinearLayout deviceModifySaveLL;
    /**
     * True while the password is shown as plain text. It is flipped only by clicking the password
     * image.
     */
    private boolean showPassWord;
    /**
     * The Host being edited. It is set in initData and changed in place by checkModifyInfo, so the
     * delegate receives the same object carrying the new values.
     */
    private Host host;
    /**
     * Set only for shared hosts, and holds the full product id. For these hosts the id field shows
     * a masked form, so validation and saving use this value instead of the field text.
     */
    private String shareProductId;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Caption length cap, counted in UTF-16 chars by LimitCharLengthFilter.
     */
    private final int MAX_INPUT_LENGTH = 32;

    private ImageView imgDeviceAddIDorIP;
    private TextView txtPasswordLv;
    private RelativeLayout rlPort;
    private EditText editDeviceAddPort;
    private TextView txtAdvancedParameter;
    private RelativeLayout rlAdvancedParameter;

    /**
     * Port bounds for getDDNSInfo. The minimum is exclusive and the maximum inclusive, so 1 to
     * 65535 pass and 0 is rejected.
     */
    private int DDNSPortMax = 65535;// 设备端口最大值
    private int DDNSPortMin = 0; // 设备端口最小值
    /**
     * Written by getDDNSInfo only after the port passes its check. It is copied into the Host for
     * DDNS saves that are not in active mode.
     */
    private int DDNSPort;// 分配的端口号
    private String DDNSAddress;// DDNS 地址
    private boolean passwordIsNotAllow = false;
    /**
     * True when the port row is hidden. checkModifyInfo then leaves the port null and never reads
     * the port field.
     */
    private boolean hidePort;// 隐藏输入ip的端口
    /**
     * An all-digit value of exactly this length is taken as a P2P id. Any other value is checked
     * as an address plus port.
     */
    private static final int P2P_ID_LENGTH = 22; // p2p id 长度

    public MfrmModifyDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout into this view itself, so later findViewById calls on this view find
        // the layout's widgets.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_modify, this);
    }

    @Override
    public void initData(Object... data) {
        // Expects data[0] to be a Host. A null or empty argument only logs an error and leaves the
        // fields as initViews set them.
        if (data != null && data.length > 0) {
            host = (Host) data[0];
            if (host == null) return;
            // Hosts whose owner id equals this marker are treated as shared. Their real product id
            // is saved here before the field is masked further down.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                shareProductId = host.getStrProductId();
            }
            // Active sub-connection hosts show their QR code text and hide both the port and the
            // advanced parameters. DDNS hosts show their address and port. All other hosts show
            // the product id with no port.
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                hidePort(true);
                productIdEditTxt.setText(host.getStrQrcode());
                showAdvancedParameter(false);
            } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
                hidePort(false);
                productIdEditTxt.setText(host.getAddress());
                editDeviceAddPort.setText(String.valueOf(host.getiPort()));
            } else {
                hidePort(true);
                productIdEditTxt.setText(host.getStrProductId());
            }
            productIdEditTxt.setTextColor(context.getResources().getColor(R.color.device_device_id_color));
            deviceCaptionEditTxt.setText(host.getStrCaption());
            deviceUsernameEditTxt.setText(host.getUsername());
            devicePasswordEditTxt.setText(host.getPassword());

            CheckPasswordStrength passwordStrength = new CheckPasswordStrength();

            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                deviceUsernameEditTxt.setEnabled(false);
                deviceCaptionEditTxt.setEnabled(false);
                // Shared hosts get a locked username and caption, and the id field shows the first
                // four chars, "****", then the last four. For example, "1234567890123456785678" is
                // shown as "1234****5678".
                productIdEditTxt.setText(host.getStrProductId().substring(0, 4) + "****" + host.getStrProductId().substring(host.getStrProductId().length() - 4));
            }
            // Chooses the strength icon from the checker's result code. 1001, 1002 and 1003 map to
            // the low, mid and high icons, and 3001 and 3002 map to low. Any other code leaves the
            // icon unchanged.
            int passwordResult = passwordStrength.checkPassword(host.getStrPassword());

            switch (passwordResult) {
                case 1001:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    break;
                case 1002:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                    break;
                case 1003:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                    break;
                case 3001:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    break;
                case 3002:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    break;
            }
        } else {
            L.e("data == null");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(R.string.device_modify_device);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_caption);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_password);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_devicemodify_deviceid);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        // Default port text. initData overwrites it only for DDNS hosts.
        editDeviceAddPort.setText("3000");
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        saveBtn = (Button) findViewById(R.id.imgbtn_save);
        backImg = (ImageView) findViewById(R.id.img_back);
        passwordImg = (ImageView) findViewById(R.id.img_password);
        deviceModifySaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_modify_save);
        // Two caption filters. The first drops the whole inserted text when
        // CheckInput.LimitInputemojiFilter flags it: returning "" rejects the insertion and null
        // keeps it. The second truncates the text to MAX_INPUT_LENGTH.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return (CheckInput.LimitInputemojiFilter(source.toString())) ? "" : null;
            }
        }, new LimitCharLengthFilter(MAX_INPUT_LENGTH)};
        deviceCaptionEditTxt.setFilters(filters);
        devicePasswordEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordImg.setVisibility(View.INVISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The id/address field rejects any insertion that CheckInput.StrFilter flags. It is also
        // capped at 32 chars by the platform LengthFilter.
        InputFilter addDeviceNameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return (CheckInput.StrFilter(source.toString())) ? "" : null;
            }
        };
        productIdEditTxt.setFilters(new InputFilter[]{addDeviceNameFilter, new InputFilter.LengthFilter(32)});
        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = (RelativeLayout) findViewById(R.id.rl_advanced_parameter);

    }

    /**
     * Switches the first field between id mode (port row gone, id icon and hint) and IP mode (port
     * row shown, IP icon and hint). It also records the mode, which decides whether
     * checkModifyInfo reads the port.
     */
    public void hidePort(boolean hide) {
        hidePort = hide;
        if (hide) {
            rlPort.setVisibility(GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
            productIdEditTxt.setHint(getResources().getString(R.string.device_add_enter_id));
        } else {
            rlPort.setVisibility(VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
            productIdEditTxt.setHint(getResources().getString(R.string.device_add_enter_ip));
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden row takes no layout space.
     */
    public void showAdvancedParameter(boolean show){
        if (show) {
            rlAdvancedParameter.setVisibility(VISIBLE);
        } else {
            rlAdvancedParameter.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // The save button and the save layout share one branch in onClickListener.
        saveBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        deviceModifySaveLL.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        devicePasswordEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
        txtAdvancedParameter.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each delegate branch calls out only when the delegate implements
        // MfrmModifyDeviceViewDelegate. The password toggle needs no delegate.
        switch (v.getId()) {
            case R.id.imgbtn_save:
            case R.id.linearlayout_device_modify_save:
                // Save reaches the delegate only after checkModifyInfo returns true. By then host
                // already carries the edited values.
                if (checkModifyInfo()) {
                    if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                        ((MfrmModifyDeviceViewDelegate) delegate).onClickSaveBtn(host);
                    }
                }
                break;
            case R.id.img_back:
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.img_password:
                // Toggles between masked and plain display of the password, and swaps the icon to
                // match the new state.
                if (showPassWord) {
                    devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassWord = false;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassWord = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            case R.id.txt_advanced_parameter:
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickAdvancedParameter();
                }
                break;
        }

    }

    /**
     * Shows a one-button notice when the username is "admin" (compared in lower case) and the
     * password check returns 3001. In that case the delegate's onClickDialogSure runs when the
     * dialog button is pressed; otherwise it is called at once. isFlash is only passed through.
     */
    public void showDialog(boolean isFlash) {
        CheckPasswordStrength strength = new CheckPasswordStrength();
        if (deviceUsernameEditTxt.getText().toString().toLowerCase().equals("admin") && strength.checkPassword(devicePasswordEditTxt.getText().toString()) == 3001) {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            commomDialog.setNegativeButtonShow(false);
            commomDialog.setTitle(getResources().getString(R.string.user_password_default));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                        ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogSure(isFlash);
                    }
                }
            });
        } else {
            if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogSure(isFlash);
            }
        }
    }

    /**
     * A fixed-size dialog that outside touches cannot dismiss. Sure passes the trimmed username
     * and password to the delegate. Cancel notifies the delegate and then dismisses.
     */
    public void showModifyDeviceDialog() {
        View alertDialogView = LayoutInflater.from(context).inflate(R.layout.dlg_modifydevice, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard be shown for this dialog's
        // content.
        Objects.requireNonNull(alertDialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        alertDialog.getWindow().setContentView(alertDialogView);
        // Despite the names, these are the width and height in pixels for setLayout: 286 by 150
        // dp.
        int padding = DensityUtil.dip2px(context, 286);
        int padding1 = DensityUtil.dip2px(context, 150);
        alertDialog.getWindow().setLayout(padding, padding1);
        TextView txtCancel = (TextView) alertDialogView.findViewById(R.id.dlg_text_share_cancel);
        TextView txtSure = (TextView) alertDialogView.findViewById(R.id.dlg_text_share_sure);

        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickCancle();
                }
                alertDialog.dismiss();
            }
        });

        txtSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogModifyDeviceSure(deviceUsernameEditTxt.getText().toString().trim(), devicePasswordEditTxt.getText().toString().trim());
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Checks run in this order: an empty port (IP mode only), empty id/caption/username/password,
     * address format, username, then password. The first failure shows a toast and returns false
     * before host is touched.
     */
    private boolean checkModifyInfo() {
        String productId = productIdEditTxt.getText().toString().trim();
        String caption = deviceCaptionEditTxt.getText().toString().trim();
        String port = null;
        if (!hidePort) {
            port = editDeviceAddPort.getText().toString().trim();
            if (TextUtils.isEmpty(port)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }
        }
        String username = deviceUsernameEditTxt.getText().toString().trim();
        String password = devicePasswordEditTxt.getText().toString().trim();

        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(caption)
                || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;
        } else {
            // checkDeviceAddress returns 0 for a P2P-length id, 1 for a usable address and port,
            // and 2 for an invalid one. Only 2 is rejected here. In id mode the port is null, so
            // any id that is not 22 digits gets 2.
            int type = -1;
            if (shareProductId != null) {
                type = checkDeviceAddress(shareProductId, port);
            } else {
                type = checkDeviceAddress(productId, port);
            }
            if (type == 2) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }

            if (!CheckInput.checkNumAndLetter(username)) {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
                return false;
            }

            if (!CheckInput.CheckPassword(password)) {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
                return false;
            }

            // Active hosts are forced into the DDNS branch, whatever the address check returned.
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                type = ConnType.DDNS.getValue();
            }

            // Writes the edits into host in place. Shared hosts keep their full stored id rather
            // than the masked field text.
            if (type == ConnType.P2P.getValue()) {
                host.setStrCaption(caption);
                if (shareProductId != null) {
                    host.setStrProductId(shareProductId);
                } else {
                    host.setStrProductId(productId);
                }
                host.setPassword(password);
                host.setUsername(username);
                host.setiConnType(type);
            } else if (type == ConnType.DDNS.getValue()) {
                // Active hosts take the server address, port and credentials from
                // AppUtils.getActiveModeParam instead of user input. Other DDNS hosts take the
                // DDNSAddress and DDNSPort set in getDDNSInfo and are marked IPDOMAIN.
                if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                    InitApplication application = InitApplication.getInstance();
                    DirectoryServerCfg cfg = AppUtils.getActiveModeParam(application);
                    host.setStrCaption(caption);
                    host.setAddress(cfg.getDirectoryServerIp());
                    host.setiPort(cfg.getDirectoryServerPort());
                    host.setServerUsername(cfg.getDirectoryServerUsername());
                    host.setServerPassword(cfg.getDirectoryServerPassword());
                    host.setiConnType(type);
                    host.setPassword(password);
                    host.setUsername(username);
                    host.setStrDevTypeCaption(SubConnType.ACTIVE.getName());
                } else {
                    host.setStrCaption(caption);
                    host.setAddress(DDNSAddress);
                    host.setiPort(DDNSPort);
                    host.setPassword(password);
                    host.setUsername(username);
                    host.setiConnType(type);
                    host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
                }
            }
        }
        return true;
    }

    /*
     * 设备信息输入检查
     */
    private int checkDeviceAddress(String value, String port) {
        // For example, "1234567890123456789012" (22 digits) returns 0 without touching the DDNS
        // fields.
        if (TextUtils.isDigitsOnly(value) && value.length() == P2P_ID_LENGTH) {
            return 0;
        } else {
            return getDDNSInfo(value, port);
        }
    }

    /**
     * Stores value as DDNSAddress even when the check fails. The port must be digits within 1 to
     * 65535. For example, "8000" sets DDNSPort to 8000 and returns 1, while "0" or "70000" returns
     * 2. The catch handles digit strings too long for an int, such as "99999999999".
     */
    private int getDDNSInfo(String value, String port) {
        DDNSAddress = value;
        try {
            if (TextUtils.isEmpty(DDNSAddress) || TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port) || !(DDNSPortMin < Integer.valueOf(port) && Integer.valueOf(port) <= DDNSPortMax)) {
                return 2;
            }
            DDNSPort = Integer.valueOf(port);
        } catch (NumberFormatException e) {
            return 2;
        }
        return 1;
    }


    /**
     * Keeps the text within mMax chars after a replacement. It truncates the inserted text rather
     * than rejecting it, and does not split a surrogate pair at the cut.
     */
    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left: mMax minus the length that remains once the replaced range is
            // removed. For example, with max 32, 30 chars present and "abcd" inserted with nothing
            // replaced, keep is 2, so "ab" is returned.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                keep += start;
                // If the cut would end on a high surrogate, back off one char so an emoji's pair
                // stays whole. If nothing remains after that, insert nothing.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * Recomputes the strength display on every edit. An empty password resets the icon and hides
     * the label. Otherwise the result code sets the icon, text and color, and sets
     * passwordIsNotAllow to true only for 3001 and 3002.
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength strength = new CheckPasswordStrength();
            if (devicePasswordEditTxt.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(GONE);
            } else {
                txtPasswordLv.setVisibility(VISIBLE);
                int result = strength.checkPassword(devicePasswordEditTxt.getText().toString());
                switch (result) {
                    case 1001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = false;
                        break;
                    case 1002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                        passwordIsNotAllow = false;
                        break;
                    case 1003:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                        passwordIsNotAllow = false;
                        break;
                    case 3001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                    case 3002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                }
            }
        }
    }

    /**
     * Callbacks for this view. Every call site first checks that delegate implements this
     * interface.
     */
    public interface MfrmModifyDeviceViewDelegate {
        void onClickSaveBtn(Host host);

        void onClickBackBtn();

        void onClickDialogSure(boolean isFlash);

        void onClickDialogModifyDeviceSure(String username, String password);

        void onClickCancle();

        void onClickAdvancedParameter();
    }

}
