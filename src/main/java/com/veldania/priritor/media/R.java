package com.veldania.priritor.media;

public final class R {
    public static final class drawable {
        public static final int biz_video_back=0x7f020048;
        public static final int biz_video_expand=0x7f02004a;
        public static final int biz_video_pause=0x7f02004b;
        public static final int biz_video_play=0x7f02004c;
        public static final int biz_video_progress_thumb=0x7f02004d;
        public static final int biz_video_shrink=0x7f02004e;
        public static final int btn_cancel_normal=0x7f020061;
        public static final int btn_cancel_selector=0x7f020062;
        public static final int btn_save_normal=0x7f0200f2;
        public static final int btn_save_selector=0x7f0200f3;
        public static final int default_gif=0x7f020238;
        public static final int dialog_cancel_button_selector=0x7f020268;
        public static final int dialog_round=0x7f02026a;
        public static final int dialog_save_button_selector=0x7f02026b;
        public static final int slip_line_background=0x7f020787;
        public static final int slip_line_progress=0x7f020788;
        public static final int slip_line_secondaryprogress=0x7f020789;
        public static final int video_progress=0x7f02086a;
        public static final int video_seekbar=0x7f02086b;
        public static final int video_time_bg=0x7f02086c;
        public static final int videoplaycontrooler=0x7f02086e;
    }
    public static final class id {
        public static final int back=0x7f0e00eb;
        public static final int bottom_control=0x7f0e01d8;
        public static final int bottom_progressbar=0x7f0e01dd;
        public static final int btn_cancel=0x7f0e00ab;
        public static final int btn_continue=0x7f0e049a;
        public static final int cover=0x7f0e01d6;
        public static final int current=0x7f0e01db;
        public static final int durationTv=0x7f0e01e0;
        public static final int fullscreen=0x7f0e008f;
        public static final int jcvideoplayer=0x7f0e00bc;
        public static final int loading=0x7f0e01df;
        public static final int parentview=0x7f0e01d5;
        public static final int play_status=0x7f0e01d9;
        public static final int progress=0x7f0e01da;
        public static final int start=0x7f0e0086;
        public static final int thumb=0x7f0e01d7;
        public static final int title=0x7f0e00a9;
        public static final int title_container=0x7f0e01de;
        public static final int total=0x7f0e01dc;
    }
    public static final class layout {
        public static final int activity_fullscreen=0x7f04000d;
        public static final int bili_video_control_view=0x7f040044;
        public static final int dialog_net=0x7f0400dd;
    }
    public static final class string {
        public static final int app_name=0x7f090083;
        public static final int ijkplayer_dummy=0x7f090269;
        public static final int video_not_wifi=0x7f09060b;
        public static final int video_play_cancle=0x7f09060c;
        public static final int video_play_continue=0x7f09060d;
    }
    public static final class style {
        public static final int dialog_style=0x7f0f00a1;
    }
}
