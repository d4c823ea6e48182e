package com.eltavik.BZCF;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int btnPlaygame=0x7f050002;
        public static final int mainsfvid=0x7f050003;
        public static final int textgamedesc=0x7f050001;
        public static final int textgametitle=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int playgame=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int gamedesc=0x7f040003;
        public static final int gametitle=0x7f040002;
        public static final int maintitle=0x7f040000;
        public static final int playgame=0x7f040004;
    }
}
