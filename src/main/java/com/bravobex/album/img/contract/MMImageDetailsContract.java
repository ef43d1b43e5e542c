package com.bravobex.album.img.contract;

import android.app.Activity;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * Contract between the album's picture and recording details and its presenter.
 */
public interface MMImageDetailsContract {

    interface MMImageDetailsView extends ImpBaseView {
        void showMessage(String message);

        Activity getActivity();

        /** the recording is locked: asks for its password and transcodes again with it */
        void showShareAndSaveDecryptDialog(String strSavePath, String fileName, String password, String channelId, int type);

        /** the name the file is shared or saved under */
        String getFileName();
    }

    interface MMImageDetailsActivityPresenter extends ImpBasePresenter {
        /** type 0 shares the recording, 1 saves it to the album */
        void sdvToMp4(String strSavePath, String channelId, int type);

        void startTransSdvToMp4(String strSavePath, String fileName, String password, String channelId, int type);

        int deleteRecordFile(int RecFileNo);

        int deleteRecordFileByPath(String filePath);

        int deleteDownLoadRecordByID(String id);
    }

    interface MMImageDetailsActivityModel {

    }
}
