/*
 * Groups the interfaces that tie the live view's parts together. Views holds the callbacks that
 * each view or dialog makes back into its controller. MainCallBackModel wraps the device SDK: it
 * starts plays and talks, and splits the SDK's notifications into three listener interfaces that
 * carry the play or talk fd. VideoPlayWebModel fetches share types and reports the result through
 * its own listener.
 */
package com.mobile.device.video.mvp;

import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import org.json.JSONArray;

import java.util.List;

/**
 * The live view's contract: the delegates that its views call (VideoPlayViewController implements
 * them) and the models that talk to the device and to the web service.
 */
public interface VideoPlayContract {

    interface Views {

        interface VideoScreenViewDelegate {
            void isOpen3DView(boolean isOpen);

            void onClickFullScreen();

            void onClickHardwareDecode(boolean isHardWare);

            /**
             * The controller answers true only when the window has a play whose channel carries a
             * nonzero remote PTZ permission.
             */
            boolean getPTZAuth(int index);

            void onDoubleClickScreenView(int screenNum, int selectIndex, boolean isDoubleClick);

            void showPtzView();

            void hidePtzView();

            void setPTZIsOpen(boolean isOpen);

            void onMoveUpDestroy(int type, int index);

            /**
             * The controller swaps the two windows' play entries, and a record that is running
             * moves with its window.
             */
            void onMoveChangeScreenView(int fromIndex, int toIndex);

            void onClickScreenView(int index);

            void onClickSet3DPoint(int type, LocationPoint[] locationPoints);

            void onClickChangeLevitationView();

            /**
             * The controller passes only oritation on, and treats it as the rocker's direction
             * code, where 0 stops.
             */
            void onMoveEventPTZ(int index, int oritation, int postion);

            boolean isHorRightIsShow();

            /**
             * The controller forwards this with the selected window's host, as a page turn where 1
             * means the next page.
             */
            void onMoveToLeftOrRightScreen(int direction);

            void onClickReplay(int index);

            void onClickDecrypt(int index);
        }

        interface MiddleMenuDelegate {
            void onClickHostItem(Host host, boolean isCloud);

            void onClickItemsChannelName(Host host, Channel channel);

            void longPressChannelBtn(Host host, Channel channel);

            void onClickQrCode();

            void onClickHostNameEdit();

            void onClickSameHost();

            void onClickRemotePlay();

            /**
             * 1 turns to the next page of channels, and any other value turns to the previous one.
             */
            void onClickLeftRightScreen(Host host, int direction);

            void onClickDisConnectAndReconnectAll();

            void onClickCutRight();

            void onClickCutLeft();

            void onClickViewSplitScreen(View anchor, int height);

            void onMoveUpHostName(Host host, boolean isPlayAll);
        }

        interface MfrmPTZRockerViewDelegate {
            /**
             * type 1 to 4 is left, up, right, down; 5 to 8 is up-left, up-right, down-right,
             * down-left; any other value stops.
             */
            void onMoveRockerEventPTZ(int type, int speed);

            void setPresetting(boolean isPortrait);

            void setCruise(boolean isPortrait);

            void onClick3DPositional();

            /**
             * The controller sends a stop when speed is 0 and otherwise starts the zoom at its own
             * fixed speed; the focus calls below work the same way.
             */
            void onClickZoomUp(int type, int speed);

            void onClickZoomDown(int type, int speed);

            void onClickFocusUp(int type, int speed);

            void onClickFocusDown(int type, int speed);

            void onClickClose();

            void onClickClosePtzChangeView();
        }

        interface MdlgTianTalkDelegate {
            void onClickTianTouchClosePop();

            void onTianTouchDown();

            void onTianTouchCannel();
        }

        interface HorVideoTianTalkViewDelegate {
            void onClickHorTianTouchClosePop();

            void onHorTianTouchDown();

            void onTianHorTouchCannel();
        }

