/*
 * Fetches a page of the logged-in user's operation log through TDDataSDK, turns the JSON's
 * content.list into UMUserOperationLogInfo objects, and tells the view whether to show them, add
 * them or show the empty state. Clearing the log goes through the same SDK. Each SDK answer first
 * checks isViewAttach, because onDetach nulls the view and context while a request may still be
 * out.
 */
package com.brirevio.useroperationlog.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.useroperationlog.contract.UMUserOperationLogManagerContract;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the logged-in account's operation log page by page from the account server, and clears
 * it.
 */
public class UMUserOperationLogManagerPresenter implements UMUserOperationLogManagerContract.presenter {

    private Context mContext;
    private UMUserOperationLogManagerContract.view mView;

    public UMUserOperationLogManagerPresenter(Context context, UMUserOperationLogManagerContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void getOperationLogs(final int pageNo, int pageSize) {
        // pageNo is final because the callback reads it to tell a first page (0) from a load-more.
        TDDataSDK.getInstance().getUserLogs(LoginUtils.getUserId(mContext), pageNo, pageSize, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (!isViewAttach()) {
                    return;
                }
                // An empty or null answer counts as a failure, not as an empty log.
                if (TextUtils.isEmpty(buf)) {
                    mView.getOperationLogsFail();
                    return;
                }
                try {
                    JSONArray list = new JSONObject(buf).getJSONObject("content").getJSONArray("list");
                    List<UMUserOperationLogInfo> logs = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        UMUserOperationLogInfo info = new UMUserOperationLogInfo();
                        // optString turns a missing field into an empty string instead of
                        // throwing.
                        info.setCreateTime(item.optString("createTime"));
                        info.setTitle(item.optString("title"));
                        info.setContent(item.optString("content"));
                        logs.add(info);
                    }
                    // Example: page 0 with no rows shows the empty state, and page 0 with 3 rows
                    // replaces the list (isAdd false). Page 2 with 3 rows is added below (isAdd
                    // true), and a later page with no rows still goes to getOperationLogsSuccess,
                    // with an empty list.
                    if (pageNo == 0 && logs.isEmpty()) {
                        mView.showNoData();
                    } else {
                        mView.getOperationLogsSuccess(logs, pageNo > 0);
                    }
                } catch (JSONException e) {
                    // A missing content object or list array also lands here.
                    mView.getOperationLogsFail();
                }
            }

            @Override
            public void onFailed(int result) {
                if (isViewAttach()) {
                    mView.getOperationLogsFail();
                }
            }
        });
    }

    @Override
    public void deleteOperationLogs() {
        TDDataSDK.getInstance().deleteUserLogs(LoginUtils.getUserId(mContext), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (isViewAttach()) {
                    mView.showMessage(BCLStringUtils.getString(R.string.um_delete_success));
                    // After clearing, the list is shown as empty without asking the server again.
                    mView.showNoData();
                }
            }

            @Override
            public void onFailed(int result) {
                if (isViewAttach()) {
                    mView.showMessage(BCLStringUtils.getString(R.string.um_delete_failed));
                }
            }
        });
    }

    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
