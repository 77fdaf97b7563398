/*
 * Holds fixed integer identifiers, grouped by kind into static nested classes, plus int arrays of
 * attribute identifiers with matching index constants. Nothing is computed at run time; every
 * member is a literal, so callers only read them. Each group keeps its own upper 16 bits (Attr
 * 0x7f01, Drawable2 0x7f02, Mipmap 0x7f03, Layout 0x7f04, Dimen 0x7f07, Bool 0x7f09, Color2
 * 0x7f0a, Id 0x7f0b, Integers 0x7f0c, Strings 0x7f0d, Style 0x7f0e), so a value's group shows in
 * its high half. Styleable ties back to Attr: each index constant gives the position of an Attr
 * value inside its array, and code reading values ordered like that array must use those
 * positions.
 */
package com.pribelio.common;

/**
 * All int fields here are compile-time constants, so javac copies their values into every class
 * that references them. Editing a number takes effect only in classes that are recompiled against
 * the new value.
 */
public final class ResourceIds {
    /**
     * Declared in name order, with the uppercase name first, not in numeric order: centered is
     * 0x7f010002 yet sits after border_width at 0x7f010018. Position in the source says nothing
     * about the value. Many of these values also appear as elements of the Styleable arrays, so
     * renumbering one here means updating every array that holds it and, if its rank changes, the
     * index constants as well.
     */
    public static final class Attr {
        /**
         * This value appears in no Styleable array; SwipeBackLayout's array starts at edge_size,
         * 0x7f01007f. It is also a separate constant from Style.SwipeBackLayout, 0x7f0e0008.
         */
        public static final int SwipeBackLayoutStyle = 0x7f010000;
        /**
         * Both border attributes make up Styleable.CircleImageView. border_width has the lower
         * value, 0x7f010018, so it takes index 0 and border_color takes index 1, the reverse of
         * the declaration order here.
         */
        public static final int border_color = 0x7f010019;
        public static final int border_width = 0x7f010018;
        /**
         * One value at two positions: index 2 in CirclePageIndicator and index 1 in
         * LinePageIndicator. Each array needs its own index constant.
         */
        public static final int centered = 0x7f010002;
        public static final int clipPadding = 0x7f010084;
        /**
         * In SwipeBackLayout, edge_size (0x7f01007f) ranks below edge_flag (0x7f010080), so
         * edge_size is index 0 and edge_flag is index 1.
         */
        public static final int edge_flag = 0x7f010080;
        public static final int edge_size = 0x7f01007f;
        public static final int fadeDelay = 0x7f010093;
        public static final int fadeLength = 0x7f010094;
        /**
         * fades, fadeDelay and fadeLength run 0x7f010092 to 0x7f010094 and take indices 2, 3 and 4
         * in UnderlinePageIndicator, after the two lower-valued entries.
         */
        public static final int fades = 0x7f010092;
        public static final int fillColor = 0x7f01001a;
        /**
         * The footer attributes take TitlePageIndicator indices 5 to 10 in value order, not name
         * order. footerLineHeight (0x86) is index 6, but footerIndicatorHeight (0x88) is index 8.
         */
        public static final int footerColor = 0x7f010085;
        public static final int footerIndicatorHeight = 0x7f010088;
        public static final int footerIndicatorStyle = 0x7f010087;
        public static final int footerIndicatorUnderlinePadding = 0x7f010089;
        public static final int footerLineHeight = 0x7f010086;
        public static final int footerPadding = 0x7f01008a;
        /**
         * gapWidth (0x34) sits just above lineWidth (0x33), so LinePageIndicator puts lineWidth at
         * index 5 and gapWidth at index 6, the last slot.
         */
        public static final int gapWidth = 0x7f010034;
        public static final int indicator_radius = 0x7f01001c;
        public static final int lineWidth = 0x7f010033;
        public static final int linePosition = 0x7f01008b;
        public static final int pageColor = 0x7f01001b;
        /**
         * The riv_ values form an unbroken run from 0x7f010059 to 0x7f010064. RoundedImageView
         * holds one lower entry at index 0, so each riv_ index equals its value minus 0x7f010058;
         * for riv_oval, 0x61 - 0x58 = 9, which matches RoundedImageView_riv_oval.
         */
        public static final int riv_border_color = 0x7f01005f;
        public static final int riv_border_width = 0x7f01005e;
        public static final int riv_corner_radius = 0x7f010059;
        public static final int riv_corner_radius_bottom_left = 0x7f01005c;
        public static final int riv_corner_radius_bottom_right = 0x7f01005d;
        public static final int riv_corner_radius_top_left = 0x7f01005a;
        public static final int riv_corner_radius_top_right = 0x7f01005b;
        public static final int riv_mutate_background = 0x7f010060;
        public static final int riv_oval = 0x7f010061;
        public static final int riv_tile_mode = 0x7f010062;
        public static final int riv_tile_mode_x = 0x7f010063;
        public static final int riv_tile_mode_y = 0x7f010064;
        public static final int selectedBold = 0x7f01008c;
        /**
         * Shared by three arrays at different positions: index 2 in LinePageIndicator, index 3 in
         * TitlePageIndicator and index 1 in UnderlinePageIndicator.
         */
        public static final int selectedColor = 0x7f010005;
        /**
         * Drawable2 also declares shadow_bottom, shadow_left and shadow_right, with values
         * 0x7f020157 to 0x7f020159. The two sets are unrelated, so refer to each through its
         * enclosing class. Here they take SwipeBackLayout indices 4, 2 and 3.
         */
        public static final int shadow_bottom = 0x7f010083;
        public static final int shadow_left = 0x7f010081;
        public static final int shadow_right = 0x7f010082;
        public static final int snap = 0x7f01001d;
        public static final int strokeColor = 0x7f01001e;
        /**
         * Holds index 3 in both CirclePageIndicator and LinePageIndicator. strokeColor
         * (0x7f01001e) is a different attribute, found only in CirclePageIndicator at index 8.
         */
        public static final int strokeWidth = 0x7f010006;
        public static final int titlePadding = 0x7f01008d;
        public static final int topPadding = 0x7f01008e;
        public static final int unselectedColor = 0x7f010008;
        /**
         * The six vpi style attributes run 0x7f010095 to 0x7f01009a and fill ViewPagerIndicator.
         * Title (0x98) is declared after Tab (0x99) here, but Title ranks first in the array.
         */
        public static final int vpiCirclePageIndicatorStyle = 0x7f010095;
        public static final int vpiIconPageIndicatorStyle = 0x7f010096;
        public static final int vpiLinePageIndicatorStyle = 0x7f010097;
        public static final int vpiTabPageIndicatorStyle = 0x7f010099;
        public static final int vpiTitlePageIndicatorStyle = 0x7f010098;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f01009a;
    }

