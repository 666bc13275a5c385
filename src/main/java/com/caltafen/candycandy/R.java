package com.caltafen.candycandy;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bgm=0x7f040000;
        public static final int coin=0x7f040001;
        public static final int coin_22=0x7f040002;
        public static final int crash=0x7f040003;
        public static final int fall=0x7f040004;
        public static final int hit=0x7f040005;
        public static final int jump=0x7f040006;
        public static final int level_up=0x7f040007;
        public static final int ouch=0x7f040008;
        public static final int quake=0x7f040009;
        public static final int slip=0x7f04000a;
        public static final int step=0x7f04000b;
        public static final int step_wet=0x7f04000c;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
