package com.braleria.sharedevice.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevice.contract.SMShareDeviceContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads what the device share screen shows: the users that each channel of the device is shared
 * with (from the device SDK's cloud), the device's icon, and the free limit of shared users.
 */
public class SMShareDevicePresenter {
    /** the free number of users a channel may be shared with when the app's config names none */
    public static final int DEFAULT_FREE_SHARE_COUNT = 8;

    private Context context;
    private SMShareDeviceContract.View view;

    public SMShareDevicePresenter(Context context, SMShareDeviceContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** the device's serial number as the share screens show it: its product id, else its id */
    public static String getDeviceSN(Host host) {
        if (host == null) {
            return "";
        }
        return TextUtils.isEmpty(host.getStrProductId()) ? host.getStrId() : host.getStrProductId();
    }

    /** the free number of users a channel may be shared with, from the app's config */
    public int getMaxShareChannelCount(boolean isAli) {
        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null && info.getFunctionStatus() != null && info.getFunctionStatus().getFreeShareLimit() > 0) {
            return info.getFunctionStatus().getFreeShareLimit();
        }
        return DEFAULT_FREE_SHARE_COUNT;
    }

    public void getShareListAli(String hostId) {
        getShareChannelsUser(hostId);
    }

    public void getShareChannelsUser(String hostId) {
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        TDDataSDK.getInstance().getShareChannelsUser(hostId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                List<ShareChannelInfo> infos = toShareChannelInfos(result, host);
                if (infos == null) {
                    view.getShareChannelsUserFailure();
                } else {
                    view.getShareChannelsUserSuccess(infos);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getShareChannelsUser failed: " + errorCode);
                if (view != null) {
                    view.getShareChannelsUserFailure();
                }
            }
        });
    }

    /** the device is shared to WeChat only through the WeChat screen, which this app does not hold */
    public void checkDeviceHasSharedToWechat(Host host) {
        if (view != null) {
            view.weChatShareCheckResult(false);
        }
    }

    public void getDeviceIcon(Host host, boolean wifiFlag) {
        if (host == null) {
            return;
        }
        TDDataSDK.getInstance().getDeviceModelIconInfo(getDeviceSN(host), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                String icon = null;
                try {
                    icon = new JSONObject(result).optString("content");
                } catch (JSONException e) {
                    BCLLog.e("getDeviceIcon: " + e.getMessage());
                }
                if (view != null && !TextUtils.isEmpty(icon)) {
                    view.showDeviceIcon(icon);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getDeviceIcon failed: " + errorCode);
            }
        });
    }

    /**
     * The device SDK's answer of getShareChannelsUser, one entry per channel of the host with the
     * users it is shared with; null when the answer cannot be read.
     */
    public static List<ShareChannelInfo> toShareChannelInfos(String result, Host host) {
        try {
            JSONArray channels = new JSONObject(result).getJSONArray("content");
            List<ShareChannelInfo> infos = new ArrayList<>();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject c = channels.getJSONObject(i);
                ShareChannelInfo info = new ShareChannelInfo();
                info.setChannelId(c.getString("channelId"));
                info.setP2pproCannelChannelId(c.getString("channelId"));
                info.setChannelNum(c.getInt("channelNo"));
                info.setChannelName(c.optString("channelName"));
                info.setChannel(findChannel(host, info.getChannelId()));
                List<User> users = new ArrayList<>();
                JSONArray ua = c.getJSONArray("users");
                for (int j = 0; j < ua.length(); j++) {
                    JSONObject u = ua.getJSONObject(j);
                    User user = new User();
                    user.setStrId(u.getString("userId"));
                    user.setUserName(u.optString("userName"));
                    user.setPhoneNum(u.optString("phone"));
                    user.setEmail(u.optString("email"));
                    users.add(user);
                }
                info.setShareUserArray(users);
                infos.add(info);
            }
            return infos;
        } catch (JSONException e) {
            BCLLog.e("toShareChannelInfos: " + e.getMessage());
            return null;
        }
    }

    private static Channel findChannel(Host host, String channelId) {
        if (host != null && host.getChannels() != null) {
            for (Channel channel : host.getChannels()) {
                if (channel != null && channelId.equals(channel.getStrId())) {
                    return channel;
                }
            }
        }
        Channel channel = new Channel();
        channel.setStrId(channelId);
        return channel;
    }
}