    /**
     * Five identifiers whose names pair with the centered, snap, selectedBold and fades
     * attributes. Only the keys live here; the boolean values they stand for are held elsewhere
     * and must be looked up by these ids.
     */
    public static final class Bool {

        public static final int default_circle_indicator_centered = 0x7f090000;
        public static final int default_circle_indicator_snap = 0x7f090001;
        public static final int default_line_indicator_centered = 0x7f090002;
        public static final int default_title_indicator_selected_bold = 0x7f090003;
        public static final int default_underline_indicator_fades = 0x7f090004;
    }

    /**
     * Like every group, these are lookup keys in one numeric block, with high half 0x7f0a. No
     * color data is stored in this class, so each value has to be resolved by id before use.
     */
    public static final class Color2 {
        public static final int background = 0x7f0a0006;
        public static final int black = 0x7f0a000c;
        /**
         * The numbers in these names do not map to the values by arithmetic. There is no 40 entry,
         * and the eight values run 0x0d to 0x14 with no gap, so black_opacity_50 is 0x7f0a0010,
         * right after black_opacity_30's 0x7f0a000f. Pick the entry by name, not by computing from
         * a percentage.
         */
        public static final int black_opacity_10 = 0x7f0a000d;
        public static final int black_opacity_20 = 0x7f0a000e;
        public static final int black_opacity_30 = 0x7f0a000f;
        public static final int black_opacity_50 = 0x7f0a0010;
        public static final int black_opacity_60 = 0x7f0a0011;
        public static final int black_opacity_70 = 0x7f0a0012;
        public static final int black_opacity_80 = 0x7f0a0013;
        public static final int black_opacity_90 = 0x7f0a0014;
        public static final int dark_gray = 0x7f0a0023;
        /**
         * The nine default_ indicator colors are consecutive, 0x7f0a0039 to 0x7f0a0041, in name
         * order. The other colors sit at scattered positions in the same block.
         */
        public static final int default_circle_indicator_fill_color = 0x7f0a0039;
        public static final int default_circle_indicator_page_color = 0x7f0a003a;
        public static final int default_circle_indicator_stroke_color = 0x7f0a003b;
        public static final int default_line_indicator_selected_color = 0x7f0a003c;
        public static final int default_line_indicator_unselected_color = 0x7f0a003d;
        public static final int default_title_indicator_footer_color = 0x7f0a003e;
        public static final int default_title_indicator_selected_color = 0x7f0a003f;
        public static final int default_title_indicator_text_color = 0x7f0a0040;
        public static final int default_underline_indicator_selected_color = 0x7f0a0041;
        public static final int eh_blue = 0x7f0a0046;
        public static final int eh_gray = 0x7f0a004e;
        public static final int eh_red = 0x7f0a0059;
        public static final int ffffffff = 0x7f0a005d;
        public static final int gray = 0x7f0a0067;
        public static final int invalid_color = 0x7f0a0072;
        public static final int light_gray = 0x7f0a0079;
        public static final int main_bg_color = 0x7f0a008d;
        public static final int main_color = 0x7f0a008e;
        public static final int main_color_light = 0x7f0a008f;
        public static final int mime_text_color = 0x7f0a009c;
        public static final int pressed_color = 0x7f0a00b3;
        public static final int tab_color_normal = 0x7f0a00ca;
        public static final int tab_color_select = 0x7f0a00cb;
        public static final int transparent = 0x7f0a00d3;
        /**
         * The vpi__ background and foreground entries run 0xd6 to 0xdd. vpi__dark_theme and
         * vpi__light_theme jump to 0xed and 0xee, above white's 0xdf, which is declared after
         * them. Source order is alphabetical, not numeric.
         */
        public static final int vpi__background_holo_dark = 0x7f0a00d6;
        public static final int vpi__background_holo_light = 0x7f0a00d7;
        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0a00d8;
        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0a00d9;
        public static final int vpi__bright_foreground_holo_dark = 0x7f0a00da;
        public static final int vpi__bright_foreground_holo_light = 0x7f0a00db;
        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0a00dc;
        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0a00dd;
        public static final int vpi__dark_theme = 0x7f0a00ed;
        public static final int vpi__light_theme = 0x7f0a00ee;
        public static final int white = 0x7f0a00df;
    }

