package com.lib.common;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fill = 0x7f090117;
        public static final int none = 0x7f0901e4;

        private id() {
        }
    }

    public static final class string {
        public static final int N_A = 0x7f0e0000;
        public static final int TrackType_audio = 0x7f0e0002;
        public static final int TrackType_metadata = 0x7f0e0003;
        public static final int TrackType_subtitle = 0x7f0e0004;
        public static final int TrackType_timedtext = 0x7f0e0005;
        public static final int TrackType_unknown = 0x7f0e0006;
        public static final int TrackType_video = 0x7f0e0007;
        public static final int VideoView_ar_16_9_fit_parent = 0x7f0e0008;
        public static final int VideoView_ar_4_3_fit_parent = 0x7f0e0009;
        public static final int VideoView_ar_aspect_fill_parent = 0x7f0e000a;
        public static final int VideoView_ar_aspect_fit_parent = 0x7f0e000b;
        public static final int VideoView_ar_aspect_wrap_content = 0x7f0e000c;
        public static final int VideoView_ar_match_parent = 0x7f0e000d;
        public static final int VideoView_error_button = 0x7f0e000e;
        public static final int VideoView_error_text_invalid_progressive_playback = 0x7f0e000f;
        public static final int VideoView_error_text_unknown = 0x7f0e0010;
        public static final int VideoView_player_AndroidMediaPlayer = 0x7f0e0011;
        public static final int VideoView_player_IjkExoMediaPlayer = 0x7f0e0012;
        public static final int VideoView_player_IjkMediaPlayer = 0x7f0e0013;
        public static final int VideoView_player_none = 0x7f0e0014;
        public static final int VideoView_render_none = 0x7f0e0015;
        public static final int VideoView_render_surface_view = 0x7f0e0016;
        public static final int VideoView_render_texture_view = 0x7f0e0017;
        public static final int a_cache = 0x7f0e0018;
        public static final int app_name = 0x7f0e004c;
        public static final int bit_rate = 0x7f0e00a9;
        public static final int close = 0x7f0e00b7;
        public static final int exit = 0x7f0e00e2;
        public static final int fps = 0x7f0e00ea;
        public static final int ijkplayer_dummy = 0x7f0e00f8;
        public static final int load_cost = 0x7f0e0110;
        public static final int media_information = 0x7f0e0114;
        public static final int mi__selected_audio_track = 0x7f0e0115;
        public static final int mi__selected_subtitle_track = 0x7f0e0116;
        public static final int mi__selected_video_track = 0x7f0e0117;
        public static final int mi_bit_rate = 0x7f0e0118;
        public static final int mi_channels = 0x7f0e0119;
        public static final int mi_codec = 0x7f0e011a;
        public static final int mi_frame_rate = 0x7f0e011b;
        public static final int mi_language = 0x7f0e011c;
        public static final int mi_length = 0x7f0e011d;
        public static final int mi_media = 0x7f0e011e;
        public static final int mi_pixel_format = 0x7f0e011f;
        public static final int mi_player = 0x7f0e0120;
        public static final int mi_profile_level = 0x7f0e0121;
        public static final int mi_resolution = 0x7f0e0122;
        public static final int mi_sample_rate = 0x7f0e0123;
        public static final int mi_stream_fmt1 = 0x7f0e0124;
        public static final int mi_type = 0x7f0e0125;
        public static final int recent = 0x7f0e014a;
        public static final int sample = 0x7f0e014f;
        public static final int seek_cost = 0x7f0e0152;
        public static final int seek_load_cost = 0x7f0e0153;
        public static final int settings = 0x7f0e0159;
        public static final int show_info = 0x7f0e015a;
        public static final int tcp_speed = 0x7f0e01db;
        public static final int toggle_player = 0x7f0e01e0;
        public static final int toggle_ratio = 0x7f0e01e1;
        public static final int toggle_render = 0x7f0e01e2;
        public static final int tracks = 0x7f0e01e3;
        public static final int v_cache = 0x7f0e01eb;
        public static final int vdec = 0x7f0e01ec;

        private string() {
        }
    }
}
