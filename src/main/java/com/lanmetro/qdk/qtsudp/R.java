package com.lanmetro.qdk.qtsudp;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837835;
    }

    public static final class string {
        public static final int app_name = 2131296432;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427350;
        public static final int AppTheme = 2131427523;
    }
}