    /**
     * Dimension keys in the 0x7f07 block; the sizes themselves are not stored here. Two ranks are
     * missing from the run (0x0a and 0x16), so neighbouring names need not have adjacent values.
     */
    public static final class Dimen {
        public static final int common_retangle_height = 0x7f070006;
        public static final int common_retangle_txsize = 0x7f070007;
        public static final int default_circle_indicator_radius = 0x7f070008;
        public static final int default_circle_indicator_stroke_width = 0x7f070009;
        public static final int default_line_indicator_gap_width = 0x7f07000b;
        public static final int default_line_indicator_line_width = 0x7f07000c;
        public static final int default_line_indicator_stroke_width = 0x7f07000d;
        public static final int default_title_indicator_clip_padding = 0x7f07000e;
        public static final int default_title_indicator_footer_indicator_height = 0x7f07000f;
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f070010;
        public static final int default_title_indicator_footer_line_height = 0x7f070011;
        public static final int default_title_indicator_footer_padding = 0x7f070012;
        public static final int default_title_indicator_text_size = 0x7f070013;
        public static final int default_title_indicator_title_padding = 0x7f070014;
        public static final int default_title_indicator_top_padding = 0x7f070015;
        public static final int divider_height = 0x7f070017;
        /**
         * size_ runs 0x7f070026 to 0x7f07002a and text_size_ runs 0x7f07002b to 0x7f07002f. Both
         * follow the name order huge, large, medium, micro, small. A larger value therefore does
         * not mean a larger size, and micro outranks medium.
         */
        public static final int size_huge = 0x7f070026;
        public static final int size_large = 0x7f070027;
        public static final int size_medium = 0x7f070028;
        public static final int size_micro = 0x7f070029;
        public static final int size_small = 0x7f07002a;
        public static final int text_size_huge = 0x7f07002b;
        public static final int text_size_large = 0x7f07002c;
        public static final int text_size_medium = 0x7f07002d;
        public static final int text_size_micro = 0x7f07002e;
        public static final int text_size_small = 0x7f07002f;
    }

