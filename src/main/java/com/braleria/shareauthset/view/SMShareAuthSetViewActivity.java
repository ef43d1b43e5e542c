/*
 * Edits the rights and the time span of the shares chosen on "my shares", reusing the shared-user
 * layout and its presenter. Missing extras become empty rights. loadData has the presenter prepare
 * the types, then showShareAuth puts the type with id 1 on the preview row and the rest in a
 * three-column grid. The preview row opens the time screen, and the span it returns replaces
 * auMShareAuth and triggers a redraw. Confirm fills the param from the current state and the
 * presenter saves it; on success the screen toasts, posts RefreshShareMessage and closes.
 */
package com.braleria.shareauthset.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.braleria.R;
import com.braleria.sharedevicephone.contract.SMSharedUserContract;
import com.braleria.sharedevicephone.presenter.SMSharedUserPresenter;
import com.braleria.sharedevicephone.view.SMSharePermissionsAdapter;
import com.braleria.sharedevicephone.view.SMSharedUserViewController;
import com.braleria.sharetimeset.view.SMShareTimeSetViewActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.tddatasdk.bean.AuMShareAuth;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Sets the rights and the time span of the shares picked on "my shares": "SetShareAuthParam" names
 * the host, the channels and the users; "auMShareAuth" and "auMAuthTypes" are the rights that they
 * hold now. Saved like the shared user's screen does it, then "my shares" is refreshed.
 */
@Route(path = "/sharemodule/share/SMShareAuthSetViewActivity")
public class SMShareAuthSetViewActivity extends BaseActivity implements SMSharedUserContract.SMSharedUserView {
    /**
     * Request code for the time screen. onActivityResult also requires RESULT_TIME from
     * SMSharedUserViewController as the result code.
     */
    private static final int REQUEST_TIME = 100;

    private AuMShareAuth auMShareAuth;
    private ArrayList<AuMAuthType> auMAuthTypes;
    private AuMSetShareAuthParam setShareAuthParam;
    private SMSharedUserPresenter mPresenter;
    private TextView tvSharePermissionsPlay;
    private TextView tvSharePermissionsPlayTime;
    private RecyclerView recyclerView;

    @Override
    public int getLayout() {
        return R.layout.activity_share_user;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        auMShareAuth = intent.getParcelableExtra("auMShareAuth");
        auMAuthTypes = intent.getParcelableArrayListExtra("auMAuthTypes");
        setShareAuthParam = intent.getParcelableExtra("SetShareAuthParam");
        // These defaults keep the getShareDay calls and the rights loop from hitting null when an
        // extra is absent.
        if (auMShareAuth == null) {
            auMShareAuth = new AuMShareAuth();
        }
        if (auMAuthTypes == null) {
            auMAuthTypes = new ArrayList<>();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.sm_share_rights));
        // Hides the layout's cancel-share entry and shows the preview row, which carries the time
        // span.
        findViewById(R.id.tv_cancel_share).setVisibility(View.GONE);
        findViewById(R.id.cl_share_permissions_play).setVisibility(View.VISIBLE);
        tvSharePermissionsPlay = findViewById(R.id.tv_share_permissions_play);
        tvSharePermissionsPlayTime = findViewById(R.id.tv_share_permissions_play_time);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMSharedUserPresenter(this, this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_tb_left).setOnClickListener(v -> finish());
        findViewById(R.id.cl_share_permissions_play).setOnClickListener(v -> {
            Intent intent = new Intent(this, SMShareTimeSetViewActivity.class);
            // The cast selects the Parcelable overload of putExtra; the time screen receives the
            // current span.
            intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            startActivityForResult(intent, REQUEST_TIME);
        });
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // When the intent carried no param, confirm does nothing.
            if (setShareAuthParam == null) {
                return;
            }
            // The rights come from the presenter's reading of auMAuthTypes. The days and times
            // come from auMShareAuth, which the time screen may have replaced.
            setShareAuthParam.setShareAuth(mPresenter.getSelectAuthTypes(auMAuthTypes));
            setShareAuthParam.setShareDay(auMShareAuth.getShareDay());
            setShareAuthParam.setShareTime(auMShareAuth.getShareTime());
            // The time zone is read at the moment of saving, not taken from the intent.
            setShareAuthParam.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            mPresenter.onSaveShareAuth(setShareAuthParam);
        });
    }

    @Override
    protected void loadData() {
        // The presenter gets the types before they are first drawn.
        mPresenter.initSelectPermissions(auMShareAuth, auMAuthTypes);
        showShareAuth();
    }

    /** the preview right with the time span on its row, the other rights ticked as given */
    private void showShareAuth() {
        // Runs on every redraw with the current auMShareAuth, before the loop reads each type's
        // preview time.
        mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);
        ArrayList<AuMAuthType> others = new ArrayList<>();
        for (AuMAuthType type : auMAuthTypes) {
            // Only id 1 goes to the preview row; every other type is added to the grid in list
            // order.
            if (type.getId() == 1) {
                tvSharePermissionsPlay.setText(type.getCaption());
                tvSharePermissionsPlayTime.setText(type.getPreviewTime());
                // An empty preview time hides the time text.
                tvSharePermissionsPlayTime.setVisibility(TextUtils.isEmpty(type.getPreviewTime()) ? View.GONE : View.VISIBLE);
            } else {
                others.add(type);
            }
        }
        // A new adapter on each redraw rebuilds the grid from others.
        recyclerView.setAdapter(new SMSharePermissionsAdapter(this, others));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a different result code or null data leaves the screen as it is.
        if (data != null && requestCode == REQUEST_TIME && resultCode == SMSharedUserViewController.RESULT_TIME) {
            AuMShareAuth temp = data.getParcelableExtra("auMShareAuth");
            if (temp != null) {
                // A result without the extra keeps the old span, but the screen still redraws.
                auMShareAuth = temp;
            }
            showShareAuth();
        }
    }

    @Override
    public void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // The presenter's lists replace the screen's own, so later saves and time edits use them.
        this.auMShareAuth = auMShareAuth;
        this.auMAuthTypes = auMAuthTypes;
        showShareAuth();
    }

    @Override
    public void onSetShareAuthSuccess() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_success));
        EventBus.getDefault().post(new RefreshShareMessage());
        finish();
    }

    @Override
    public void showToastMessage(int error) {
        // An error of -1 maps to the get-share-info failure text; any other value is used directly
        // as a string resource id.
        ToastUtils.showShort(BCLStringUtils.getString(error == -1 ? R.string.sm_share_get_shareinfo_fail : error));
    }

    @Override
    public void cannelChannelSuccess() {
    }

    @Override
    public void cannelChannelFailure(int errorCode) {
    }

    @Override
    protected void onDetach() {
        mPresenter.onDetach();
    }
}
