package com.dranonix.library;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int btn = 2131296554;
        public static final int btn_filter = 2131296564;
        public static final int btn_high = 2131296567;
        public static final int btn_set = 2131296579;
        public static final int btn_sort = 2131296580;
        public static final int et_key = 2131297125;
        public static final int rv = 2131299499;
        public static final int sb_caton = 2131299557;
        public static final int tv_count = 2131300096;
        public static final int tv_end = 2131300197;
        public static final int tv_frames = 2131300228;
        public static final int tv_msg = 2131300351;
        public static final int tv_num = 2131300396;
        public static final int tv_screen_rate = 2131300548;
        public static final int tv_screen_rate_num = 2131300549;
        public static final int tv_start = 2131300656;
        public static final int tv_threshod = 2131300694;
        public static final int tv_threshod_des = 2131300695;
        public static final int tv_time = 2131300697;

        private id() {
        }
    }

    public static final class layout {
        public static final int act_log_manager = 2131492908;
        public static final int floating_window = 2131493434;
        public static final int frame_seekbar_view = 2131493445;
        public static final int item_log_msg = 2131493483;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int floating_btn_bg = 2131231623;

        private drawable() {
        }
    }
}