    /**
     * Image keys in the 0x7f02 block. Gaps in the low half (0x01 to 0x10 are absent, for instance)
     * mean that adding a neighbouring value gives no particular drawable.
     */
    public static final class Drawable2 {
        public static final int app_icon = 0x7f020000;
        public static final int bg_loading = 0x7f020011;
        public static final int btn_back = 0x7f020021;
        public static final int btn_chat_albumpic = 0x7f020024;
        public static final int btn_chat_takepic = 0x7f020025;
        public static final int btn_send_normal = 0x7f020030;
        public static final int btn_voice_press = 0x7f020031;
        public static final int cancel_talk = 0x7f020032;
        public static final int chat_audio_btnbg_pressed = 0x7f020033;
        public static final int chat_bottom_bg = 0x7f020034;
        public static final int chat_btn_switch_audio = 0x7f020035;
        public static final int chat_edit_bg = 0x7f020036;
        public static final int chat_edittext_bg = 0x7f020037;
        public static final int chat_switch_keyboard = 0x7f020038;
        public static final int chat_time_bg = 0x7f020039;
        public static final int drawable_progress = 0x7f02003b;
        public static final int head_circle_avatar_doctor = 0x7f020061;
        /**
         * Mipmap also declares ic_back, as 0x7f030026. The two are separate keys of different
         * kinds, and an unqualified reference must state which class it means.
         */
        public static final int ic_back = 0x7f020066;
        public static final int ic_chat_add_normal = 0x7f02006b;
        public static final int ic_emoji_normal = 0x7f020070;
        public static final int ic_invisible = 0x7f020076;
        public static final int ic_invite_code = 0x7f020077;
        public static final int ic_msg_resend = 0x7f02007a;
        public static final int ic_new_msg = 0x7f02007b;
        public static final int ic_new_voice_msg = 0x7f02007c;
        public static final int ic_visible = 0x7f020086;
        /**
         * ic_voice_left1 to 4 take 0x7f020087 to 0x7f02008a and ic_voice_right1 to 4 take
         * 0x7f02008b to 0x7f02008e. For left frame n the value is 0x7f020086 + n, so left3 is
         * 0x7f020089. The arithmetic holds only while no value is inserted between them.
         */
        public static final int ic_voice_left1 = 0x7f020087;
        public static final int ic_voice_left2 = 0x7f020088;
        public static final int ic_voice_left3 = 0x7f020089;
        public static final int ic_voice_left4 = 0x7f02008a;
        public static final int ic_voice_right1 = 0x7f02008b;
        public static final int ic_voice_right2 = 0x7f02008c;
        public static final int ic_voice_right3 = 0x7f02008d;
        public static final int ic_voice_right4 = 0x7f02008e;
        public static final int icon_baby_sex = 0x7f02009a;
        public static final int icon_loading = 0x7f0200a1;
        public static final int icon_location = 0x7f0200a2;
        public static final int icon_noconcent = 0x7f0200a6;
        public static final int icon_voice_left = 0x7f0200b0;
        public static final int icon_voice_right = 0x7f0200b1;
        public static final int img_record_empty = 0x7f0200bb;
        public static final int layer_app_title_bottom_border = 0x7f0200be;
        public static final int layer_gray_both_border = 0x7f0200bf;
        public static final int layer_gray_bottom_border = 0x7f0200c0;
        public static final int layer_gray_left_border = 0x7f0200c1;
        public static final int layer_gray_right_border = 0x7f0200c2;
        public static final int layer_gray_top_border = 0x7f0200c3;
        public static final int left_emergency_speaker = 0x7f0200c5;
        public static final int left_speaker = 0x7f0200c6;
        /**
         * The 28 frames run without a break from 0x7f0200c7 to 0x7f0200e2, so frame n is
         * 0x7f0200c6 + n; for frame 10 that is 0x7f0200d0, which matches loading_gif_10. Building
         * a frame list from these named constants keeps it correct even if the run is renumbered.
         */
        public static final int loading_gif_01 = 0x7f0200c7;
        public static final int loading_gif_02 = 0x7f0200c8;
        public static final int loading_gif_03 = 0x7f0200c9;
        public static final int loading_gif_04 = 0x7f0200ca;
        public static final int loading_gif_05 = 0x7f0200cb;
        public static final int loading_gif_06 = 0x7f0200cc;
        public static final int loading_gif_07 = 0x7f0200cd;
        public static final int loading_gif_08 = 0x7f0200ce;
        public static final int loading_gif_09 = 0x7f0200cf;
        public static final int loading_gif_10 = 0x7f0200d0;
        public static final int loading_gif_11 = 0x7f0200d1;
        public static final int loading_gif_12 = 0x7f0200d2;
        public static final int loading_gif_13 = 0x7f0200d3;
        public static final int loading_gif_14 = 0x7f0200d4;
        public static final int loading_gif_15 = 0x7f0200d5;
        public static final int loading_gif_16 = 0x7f0200d6;
        public static final int loading_gif_17 = 0x7f0200d7;
        public static final int loading_gif_18 = 0x7f0200d8;
        public static final int loading_gif_19 = 0x7f0200d9;
        public static final int loading_gif_20 = 0x7f0200da;
        public static final int loading_gif_21 = 0x7f0200db;
        public static final int loading_gif_22 = 0x7f0200dc;
        public static final int loading_gif_23 = 0x7f0200dd;
        public static final int loading_gif_24 = 0x7f0200de;
        public static final int loading_gif_25 = 0x7f0200df;
        public static final int loading_gif_26 = 0x7f0200e0;
        public static final int loading_gif_27 = 0x7f0200e1;
        public static final int loading_gif_28 = 0x7f0200e2;
        public static final int microphone = 0x7f0200e5;
        /**
         * These three keys (0x7f0200f6 to 0x7f0200f8) are separate from Mipmap.pic_loading,
         * 0x7f030086, which has the same stem but lives in another block.
         */
        public static final int pic_loading1 = 0x7f0200f6;
        public static final int pic_loading2 = 0x7f0200f7;
        public static final int pic_loading3 = 0x7f0200f8;
        public static final int pop_copy = 0x7f0200fc;
        public static final int pop_copy_up = 0x7f0200fd;
        /**
         * pop_voice, pop_voice1 and pop_voice2 are consecutive at 0xff, 0x100 and 0x101. The low
         * half carries past one byte here, so code that masks ids to a byte would merge them.
         */
        public static final int pop_voice = 0x7f0200ff;
        public static final int pop_voice1 = 0x7f020100;
        public static final int pop_voice2 = 0x7f020101;
        public static final int progress_loading = 0x7f020103;
        public static final int progress_refresh_style = 0x7f020104;
        public static final int right_emergency_speaker = 0x7f020108;
        public static final int right_speaker = 0x7f020109;
        public static final int selector_chat_add = 0x7f020113;
        public static final int selector_chat_albumbtn = 0x7f020114;
        public static final int selector_chat_audiobtn_bg = 0x7f020115;
        public static final int selector_chat_takebtn = 0x7f020116;
        public static final int selector_emotion_button = 0x7f020124;
        public static final int selector_flow_layout_text = 0x7f020125;
        public static final int selector_gray_both_border = 0x7f020127;
        public static final int selector_gray_bottom_border = 0x7f020128;
        public static final int selector_gray_top_border = 0x7f02012a;
        public static final int selector_list_item = 0x7f02012e;
        public static final int selector_menu_item = 0x7f020136;
        public static final int selector_rectangle_common = 0x7f02013f;
        public static final int selector_reload = 0x7f020141;
        public static final int selector_send_btn = 0x7f020143;
        public static final int selector_switch_audio = 0x7f020149;
        public static final int selector_switch_keyboard = 0x7f02014a;
        public static final int send_msg_fail = 0x7f020156;
        /**
         * These image keys are distinct from the Attr entries of the same names. The Attr ones are
         * attribute ids listed in Styleable.SwipeBackLayout; these are drawables in the 0x7f02
         * block.
         */
        public static final int shadow_bottom = 0x7f020157;
        public static final int shadow_left = 0x7f020158;
        public static final int shadow_right = 0x7f020159;
        public static final int shape_copydata = 0x7f020161;
        public static final int shape_home_page = 0x7f020173;
        public static final int shape_retangle_common = 0x7f02017c;
        public static final int shape_retangle_common_down = 0x7f02017d;
        public static final int shape_talking_bg = 0x7f020184;
        public static final int shape_white_round_common = 0x7f020186;
        public static final int splash_loading = 0x7f02018c;
        public static final int to_doctor_detail = 0x7f020190;
        public static final int vpi__tab_indicator = 0x7f020191;
        public static final int vpi__tab_selected_focused_holo = 0x7f020192;
        public static final int vpi__tab_selected_holo = 0x7f020193;
        public static final int vpi__tab_selected_pressed_holo = 0x7f020194;
        public static final int vpi__tab_unselected_focused_holo = 0x7f020195;
        public static final int vpi__tab_unselected_holo = 0x7f020196;
        public static final int vpi__tab_unselected_pressed_holo = 0x7f020197;
    }

