/*
 * Stands in for the Huawei HMS push agent, a vendor push service that can't be had here: a plain
 * stand-in; no such service runs here, so a switch changes nothing and a handler is told success (0).
 */
package com.huawei.android.hms.agent;

public final class HMSAgent {
    private HMSAgent() {
    }

    /** Told the result code of a switch change. */
    public interface ResultHandler {
        void onResult(int rst);
    }

    public static final class Push {
        private Push() {
        }

        public static void enableReceiveNormalMsg(boolean enable, ResultHandler handler) {
            if (handler != null) {
                handler.onResult(0);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, ResultHandler handler) {
            if (handler != null) {
                handler.onResult(0);
            }
        }
    }

    /** connects to the vendor's push service; none runs here, so no token comes back */
    public static boolean init(android.app.Application application) {
        return false;
    }
}
