package com.IG.CallTricks;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Yellow=0x7f060000;
        public static final int blue=0x7f060001;
    }
    public static final class drawable {
        public static final int ad=0x7f020000;
        public static final int baby=0x7f020001;
        public static final int bird=0x7f020002;
        public static final int bk=0x7f020003;
        public static final int boat_horn=0x7f020004;
        public static final int burp=0x7f020005;
        public static final int car_horn=0x7f020006;
        public static final int cat=0x7f020007;
        public static final int close=0x7f020008;
        public static final int dog=0x7f020009;
        public static final int door_bell=0x7f02000a;
        public static final int drive=0x7f02000b;
        public static final int fart=0x7f02000c;
        public static final int flush=0x7f02000d;
        public static final int ghost=0x7f02000e;
        public static final int hiccup=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int laughs=0x7f020011;
        public static final int lion=0x7f020012;
        public static final int main=0x7f020013;
        public static final int nose=0x7f020014;
        public static final int phone=0x7f020015;
        public static final int plane=0x7f020016;
        public static final int police=0x7f020017;
        public static final int scream=0x7f020018;
        public static final int shower=0x7f020019;
        public static final int snore=0x7f02001a;
        public static final int soccer=0x7f02001b;
        public static final int train=0x7f02001c;
        public static final int whip=0x7f02001d;
    }
    public static final class id {
        public static final int Start=0x7f070004;
        public static final int btn_close=0x7f070001;
        public static final int close=0x7f07000a;
        public static final int gridview=0x7f070008;
        public static final int imageView1=0x7f070002;
        public static final int loop=0x7f070006;
        public static final int ly_bc=0x7f070000;
        public static final int more=0x7f070003;
        public static final int mySpinner=0x7f070005;
        public static final int stop=0x7f070009;
        public static final int textView1=0x7f07000b;
        public static final int tricks_num=0x7f070007;
        public static final int vol=0x7f07000c;
    }
    public static final class layout {
        public static final int advertising=0x7f030000;
        public static final int main=0x7f030001;
        public static final int tricks=0x7f030002;
    }
    public static final class raw {
        public static final int baby=0x7f040000;
        public static final int bird=0x7f040001;
        public static final int boat_horn=0x7f040002;
        public static final int burp=0x7f040003;
        public static final int car_horn=0x7f040004;
        public static final int cat=0x7f040005;
        public static final int dog=0x7f040006;
        public static final int door_bell=0x7f040007;
        public static final int drive=0x7f040008;
        public static final int fart=0x7f040009;
        public static final int ghost=0x7f04000a;
        public static final int hiccup=0x7f04000b;
        public static final int laughs=0x7f04000c;
        public static final int lion=0x7f04000d;
        public static final int nose=0x7f04000e;
        public static final int plane=0x7f04000f;
        public static final int police=0x7f040010;
        public static final int ring=0x7f040011;
        public static final int scream=0x7f040012;
        public static final int shower=0x7f040013;
        public static final int snore=0x7f040014;
        public static final int soccer=0x7f040015;
        public static final int toilet=0x7f040016;
        public static final int train=0x7f040017;
        public static final int whip=0x7f040018;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
