/*
 * Activity for editing one favourite group's channels. The group arrives as a Serializable
 * "FavouriteGroup" extra and is shown through MfrmEditFGChannelView, which reports add, delete,
 * cancel and back taps here. Adding opens MfrmHostChannelControler for result. The picked channels
 * come back through the static deviceDetails list, which setDevicesForEasyLive fills and onResume
 * consumes. Both adding and deleting go through BusinessController by group id, and the group is
 * then reloaded so the view shows what was stored.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class MfrmEditFGChannelController extends BaseController
        implements MfrmEditFGChannelView.MfrmEditFGChannelViewDelegate {
    private static final int IS_FROM_FG_CHANNEL = 1;
    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;
    private MfrmEditFGChannelView mfrmEditFGChannelView;

    private FavouriteGroup favourite;
    /**
     * Static, so it outlives this activity while the picker screen is on top and is shared by
     * every instance; onResume sets it back to null after use so the same channels are not added
     * twice.
     */
    private static List<Channel> deviceDetails;//选择的待添加通道

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, favourite stays null and onCreateFunc skips filling the view.
        if (null == bundle) {
            return;
        }

        favourite = (FavouriteGroup)bundle.getSerializable("FavouriteGroup");
    }

    @Override
    protected void onCreateFunc(Bundle arg0) {
        // 界面加载
        setContentView(R.layout.activity_edit_fg_channe_controller);
        mfrmEditFGChannelView = (MfrmEditFGChannelView)findViewById(R.id.favoriter_channel_list_view);//收藏夹通道列表
        mfrmEditFGChannelView.setDelegate(this);
        if (null != favourite) {
            mfrmEditFGChannelView.initData(favourite);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        /* 回到界面刷新选择过的设备收藏列表 */
        FavouriteGroup mFavouriteGroup = null;
        // Pending picks require favourite to be set. Example: with two picked channels, both are
        // added, the group is reloaded by id and the list cleared; with nothing pending,
        // mFavouriteGroup stays null and refreshList receives null.
        if (deviceDetails != null && deviceDetails.size() > 0) {
            addGroupChannel(deviceDetails);
            //刷新当前收藏夹通道列表
            mFavouriteGroup = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
            deviceDetails = null;
        }
        mfrmEditFGChannelView.refreshList(mFavouriteGroup);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int i, int arg1, String content, int arg2, Object o) {}

    @Override
    public void MessageNotify(long context, String content, int nType, int nErrorId) {}

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 添加一个通道
     */
    @Override
    public void onClickAddBtn() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FAVOURITE", favourite);
        intent.setClass(this, MfrmHostChannelControler.class);
        intent.putExtras(bundle);
        //设置跳转标识
        startActivityForResult(intent, IS_FROM_FG_CHANNEL);
    }

    /**
     * 删除选中的通道
     *
     * @param channelDetails 收藏夹中的通道
     */
    @Override
    public void onClickDeleteBtn(List<Channel> channelDetails) {
        //选择列表中的选中通道删除
        for (int i = 0; i < channelDetails.size(); i++) {
            // Only channels the view marked as selected are deleted, each by its string id;
            // unselected ones stay in the group.
            if (channelDetails.get(i).isSelect()) {
                BusinessController.getInstance().deleteFavoriteGroupChannel(favourite.getGroupId(), channelDetails.get(i).getStrId());
            }
        }
        //删除完成更新显示的数据列表
        //刷新当前收藏夹通道列表
        if (5 == BuildConfig.app_version_type || 6 == BuildConfig.app_version_type) {
            // For app_version_type 5 or 6 the group is reloaded with getFavoriteGroupByGroupIdEx,
            // otherwise with getFavoriteGroupByGroupId; either way favourite is replaced by the
            // reloaded object before the list refresh.
            favourite = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
        } else {
            favourite = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
        }
        mfrmEditFGChannelView.refreshList(favourite);
        // Same setBtnView(false) call that onClickCancel makes, done here after the list is
        // refreshed.
        mfrmEditFGChannelView.setBtnView(false);
    }



    @Override
    public void onClickCancel() {
        mfrmEditFGChannelView.setBtnView(false);
    }

    private void addGroupChannel(List<Channel> selectlist) {
        int state;
        Iterator<Channel> iterator = selectlist.iterator();
        while (iterator.hasNext()) {
            Channel channel = iterator.next();
            // A state of 0 is the only result that appends the channel to the in-memory group;
            // other results skip it, and onResume still reloads the group from BusinessController
            // afterwards.
            state = BusinessController.getInstance().addFavoriteGroupChannel(favourite.getGroupId(), channel.getStrId());
            if (0 == state) {
                favourite.getChannels().add(channel);
            }
        }
    }

    /**
     * Keeps the given list by reference for the next onResume of this controller; null or an empty
     * list adds nothing.
     */
    public static void setDevicesForEasyLive(List<Channel> deviceInfos) {
        deviceDetails = deviceInfos;
    }

}
