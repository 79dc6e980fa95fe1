package com.mobile.photoview;

public final class R {
    public static final class color {
        public static final int background=0x7f05001e;
    }
    public static final class drawable {
        public static final int img_default=0x7f0700a4;
    }
    public static final class id {
        public static final int image_show=0x7f0800e9;
        public static final int pager=0x7f08022b;
        public static final int text_number=0x7f0802d7;
    }
    public static final class layout {
        public static final int image_detail_fragment=0x7f0a00b5;
        public static final int image_detail_pager=0x7f0a00b6;
    }
    public static final class string {
        public static final int viewpager_indicator=0x7f0d020d;
    }
}
