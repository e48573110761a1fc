/*
 * Gives each drawable resource the app can load a fixed int ID, so Java code can name an image or
 * drawable definition through a constant instead of looking it up by string. The class has no
 * methods and no instance state, and its final fields can only be read, so nothing here changes at
 * runtime. Its 650 values run without gaps from 0x7f020000 to 0x7f020289. They are assigned in
 * name order except for black, blue and white, which take the top three numbers. An ID only means
 * something to the resource table built with it, so this list and that table must stay in step.
 */
package com.tutk.pixord.general;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant in
 * Java. The number itself, not a reference to this field, is copied into each class that uses it.
 * A class built against an older copy of these values keeps the old numbers after this file
 * changes. Any renumbering must therefore be matched by recompiling every class that reads them,
 * or those classes will ask for the wrong drawable or for one that no longer exists.
 */
public final class R$drawable {
    /**
     * IDs follow the Android resource layout 0xPPTTEEEE. 0x7f is the package byte for the app's
     * own resources, 0x02 is the type byte shared by every field in this class, and the low 16
     * bits are the entry index. This first entry is index 0, and each following field adds one up
     * to bg_wait_tri, so list position and index agree. For example,
     * abs__ab_stacked_solid_dark_holo at 0x7f02000a is the eleventh entry.
     */
    public static final int abs__ab_bottom_solid_dark_holo=0x7f020000;
    public static final int abs__ab_bottom_solid_inverse_holo=0x7f020001;
    public static final int abs__ab_bottom_solid_light_holo=0x7f020002;
    public static final int abs__ab_bottom_transparent_dark_holo=0x7f020003;
    public static final int abs__ab_bottom_transparent_light_holo=0x7f020004;
    public static final int abs__ab_share_pack_holo_dark=0x7f020005;
    public static final int abs__ab_share_pack_holo_light=0x7f020006;
    public static final int abs__ab_solid_dark_holo=0x7f020007;
    public static final int abs__ab_solid_light_holo=0x7f020008;
    public static final int abs__ab_solid_shadow_holo=0x7f020009;
    public static final int abs__ab_stacked_solid_dark_holo=0x7f02000a;
    public static final int abs__ab_stacked_solid_light_holo=0x7f02000b;
    public static final int abs__ab_stacked_transparent_dark_holo=0x7f02000c;
    public static final int abs__ab_stacked_transparent_light_holo=0x7f02000d;
    public static final int abs__ab_transparent_dark_holo=0x7f02000e;
    public static final int abs__ab_transparent_light_holo=0x7f02000f;
    public static final int abs__activated_background_holo_dark=0x7f020010;
    public static final int abs__activated_background_holo_light=0x7f020011;
    public static final int abs__btn_cab_done_default_holo_dark=0x7f020012;
    public static final int abs__btn_cab_done_default_holo_light=0x7f020013;
    public static final int abs__btn_cab_done_focused_holo_dark=0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_light=0x7f020015;
    public static final int abs__btn_cab_done_holo_dark=0x7f020016;
    public static final int abs__btn_cab_done_holo_light=0x7f020017;
    public static final int abs__btn_cab_done_pressed_holo_dark=0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_light=0x7f020019;
    public static final int abs__cab_background_bottom_holo_dark=0x7f02001a;
    public static final int abs__cab_background_bottom_holo_light=0x7f02001b;
    public static final int abs__cab_background_top_holo_dark=0x7f02001c;
    public static final int abs__cab_background_top_holo_light=0x7f02001d;
    public static final int abs__dialog_full_holo_dark=0x7f02001e;
    public static final int abs__dialog_full_holo_light=0x7f02001f;
    public static final int abs__ic_ab_back_holo_dark=0x7f020020;
    public static final int abs__ic_ab_back_holo_light=0x7f020021;
    public static final int abs__ic_cab_done_holo_dark=0x7f020022;
    public static final int abs__ic_cab_done_holo_light=0x7f020023;
    /**
     * abs__ic_menu_moreoverflow_holo_dark (0x24) sorts ahead of
     * abs__ic_menu_moreoverflow_normal_holo_dark (0x26) because names are compared character by
     * character, and the 'h' of holo comes before the 'n' of normal. Where a new qualifier falls
     * in a name therefore decides which neighbours its ID sits between.
     */
    public static final int abs__ic_menu_moreoverflow_holo_dark=0x7f020024;
    public static final int abs__ic_menu_moreoverflow_holo_light=0x7f020025;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020026;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light=0x7f020027;
    public static final int abs__ic_menu_share_holo_dark=0x7f020028;
    public static final int abs__ic_menu_share_holo_light=0x7f020029;
    public static final int abs__item_background_holo_dark=0x7f02002a;
    public static final int abs__item_background_holo_light=0x7f02002b;
    public static final int abs__list_activated_holo=0x7f02002c;
    public static final int abs__list_divider_holo_dark=0x7f02002d;
    public static final int abs__list_divider_holo_light=0x7f02002e;
    public static final int abs__list_focused_holo=0x7f02002f;
    public static final int abs__list_longpressed_holo=0x7f020030;
    public static final int abs__list_pressed_holo_dark=0x7f020031;
    public static final int abs__list_pressed_holo_light=0x7f020032;
    public static final int abs__list_selector_background_transition_holo_dark=0x7f020033;
    public static final int abs__list_selector_background_transition_holo_light=0x7f020034;
    public static final int abs__list_selector_disabled_holo_dark=0x7f020035;
    public static final int abs__list_selector_disabled_holo_light=0x7f020036;
    public static final int abs__list_selector_holo_dark=0x7f020037;
    public static final int abs__list_selector_holo_light=0x7f020038;
    public static final int abs__menu_dropdown_panel_holo_dark=0x7f020039;
    public static final int abs__menu_dropdown_panel_holo_light=0x7f02003a;
    public static final int abs__progress_bg_holo_dark=0x7f02003b;
    public static final int abs__progress_bg_holo_light=0x7f02003c;
    public static final int abs__progress_horizontal_holo_dark=0x7f02003d;
    public static final int abs__progress_horizontal_holo_light=0x7f02003e;
    public static final int abs__progress_medium_holo=0x7f02003f;
    public static final int abs__progress_primary_holo_dark=0x7f020040;
    public static final int abs__progress_primary_holo_light=0x7f020041;
    public static final int abs__progress_secondary_holo_dark=0x7f020042;
    public static final int abs__progress_secondary_holo_light=0x7f020043;
    /**
     * Digits sort before letters, so abs__spinner_48_inner_holo (0x44) and
     * abs__spinner_48_outer_holo (0x45) come ahead of every abs__spinner_ab_ name, which start at
     * 0x46. The dark and light pairs below follow the same rule with 'd' before 'l', so each dark
     * variant has the lower of two adjacent IDs.
     */
    public static final int abs__spinner_48_inner_holo=0x7f020044;
    public static final int abs__spinner_48_outer_holo=0x7f020045;
    public static final int abs__spinner_ab_default_holo_dark=0x7f020046;
    public static final int abs__spinner_ab_default_holo_light=0x7f020047;
    public static final int abs__spinner_ab_disabled_holo_dark=0x7f020048;
    public static final int abs__spinner_ab_disabled_holo_light=0x7f020049;
    public static final int abs__spinner_ab_focused_holo_dark=0x7f02004a;
    public static final int abs__spinner_ab_focused_holo_light=0x7f02004b;
    public static final int abs__spinner_ab_holo_dark=0x7f02004c;
    public static final int abs__spinner_ab_holo_light=0x7f02004d;
    public static final int abs__spinner_ab_pressed_holo_dark=0x7f02004e;
    public static final int abs__spinner_ab_pressed_holo_light=0x7f02004f;
    /**
     * These tab entries close the abs__ group at 0x7f020054, so that prefix owns indices 0 through
     * 84: 85 IDs in one unbroken block. A test of membership in this prefix by numeric range holds
     * only while no other name sorts inside the block.
     */
    public static final int abs__tab_indicator_ab_holo=0x7f020050;
    public static final int abs__tab_selected_focused_holo=0x7f020051;
    public static final int abs__tab_selected_holo=0x7f020052;
    public static final int abs__tab_selected_pressed_holo=0x7f020053;
    public static final int abs__tab_unselected_pressed_holo=0x7f020054;
    /**
     * add takes 0x7f020055, index 85, one past the last abs__ entry, because "abs__" sorts before
     * "add" ('b' precedes 'd'). From here, unprefixed names and the later prefixed groups share
     * one name-ordered sequence.
     */
    public static final int add=0x7f020055;
    public static final int add_disable=0x7f020056;
    public static final int arrow=0x7f020057;
    /**
     * The background_ names sort ahead of the bg_ names because 'a' comes before 'g' in the second
     * character. The two families therefore sit in separate blocks even where they look related.
     * The background_ block holds twenty IDs, 0x58 to 0x6b.
     */
    public static final int background_blue=0x7f020058;
    public static final int background_carbon_fiber=0x7f020059;
    public static final int background_dark_corner=0x7f02005a;
    public static final int background_darkgray=0x7f02005b;
    public static final int background_green=0x7f02005c;
    public static final int background_image=0x7f02005d;
    public static final int background_separate_horizontal=0x7f02005e;
    public static final int background_separate_vertical=0x7f02005f;
    public static final int background_shadow_corner=0x7f020060;
    public static final int background_silver=0x7f020061;
    public static final int background_silver_light=0x7f020062;
    public static final int background_silver_light_corner=0x7f020063;
    public static final int background_silver_light_revert=0x7f020064;
    public static final int background_silver_light_two_state=0x7f020065;
    public static final int background_view_rounded_bottom=0x7f020066;
    public static final int background_view_rounded_container=0x7f020067;
    public static final int background_view_rounded_middle=0x7f020068;
    public static final int background_view_rounded_single=0x7f020069;
    public static final int background_view_rounded_top=0x7f02006a;
    public static final int background_white_corner=0x7f02006b;
    /**
     * The bg_ entries fill 0x6c to 0x81, 22 values. bg_striped (0x7a) comes before bg_striped_img
     * (0x7b) and bg_striped_split (0x7c) because a name that is a prefix of another always sorts
     * first.
     */
    public static final int bg_askpop=0x7f02006c;
    public static final int bg_channel_trin=0x7f02006d;
    public static final int bg_dialogue=0x7f02006e;
    public static final int bg_messagehorizontal=0x7f02006f;
    public static final int bg_modewindows=0x7f020070;
    public static final int bg_navi=0x7f020071;
    public static final int bg_offline=0x7f020072;
    public static final int bg_online=0x7f020073;
    public static final int bg_popwindow=0x7f020074;
    public static final int bg_seekbar=0x7f020075;
    public static final int bg_seekbar_progress=0x7f020076;
    public static final int bg_seekbar_thumb=0x7f020077;
    public static final int bg_shadow=0x7f020078;
    public static final int bg_start=0x7f020079;
    public static final int bg_striped=0x7f02007a;
    public static final int bg_striped_img=0x7f02007b;
    public static final int bg_striped_split=0x7f02007c;
    public static final int bg_striped_split_img=0x7f02007d;
    public static final int bg_talkwin=0x7f02007e;
    public static final int bg_unknow=0x7f02007f;
    public static final int bg_wait_rect=0x7f020080;
    public static final int bg_wait_tri=0x7f020081;
    /**
     * black and blue carry 0x7f020287 and 0x7f020288, numbers past wheel_center's 0x7f020286, even
     * though their names sort here. They and white are the only values that break name order, so
     * the position of a line in this list cannot be used to infer its number for these three.
     */
    public static final int black=0x7f020287;
    public static final int blue=0x7f020288;
    /**
     * The name-ordered numbering resumes here at 0x7f020082, directly after bg_wait_tri's
     * 0x7f020081, as though black and blue were not between them.
     */
    public static final int btn_add_device_ok_switch=0x7f020082;
    /**
     * btn_back, btn_back_h and btn_back_n get 0x83, 0x84 and 0x85: the bare stem sorts first, then
     * the suffixes in letter order. Most btn_ stems below follow the same pattern. The variants
     * are adjacent only because of their names, and that would not hold for a name that sorts
     * between them.
     */
    public static final int btn_back=0x7f020083;
    public static final int btn_back_h=0x7f020084;
    public static final int btn_back_n=0x7f020085;
    public static final int btn_brightness=0x7f020086;
    public static final int btn_call_on_switch=0x7f020087;
    public static final int btn_camera_b_h=0x7f020088;
    public static final int btn_camera_b_n=0x7f020089;
    public static final int btn_camera_s_h=0x7f02008a;
    public static final int btn_camera_s_n=0x7f02008b;
    /**
     * btn_ch at 0x8c comes before btn_change_h and the btn_channel_ entries because a name that is
     * a prefix of another sorts first. btn_channel_up at 0x97 follows btn_channel_sn because 'u'
     * comes after 's'.
     */
    public static final int btn_ch=0x7f02008c;
    public static final int btn_change_h=0x7f02008d;
    public static final int btn_change_n=0x7f02008e;
    public static final int btn_channel_h=0x7f02008f;
    public static final int btn_channel_lh=0x7f020090;
    public static final int btn_channel_ln=0x7f020091;
    public static final int btn_channel_n=0x7f020092;
    public static final int btn_channel_rh=0x7f020093;
    public static final int btn_channel_rn=0x7f020094;
    public static final int btn_channel_sh=0x7f020095;
    public static final int btn_channel_sn=0x7f020096;
    public static final int btn_channel_up=0x7f020097;
    public static final int btn_check=0x7f020098;
    public static final int btn_check_h=0x7f020099;
    public static final int btn_check_n=0x7f02009a;
    public static final int btn_chlist_h=0x7f02009b;
    public static final int btn_chlist_n=0x7f02009c;
    public static final int btn_delete=0x7f02009d;
    public static final int btn_delete_h=0x7f02009e;
    public static final int btn_delete_n=0x7f02009f;
    public static final int btn_dialog_arrow=0x7f0200a0;
    public static final int btn_doorcam_dooropen_h=0x7f0200a1;
    public static final int btn_doorcam_dooropen_n=0x7f0200a2;
    public static final int btn_doorcam_record_h=0x7f0200a3;
    public static final int btn_doorcam_record_n=0x7f0200a4;
    public static final int btn_doorcam_ringoff_h=0x7f0200a5;
    public static final int btn_doorcam_ringoff_n=0x7f0200a6;
    /**
     * btn_doorcam_ringup has three variants, _d, _h and _n at 0xa7 to 0xa9. Every other
     * btn_doorcam_ stem here has only _h and _n, so no _d form exists for dooropen, record,
     * ringoff or shot.
     */
    public static final int btn_doorcam_ringup_d=0x7f0200a7;
    public static final int btn_doorcam_ringup_h=0x7f0200a8;
    public static final int btn_doorcam_ringup_n=0x7f0200a9;
    public static final int btn_doorcam_shot_h=0x7f0200aa;
    public static final int btn_doorcam_shot_n=0x7f0200ab;
    public static final int btn_down=0x7f0200ac;
    public static final int btn_emode_switch=0x7f0200ad;
    public static final int btn_env_volume_switch=0x7f0200ae;
    public static final int btn_error=0x7f0200af;
    public static final int btn_error_h=0x7f0200b0;
    public static final int btn_error_n=0x7f0200b1;
    public static final int btn_event_ch=0x7f0200b2;
    public static final int btn_event_h=0x7f0200b3;
    public static final int btn_event_n=0x7f0200b4;
    public static final int btn_fb_h=0x7f0200b5;
    public static final int btn_fb_n=0x7f0200b6;
    public static final int btn_fb_switch=0x7f0200b7;
    public static final int btn_file=0x7f0200b8;
    public static final int btn_file_h=0x7f0200b9;
    public static final int btn_file_n=0x7f0200ba;
    /**
     * btn_gonext_d, btn_gonext_h and btn_gonext_n take 0xbb, 0xbc and 0xbd. Because 'd' < 'h' <
     * 'n', any stem with all three suffixes gets _d as its lowest ID and _n as its highest.
     * btn_gospread_ repeats this at 0xbe to 0xc0.
     */
    public static final int btn_gonext_d=0x7f0200bb;
    public static final int btn_gonext_h=0x7f0200bc;
    public static final int btn_gonext_n=0x7f0200bd;
    public static final int btn_gospread_d=0x7f0200be;
    public static final int btn_gospread_h=0x7f0200bf;
    public static final int btn_gospread_n=0x7f0200c0;
    public static final int btn_gridview_delete_swtch=0x7f0200c1;
    public static final int btn_image_h=0x7f0200c2;
    public static final int btn_image_n=0x7f0200c3;
    public static final int btn_left=0x7f0200c4;
    public static final int btn_left_h=0x7f0200c5;
    public static final int btn_left_n=0x7f0200c6;
    public static final int btn_leftmenu_h=0x7f0200c7;
    public static final int btn_leftmenu_n=0x7f0200c8;
    public static final int btn_level_dot=0x7f0200c9;
    public static final int btn_link_d=0x7f0200ca;
    public static final int btn_link_h=0x7f0200cb;
    public static final int btn_link_n=0x7f0200cc;
    public static final int btn_list_set=0x7f0200cd;
    public static final int btn_list_set_h=0x7f0200ce;
    public static final int btn_list_set_n=0x7f0200cf;
    public static final int btn_listplay_h=0x7f0200d0;
    public static final int btn_listplay_n=0x7f0200d1;
    public static final int btn_lock=0x7f0200d2;
    public static final int btn_lock_h=0x7f0200d3;
    public static final int btn_lock_n=0x7f0200d4;
    public static final int btn_magiczoom=0x7f0200d5;
    public static final int btn_magiczoom_h=0x7f0200d6;
    public static final int btn_magiczoom_n=0x7f0200d7;
    public static final int btn_manual=0x7f0200d8;
    public static final int btn_manual_h=0x7f0200d9;
    public static final int btn_manual_n=0x7f0200da;
    public static final int btn_mirror_rl_switch=0x7f0200db;
    public static final int btn_mirror_ud_switch=0x7f0200dc;
    public static final int btn_more=0x7f0200dd;
    public static final int btn_more_changech_switch=0x7f0200de;
    public static final int btn_more_event_switch=0x7f0200df;
    public static final int btn_more_h=0x7f0200e0;
    public static final int btn_more_n=0x7f0200e1;
    public static final int btn_more_photo_switch=0x7f0200e2;
    public static final int btn_more_set_switch=0x7f0200e3;
    public static final int btn_morefunction_switch=0x7f0200e4;
    public static final int btn_moreset_switch=0x7f0200e5;
    public static final int btn_motinlistplayback=0x7f0200e6;
    public static final int btn_motinlistplayback_h=0x7f0200e7;
    public static final int btn_motinlistplayback_n=0x7f0200e8;
    public static final int btn_multi_ch=0x7f0200e9;
    public static final int btn_mute_h=0x7f0200ea;
    public static final int btn_mute_n=0x7f0200eb;
    public static final int btn_next=0x7f0200ec;
    public static final int btn_next_view=0x7f0200ed;
    public static final int btn_nextpage_d=0x7f0200ee;
    public static final int btn_nextpage_h=0x7f0200ef;
    public static final int btn_nextpage_n=0x7f0200f0;
    public static final int btn_nextstage_h=0x7f0200f1;
    public static final int btn_nextstage_n=0x7f0200f2;
    /**
     * btn_nfc (0xf3), btn_nfc_connect, btn_nfc_h and btn_nfc_n all come before btn_nfcconnect_h
     * (0xf7). This is because '_' (0x5f) sorts before 'c' (0x63) at the character after "nfc",
     * which splits the two look-alike families.
     */
    public static final int btn_nfc=0x7f0200f3;
    public static final int btn_nfc_connect=0x7f0200f4;
    public static final int btn_nfc_h=0x7f0200f5;
    public static final int btn_nfc_n=0x7f0200f6;
    public static final int btn_nfcconnect_h=0x7f0200f7;
    public static final int btn_nfcconnect_n=0x7f0200f8;
    public static final int btn_nfcconnecting_n=0x7f0200f9;
    public static final int btn_offtalk_h=0x7f0200fa;
    public static final int btn_offtalk_n=0x7f0200fb;
    public static final int btn_pan_tilt=0x7f0200fc;
    public static final int btn_pandown_d=0x7f0200fd;
    public static final int btn_pandown_h=0x7f0200fe;
    public static final int btn_pandown_n=0x7f0200ff;
    public static final int btn_panleft_d=0x7f020100;
    public static final int btn_panleft_h=0x7f020101;
    public static final int btn_panleft_n=0x7f020102;
    public static final int btn_panright_d=0x7f020103;
    public static final int btn_panright_h=0x7f020104;
    public static final int btn_panright_n=0x7f020105;
    public static final int btn_panup_d=0x7f020106;
    public static final int btn_panup_h=0x7f020107;
    public static final int btn_panup_n=0x7f020108;
    public static final int btn_pause=0x7f020109;
    public static final int btn_photo=0x7f02010a;
    public static final int btn_play=0x7f02010b;
    public static final int btn_play_setting=0x7f02010c;
    public static final int btn_playback_start=0x7f02010d;
    public static final int btn_plus_h=0x7f02010e;
    public static final int btn_plus_n=0x7f02010f;
    public static final int btn_popclose_h=0x7f020110;
    public static final int btn_popclose_n=0x7f020111;
    public static final int btn_popdown_h=0x7f020112;
    public static final int btn_popdown_n=0x7f020113;
    public static final int btn_popform_h=0x7f020114;
    public static final int btn_popform_n=0x7f020115;
    public static final int btn_popformm_h=0x7f020116;
    public static final int btn_popformm_n=0x7f020117;
    public static final int btn_popforms_h=0x7f020118;
    public static final int btn_popforms_n=0x7f020119;
    public static final int btn_preset=0x7f02011a;
    public static final int btn_qvga_switch=0x7f02011b;
    public static final int btn_record_h=0x7f02011c;
    public static final int btn_record_n=0x7f02011d;
    public static final int btn_recordhorizontal_d=0x7f02011e;
    public static final int btn_recordhorizontal_h=0x7f02011f;
    public static final int btn_recordhorizontal_n=0x7f020120;
    /**
     * Each _2 name directly follows its base: start 0x121, start_2 0x122, stop 0x123, stop_2
     * 0x124. In this run, every _2 ID is its base ID plus one.
     */
    public static final int btn_recording_switch_start=0x7f020121;
    public static final int btn_recording_switch_start_2=0x7f020122;
    public static final int btn_recording_switch_stop=0x7f020123;
    public static final int btn_recording_switch_stop_2=0x7f020124;
    /**
     * The refresh entries alternate plain and _2 forms from 0x125 to 0x12a (h, h_2, n, n_2,
     * switch, switch_2). The _2 set is therefore spread out rather than grouped, and only the base
     * plus one relation links each pair, for example btn_refresh_n 0x127 and btn_refresh_n_2
     * 0x128.
     */
    public static final int btn_refresh_h=0x7f020125;
    public static final int btn_refresh_h_2=0x7f020126;
    public static final int btn_refresh_n=0x7f020127;
    public static final int btn_refresh_n_2=0x7f020128;
    public static final int btn_refresh_switch=0x7f020129;
    public static final int btn_refresh_switch_2=0x7f02012a;
    public static final int btn_right=0x7f02012b;
    public static final int btn_right_h=0x7f02012c;
    public static final int btn_right_n=0x7f02012d;
    public static final int btn_save=0x7f02012e;
    public static final int btn_save_h=0x7f02012f;
    public static final int btn_save_n=0x7f020130;
    public static final int btn_search=0x7f020131;
    public static final int btn_search_h=0x7f020132;
    public static final int btn_search_n=0x7f020133;
    public static final int btn_set_preset=0x7f020134;
    public static final int btn_setting_h=0x7f020135;
    public static final int btn_setting_n=0x7f020136;
    /**
     * btn_settings (0x137) is followed by _a, _d, _h and _n at 0x138 to 0x13b. It is the only stem
     * in this class with an _a variant.
     */
    public static final int btn_settings=0x7f020137;
    public static final int btn_settings_a=0x7f020138;
    public static final int btn_settings_d=0x7f020139;
    public static final int btn_settings_h=0x7f02013a;
    public static final int btn_settings_n=0x7f02013b;
    public static final int btn_share_h=0x7f02013c;
    public static final int btn_share_n=0x7f02013d;
    public static final int btn_sharephoto_h=0x7f02013e;
    public static final int btn_sharephoto_n=0x7f02013f;
    public static final int btn_shot_h=0x7f020140;
    public static final int btn_shot_n=0x7f020141;
    public static final int btn_snapshot_switch=0x7f020142;
    public static final int btn_snapshot_switch_2=0x7f020143;
    public static final int btn_sound_h=0x7f020144;
    public static final int btn_sound_n=0x7f020145;
    public static final int btn_soundoff_d=0x7f020146;
    public static final int btn_soundoff_h=0x7f020147;
    public static final int btn_soundoff_n=0x7f020148;
    public static final int btn_soundon_d=0x7f020149;
    public static final int btn_soundon_h=0x7f02014a;
    public static final int btn_soundon_n=0x7f02014b;
    public static final int btn_speaker_off_switch=0x7f02014c;
    public static final int btn_speaker_off_switch_2=0x7f02014d;
    public static final int btn_speed=0x7f02014e;
    public static final int btn_spinners_h=0x7f02014f;
    public static final int btn_spinners_n=0x7f020150;
    public static final int btn_swift_camera=0x7f020151;
    public static final int btn_swiftcamera_h=0x7f020152;
    public static final int btn_swiftcamera_n=0x7f020153;
    public static final int btn_switch_dialog=0x7f020154;
    public static final int btn_switch_main_left=0x7f020155;
    public static final int btn_switch_main_right=0x7f020156;
    public static final int btn_switch_menu=0x7f020157;
    public static final int btn_tabl_h=0x7f020158;
    public static final int btn_tabl_n=0x7f020159;
    public static final int btn_tabr_h=0x7f02015a;
    public static final int btn_tabr_n=0x7f02015b;
    public static final int btn_talking_h=0x7f02015c;
    public static final int btn_talking_n=0x7f02015d;
    /**
     * The btn_tb_ block runs from 0x15e to 0x192, 53 IDs. Most stems here have _d, _h and _n
     * forms. record and shot also have _2 forms, while sound and stop have only _h.
     */
    public static final int btn_tb_brightness_d=0x7f02015e;
    public static final int btn_tb_brightness_h=0x7f02015f;
    public static final int btn_tb_brightness_n=0x7f020160;
    public static final int btn_tb_contrast_d=0x7f020161;
    public static final int btn_tb_contrast_h=0x7f020162;
    public static final int btn_tb_contrast_n=0x7f020163;
    public static final int btn_tb_horizontal_d=0x7f020164;
    public static final int btn_tb_horizontal_h=0x7f020165;
    public static final int btn_tb_horizontal_n=0x7f020166;
    public static final int btn_tb_mode_d=0x7f020167;
    public static final int btn_tb_mode_h=0x7f020168;
    public static final int btn_tb_mode_n=0x7f020169;
    public static final int btn_tb_more_d=0x7f02016a;
    public static final int btn_tb_more_h=0x7f02016b;
    public static final int btn_tb_more_n=0x7f02016c;
    public static final int btn_tb_mute_d=0x7f02016d;
    public static final int btn_tb_mute_h=0x7f02016e;
    public static final int btn_tb_mute_n=0x7f02016f;
    public static final int btn_tb_notice_d=0x7f020170;
    public static final int btn_tb_notice_h=0x7f020171;
    public static final int btn_tb_notice_n=0x7f020172;
    public static final int btn_tb_preset_d=0x7f020173;
    public static final int btn_tb_preset_h=0x7f020174;
    public static final int btn_tb_preset_n=0x7f020175;
    public static final int btn_tb_pt_d=0x7f020176;
    public static final int btn_tb_pt_h=0x7f020177;
    public static final int btn_tb_pt_n=0x7f020178;
    public static final int btn_tb_qvga_d=0x7f020179;
    public static final int btn_tb_qvga_h=0x7f02017a;
    public static final int btn_tb_qvga_n=0x7f02017b;
    /**
     * The six record IDs at 0x17c to 0x181 interleave as d, d_2, h, h_2, n, n_2, and the six shot
     * IDs at 0x182 to 0x187 do the same. So btn_tb_record_h_2 is base btn_tb_record_h plus one,
     * not btn_tb_record_d_2 plus two.
     */
    public static final int btn_tb_record_d=0x7f02017c;
    public static final int btn_tb_record_d_2=0x7f02017d;
    public static final int btn_tb_record_h=0x7f02017e;
    public static final int btn_tb_record_h_2=0x7f02017f;
    public static final int btn_tb_record_n=0x7f020180;
    public static final int btn_tb_record_n_2=0x7f020181;
    public static final int btn_tb_shot_d=0x7f020182;
    public static final int btn_tb_shot_d_2=0x7f020183;
    public static final int btn_tb_shot_h=0x7f020184;
    public static final int btn_tb_shot_h_2=0x7f020185;
    public static final int btn_tb_shot_n=0x7f020186;
    public static final int btn_tb_shot_n_2=0x7f020187;
    /**
     * btn_tb_sound_h here and btn_tb_stop_h at 0x18c have no _d or _n partner in this class, so
     * only the _h name of each exists.
     */
    public static final int btn_tb_sound_h=0x7f020188;
    public static final int btn_tb_speed_d=0x7f020189;
    public static final int btn_tb_speed_h=0x7f02018a;
    public static final int btn_tb_speed_n=0x7f02018b;
    public static final int btn_tb_stop_h=0x7f02018c;
    public static final int btn_tb_vertical_d=0x7f02018d;
    public static final int btn_tb_vertical_h=0x7f02018e;
    public static final int btn_tb_vertical_n=0x7f02018f;
    public static final int btn_tb_window_d=0x7f020190;
    public static final int btn_tb_window_h=0x7f020191;
    public static final int btn_tb_window_n=0x7f020192;
    public static final int btn_tickbox_h=0x7f020193;
    public static final int btn_tickbox_n=0x7f020194;
    public static final int btn_top=0x7f020195;
    public static final int btn_trash=0x7f020196;
    public static final int btn_trash_h=0x7f020197;
    public static final int btn_trash_n=0x7f020198;
    public static final int btn_unlink_h=0x7f020199;
    public static final int btn_unlink_n=0x7f02019a;
    public static final int btn_unlock=0x7f02019b;
    public static final int btn_unlock_h=0x7f02019c;
    public static final int btn_unlock_n=0x7f02019d;
    public static final int btn_video=0x7f02019e;
    public static final int btn_videoplay_h=0x7f02019f;
    public static final int btn_videoplay_n=0x7f0201a0;
    public static final int btn_videoplayb_h=0x7f0201a1;
    public static final int btn_videoplayb_n=0x7f0201a2;
    public static final int btn_videostop_h=0x7f0201a3;
    public static final int btn_videostop_n=0x7f0201a4;
    public static final int btn_window=0x7f0201a5;
    public static final int btn_wire_h=0x7f0201a6;
    public static final int btn_wire_n=0x7f0201a7;
    public static final int btn_wired=0x7f0201a8;
    public static final int btn_wireless=0x7f0201a9;
    public static final int btn_wireless_h=0x7f0201aa;
    public static final int btn_wireless_n=0x7f0201ab;
    public static final int btn_wireless_text=0x7f0201ac;
    public static final int btn_wireless_text_h=0x7f0201ad;
    public static final int btn_wireless_text_n=0x7f0201ae;
    public static final int btn_youtube_h=0x7f0201af;
    public static final int btn_youtube_n=0x7f0201b0;
    public static final int btn_youtube_switch=0x7f0201b1;
    /**
     * btn_zoomin and btn_zoomout each list the bare stem before _d, _h and _n, spanning 0x1b2 to
     * 0x1b9. btn_zoomout_n is the last btn_ entry.
     */
    public static final int btn_zoomin=0x7f0201b2;
    public static final int btn_zoomin_d=0x7f0201b3;
    public static final int btn_zoomin_h=0x7f0201b4;
    public static final int btn_zoomin_n=0x7f0201b5;
    public static final int btn_zoomout=0x7f0201b6;
    public static final int btn_zoomout_d=0x7f0201b7;
    public static final int btn_zoomout_h=0x7f0201b8;
    public static final int btn_zoomout_n=0x7f0201b9;
    /**
     * button_text_color at 0x1ba follows every btn_ name because "bu" sorts after "bt". The btn_
     * entries therefore form one block from 0x82 to 0x1b9, 312 IDs.
     */
    public static final int button_text_color=0x7f0201ba;
    /**
     * ch01 to ch31 are zero-padded, so name order matches channel order, and they take 31
     * consecutive IDs from 0x1bb to 0x1d9. In this build, chN equals ch01 + (N − 1); for example,
     * ch16 is 0x1bb + 15 = 0x1ca. There is no ch00 or ch32.
     */
    public static final int ch01=0x7f0201bb;
    public static final int ch02=0x7f0201bc;
    public static final int ch03=0x7f0201bd;
    public static final int ch04=0x7f0201be;
    public static final int ch05=0x7f0201bf;
    public static final int ch06=0x7f0201c0;
    public static final int ch07=0x7f0201c1;
    public static final int ch08=0x7f0201c2;
    public static final int ch09=0x7f0201c3;
    public static final int ch10=0x7f0201c4;
    public static final int ch11=0x7f0201c5;
    public static final int ch12=0x7f0201c6;
    public static final int ch13=0x7f0201c7;
    public static final int ch14=0x7f0201c8;
    public static final int ch15=0x7f0201c9;
    public static final int ch16=0x7f0201ca;
    public static final int ch17=0x7f0201cb;
    public static final int ch18=0x7f0201cc;
    public static final int ch19=0x7f0201cd;
    public static final int ch20=0x7f0201ce;
    public static final int ch21=0x7f0201cf;
    public static final int ch22=0x7f0201d0;
    public static final int ch23=0x7f0201d1;
    public static final int ch24=0x7f0201d2;
    public static final int ch25=0x7f0201d3;
    public static final int ch26=0x7f0201d4;
    public static final int ch27=0x7f0201d5;
    public static final int ch28=0x7f0201d6;
    public static final int ch29=0x7f0201d7;
    public static final int ch30=0x7f0201d8;
    public static final int ch31=0x7f0201d9;
    /**
     * checkbox_motion_lock at 0x1da sorts right after ch31 because '3' (0x33) precedes 'e' (0x65).
     * So ch01 + 31 lands on this entry, not on a channel image.
     */
    public static final int checkbox_motion_lock=0x7f0201da;
    public static final int choose_delete=0x7f0201db;
    public static final int choose_delete_click=0x7f0201dc;
    /**
     * choose_delete sorts before this group because 'h' precedes 'o'. The com_facebook_ entries
     * that follow form one contiguous block of 18 IDs, 0x1dd to 0x1ee.
     */
    public static final int com_facebook_button_background=0x7f0201dd;
    public static final int com_facebook_button_icon=0x7f0201de;
    public static final int com_facebook_button_like_background=0x7f0201df;
    public static final int com_facebook_button_like_icon_selected=0x7f0201e0;
    public static final int com_facebook_button_login_silver_background=0x7f0201e1;
    public static final int com_facebook_button_send_background=0x7f0201e2;
    public static final int com_facebook_button_send_icon=0x7f0201e3;
    public static final int com_facebook_close=0x7f0201e4;
    public static final int com_facebook_profile_picture_blank_portrait=0x7f0201e5;
    public static final int com_facebook_profile_picture_blank_square=0x7f0201e6;
    public static final int com_facebook_tooltip_black_background=0x7f0201e7;
    public static final int com_facebook_tooltip_black_bottomnub=0x7f0201e8;
    public static final int com_facebook_tooltip_black_topnub=0x7f0201e9;
    public static final int com_facebook_tooltip_black_xout=0x7f0201ea;
    public static final int com_facebook_tooltip_blue_background=0x7f0201eb;
    public static final int com_facebook_tooltip_blue_bottomnub=0x7f0201ec;
    public static final int com_facebook_tooltip_blue_topnub=0x7f0201ed;
    public static final int com_facebook_tooltip_blue_xout=0x7f0201ee;
    /**
     * The common_ entries come after com_facebook_ because '_' (0x5f) sorts before 'm' (0x6d) in
     * the fourth character. They fill 26 IDs, 0x1ef to 0x208, with each name's dark form just
     * below its light form wherever both exist.
     */
    public static final int common_full_open_on_phone=0x7f0201ef;
    public static final int common_ic_googleplayservices=0x7f0201f0;
    public static final int common_signin_btn_icon_dark=0x7f0201f1;
    public static final int common_signin_btn_icon_disabled_dark=0x7f0201f2;
    public static final int common_signin_btn_icon_disabled_focus_dark=0x7f0201f3;
    public static final int common_signin_btn_icon_disabled_focus_light=0x7f0201f4;
    public static final int common_signin_btn_icon_disabled_light=0x7f0201f5;
    public static final int common_signin_btn_icon_focus_dark=0x7f0201f6;
    public static final int common_signin_btn_icon_focus_light=0x7f0201f7;
    public static final int common_signin_btn_icon_light=0x7f0201f8;
    public static final int common_signin_btn_icon_normal_dark=0x7f0201f9;
    public static final int common_signin_btn_icon_normal_light=0x7f0201fa;
    public static final int common_signin_btn_icon_pressed_dark=0x7f0201fb;
    public static final int common_signin_btn_icon_pressed_light=0x7f0201fc;
    public static final int common_signin_btn_text_dark=0x7f0201fd;
    public static final int common_signin_btn_text_disabled_dark=0x7f0201fe;
    public static final int common_signin_btn_text_disabled_focus_dark=0x7f0201ff;
    public static final int common_signin_btn_text_disabled_focus_light=0x7f020200;
    public static final int common_signin_btn_text_disabled_light=0x7f020201;
    public static final int common_signin_btn_text_focus_dark=0x7f020202;
    public static final int common_signin_btn_text_focus_light=0x7f020203;
    public static final int common_signin_btn_text_light=0x7f020204;
    public static final int common_signin_btn_text_normal_dark=0x7f020205;
    public static final int common_signin_btn_text_normal_light=0x7f020206;
    public static final int common_signin_btn_text_pressed_dark=0x7f020207;
    public static final int common_signin_btn_text_pressed_light=0x7f020208;
    public static final int delete=0x7f020209;
    public static final int device_setting_next_page=0x7f02020a;
    public static final int dialog_cancel_button=0x7f02020b;
    public static final int dialog_ok_button=0x7f02020c;
    public static final int dialog_single_button=0x7f02020d;
    public static final int full_screen=0x7f02020e;
    public static final int full_screen_1=0x7f02020f;
    /**
     * fw_disable, fw_off and fw_on sit at 0x210 to 0x212 in letter order (disable < off < on).
     * rw_disable, rw_off and rw_on follow the same order at 0x25b to 0x25d.
     */
    public static final int fw_disable=0x7f020210;
    public static final int fw_off=0x7f020211;
    public static final int fw_on=0x7f020212;
    public static final int history=0x7f020213;
    /**
     * The ic_ entries run from 0x214 to 0x22c. A suffixed name always follows its shorter stem:
     * ic_launcher (0x219) before ic_launcher_s, ic_push (0x228) before ic_push_s, and ic_name_g
     * before ic_name_gr.
     */
    public static final int ic_add_camera=0x7f020214;
    public static final int ic_apssid=0x7f020215;
    public static final int ic_camera=0x7f020216;
    public static final int ic_drawer=0x7f020217;
    public static final int ic_error=0x7f020218;
    public static final int ic_launcher=0x7f020219;
    public static final int ic_launcher_s=0x7f02021a;
    public static final int ic_logo=0x7f02021b;
    public static final int ic_name_g=0x7f02021c;
    public static final int ic_name_gr=0x7f02021d;
    public static final int ic_name_r=0x7f02021e;
    public static final int ic_new=0x7f02021f;
    public static final int ic_noimage=0x7f020220;
    public static final int ic_novideo=0x7f020221;
    public static final int ic_password=0x7f020222;
    public static final int ic_passwordwrong=0x7f020223;
    public static final int ic_plusone_medium_off_client=0x7f020224;
    public static final int ic_plusone_small_off_client=0x7f020225;
    public static final int ic_plusone_standard_off_client=0x7f020226;
    public static final int ic_plusone_tall_off_client=0x7f020227;
    public static final int ic_push=0x7f020228;
    public static final int ic_push_s=0x7f020229;
    public static final int ic_selected=0x7f02022a;
    public static final int ic_videoimage=0x7f02022b;
    public static final int ic_wifi=0x7f02022c;
    /**
     * icon_brightness and icon_darkness come after every ic_ name because '_' sorts before 'o' in
     * the third character.
     */
    public static final int icon_brightness=0x7f02022d;
    public static final int icon_darkness=0x7f02022e;
    public static final int info=0x7f02022f;
    public static final int ipcam_ch=0x7f020230;
    public static final int large_dot=0x7f020231;
    public static final int large_dot_press=0x7f020232;
    public static final int list_item_click=0x7f020233;
    /**
     * The frames sort as strings, so p10 (0x235) sits between p1 (0x234) and p2 (0x236). For k
     * from 2 to 9, pk is p1 + k, while p10 is p1 + 1. Stepping frames by adding a running offset
     * to loading_magiczoom_p1 would therefore show p10 second.
     */
    public static final int loading_magiczoom_p1=0x7f020234;
    public static final int loading_magiczoom_p10=0x7f020235;
    public static final int loading_magiczoom_p2=0x7f020236;
    public static final int loading_magiczoom_p3=0x7f020237;
    public static final int loading_magiczoom_p4=0x7f020238;
    public static final int loading_magiczoom_p5=0x7f020239;
    public static final int loading_magiczoom_p6=0x7f02023a;
    public static final int loading_magiczoom_p7=0x7f02023b;
    public static final int loading_magiczoom_p8=0x7f02023c;
    public static final int loading_magiczoom_p9=0x7f02023d;
    /**
     * With only four frames, loading_nfc_p1 to loading_nfc_p4 sort in numeric order at 0x23e to
     * 0x241, so pk equals p1 + (k − 1) here.
     */
    public static final int loading_nfc_p1=0x7f02023e;
    public static final int loading_nfc_p2=0x7f02023f;
    public static final int loading_nfc_p3=0x7f020240;
    public static final int loading_nfc_p4=0x7f020241;
    public static final int lock=0x7f020242;
    public static final int lock_frame=0x7f020243;
    /**
     * The messenger_ entries fill nine consecutive IDs, 0x244 to 0x24c. All bubble names come
     * before all button names.
     */
    public static final int messenger_bubble_large_blue=0x7f020244;
    public static final int messenger_bubble_large_white=0x7f020245;
    public static final int messenger_bubble_small_blue=0x7f020246;
    public static final int messenger_bubble_small_white=0x7f020247;
    public static final int messenger_button_blue_bg_round=0x7f020248;
    public static final int messenger_button_blue_bg_selector=0x7f020249;
    public static final int messenger_button_send_round_shadow=0x7f02024a;
    public static final int messenger_button_white_bg_round=0x7f02024b;
    public static final int messenger_button_white_bg_selector=0x7f02024c;
    /**
     * mic_off (0x24d), mic_off_disable, mic_on and mic_on_disable put each _disable form at its
     * base plus one. speaker_ at 0x268 to 0x26b and snapshot / snapshot_disable at 0x266 and 0x267
     * repeat that layout.
     */
    public static final int mic_off=0x7f02024d;
    public static final int mic_off_disable=0x7f02024e;
    public static final int mic_on=0x7f02024f;
    public static final int mic_on_disable=0x7f020250;
    public static final int nty_alert=0x7f020251;
    public static final int nty_app=0x7f020252;
    public static final int pause=0x7f020253;
    public static final int play=0x7f020254;
    public static final int playback_seekbar_bg=0x7f020255;
    public static final int pulltorefresh_arrow=0x7f020256;
    public static final int question=0x7f020257;
    public static final int revert=0x7f020258;
    public static final int round=0x7f020259;
    public static final int round__blue_btn=0x7f02025a;
    public static final int rw_disable=0x7f02025b;
    public static final int rw_off=0x7f02025c;
    public static final int rw_on=0x7f02025d;
    public static final int search=0x7f02025e;
    public static final int search_disable=0x7f02025f;
    public static final int search_listview=0x7f020260;
    public static final int search_w=0x7f020261;
    public static final int shadow=0x7f020262;
    public static final int shadow_vertical=0x7f020263;
    public static final int shapecount=0x7f020264;
    public static final int small_dot=0x7f020265;
    public static final int snapshot=0x7f020266;
    public static final int snapshot_disable=0x7f020267;
    public static final int speaker_off=0x7f020268;
    public static final int speaker_off_disable=0x7f020269;
    public static final int speaker_on=0x7f02026a;
    public static final int speaker_on_disable=0x7f02026b;
    public static final int spinner_pop_date=0x7f02026c;
    public static final int spinner_pop_event=0x7f02026d;
    public static final int spinner_pop_time=0x7f02026e;
    public static final int spinner_settings=0x7f02026f;
    public static final int style_image_border=0x7f020270;
    public static final int text_color_title_bar=0x7f020271;
    public static final int txt_color_add_device=0x7f020272;
    public static final int txt_color_dialog=0x7f020273;
    public static final int txt_color_gallery=0x7f020274;
    public static final int txt_color_main=0x7f020275;
    public static final int txt_edit_switch=0x7f020276;
    public static final int txt_list_bg_color=0x7f020277;
    public static final int txt_login_text_switch=0x7f020278;
    public static final int txt_nfc_connect=0x7f020279;
    public static final int unlock=0x7f02027a;
    /**
     * view_event (0x27b) is followed by _alert, _disable and _disable_alert. Because _alert sorts
     * before _disable, view_event_alert is base plus one and view_event_disable is base plus two.
     */
    public static final int view_event=0x7f02027b;
    public static final int view_event_alert=0x7f02027c;
    public static final int view_event_disable=0x7f02027d;
    public static final int view_event_disable_alert=0x7f02027e;
    /**
     * The vpi__ entries form a seven-ID block, 0x27f to 0x285. vpi__tab_indicator comes first
     * because 'i' precedes 's' and 'u'.
     */
    public static final int vpi__tab_indicator=0x7f02027f;
    public static final int vpi__tab_selected_focused_holo=0x7f020280;
    public static final int vpi__tab_selected_holo=0x7f020281;
    public static final int vpi__tab_selected_pressed_holo=0x7f020282;
    public static final int vpi__tab_unselected_focused_holo=0x7f020283;
    public static final int vpi__tab_unselected_holo=0x7f020284;
    public static final int vpi__tab_unselected_pressed_holo=0x7f020285;
    /**
     * wheel_center at 0x7f020286, index 646, ends the name-ordered run. Only the out-of-order
     * black, blue and white have higher numbers.
     */
    public static final int wheel_center=0x7f020286;
    /**
     * white holds 0x7f020289, index 649, the highest value and the 650th entry. Together with
     * black and blue, it completes a set of 650 distinct IDs with no gaps from index 0.
     */
    public static final int white=0x7f020289;
}
