package com.mobile.device.device.smartcamera;

/**
 * What the SDK's search for a smart camera joining the Wi-Fi reports to: each camera found (or an
 * empty message when the search ends without one) goes on to the listener, until the listener is
 * cleared.
 */
public class ScrollBarView {

    private MessageCallBackListener listener;

    public ScrollBarView(MessageCallBackListener listener) {
        this.listener = listener;
    }

    public interface MessageCallBackListener {
        void MessageNotify(long fd, String jsonMessage, int dataType, int result);
    }

    /** called by the search with each result */
    public void MessageNotify(long fd, String jsonMessage, int dataType, int result) {
        MessageCallBackListener l = listener;
        if (l != null) {
            l.MessageNotify(fd, jsonMessage, dataType, result);
        }
    }

    public void setOnRefreshListener(MessageCallBackListener listener) {
        this.listener = listener;
    }

    /** no more results are handed on */
    public void cancelHandler() {
        listener = null;
    }
}