    /**
     * Identifier keys in the 0x7f0b block, with low halves from 0x0000 up to 0x029f
     * (layout_white_loading). As in the other groups, declaration order is by name: btn_reload
     * (0x029e) sits among much lower values.
     */
    public static final class Id {
        /**
         * The four uppercase names take the lowest values, 0x7f0b0000 to 0x7f0b0003. The id_ and
         * image_tag entries follow at 0x0006 to 0x0009.
         */
        public static final int CLICK_VOICE_TIME_STAMP = 0x7f0b0000;
        public static final int FRMO_SELF = 0x7f0b0001;
        public static final int UNREAD_VOICE_IMG = 0x7f0b0002;
        public static final int UNREAD_VOICE_STATE = 0x7f0b0003;
        public static final int all = 0x7f0b001c;
        public static final int bottom = 0x7f0b001d;
        public static final int btn_reload = 0x7f0b029e;
        public static final int btn_talking = 0x7f0b006f;
        public static final int chat_bottom_fragment_host = 0x7f0b0074;
        public static final int chat_bottom_layout = 0x7f0b0069;
        public static final int chat_bottom_line = 0x7f0b006c;
        public static final int chat_edit_text = 0x7f0b006e;
        public static final int chat_emotion_btn = 0x7f0b0070;
        public static final int chat_media_album_btn = 0x7f0b0107;
        public static final int chat_media_takepic_btn = 0x7f0b0108;
        public static final int chat_page_btn_add = 0x7f0b0072;
        public static final int chat_page_listview = 0x7f0b0068;
        public static final int chat_page_sendAndAddRl = 0x7f0b0071;
        public static final int chat_page_send_btn = 0x7f0b0073;
        public static final int chat_switch_btn = 0x7f0b006d;
        /**
         * clamp, mirror and repeat hold the adjacent values 0x15 to 0x17. left and right sit just
         * below at 0x12 and 0x13, and all, bottom, none, triangle, underline and top run 0x1c to
         * 0x21.
         */
        public static final int clamp = 0x7f0b0015;
        public static final int default_loading_iv = 0x7f0b0122;
        public static final int default_loading_tv = 0x7f0b0123;
        public static final int dialogExit_cancel_tv = 0x7f0b011f;
        public static final int dialogExit_exit_tv = 0x7f0b011e;
        public static final int emotion_fragment_indicator = 0x7f0b012c;
        public static final int emotion_fragment_viewpager = 0x7f0b012b;
        public static final int grid_fragment_gridview = 0x7f0b019b;
        public static final int id_content_type = 0x7f0b0006;
        public static final int id_emotion_bitmap = 0x7f0b0007;
        public static final int id_image_url = 0x7f0b0008;
        public static final int image_tag = 0x7f0b0009;
        public static final int img_empty = 0x7f0b0253;
        public static final int large_image = 0x7f0b00b8;
        public static final int layout_disconnection = 0x7f0b0294;
        public static final int layout_empty = 0x7f0b0146;
        /**
         * Layout also has layout_empty_view, as 0x7f0400b5. The Id value 0x7f0b0252 is a different
         * key, so the enclosing class decides which one a reference gets.
         */
        public static final int layout_empty_view = 0x7f0b0252;
        public static final int layout_loading = 0x7f0b0121;
        public static final int layout_white_loading = 0x7f0b029f;
        public static final int left = 0x7f0b0012;
        public static final int ll_popupwindow = 0x7f0b023a;
        public static final int mirror = 0x7f0b0016;
        public static final int none = 0x7f0b001e;
        public static final int progress_header = 0x7f0b0299;
        public static final int repeat = 0x7f0b0017;
        public static final int right = 0x7f0b0013;
        public static final int state_icon = 0x7f0b0269;
        public static final int state_txt = 0x7f0b026a;
        public static final int swipe = 0x7f0b0265;
        public static final int text_disconnect_desc = 0x7f0b029d;
        public static final int text_empty_tips = 0x7f0b0254;
        /**
         * text_empty_woding (0x7f0b0293) and text_empty_wording (0x7f0b0255) are two separate
         * identifiers with different values. They are not aliases of each other.
         */
        public static final int text_empty_woding = 0x7f0b0293;
        public static final int text_empty_wording = 0x7f0b0255;
        public static final int title_left_btn = 0x7f0b026d;
        public static final int title_left_iv = 0x7f0b026c;
        public static final int title_name_tv = 0x7f0b026e;
        public static final int title_parentLayout_rl = 0x7f0b026b;
        public static final int title_right_btn = 0x7f0b026f;
        public static final int title_right_iv = 0x7f0b0270;
        public static final int top = 0x7f0b0021;
        public static final int triangle = 0x7f0b001f;
        public static final int tv_popu = 0x7f0b023b;
        public static final int underline = 0x7f0b0020;
    }

