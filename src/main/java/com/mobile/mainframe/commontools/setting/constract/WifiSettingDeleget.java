package com.mobile.mainframe.commontools.setting.constract;

/**
 * What the Wi-Fi setting screens and dialogs hand back to their controllers.
 */
public interface WifiSettingDeleget {

    /** a screen with a back and a next step */
    interface ViewBase {
        void onClickBack();

        void onClickNext();
    }

    /** the reset guide: also resets the device */
    interface WifiRestView extends ViewBase {
        void onClickRest();
    }

    /** the connect screen: also the switch of the page */
    interface WifiConnectDeleget extends ViewBase {
        void onCheckedChanged(boolean isChecked);
    }

    /** a dialog's two buttons; type tells the dialog */
    interface WifiDialogDeleget {
        void onClickCancle(int type);

        void onClickPost(int type);
    }

    /** the QR code screen: back, the album, and a code read */
    interface WifiQRDeleget {
        void onClickBack();

        void onClickAlbum();

        void QRCodeSuccess(String result);
    }
}
