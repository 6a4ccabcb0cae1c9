package com.qualefen.MAXTV;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_foreground = 0x7f07007c;
        public static final int ic_launcher_background = 0x7f07007b;
        public static final int launch_background = 0x7f07007d;
        public static final int background = 0x7f070056;
        public static final int tv_banner = 0x7f07008e;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f0c0000;
    }

    public static final class style {
        private style() {}
        public static final int NormalTheme = 0x7f0e00a3;
        public static final int LaunchTheme = 0x7f0e00a2;
    }
}