    /**
     * Five keys in the 0x7f0c block; the integers they stand for are not stored here.
     * default_circle_indicator_orientation pairs by name with the entry at index 0 of
     * Styleable.CirclePageIndicator.
     */
    public static final class Integers {
        public static final int default_circle_indicator_orientation = 0x7f0c0000;
        public static final int default_title_indicator_footer_indicator_style = 0x7f0c0001;
        public static final int default_title_indicator_line_position = 0x7f0c0002;
        public static final int default_underline_indicator_fade_delay = 0x7f0c0003;
        public static final int default_underline_indicator_fade_length = 0x7f0c0004;
    }

    /**
     * Twelve layout keys in the 0x7f04 block, sorted by name. swipeback_layout (0x7f0400bd) is
     * unrelated in value to Style.SwipeBackLayout and Styleable.SwipeBackLayout.
     */
    public static final class Layout {
        public static final int activity_large_img = 0x7f040027;
        public static final int chat_media_fragment = 0x7f04003f;
        public static final int chat_page = 0x7f040040;
        public static final int dialog_exit = 0x7f04004d;
        public static final int emotion_fragment = 0x7f040052;
        public static final int grid_fragment = 0x7f04006e;
        public static final int item_popupwindow = 0x7f0400a6;
        public static final int layout_empty_view = 0x7f0400b5;
        public static final int swipeback_layout = 0x7f0400bd;
        public static final int talk_state_indicator = 0x7f0400bf;
        public static final int title_layout = 0x7f0400c0;
        public static final int view_state_layout = 0x7f0400da;
    }

    /**
     * Four keys in the 0x7f03 block. Two of them, ic_back and pic_loading, share names or stems
     * with Drawable2 entries yet hold different values.
     */
    public static final class Mipmap {
        public static final int ic_back = 0x7f030026;
        public static final int ic_disconnect = 0x7f030035;
        public static final int ic_norecord = 0x7f030054;
        public static final int pic_loading = 0x7f030086;
    }

