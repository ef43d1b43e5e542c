package com.dranonix.bclnocrash;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bclnocrash_color_transparent = 2131099765;

        private color() {
        }
    }

    public static final class id {
        public static final int confirmTv = 2131296826;
        public static final int messageTv = 2131298666;
        public static final int quitTv = 2131298912;
        public static final int titleTv = 2131299928;

        private id() {
        }
    }

    public static final class layout {
        public static final int bclnocrash_activity_dialog = 2131493187;

        private layout() {
        }
    }

    public static final class string {
        public static final int bclnocrash_confirm = 2131888197;
        public static final int bclnocrash_quit_app = 2131888198;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951638;
        public static final int AppTheme_PureTransparent = 2131951639;
        public static final int notAnimation = 2131952892;

        private style() {
        }
    }
}
