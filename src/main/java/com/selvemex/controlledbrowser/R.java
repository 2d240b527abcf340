package com.selvemex.controlledbrowser;

public final class R {
    private R() {}

    public static final class color {
        public static int accent = 0x7f060019;
        public static int controlled_browser_panel = 0x7f060035;
        public static int controlled_browser_text_primary = 0x7f060036;
        public static int controlled_browser_text_secondary = 0x7f060037;
        public static int stageBlocked = 0x7f060344;
        public static int stageChecking = 0x7f060345;
        public static int textPrimary = 0x7f06034e;

        private color() {}
    }

    public static final class drawable {
        public static int controlled_browser_button = 0x7f080084;
        public static int controlled_browser_input = 0x7f080085;

        private drawable() {}
    }

    public static final class id {
        public static int controlledBrowserAddress = 0x7f0a00dc;
        public static int controlledBrowserBack = 0x7f0a00dd;
        public static int controlledBrowserForward = 0x7f0a00de;
        public static int controlledBrowserNewTab = 0x7f0a00df;
        public static int controlledBrowserProgress = 0x7f0a00e0;
        public static int controlledBrowserReload = 0x7f0a00e1;
        public static int controlledBrowserTabScroll = 0x7f0a00e2;
        public static int controlledBrowserTabs = 0x7f0a00e3;
        public static int controlledBrowserWebContainer = 0x7f0a00e4;

        private id() {}
    }

    public static final class layout {
        public static int view_controlled_browser = 0x7f0d0500;

        private layout() {}
    }

    public static final class string {
        public static int controlled_browser_address_hint = 0x7f1305a3;
        public static int controlled_browser_back = 0x7f1305a4;
        public static int controlled_browser_back_text = 0x7f1305a5;
        public static int controlled_browser_close_tab = 0x7f1305a6;
        public static int controlled_browser_close_tab_text = 0x7f1305a7;
        public static int controlled_browser_forward = 0x7f1305a8;
        public static int controlled_browser_forward_text = 0x7f1305a9;
        public static int controlled_browser_loading = 0x7f1305aa;
        public static int controlled_browser_new_tab = 0x7f1305ab;
        public static int controlled_browser_new_tab_text = 0x7f1305ac;
        public static int controlled_browser_reload = 0x7f1305ad;
        public static int controlled_browser_reload_text = 0x7f1305ae;

        private string() {}
    }
}