    /**
     * Text keys in the 0x7f0d block. The text itself is not stored here and must be looked up by
     * id when shown, so these values say nothing about content or language.
     */
    public static final class Strings {
        public static final int about_us = 0x7f0d0015;
        public static final int accout_kickout = 0x7f0d0016;
        public static final int add = 0x7f0d0018;
        public static final int app_name = 0x7f0d001e;
        public static final int baby_gender_boy = 0x7f0d0025;
        public static final int baby_gender_girl = 0x7f0d0026;
        public static final int been_kick_out_hint = 0x7f0d002f;
        public static final int boy_baby = 0x7f0d0033;
        public static final int cancel = 0x7f0d0036;
        public static final int check_new_version = 0x7f0d0043;
        public static final int city = 0x7f0d0046;
        public static final int click_refresh = 0x7f0d004b;
        public static final int cm = 0x7f0d004d;
        public static final int collect = 0x7f0d004e;
        public static final int common_desc = 0x7f0d0051;
        public static final int confirm = 0x7f0d0052;
        public static final int day = 0x7f0d0067;
        public static final int detail = 0x7f0d006b;
        public static final int disconnection_hint = 0x7f0d006c;
        public static final int empty_content = 0x7f0d007d;
        public static final int empty_content_hint = 0x7f0d007e;
        public static final int empty_password = 0x7f0d007f;
        public static final int empty_user_name = 0x7f0d0082;
        public static final int errcode_cancel = 0x7f0d0084;
        public static final int errcode_deny = 0x7f0d0085;
        public static final int errcode_success = 0x7f0d0086;
        public static final int errcode_unknown = 0x7f0d0087;
        public static final int exit_login = 0x7f0d008a;
        public static final int feedback = 0x7f0d0093;
        public static final int flip_up_tip = 0x7f0d0096;
        public static final int girl_baby = 0x7f0d009e;
        public static final int head_portrait = 0x7f0d00a3;
        public static final int height = 0x7f0d00a5;
        public static final int kg = 0x7f0d00c1;
        public static final int login = 0x7f0d00cd;
        public static final int logout = 0x7f0d00d1;
        public static final int month = 0x7f0d00d7;
        public static final int network_exception = 0x7f0d00e7;
        public static final int password = 0x7f0d00f9;
        public static final int personal_info = 0x7f0d00fa;
        public static final int phone_number = 0x7f0d00fb;
        public static final int photo = 0x7f0d00fd;
        public static final int please_select = 0x7f0d0104;
        public static final int press_talk = 0x7f0d0108;
        public static final int province = 0x7f0d010d;
        public static final int record_time = 0x7f0d0118;
        public static final int region = 0x7f0d011a;
        public static final int register = 0x7f0d011b;
        public static final int register_by_phone = 0x7f0d011c;
        public static final int release_tip = 0x7f0d011d;
        public static final int reload = 0x7f0d011e;
        public static final int repeat_password = 0x7f0d0120;
        public static final int save = 0x7f0d0122;
        public static final int select_from_album = 0x7f0d0127;
        public static final int select_photo = 0x7f0d0128;
        public static final int send = 0x7f0d0129;
        public static final int share_qq = 0x7f0d0131;
        public static final int share_sina_weibo = 0x7f0d0132;
        public static final int share_we_chat = 0x7f0d0139;
        public static final int share_we_chat_moments = 0x7f0d013a;
        public static final int start_use = 0x7f0d0143;
        public static final int stop_talk = 0x7f0d0144;
        public static final int submit = 0x7f0d0145;
        public static final int tab_me = 0x7f0d014b;
        public static final int tab_zixun = 0x7f0d014c;
        public static final int take_photo = 0x7f0d014d;
        public static final int talk = 0x7f0d014e;
        public static final int unborn = 0x7f0d017f;
        public static final int upload_failure = 0x7f0d0182;
        public static final int user_head_portrait = 0x7f0d0186;
        public static final int user_nick_name = 0x7f0d0189;
        public static final int verify_code = 0x7f0d018d;
        public static final int weight = 0x7f0d019a;
        public static final int year = 0x7f0d01a8;
        public static final int your_name = 0x7f0d01ad;
    }

    /**
     * Style keys in the 0x7f0e block. The eight values are not consecutive;
     * Widget_TabPageIndicator at 0x0d is followed by no_title_dialog at 0x18.
     */
    public static final class Style {
        /**
         * A plain int, whereas Styleable.SwipeBackLayout with the same simple name is an int
         * array. The enclosing class decides the type, and a static import of both would clash.
         */
        public static final int SwipeBackLayout = 0x7f0e0008;
        public static final int TextAppearance_TabPageIndicator = 0x7f0e0009;
        public static final int Theme_PageIndicatorDefaults = 0x7f0e000a;
        public static final int Widget = 0x7f0e000b;
        public static final int Widget_IconPageIndicator = 0x7f0e000c;
        public static final int Widget_TabPageIndicator = 0x7f0e000d;
        public static final int no_title_dialog = 0x7f0e0018;
        public static final int takepic_dialog_style = 0x7f0e001c;
    }

