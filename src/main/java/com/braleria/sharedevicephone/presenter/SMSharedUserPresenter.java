/*
 * Works on the rights a device's shared users have: which permissions, for how many days and at
 * which hours. Reading goes through loadShareAuth, which fetches one user's rights or falls back
 * to the defaults for a batch. initSelectPermissions and dealPreviewTimeData then mark the
 * AuMAuthType list, and getSelectAuthTypes turns the marks back into the id text that a save
 * sends. Saving and cancelling send one SDK call per user or per channel, count the answers down
 * and report once, when the last has come. The static helpers take their own listener, so the
 * other share-rights screen can use them without this presenter's view.
 */
package com.braleria.sharedevicephone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevicephone.contract.SMSharedUserContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rights of a shared user on a device: loads them from the device SDK's cloud, shows which
 * permissions are given and for how long, saves a change, and cancels the share.
 */
public class SMSharedUserPresenter implements SMSharedUserContract.SMSharedUserPresenter {
    /** the permissions a share can give, by the ids the permission checks use */
    private static final int[] AUTH_IDS = {1, 2, 3, 4, 5, 6, 7};
    /**
     * Read in step with AUTH_IDS: the name at each index captions the id at the same index, so
     * both arrays must keep the same length and order.
     */
    private static final int[] AUTH_NAMES = {R.string.sm_auth_preview, R.string.sm_auth_playback, R.string.sm_auth_talk,
            R.string.sm_auth_capture, R.string.sm_auth_record, R.string.sm_auth_ptz, R.string.sm_auth_remote_setting};
    /** what a new share gives: preview alone, for ever, all day */
    public static final String DEFAULT_AUTH = "1";
    /**
     * Hours as start-end; used whenever the cloud gives no hours or an empty text.
     */
    public static final String DEFAULT_TIME = "00:00-24:00";

    private Context context;
    private SMSharedUserContract.SMSharedUserView view;

    /** answers of the share calls that the two share-rights screens both take */
    public interface ShareAuthListener {
        void onShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);