        interface HorVideoParamSettingViewDelegate {
            /**
             * The controller sends these values to the device as the channel's video parameter
             * config and waits for the device's answer.
             */
            void onClickHorSettingParamSave(VideoParam videoParam);

            void onClickHorSettingParamClose();
        }

        interface MdlgAlarmOutputViewDelegate {
            void onClickCloseHorAlarmOutput();

            /**
             * position is both the list row and the alarm output index sent to the device.
             */
            void onClickAlarmOutputEnable(int position);
        }

        interface MdlgAlertSetViewDelegate {
            void dismiss();

            void onClickAlertSet();

            void onClickSound();

            void onClickLaser(boolean isOpen);

            void onClickFlash(boolean isOpen);
        }

        interface MdlgSplitScreenViewDelegate {
            void onClick1SplitScreen();

            void onClick4SplitScreen();

            void onClick9SplitScreen();

            void onClick16SplitScreen();
        }

        interface MdlgFavoriteViewDelegate {
            /**
             * spliteSum becomes the screen count, and channels past that count are not played.
             */
            void onClickStartPlayFavoutite(List<Channel> list, int spliteSum);

            void onClickFavoriteViewBtn();

            /**
             * True while any window has a play entry.
             */
            boolean keepOnLine();

            void onClickDelete(int pos);

            void onclickEditGroupName(FavouriteGroup group);
        }
    }

    /**
     * The device side: starts plays and talks and hands the SDK's main notifications to the
     * listeners.
     */
    interface MainCallBackModel extends BusinessController.MainNotifyListener {
        void setOtherCallBackLinsenter(OtherCallBackLinsenter otherCallBackLinsenter);

        void setStartPlayLinsenter(StartPlayLinsenter startPlayLinsenter);

        void setTalkLinsenter(TalkLinsenter talkLinsenter);

        /**
         * The controller calls it on each resume of the live view, before it reads the host list
         * again.
         */
        void setMainCallBackOwner();

        /**
         * Returns the talk fd or -1; the outcome of a started talk comes later through
         * TalkLinsenter.
         */
        int sdkStartTalk(int logonFd, int iChannel, Host host);

        /**
         * Returns the play fd or -1. factoryIndex is 0 for hardware decoding and 1 for software
         * decoding, as the controller passes it. Later StartPlayLinsenter calls carry this same
         * fd.
         */
        int sdkRealplayStart(int index, int logonFd, int iChannel, int streamType, SurfaceView surface, int factoryIndex);

        interface OtherCallBackLinsenter {
            void cancelInitHostTimer();

            void loginSuccssed();

            void ptzLower();
        }

        /**
         * Each call names the play by the fd that sdkRealplayStart returned, and the controller
         * maps that fd back to its window.
         */
        interface StartPlayLinsenter {
            void frontNoVideo(int playFd);

            void maxConnectCount();

            void realPlayFirstFrame(int playFd);

            void realPlayStop(int playFd);

            void realPlayDecodeBufferFull(int playFd);

            void videoIsEncrypted(int playFd);

            void videoDecryptFailed(int playFd);

            void hwRealDecoderError(int playFd);

            void lostVideoFrame(int playFd);
        }

        interface TalkLinsenter {
            /**
             * The controller acts on success only when the fd matches the talk it last started.
             */
            void talkSuccessed(int talkFd);

            void talkFailed(int talkFd);
        }
    }

    /**
     * The web side: the list of share types for a public share.
     */
    interface VideoPlayWebModel extends OnResponseListener<String> {
        /**
         * The answer comes through the listener and is not returned.
         */
        void getShareTypeData(GetShareTypeDataLinsenter getShareTypeDataLinsenter);

        /**
         * The controller calls this when its fragment is destroyed.
         */
        void destroy();

        interface GetShareTypeDataLinsenter {
            void getShareTypeDataSuccssed(JSONArray types);

            void getShareTypeDataFailed();
        }
    }
}