    /**
     * Each array lists attribute ids in ascending order, with entries below the 0x7f block
     * (0x0101...) first. Each Name_attr constant is the position of that id in array Name.
     * Inserting or removing an entry shifts every later position, so all index constants after it
     * must be renumbered to match.
     */
    public static final class Styleable {
        /**
         * Two elements: border_width (0x7f010018) at index 0 and border_color (0x7f010019) at
         * index 1.
         */
        public static final int[] CircleImageView = {0x7f010018, 0x7f010019};
        public static final int CircleImageView_border_color = 0x00000001;
        public static final int CircleImageView_border_width = 0x00000000;
        /**
         * Nine elements. The two outside Attr (0x010100c4, 0x010100d4) sit at indices 0 and 1
         * under the android_ names, and the seven Attr values follow in rank order. For example,
         * fillColor 0x7f01001a is the fifth element, so CirclePageIndicator_fillColor is 4.
         */
        public static final int[] CirclePageIndicator = {0x010100c4, 0x010100d4, 0x7f010002, 0x7f010006, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e};
        public static final int CirclePageIndicator_android_background = 0x00000001;
        public static final int CirclePageIndicator_android_orientation = 0x00000000;
        public static final int CirclePageIndicator_centered = 0x00000002;
        public static final int CirclePageIndicator_fillColor = 0x00000004;
        public static final int CirclePageIndicator_indicator_radius = 0x00000006;
        public static final int CirclePageIndicator_pageColor = 0x00000005;
        public static final int CirclePageIndicator_snap = 0x00000007;
        public static final int CirclePageIndicator_strokeColor = 0x00000008;
        public static final int CirclePageIndicator_strokeWidth = 0x00000003;
        /**
         * Seven elements. 0x010100d4 is index 0 here but index 1 in CirclePageIndicator, so index
         * constants from one array must never be used with another.
         */
        public static final int[] LinePageIndicator = {0x010100d4, 0x7f010002, 0x7f010005, 0x7f010006, 0x7f010008, 0x7f010033, 0x7f010034};
        public static final int LinePageIndicator_android_background = 0x00000000;
        public static final int LinePageIndicator_centered = 0x00000001;
        public static final int LinePageIndicator_gapWidth = 0x00000006;
        public static final int LinePageIndicator_lineWidth = 0x00000005;
        public static final int LinePageIndicator_selectedColor = 0x00000002;
        public static final int LinePageIndicator_strokeWidth = 0x00000003;
        public static final int LinePageIndicator_unselectedColor = 0x00000004;
        /**
         * Thirteen elements: one lower entry, named android_scaleType, at index 0, then the
         * unbroken riv_ run at indices 1 to 12.
         */
        public static final int[] RoundedImageView = {0x0101011d, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064};
        public static final int RoundedImageView_android_scaleType = 0x00000000;
        public static final int RoundedImageView_riv_border_color = 0x00000007;
        public static final int RoundedImageView_riv_border_width = 0x00000006;
        public static final int RoundedImageView_riv_corner_radius = 0x00000001;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 0x00000004;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 0x00000005;
        public static final int RoundedImageView_riv_corner_radius_top_left = 0x00000002;
        public static final int RoundedImageView_riv_corner_radius_top_right = 0x00000003;
        public static final int RoundedImageView_riv_mutate_background = 0x00000008;
        public static final int RoundedImageView_riv_oval = 0x00000009;
        public static final int RoundedImageView_riv_tile_mode = 0x0000000a;
        public static final int RoundedImageView_riv_tile_mode_x = 0x0000000b;
        public static final int RoundedImageView_riv_tile_mode_y = 0x0000000c;
        /**
         * Five consecutive Attr values, 0x7f01007f to 0x7f010083. Each index equals its value
         * minus 0x7f01007f; shadow_right, 0x82, gives 3.
         */
        public static final int[] SwipeBackLayout = {0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083};
        public static final int SwipeBackLayout_edge_flag = 0x00000001;
        public static final int SwipeBackLayout_edge_size = 0x00000000;
        public static final int SwipeBackLayout_shadow_bottom = 0x00000004;
        public static final int SwipeBackLayout_shadow_left = 0x00000002;
        public static final int SwipeBackLayout_shadow_right = 0x00000003;
        /**
         * Fifteen elements. The three lower entries, named textSize, textColor and background,
         * take indices 0 to 2, then selectedColor at 3 and the run 0x84 to 0x8e at indices 4 to
         * 14.
         */
        public static final int[] TitlePageIndicator = {0x01010095, 0x01010098, 0x010100d4, 0x7f010005, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e};
        public static final int TitlePageIndicator_android_background = 0x00000002;
        public static final int TitlePageIndicator_android_textColor = 0x00000001;
        public static final int TitlePageIndicator_android_textSize = 0x00000000;
        public static final int TitlePageIndicator_clipPadding = 0x00000004;
        public static final int TitlePageIndicator_footerColor = 0x00000005;
        public static final int TitlePageIndicator_footerIndicatorHeight = 0x00000008;
        public static final int TitlePageIndicator_footerIndicatorStyle = 0x00000007;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 0x00000009;
        public static final int TitlePageIndicator_footerLineHeight = 0x00000006;
        public static final int TitlePageIndicator_footerPadding = 0x0000000a;
        public static final int TitlePageIndicator_linePosition = 0x0000000b;
        public static final int TitlePageIndicator_selectedBold = 0x0000000c;
        public static final int TitlePageIndicator_selectedColor = 0x00000003;
        public static final int TitlePageIndicator_titlePadding = 0x0000000d;
        public static final int TitlePageIndicator_topPadding = 0x0000000e;
        /**
         * Five elements. background (0x010100d4) is index 0, selectedColor is index 1, and the
         * three fade attributes fill indices 2 to 4.
         */
        public static final int[] UnderlinePageIndicator = {0x010100d4, 0x7f010005, 0x7f010092, 0x7f010093, 0x7f010094};
        public static final int UnderlinePageIndicator_android_background = 0x00000000;
        public static final int UnderlinePageIndicator_fadeDelay = 0x00000003;
        public static final int UnderlinePageIndicator_fadeLength = 0x00000004;
        public static final int UnderlinePageIndicator_fades = 0x00000002;
        public static final int UnderlinePageIndicator_selectedColor = 0x00000001;
        /**
         * Six consecutive values, 0x7f010095 to 0x7f01009a. Each index is its value minus
         * 0x7f010095, so Tab (0x99) gives 4.
         */
        public static final int[] ViewPagerIndicator = {0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        /**
         * Declared before the Title constant because of name order, yet its index, 4, comes after
         * Title's 3, since indices follow the array's ascending values.
         */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
    }
}
