/*
 * Lists the account's favourite groups, and adds, renames and deletes them through TDDataSDK. The
 * list is rebuilt from the SDK's database on each resume and after each successful change. Rows
 * are matched to BusinessController's FavouriteGroup objects by id, and the SDK's names are put on
 * them. favouriteGroups is the list the view shows, so the positions the view sends back index it.
 * groupInfos keeps the SDK's records for renames.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite groups tab of the device home: the account's groups, made, renamed and deleted
 * through the data SDK; a group's row opens its channels. Its route (FGM_Fragment_GroupList) is
 * added by AndroidxFragmentRoutes.
 */
public class FGMGroupListViewFragment extends Fragment implements MfrmAdvEditFavoriteGroupView.MfrmAddFvoritegroupViewDelegate {

    private MfrmAdvEditFavoriteGroupView groupListView;
    /**
     * The SDK's records, replaced by each refresh and searched by id when a group is renamed.
     */
    private List<GroupInfo> groupInfos = new ArrayList<>();
    /**
     * Only groups that BusinessController knows are kept, so an index here can differ from the
     * same group's index in groupInfos.
     */
    private final List<FavouriteGroup> favouriteGroups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fgm_group_list, container, false);
        groupListView = (MfrmAdvEditFavoriteGroupView) view.findViewById(R.id.fgm_group_list_view);
        groupListView.setDelegate(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGroups();
    }

    private void refreshGroups() {
        // Guards calls that come back from the SDK after the fragment has lost its context or
        // before its view exists.
        if (getContext() == null || groupListView == null) {
            return;
        }
        groupInfos = TDDataSDK.getInstance().getFavouriteGroupListFromDB(AppUtils.getDevSortType(getContext()));
        favouriteGroups.clear();
        for (GroupInfo info : groupInfos) {
            FavouriteGroup group = BusinessController.getInstance().getFavoriteGroupByGroupId(info.getGroup_id());
            if (group != null) {
                // The name from the SDK's record replaces the one on BusinessController's group,
                // so a rename shows even if that object is out of date.
                group.setGroupName(info.getGroup_name());
                favouriteGroups.add(group);
            }
        }
        groupListView.showFavoriteGroup(favouriteGroups);
    }

    /** refreshes the list once the SDK answers; a failure leaves it as it was */
    private TDDataSDKLisenter.listener refreshWhenDone() {
        return new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                refreshGroups();
            }

            @Override
            public void onFailed(int errorCode) {
            }
        };
    }

    @Override
    public void onClickAddGroupName(String groupName) {
        User user = LoginUtils.getUserInfo(getContext());
        if (user == null || user.isLogout()) {
            return;
        }
        GroupInfo info = new GroupInfo();
        info.setGroup_name(groupName);
        info.setGroup_channels(new ArrayList<>());
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), info, refreshWhenDone());
    }

    @Override
    public void onClickBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClickDelete(int index) {
        User user = LoginUtils.getUserInfo(getContext());
        // The index is checked against the shown list, because a row can be gone by the time the
        // answer arrives.
        if (user == null || user.isLogout() || index < 0 || index >= favouriteGroups.size()) {
            return;
        }
        TDDataSDK.getInstance().deleteGroup(user.getStrId(), user.getLoginId(), favouriteGroups.get(index).getGroupId(), refreshWhenDone());
    }

    @Override
    public void onClickEditName(String groupId, String groupName) {
        User user = LoginUtils.getUserInfo(getContext());
        if (user == null || user.isLogout()) {
            return;
        }
        // Renames find the SDK record by id and not by position, because the two lists' positions
        // can differ. A group id that is not found sends nothing.
        for (GroupInfo info : groupInfos) {
            if (info.getGroup_id().equals(groupId)) {
                info.setGroup_name(groupName);
                TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), info, refreshWhenDone());
                return;
            }
        }
    }

    @Override
    public void onClickJumpToChannelList(int position) {
        if (position < 0 || position >= favouriteGroups.size()) {
            return;
        }
        Intent intent = new Intent(getContext(), MfrmEditFGChannelController.class);
        // The whole FavouriteGroup is sent as an extra, so it must be Serializable or Parcelable.
        intent.putExtra("FavouriteGroup", favouriteGroups.get(position));
        startActivity(intent);
    }
}
