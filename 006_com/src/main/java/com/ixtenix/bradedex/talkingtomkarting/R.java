package com.ixtenix.bradedex.talkingtomkarting;

/**
 * @aapt_package com.ixtenix.bradedex.talkingtomkarting
 */
public final class R {
    private R() {}
    public static final class attr {
        private attr() {}

        public static final int lebian_color = 0x7f03009d;
    }
    public static final class drawable {
        private drawable() {}

        public static final int lebian_download_cancel = 0x7f0700af;
        public static final int lebian_download_pause = 0x7f0700b0;
        public static final int lebian_download_resume = 0x7f0700b1;
        public static final int topon_splash_bg = 0x7f0701ed;
    }
    public static final class id {
        private id() {}

        public static final int lebian_note_down_stop = 0x7f0800eb;
        public static final int lebian_note_down_tv = 0x7f0800ec;
        public static final int lebian_note_down_type = 0x7f0800ed;
        public static final int lebian_note_download_pb = 0x7f0800ee;
        public static final int lebian_note_image = 0x7f0800ef;
        public static final int lebian_note_progress_layout = 0x7f0800f0;
        public static final int lebian_note_progress_text = 0x7f0800f1;
        public static final int lebian_vm_cata_id_account_row_icon = 0x7f0800f2;
        public static final int lebian_vm_cata_id_account_row_text = 0x7f0800f3;
        public static final int lebian_vm_noti_id_button_0 = 0x7f0800f4;
        public static final int lebian_vm_noti_id_button_1 = 0x7f0800f5;
        public static final int lebian_vm_noti_id_button_2 = 0x7f0800f6;
        public static final int lebian_vm_noti_id_button_3 = 0x7f0800f7;
        public static final int lebian_vm_noti_id_button_4 = 0x7f0800f8;
        public static final int lebian_vm_noti_id_button_5 = 0x7f0800f9;
        public static final int lebian_vm_noti_id_button_6 = 0x7f0800fa;
        public static final int lebian_vm_noti_id_button_7 = 0x7f0800fb;
        public static final int lebian_vm_noti_id_button_8 = 0x7f0800fc;
        public static final int lebian_vm_noti_id_button_9 = 0x7f0800fd;
        public static final int lebian_vm_noti_id_button_content_0 = 0x7f0800fe;
        public static final int lebian_vm_noti_id_button_content_1 = 0x7f0800ff;
        public static final int lebian_vm_noti_id_button_content_2 = 0x7f080100;
        public static final int lebian_vm_noti_id_button_content_3 = 0x7f080101;
        public static final int lebian_vm_noti_id_button_content_4 = 0x7f080102;
        public static final int lebian_vm_noti_id_button_content_5 = 0x7f080103;
        public static final int lebian_vm_noti_id_button_content_6 = 0x7f080104;
        public static final int lebian_vm_noti_id_button_content_7 = 0x7f080105;
        public static final int lebian_vm_noti_id_button_content_8 = 0x7f080106;
        public static final int lebian_vm_noti_id_button_content_9 = 0x7f080107;
        public static final int lebian_vm_noti_id_button_leftpadding_0 = 0x7f080108;
        public static final int lebian_vm_noti_id_button_leftpadding_1 = 0x7f080109;
        public static final int lebian_vm_noti_id_button_leftpadding_2 = 0x7f08010a;
        public static final int lebian_vm_noti_id_button_leftpadding_3 = 0x7f08010b;
        public static final int lebian_vm_noti_id_button_leftpadding_4 = 0x7f08010c;
        public static final int lebian_vm_noti_id_button_leftpadding_5 = 0x7f08010d;
        public static final int lebian_vm_noti_id_button_leftpadding_6 = 0x7f08010e;
        public static final int lebian_vm_noti_id_button_leftpadding_7 = 0x7f08010f;
        public static final int lebian_vm_noti_id_button_leftpadding_8 = 0x7f080110;
        public static final int lebian_vm_noti_id_button_leftpadding_9 = 0x7f080111;
        public static final int lebian_vm_noti_id_button_toppading_0 = 0x7f080112;
        public static final int lebian_vm_noti_id_button_toppading_1 = 0x7f080113;
        public static final int lebian_vm_noti_id_button_toppading_2 = 0x7f080114;
        public static final int lebian_vm_noti_id_button_toppading_3 = 0x7f080115;
        public static final int lebian_vm_noti_id_button_toppading_4 = 0x7f080116;
        public static final int lebian_vm_noti_id_button_toppading_5 = 0x7f080117;
        public static final int lebian_vm_noti_id_button_toppading_6 = 0x7f080118;
        public static final int lebian_vm_noti_id_button_toppading_7 = 0x7f080119;
        public static final int lebian_vm_noti_id_button_toppading_8 = 0x7f08011a;
        public static final int lebian_vm_noti_id_button_toppading_9 = 0x7f08011b;
        public static final int lebian_vm_noti_id_fullcontent = 0x7f08011c;
        public static final int lebian_vm_noti_id_origcontent = 0x7f08011d;
    }
    public static final class layout {
        private layout() {}

        public static final int lebian_dl_notification = 0x7f0a0031;
        public static final int lebian_vm_cata_choose_account_row = 0x7f0a0032;
        public static final int lebian_vm_cata_choose_account_type = 0x7f0a0033;
        public static final int lebian_vm_noti_layout_contentview = 0x7f0a0034;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int app_icon = 0x7f0c0000;
        public static final int app_icon_round = 0x7f0c0001;
        public static final int ic_launcher_background = 0x7f0c0003;
        public static final int ic_launcher_foreground = 0x7f0c0004;
    }
    public static final class raw {
        private raw() {}

        public static final int lebian_keep = 0x7f0d0000;
        public static final int lebian_releaseid = 0x7f0d0001;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0e002e;
        public static final int game_view_content_description = 0x7f0e013f;
    }
    public static final class style {
        private style() {}

        public static final int BaseUnityTheme = 0x7f0f00a0;
        public static final int LebianMainAppTheme = 0x7f0f00a6;
        public static final int LebianNextChapterTheme = 0x7f0f00a7;
        public static final int LebianNoActionBarFullscreenTheme = 0x7f0f00a8;
        public static final int LebianNoActionBarNoAnimation = 0x7f0f00a9;
        public static final int LebianPromptTheme = 0x7f0f00aa;
        public static final int LebianTranslucentNoActionBarFullscreenTheme = 0x7f0f00ab;
        public static final int LebianTranslucentNoActionBarNoAnimationTheme = 0x7f0f00ac;
        public static final int LebianTranslucentNoActionBarTheme = 0x7f0f00ad;
        public static final int UnityThemeSelector = 0x7f0f0146;
        public static final int UnityThemeSelector_Translucent = 0x7f0f0147;
        public static final int lebian_note_down_tv = 0x7f0f01a6;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] lebian_loadingView = {
            0x7f03009d
        };
        public static final int lebian_loadingView_lebian_color = 0;
    }
    public static final class xml {
        private xml() {}

        public static final int lebian_network_security_config = 0x7f110004;
    }
}