        void onFailed(int errorCode);
    }

    public SMSharedUserPresenter(Context context, SMSharedUserContract.SMSharedUserView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void getAuthListByModule() {
        if (view != null) {
            // Shows the defaults without any cloud call: preview alone, shareDay 0, all day.
            view.updateShareAuth(defaultShareAuth(), getAuthTypes());
        }
    }

    /** the permissions a share can give, none of them marked */
    public static ArrayList<AuMAuthType> getAuthTypes() {
        ArrayList<AuMAuthType> types = new ArrayList<>();
        // Builds new objects on each call, so marking one list never changes another.
        for (int i = 0; i < AUTH_IDS.length; i++) {
            AuMAuthType type = new AuMAuthType();
            type.setId(AUTH_IDS[i]);
            type.setCaption(BCLStringUtils.getString(AUTH_NAMES[i]));
            types.add(type);
        }
        return types;
    }

    private static AuMShareAuth defaultShareAuth() {
        AuMShareAuth auth = new AuMShareAuth();
        auth.setShareAuth(DEFAULT_AUTH);
        auth.setShareDay(0);
        auth.setShareTime(DEFAULT_TIME);
        return auth;
    }

    /**
     * The rights of the first picked user's share; with several users picked (a batch), the rights
     * a new share gets.
     */
    public static void loadShareAuth(List<DisShareChannel> disShareChannels, ShareAuthListener listener) {
        if (disShareChannels == null || disShareChannels.isEmpty() || disShareChannels.get(0).getUserId() == null
                || disShareChannels.get(0).getUserId().isEmpty()) {
            // An empty list, or a first channel without users, is reported at once as error -1,
            // before any call.
            listener.onFailed(-1);
            return;
        }
        DisShareChannel first = disShareChannels.get(0);
        // Two channels, or one channel with two users, get the defaults, since their rights may
        // differ; only one user on one channel is fetched.
        if (disShareChannels.size() > 1 || first.getUserId().size() > 1) {
            listener.onShareAuth(defaultShareAuth(), getAuthTypes());
            return;
        }
        TDDataSDK.getInstance().getShareAuth(first.getChannelId(), first.getUserId().get(0), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                AuMShareAuth auth = new AuMShareAuth();
                try {
                    // Missing fields fall back: no shareAuth gives "1", no shareDay gives 0 (for
                    // ever) and no shareTime gives all day; a body without "content" fails with
                    // -1.
                    JSONObject content = new JSONObject(result).getJSONObject("content");
                    auth.setShareAuth(content.optString("shareAuth", DEFAULT_AUTH));
                    auth.setShareDay(content.optInt("shareDay"));
                    auth.setShareTime(content.optString("shareTime", DEFAULT_TIME));
                } catch (JSONException e) {
                    listener.onFailed(-1);
                    return;
                }
                listener.onShareAuth(auth, getAuthTypes());
            }

            @Override
            public void onFailed(int errorCode) {
                // The SDK's own error code is not passed on; every failure here is -1.
                listener.onFailed(-1);
            }
        });
    }

    public void onClickSetAuth(String hostId, List<DisShareChannel> disShareChannels, String phoneOrEmail) {
        loadShareAuth(disShareChannels, new ShareAuthListener() {
            @Override
            public void onShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
                if (view != null) {
                    view.updateShareAuth(auMShareAuth, auMAuthTypes);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (view != null) {
                    view.showToastMessage(errorCode);
                }
            }
        });
    }

    @Override
    public void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // The rights are ids joined by commas: "1,3" marks preview and talk. A null becomes "",
        // which splits into one empty item that matches no id, so nothing is marked.
        List<String> given = Arrays.asList((auMShareAuth.getShareAuth() == null ? "" : auMShareAuth.getShareAuth()).split(","));
        for (AuMAuthType type : auMAuthTypes) {
            type.setSelect(given.contains(String.valueOf(type.getId())));
        }
    }

    /** the preview permission shows how long the share lasts and at which hours */
    @Override
    public void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Zero or negative days read as for ever; 7 gives the days text formatted with 7, then a
        // space and the hours, such as "00:00-24:00".
        String days = auMShareAuth.getShareDay() <= 0 ? BCLStringUtils.getString(R.string.sm_share_forever)
                : BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_days), auMShareAuth.getShareDay());
        String time = TextUtils.isEmpty(auMShareAuth.getShareTime()) ? DEFAULT_TIME : auMShareAuth.getShareTime();
        for (AuMAuthType type : auMAuthTypes) {
            // Only the preview entry, id 1, carries the time text.
            if (type.getId() == 1) {
                type.setPreviewTime(days + " " + time);
            }
        }
    }

    @Override
    public String getSelectAuthTypes(ArrayList<AuMAuthType> auMAuthTypes) {
        StringBuilder ids = new StringBuilder();
        if (auMAuthTypes != null) {
            for (AuMAuthType type : auMAuthTypes) {
                // preview is what a share is: it is always given
                if (type.isSelect() || type.getId() == 1) {
                    // A comma goes only between ids: preview plus marked 3 and 6 gives "1,3,6"; a
                    // null list gives "".
                    ids.append(ids.length() == 0 ? "" : ",").append(type.getId());
                }
            }
        }
        return ids.toString();
    }

    /** the picked users of the channels, which the rights are set on */
    public static AuMSetShareAuthParam buildSetShareAuthParam(String deviceId, List<ShareChannelInfo> shareChannelInfos) {
        AuMSetShareAuthParam param = new AuMSetShareAuthParam();
        param.setHostId(deviceId);
        if (shareChannelInfos != null) {
            for (ShareChannelInfo info : shareChannelInfos) {
                // Channels with no user list add nothing.
                if (info == null || info.getShareUserArray() == null) {
                    continue;
                }
                for (User user : info.getShareUserArray()) {
                    if (user.isShareSelect()) {
                        // Each channel and each user is added once, even when picks repeat them.
                        // Channel A with u1 picked and channel B with u1 and u2 picked give
                        // channels [A, B] and users [u1, u2].
                        if (!param.getChannelIds().contains(info.getChannelId())) {
                            param.getChannelIds().add(info.getChannelId());
                        }
                        if (!param.getUserIds().contains(user.getStrId())) {
                            param.getUserIds().add(user.getStrId());
                        }
                    }
                }
            }
        }
        return param;
    }

    @Override
    public AuMSetShareAuthParam getSetShareAuthParam(String deviceId, List<ShareChannelInfo> mShareChannelInfos) {
        return buildSetShareAuthParam(deviceId, mShareChannelInfos);
    }

    @Override
    public void onSaveShareAuth(AuMSetShareAuthParam setShareAuthParam) {
        // One-element arrays let the callbacks count down and flag a failure; each user is sent
        // every channel in the param, with the same rights.
        final int[] left = {setShareAuthParam.getUserIds().size()};
        final boolean[] failed = {false};
        for (String user : setShareAuthParam.getUserIds()) {
            TDDataSDK.getInstance().shareChannelsToUser(user, setShareAuthParam.getChannelIds(), setShareAuthParam.getShareAuth(),
                    setShareAuthParam.getShareDay(), setShareAuthParam.getShareTime(), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            done();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            failed[0] = true;
                            done();
                        }

                        private void done() {
                            // Reports once, when the last user's answer arrives; one failure among
                            // them makes the whole save fail. With no users no call is made and
                            // the view hears nothing.
                            if (--left[0] > 0 || view == null) {
                                return;
                            }
                            if (failed[0]) {
                                view.showToastMessage(R.string.sm_share_set_fail);
                            } else {
                                view.onSetShareAuthSuccess();
                            }
                        }
                    });
        }
    }

    /** the answer of a cancel: 0, or the first error of the channels' cancels */
    public interface CancelListener {
        void onDone(int errorCode);
    }

    /** ends the picked users' shares on each channel */
    public static void cancelShares(List<DisShareChannel> disShareChannels, CancelListener listener) {
        // Counts answers down from the number of channels; an empty list makes no call, so the
        // listener is never called.
        final int[] left = {disShareChannels.size()};
        final int[] error = {0};
        for (DisShareChannel channel : disShareChannels) {
            TDDataSDK.getInstance().cancelShareChannel(channel.getChannelId(), channel.getUserId(), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    done();
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("cancelShareChannel failed: " + errorCode);
                    // Only the first failing code is kept; later ones are logged but not reported.
                    if (error[0] == 0) {
                        error[0] = errorCode;
                    }
                    done();
                }

                private void done() {
                    // The listener is called once, after every channel has answered, with 0 when
                    // all succeeded.
                    if (--left[0] == 0) {
                        listener.onDone(error[0]);
                    }
                }
            });
        }
    }

    @Override
    public void cannelChannel(List<DisShareChannel> allShareChannels, List<DisShareChannel> mDisShareChannels, String deviceId) {
        // The cancel works on mDisShareChannels alone.
        cancelShares(mDisShareChannels, errorCode -> {
            if (view == null) {
                return;
            }
            if (errorCode == 0) {
                view.cannelChannelSuccess();
            } else {
                view.cannelChannelFailure(errorCode);
            }
        });
    }

    public void cannelAliShare(List<DisShareChannel> allShareChannels, List<DisShareChannel> mDisShareChannels, String deviceId) {
        cannelChannel(allShareChannels, mDisShareChannels, deviceId);
    }

    @Override
    public void deleteShareAuth(List<DisShareChannel> mDisShareChannels, String deviceId) {
        // Removing the rights means ending the shares, through the same cancel as cannelChannel.
        cannelChannel(mDisShareChannels, mDisShareChannels, deviceId);
    }
}
