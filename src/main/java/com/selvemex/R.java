package com.selvemex;

public final class R {
    private R() {}

    public static final class color {
        public static int nativeIconBackground = 0x7f060322;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_native_foreground = 0x7f0800b2;
        public static int ic_launcher_native_monochrome = 0x7f0800b3;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher_native = 0x7f100001;
        public static int ic_launcher_native_round = 0x7f100002;

        private mipmap() {}
    }

    public static final class style {
        public static int Theme_SelveMex = 0x7f1402a9;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f160006;

        private xml() {}
    }
}
