/*
 * Holds integer constants in two nested holders and nothing else. Styleable pairs int arrays of
 * attribute ids with int positions into those arrays, and Id lists plain int view ids. There are
 * no methods, so callers reach the fields directly: for example, they pass a Styleable array to
 * obtainStyledAttributes and read the returned TypedArray at one of the matching index constants,
 * or they pass an Id value to findViewById. Every int field is a static final primitive set from a
 * literal, so the compiler copies its value into each caller, and a change here reaches those
 * callers only once they are recompiled. The int arrays are the only shared mutable state: their
 * references are final, but any class can overwrite their elements.
 */
package com.pribelio.usereasyhin;

/**
 * Declares no fields or methods of its own. Both nested holders are static, so their constants are
 * reached as R2.Styleable.X or R2.Id.X without creating any R2 object.
 */
public final class R2 {

    /**
     * Each attribute group here is a public int array followed by a run of index constants that
     * count up from 0 in array order, named group_attribute. In every array the numeric entries
     * appear in ascending order, and any android.R.attr entries sit in front of them. The
     * platform's styled-attribute lookup expects attribute ids sorted ascending, so adding an
     * attribute means inserting it in order and renumbering every index constant after it.
     * ArcLayout and ArcMenu list the same three ids, so their index constants agree position by
     * position.
     */
    public static final class Styleable {

        /**
         * AbstractWheelView's index constants come before their array, unlike the other groups.
         * Declaration order has no effect here because no initializer in this class refers to
         * another field. The nine indices 0 to 8 match the nine array entries, so
         * AbstractWheelView_isCyclic = 8 reads the last entry, 2130771985.
         */
        public static final int AbstractWheelView_visibleItems = 0x00000000;

        /** The is all visible. */
        public static final int AbstractWheelView_isAllVisible = 0x00000001;

        /** The item offset percent. */
        public static final int AbstractWheelView_itemOffsetPercent = 0x00000002;

        /** The items padding. */
        public static final int AbstractWheelView_itemsPadding = 0x00000003;

        /** The selection divider dimmed alpha. */
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 0x00000004;

        /** The selection divider active alpha. */
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 0x00000005;

        /** The selection divider. */
        public static final int AbstractWheelView_selectionDivider = 0x00000006;

        /** The items dimmed alpha. */
        public static final int AbstractWheelView_itemsDimmedAlpha = 0x00000007;

        /** The is cyclic. */
        public static final int AbstractWheelView_isCyclic = 0x00000008;

        /** The Constant ArcLayout. */
        public static final int[] ArcLayout = new int[]{
                2130771971, 2130771972, 2130771975
        };

        /** The Constant ArcLayout_childSize. */
        public static final int ArcLayout_childSize = 0x00000000;

        /** The Constant ArcLayout_fromDegrees. */
        public static final int ArcLayout_fromDegrees = 0x00000001;

        /** The Constant ArcLayout_toDegrees. */
        public static final int ArcLayout_toDegrees = 0x00000002;

        /** The Constant ArcMenu. */
        public static final int[] ArcMenu = new int[]{
                2130771971, 2130771972, 2130771975
        };

        /** The Constant ArcMenu_childSize. */
        public static final int ArcMenu_childSize = 0x00000000;

        /** The Constant ArcMenu_fromDegrees. */
        public static final int ArcMenu_fromDegrees = 0x00000001;

        /** The Constant ArcMenu_toDegrees. */
        public static final int ArcMenu_toDegrees = 0x00000002;

        /** The Constant AbstractWheelView. */
        public static final int[] AbstractWheelView = new int[]{
                2130771977, 2130771978, 2130771979, 2130771980,
                2130771981, 2130771982, 2130771983,
                2130771984, 2130771985
        };

        /** The Constant BubbleImageView. */
        public static final int[] BubbleImageView = new int[]{
                2130771986, 2130771987, 2130771988,
                2130771989, 2130771990, 2130771991
        };

        /** The Constant BubbleImageView_bubble_arrowTop. */
        public static final int BubbleImageView_bubble_arrowTop = 0x00000000;

        /** The Constant BubbleImageView_bubble_arrowWidth. */
        public static final int BubbleImageView_bubble_arrowWidth = 0x00000001;

        /** The Constant BubbleImageView_bubble_arrowHeight. */
        public static final int BubbleImageView_bubble_arrowHeight = 0x00000002;

        /** The Constant BubbleImageView_bubble_arrowOffset. */
        public static final int BubbleImageView_bubble_arrowOffset = 0x00000003;

        /** The Constant BubbleImageView_bubble_angle. */
        public static final int BubbleImageView_bubble_angle = 0x00000004;

        /** The Constant BubbleImageView_bubble_arrowLocation. */
        public static final int BubbleImageView_bubble_arrowLocation = 0x00000005;

        /** The Constant CircleImageView. */
        public static final int[] CircleImageView = new int[]{
                2130771992, 2130771993
        };

        /** The Constant CircleImageView_border_width. */
        public static final int CircleImageView_border_width = 0x00000000;

        /** The Constant CircleImageView_border_color. */
        public static final int CircleImageView_border_color = 0x00000001;

        /** The Constant CirclePageIndicator. */
        public static final int[] CirclePageIndicator = new int[]{
                android.R.attr.orientation, android.R.attr.background,
                2130771970, 2130771974, 2130771994, 2130771995,
                2130771996,
                2130771997, 2130771998
        };

        /**
         * The first two positions of CirclePageIndicator hold framework attributes, so its own
         * attributes begin at index 2. If R2.Styleable.CirclePageIndicator is passed to
         * obtainStyledAttributes, the returned TypedArray keeps the same positions, so position 0
         * holds the value for android.R.attr.orientation.
         */
        public static final int CirclePageIndicator_android_orientation = 0x00000000;
        /**
         * Index 1 is android.R.attr.background. It is a framework attribute, so in a layout it is
         * written with the android namespace, not the app's.
         */
        public static final int CirclePageIndicator_android_background = 0x00000001;
        /**
         * Index 2 reads entry 2130771970. LinePageIndicator holds that same id at index 1 under
         * LinePageIndicator_centered, so an index is valid only against the array of its own
         * group, never across groups.
         */
        public static final int CirclePageIndicator_centered = 0x00000002;
        /**
         * Index 3 reads 2130771974, which LinePageIndicator also holds, at its index 3. The two
         * groups happen to agree at this position but not at the one before it.
         */
        public static final int CirclePageIndicator_strokeWidth = 0x00000003;
        /**
         * Worked example: reading position 4 of a TypedArray obtained with CirclePageIndicator
         * returns the value for entry 2130771994, the fifth entry counting the two framework
         * attributes.
         */
        public static final int CirclePageIndicator_fillColor = 0x00000004;
        public static final int CirclePageIndicator_pageColor = 0x00000005;
        /**
         * Index 6 reads 2130771996. Whatever unit a caller asks for, it comes from the TypedArray
         * getter it uses at this position, not from this constant.
         */
        public static final int CirclePageIndicator_indicator_radius = 0x00000006;
        public static final int CirclePageIndicator_snap = 0x00000007;
        /**
         * Index 8 is the last position of the nine-entry array, id 2130771998. An attribute
         * appended to the array would take index 9.
         */
        public static final int CirclePageIndicator_strokeColor = 0x00000008;

        /** The Constant DrawLineLinearLayout. */
        public static final int[] DrawLineLinearLayout = new int[]{
                2130771999,
                2130772000,
                2130772001,
                2130772002,
                2130772003
        };

        /**
         * DrawLineLinearLayout has five app attributes and no framework ones, so its indices 0 to
         * 4 map straight onto entries 2130771999 to 2130772003 in order. This index 0 is
         * 2130771999, which differs from UnderLineTextView_underLineColor's id 2130772111 despite
         * the similar name.
         */
        public static final int DrawLineLinearLayout_underlineColor = 0x00000000;
        public static final int DrawLineLinearLayout_toplineColor_ll = 0x00000001;
        public static final int DrawLineLinearLayout_underLineVisible_ll = 0x00000002;
        public static final int DrawLineLinearLayout_topLineVisible_ll = 0x00000003;
        /**
         * Index 4 is the last of five. A dimension read here through
         * TypedArray.getDimensionPixelSize comes back already converted to pixels by the platform.
         */
        public static final int DrawLineLinearLayout_underLineHeight = 0x00000004;

        /** The Constant ExpandableTextViewLayout. */
        public static final int[] ExpandableTextViewLayout = {
                2130772004,
                2130772005,
                2130772006,
                2130772007,
                2130772008
        };

        /**
         * ExpandableTextViewLayout has five app attributes, so indices 0 to 4 map to entries
         * 2130772004 to 2130772008. This index 0 reads 2130772004.
         */
        public static final int ExpandableTextViewLayout_maxCollapsedLines = 0x00000000;
        public static final int ExpandableTextViewLayout_animDuration = 0x00000001;
        public static final int ExpandableTextViewLayout_animAlphaStart = 0x00000002;
        /**
         * Indices 3 and 4 read 2130772007 and 2130772008. A TypedArray reads drawable references
         * through getDrawable, which returns null when the attribute is absent from the layout and
         * style.
         */
        public static final int ExpandableTextViewLayout_expandDrawable = 0x00000003;
        public static final int ExpandableTextViewLayout_collapseDrawable = 0x00000004;

        /** The Constant FancyCoverFlow. */
        public static final int[] FancyCoverFlow = {
                2130772009,
                2130772010,
                2130772011,
                2130772012,
                2130772013,
                2130772014
        };

        /**
         * FancyCoverFlow spans six consecutive ids, 2130772009 to 2130772014, at indices 0 to 5.
         * This index 0 reads 2130772009.
         */
        public static final int FancyCoverFlow_unselectedAlpha = 0x00000000;
        public static final int FancyCoverFlow_unselectedSaturation = 0x00000001;
        public static final int FancyCoverFlow_unselectedScale = 0x00000002;
        public static final int FancyCoverFlow_maxRotation = 0x00000003;
        public static final int FancyCoverFlow_scaleDownGravity = 0x00000004;
        /**
         * Index 5 is the last of six, entry 2130772014. When an attribute is absent, the
         * TypedArray getter returns the default the caller passes, so no value here covers that
         * case.
         */
        public static final int FancyCoverFlow_actionDistance = 0x00000005;

        /** The Constant FlowLayout. */
        public static final int[] FlowLayout = {
                android.R.attr.gravity
        };

        /**
         * FlowLayout is a one-entry array holding only android.R.attr.gravity, so its single valid
         * index is 0.
         */
        public static final int FlowLayout_android_gravity = 0x00000000;

        /** The Constant FlowLayout_Layout. */
        public static final int[] FlowLayout_Layout = {
                android.R.attr.layout_gravity
        };

        /**
         * FlowLayout_Layout is a separate one-entry array holding android.R.attr.layout_gravity.
         * Its index 0 belongs to that array, so passing FlowLayout instead in
         * obtainStyledAttributes would read gravity rather than layout_gravity at the same
         * position.
         */
        public static final int FlowLayout_Layout_android_layout_gravity = 0x00000000;

        /** The Constant PagerSlidingTabStrip. */
        public static final int[] PagerSlidingTabStrip = {
                2130772021,
                2130772022,
                2130772023,
                2130772024,
                2130772025,
                2130772026,
                2130772027,
                2130772028,
                2130772029,
                2130772030,
                2130772031,
                2130772032
        };

        /**
         * PagerSlidingTabStrip holds twelve consecutive app ids, 2130772021 to 2130772032, at
         * indices 0x00 to 0x0b. This index 0 reads 2130772021.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000000;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x00000001;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000002;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
        /**
         * Index 4 reads 2130772025. Heights read from a TypedArray with a getDimension method come
         * back in pixels for the current display.
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x00000004;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000005;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000006;
        /**
         * Index 7 reads 2130772028, the eighth of the twelve entries.
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x00000007;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 0x00000008;
        /**
         * Index 9 reads 2130772030. Boolean attributes are read with getBoolean, and its default
         * argument applies when the layout leaves this attribute out.
         */
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x00000009;
        /**
         * 0x0000000a is 10, which reads entry 2130772031.
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000a;
        /**
         * 0x0000000b is 11, the last position, which reads 2130772032.
         */
        public static final int PagerSlidingTabStrip_pstsSelectTabBackground = 0x0000000b;

        /** The Constant PtrClassicHeader. */
        public static final int[] PtrClassicHeader = {
                2130772043
        };

        /**
         * PtrClassicHeader is a one-entry array, so index 0 reads 2130772043 and no other index is
         * valid.
         */
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0x00000000;

        /** The Constant PtrFrameLayout. */
        public static final int[] PtrFrameLayout = {
                2130772044,
                2130772045,
                2130772046,
                2130772047,
                2130772048,
                2130772049,
                2130772050,
                2130772051
        };

        /**
         * PtrFrameLayout covers eight consecutive ids, 2130772044 to 2130772051, at indices 0 to
         * 7. This index 0 reads 2130772044.
         */
        public static final int PtrFrameLayout_ptr_header = 0x00000000;
        public static final int PtrFrameLayout_ptr_content = 0x00000001;
        /**
         * Index 2 reads 2130772046. A float attribute comes from TypedArray.getFloat at this
         * position.
         */
        public static final int PtrFrameLayout_ptr_resistance = 0x00000002;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 0x00000003;
        public static final int PtrFrameLayout_ptr_duration_to_close = 0x00000004;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 0x00000005;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 0x00000006;
        /**
         * Index 7 is the last of eight, entry 2130772051.
         */
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 0x00000007;

        /** The Constant RayLayout. */
        public static final int[] RayLayout = {
                2130772052
        };

        /**
         * RayLayout is a single-entry array, so index 0 reads 2130772052.
         */
        public static final int RayLayout_leftHolderWidth = 0x00000000;

        /** The Constant RecyclerView. */
        public static final int[] RecyclerView = {
                android.R.attr.orientation,
                2130772053,
                2130772054,
                2130772055,
                2130772056
        };

        /**
         * Index 0 of RecyclerView is android.R.attr.orientation. The app attributes therefore
         * start at index 1, which reads 2130772053 for RecyclerView_layoutManager.
         */
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_layoutManager = 0x00000001;
        /**
         * Index 2 reads 2130772054. An integer read here with getInt falls back to the caller's
         * default when the attribute is missing.
         */
        public static final int RecyclerView_spanCount = 0x00000002;
        public static final int RecyclerView_reverseLayout = 0x00000003;
        /**
         * Index 4 is the last of five, entry 2130772056.
         */
        public static final int RecyclerView_stackFromEnd = 0x00000004;

        /** The Constant RoundedImageView. */
        public static final int[] RoundedImageView = {
                android.R.attr.scaleType,
                2130772057, 2130772058, 2130772059,
                2130772060, 2130772061,
                2130772062, 2130772063,
                2130772064, 2130772065,
                2130772066, 2130772067, 2130772068
        };

        /** The Constant RoundedImageView_android_scaleType. */
        public static final int RoundedImageView_android_scaleType = 0x00000000;

        /** The Constant RoundedImageView_riv_corner_radius. */
        public static final int RoundedImageView_riv_corner_radius = 0x00000001;

        /** The Constant RoundedImageView_riv_corner_radius_top_left. */
        public static final int RoundedImageView_riv_corner_radius_top_left = 0x00000002;

        /** The Constant RoundedImageView_riv_corner_radius_top_right. */
        public static final int RoundedImageView_riv_corner_radius_top_right = 0x00000003;

        /** The Constant RoundedImageView_riv_corner_radius_bottom_left. */
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 0x00000004;

        /** The Constant RoundedImageView_riv_corner_radius_bottom_right. */
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 0x00000005;

        /** The Constant RoundedImageView_riv_border_width. */
        public static final int RoundedImageView_riv_border_width = 0x00000006;

        /** The Constant RoundedImageView_riv_border_color. */
        public static final int RoundedImageView_riv_border_color = 0x00000007;

        /** The Constant RoundedImageView_riv_mutate_background. */
        public static final int RoundedImageView_riv_mutate_background = 0x00000008;

        /** The Constant RoundedImageView_riv_oval. */
        public static final int RoundedImageView_riv_oval = 0x00000009;

        /** The Constant RoundedImageView_riv_tile_mode. */
        public static final int RoundedImageView_riv_tile_mode = 0x0000000a;

        /** The Constant RoundedImageView_riv_tile_mode_x. */
        public static final int RoundedImageView_riv_tile_mode_x = 0x0000000b;

        /** The Constant RoundedImageView_riv_tile_mode_y. */
        public static final int RoundedImageView_riv_tile_mode_y = 0x0000000c;

        /** The Constant SelectableRoundedImageView. */
        public static final int[] SelectableRoundedImageView = {
                android.R.attr.scaleType,
                2130772069,
                2130772070,
                2130772071,
                2130772072,
                2130772073,
                2130772074,
                2130772075,
        };

        /** The Constant SelectableRoundedImageView_android_scaleType. */
        public static final int SelectableRoundedImageView_android_scaleType = 0x00000000;

        /** The Constant SelectableRoundedImageView_sriv_left_top_corner_radius. */
        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 0x00000001;

        /** The Constant SelectableRoundedImageView_sriv_right_top_corner_radius. */
        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 0x00000002;

        /** The Constant SelectableRoundedImageView_sriv_left_bottom_corner_radius. */
        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 0x00000003;

        /** The Constant SelectableRoundedImageView_sriv_right_bottom_corner_radius. */
        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 0x00000004;

        /** The Constant SelectableRoundedImageView_sriv_border_width. */
        public static final int SelectableRoundedImageView_sriv_border_width = 0x00000005;

        /** The Constant SelectableRoundedImageView_sriv_border_color. */
        public static final int SelectableRoundedImageView_sriv_border_color = 0x00000006;

        /** The Constant SelectableRoundedImageView_sriv_oval. */
        public static final int SelectableRoundedImageView_sriv_oval = 0x00000007;

        /** The Constant SlideBottomPanel. */
        public static final int[] SlideBottomPanel = {
                2130772076,
                2130772077,
                2130772078,
                2130772079,
                2130772080,
                2130772081,
                2130772082,
                2130772083
        };

        /**
         * SlideBottomPanel spans eight consecutive ids, 2130772076 to 2130772083, at indices 0 to
         * 7. This index 0 reads 2130772076.
         */
        public static final int SlideBottomPanel_sbp_background_layout = 0x00000000;
        public static final int SlideBottomPanel_sbp_title_height_no_display = 0x00000001;
        public static final int SlideBottomPanel_sbp_panel_height = 0x00000002;
        /**
         * Index 3 reads 2130772079, the fourth entry.
         */
        public static final int SlideBottomPanel_sbp_boundary = 0x00000003;
        public static final int SlideBottomPanel_sbp_move_distance_trigger = 0x00000004;
        public static final int SlideBottomPanel_sbp_animation_duration = 0x00000005;
        public static final int SlideBottomPanel_sbp_fade = 0x00000006;
        /**
         * Index 7 is the last position, entry 2130772083.
         */
        public static final int SlideBottomPanel_sbp_hide_panel_title = 0x00000007;

        /** The Constant SlidingUpPanelLayout. */
        public static final int[] SlidingUpPanelLayout = {
                2130772084,
                2130772085,
                2130772086,
                2130772087,
                2130772088,
                2130772089,
                2130772090,
                2130772091,
                2130772092,
                2130772093,
                2130772094
        };

        /**
         * SlidingUpPanelLayout has eleven app attributes, 2130772084 to 2130772094, at indices
         * 0x00 to 0x0a. This index 0 reads 2130772084.
         */
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 0x00000000;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 0x00000001;
        public static final int SlidingUpPanelLayout_umanoParalaxOffset = 0x00000002;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 0x00000003;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 0x00000004;
        /**
         * Index 5 reads 2130772089. An attribute that holds a resource id can be read with
         * TypedArray.getResourceId, which returns the given default when none is set.
         */
        public static final int SlidingUpPanelLayout_umanoDragView = 0x00000005;
        public static final int SlidingUpPanelLayout_umanoScrollableView = 0x00000006;
        public static final int SlidingUpPanelLayout_umanoOverlay = 0x00000007;
        public static final int SlidingUpPanelLayout_umanoClipPanel = 0x00000008;
        /**
         * Index 9 reads 2130772093, the tenth entry.
         */
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 0x00000009;
        /**
         * 0x0000000a is 10, the last position, which reads 2130772094.
         */
        public static final int SlidingUpPanelLayout_umanoInitialState = 0x0000000a;

        /** The Constant SwipeBackLayout. */
        public static final int[] SwipeBackLayout = {
                2130772095,
                2130772096,
                2130772097,
                2130772098,
                2130772099
        };

        /**
         * SwipeBackLayout's five ids, 2130772095 to 2130772099, map to indices 0 to 4. This index
         * 0 reads 2130772095.
         */
        public static final int SwipeBackLayout_edge_size = 0x00000000;
        public static final int SwipeBackLayout_edge_flag = 0x00000001;
        public static final int SwipeBackLayout_shadow_left = 0x00000002;
        public static final int SwipeBackLayout_shadow_right = 0x00000003;
        /**
         * Index 4 is the last of five, entry 2130772099.
         */
        public static final int SwipeBackLayout_shadow_bottom = 0x00000004;

        /** The Constant TitlePageIndicator. */
        public static final int[] TitlePageIndicator = {
                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.background,
                2130771973,
                2130772100,
                2130772101,
                2130772102,
                2130772103,
                2130772104,
                2130772105,
                2130772106,
                2130772107,
                2130772108,
                2130772109,
                2130772110
        };

        /**
         * TitlePageIndicator begins with three framework attributes: text size, text color and
         * background at 0, 1 and 2. App attributes start at index 3, so the array has 15 entries
         * in all.
         */
        public static final int TitlePageIndicator_android_textSize = 0x00000000;
        public static final int TitlePageIndicator_android_textColor = 0x00000001;
        public static final int TitlePageIndicator_android_background = 0x00000002;
        /**
         * Index 3 reads 2130771973. LinePageIndicator holds the same id at index 2 and
         * UnderlinePageIndicator at index 1, so the same attribute needs a different index in each
         * group.
         */
        public static final int TitlePageIndicator_selectedColor = 0x00000003;
        public static final int TitlePageIndicator_clipPadding = 0x00000004;
        /**
         * Index 5 reads 2130772101, the first of the consecutive ids 2130772100 to 2130772110 that
         * follow selectedColor's position.
         */
        public static final int TitlePageIndicator_footerColor = 0x00000005;
        public static final int TitlePageIndicator_footerLineHeight = 0x00000006;
        public static final int TitlePageIndicator_footerIndicatorStyle = 0x00000007;
        public static final int TitlePageIndicator_footerIndicatorHeight = 0x00000008;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 0x00000009;
        public static final int TitlePageIndicator_footerPadding = 0x0000000a;
        /**
         * 0x0000000b is 11, which reads 2130772107.
         */
        public static final int TitlePageIndicator_linePosition = 0x0000000b;
        /**
         * 0x0000000c is 12, which reads 2130772108.
         */
        public static final int TitlePageIndicator_selectedBold = 0x0000000c;
        public static final int TitlePageIndicator_titlePadding = 0x0000000d;
        /**
         * 0x0000000e is 14, the last of the 15 positions, which reads 2130772110.
         */
        public static final int TitlePageIndicator_topPadding = 0x0000000e;

        /** The Constant UnderLineTextView. */
        public static final int[] UnderLineTextView = {
                2130772111,
                2130772112
        };

        /**
         * UnderLineTextView holds two ids, 2130772111 and 2130772112. Its index 0 is unrelated to
         * the similarly named DrawLineLinearLayout_underlineColor, whose id is 2130771999.
         */
        public static final int UnderLineTextView_underLineColor = 0x00000000;
        /**
         * Index 1 reads 2130772112, the last of the two entries.
         */
        public static final int UnderLineTextView_underLineVisible = 0x00000001;

        /** The Constant UnderLineTextViewTheme. */
        public static final int[] UnderLineTextViewTheme = {
                2130772113
        };

        /**
         * UnderLineTextViewTheme is a separate one-entry array holding 2130772113. Its index 0
         * does not refer to UnderLineTextView.
         */
        public static final int UnderLineTextViewTheme_underLineTextViewStyle = 0x00000000;

        /** The Constant ViewPagerIndicator. */
        public static final int[] ViewPagerIndicator = {
                2130772117, 2130772118,
                2130772119, 2130772120,
                2130772121, 2130772122
        };

        /**
         * ViewPagerIndicator's six ids, 2130772117 to 2130772122, sit at indices 0 to 5. This
         * index 0 reads 2130772117.
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
        /**
         * Index 5 is the last of six, entry 2130772122.
         */
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;

        /** The Constant WheelHorizontalView. */
        public static final int[] WheelHorizontalView = {
                2130772123
        };

        /**
         * WheelHorizontalView has one entry, 2130772123, at index 0.
         */
        public static final int WheelHorizontalView_selectionDividerWidth = 0x00000000;

        /** The Constant WheelVerticalView. */
        public static final int[] WheelVerticalView = {
                2130772124
        };

        /**
         * WheelVerticalView has one entry, 2130772124, at index 0. It is a different id from
         * WheelHorizontalView's, although both sit at index 0.
         */
        public static final int WheelVerticalView_selectionDividerHeight = 0x00000000;

        /** The Constant LinePageIndicator. */
        public static final int[] LinePageIndicator = {
                android.R.attr.background,
                2130771970, 2130771973, 2130771974,
                2130771976, 2130772019, 2130772020
        };

        /**
         * LinePageIndicator puts android.R.attr.background first, so its app attributes occupy
         * indices 1 to 6 and the array has 7 entries.
         */
        public static final int LinePageIndicator_android_background = 0x00000000;
        /**
         * Index 1 reads 2130771970, which CirclePageIndicator holds at index 2.
         */
        public static final int LinePageIndicator_centered = 0x00000001;
        public static final int LinePageIndicator_selectedColor = 0x00000002;
        /**
         * Index 3 reads 2130771974, the same position this id has in CirclePageIndicator.
         */
        public static final int LinePageIndicator_strokeWidth = 0x00000003;
        public static final int LinePageIndicator_unselectedColor = 0x00000004;
        /**
         * Index 5 reads 2130772019. This id and gapWidth's 2130772020 appear only in this group.
         */
        public static final int LinePageIndicator_lineWidth = 0x00000005;
        /**
         * Index 6 is the last of seven, entry 2130772020.
         */
        public static final int LinePageIndicator_gapWidth = 0x00000006;

        /** The Constant UnderlinePageIndicator. */
        public static final int[] UnderlinePageIndicator = {
                android.R.attr.background,
                2130771973, 2130772114, 2130772115, 2130772116
        };

        /**
         * UnderlinePageIndicator has five entries: android.R.attr.background at 0, then 2130771973
         * at 1 and 2130772114 to 2130772116 at 2 to 4.
         */
        public static final int UnderlinePageIndicator_android_background = 0x00000000;
        public static final int UnderlinePageIndicator_selectedColor = 0x00000001;
        /**
         * Index 2 reads 2130772114. A boolean read here with getBoolean uses the caller's default
         * when the attribute is absent.
         */
        public static final int UnderlinePageIndicator_fades = 0x00000002;
        public static final int UnderlinePageIndicator_fadeDelay = 0x00000003;
        /**
         * Index 4 is the last position, entry 2130772116.
         */
        public static final int UnderlinePageIndicator_fadeLength = 0x00000004;

        /** The Constant IndicatorView. */
        public static final int[] IndicatorView = {
                2130772016, 2130772017, 2130772018
        };

        /**
         * IndicatorView's three ids, 2130772016 to 2130772018, sit at indices 0 to 2. This index 0
         * reads 2130772016.
         */
        public static final int IndicatorView_indicator_icon = 0x00000000;
        public static final int IndicatorView_indicator_margin = 0x00000001;
        /**
         * Index 2 is the last of three, entry 2130772018.
         */
        public static final int IndicatorView_indicator_smooth = 0x00000002;

        /** The Constant HorizontalListView. */
        public static final int[] HorizontalListView = {
                android.R.attr.fadingEdgeLength, android.R.attr.divider, android.R.attr.requiresFadingEdge,
                2130772015
        };

        /**
         * HorizontalListView lists three framework attributes before its own id, so its only app
         * attribute, 2130772015, sits at index 3.
         */
        public static final int HorizontalListView_android_fadingEdgeLength = 0x00000000;
        /**
         * Index 1 is android.R.attr.divider. A drawable read here through getDrawable is null when
         * the layout sets none.
         */
        public static final int HorizontalListView_android_divider = 0x00000001;
        public static final int HorizontalListView_android_requiresFadingEdge = 0x00000002;
        /**
         * Index 3 is the last of four, entry 2130772015.
         */
        public static final int HorizontalListView_dividerWidth = 0x00000003;

        /** The Constant PercentLayout_Layout. */
        public static final int[] PercentLayout_Layout = {
                2130772033, 2130772034, 2130772035,
                2130772036, 2130772037,
                2130772038, 2130772039,
                2130772040, 2130772041,
                2130772042
        };

        /**
         * PercentLayout_Layout's ten consecutive ids, 2130772033 to 2130772042, sit at indices 0
         * to 9. This index 0 reads 2130772033.
         */
        public static final int PercentLayout_Layout_layout_widthPercent = 0x00000000;
        public static final int PercentLayout_Layout_layout_heightPercent = 0x00000001;
        /**
         * Index 2 reads 2130772035. Fractions can be read with TypedArray.getFraction, which
         * scales the stored value by the base arguments the caller supplies.
         */
        public static final int PercentLayout_Layout_layout_marginPercent = 0x00000002;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 0x00000003;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 0x00000004;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 0x00000005;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 0x00000006;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 0x00000007;
        /**
         * Index 8 reads 2130772041, the ninth entry.
         */
        public static final int PercentLayout_Layout_layout_marginEndPercent = 0x00000008;
        /**
         * Index 9 is the last of ten, entry 2130772042.
         */
        public static final int PercentLayout_Layout_layout_aspectRatio = 0x00000009;
    }

    /**
     * Each field here is a view id held as a primitive compile-time constant, so it can serve as a
     * case label in a switch over View.getId(), which a non-final field could not. The values are
     * plain ints: findViewById matches them by equality and returns null when no view in the
     * searched tree carries the value.
     */
    public static final class Id {
        /**
         * The fields appear ordered by name in character-code order, so these upper-case names
         * come before the lower-case ones. That order says nothing about the values:
         * DialogInfo_baby_tv is 2131427609, while the later-listed DialogInfo_personal_tv is
         * 2131427608.
         */
        public static final int CLICK_VOICE_TIME_STAMP = 2131427328;
        public static final int DialogInfo_baby_tv = 2131427609;
        public static final int DialogInfo_personal_tv = 2131427608;
        /**
         * FRMO_SELF and the two UNREAD_VOICE names take 2131427329 to 2131427331. These follow
         * CLICK_VOICE_TIME_STAMP's 2131427328 in the same order as their names, which does not
         * hold further down.
         */
        public static final int FRMO_SELF = 2131427329;
        public static final int UNREAD_VOICE_IMG = 2131427330;
        public static final int UNREAD_VOICE_STATE = 2131427331;
        public static final int aboutus_webview = 2131427362;
        public static final int album_complete_tv = 2131427381;
        public static final int album_gv = 2131427384;
        public static final int alert_message = 2131427503;
        public static final int all = 2131427356;
        public static final int analyze_ll = 2131427792;
        public static final int anchored = 2131427352;
        public static final int auto = 2131427348;
        public static final int bannerPager = 2131427959;
        /**
         * base_point_0 and base_point_1 are consecutive, 2131427912 and 2131427913, so
         * base_point_0 + 1 equals base_point_1.
         */
        public static final int base_point_0 = 2131427912;
        public static final int base_point_1 = 2131427913;
        public static final int bottom = 2131427357;
        public static final int bottom_layout = 2131427380;
        public static final int btn_activity = 2131427678;
        public static final int btn_add_second_baby = 2131427377;
        public static final int btn_again_ask = 2131427446;
        public static final int btn_baby_birth = 2131427668;
        public static final int btn_back = 2131427927;
        public static final int btn_bind_we_chat = 2131427422;
        public static final int btn_camera_cancel = 2131427458;
        public static final int btn_camera_confirm = 2131427459;
        /**
         * btn_cancel (2131427505) and btn_cancel_pay (2131428005) are different ints. findViewById
         * with one never returns a view that carries the other.
         */
        public static final int btn_cancel = 2131427505;
        public static final int btn_cancel_pay = 2131428005;
        public static final int btn_close = 2131427616;
        public static final int btn_confirm = 2131427570;
        public static final int btn_consult = 2131427980;
        public static final int btn_custom_thank = 2131427560;
        public static final int btn_delete = 2131427413;
        public static final int btn_done = 2131427511;
        public static final int btn_done_baby = 2131427378;
        public static final int btn_exchange = 2131427741;
        public static final int btn_flag = 2131427559;
        public static final int btn_flower = 2131427558;
        public static final int btn_free_consult = 2131427477;
        public static final int btn_more_disease = 2131427725;
        public static final int btn_more_doctor = 2131427728;
        public static final int btn_nav = 2131427667;
        /**
         * btn_negative (2131427961) and btn_positive (2131427962) are adjacent values, listed
         * apart only because of name order.
         */
        public static final int btn_negative = 2131427961;
        public static final int btn_next = 2131427421;
        public static final int btn_patient_switch = 2131427676;
        public static final int btn_pay = 2131428012;
        public static final int btn_positive = 2131427962;
        public static final int btn_qq_login = 2131427525;
        public static final int btn_register = 2131427529;
        public static final int btn_reload = 2131427998;
        public static final int btn_remove_iv = 2131427889;
        public static final int btn_search = 2131427638;
        /**
         * The four share buttons use four consecutive values, but not in name order.
         * btn_share_we_chat is 2131428018, btn_share_we_chat_moments 2131428019, btn_share_qq
         * 2131428020 and btn_share_sina 2131428021.
         */
        public static final int btn_share_qq = 2131428020;
        public static final int btn_share_sina = 2131428021;
        public static final int btn_share_we_chat = 2131428018;
        public static final int btn_share_we_chat_moments = 2131428019;
        public static final int btn_shutter = 2131427456;
        public static final int btn_sina_login = 2131427526;
        public static final int btn_submit = 2131427401;
        public static final int btn_talking = 2131427439;
        /**
         * btn_tips_1 and btn_tips_2 are consecutive, 2131427828 and 2131427829.
         */
        public static final int btn_tips_1 = 2131427828;
        public static final int btn_tips_2 = 2131427829;
        public static final int btn_wechat_login = 2131427524;
        public static final int button_ask = 2131427800;
        public static final int camera_surfaceview = 2131427455;
        public static final int category_btn = 2131427931;
        public static final int cb_no_use_cash_coupon = 2131427569;
        public static final int chat_bottom_fragment_host = 2131427444;
        public static final int chat_bottom_layout = 2131427433;
        public static final int chat_bottom_line = 2131427436;
        public static final int chat_edit_text = 2131427438;
        public static final int chat_emotion_btn = 2131427440;
        public static final int chat_media_album_btn = 2131427591;
        public static final int chat_media_takepic_btn = 2131427592;
        public static final int chat_page_btn_add = 2131427442;
        public static final int chat_page_listview = 2131427432;
        public static final int chat_page_sendAndAddRl = 2131427441;
        public static final int chat_page_send_btn = 2131427443;
        public static final int chat_suggest_img = 2131427435;
        public static final int chat_suggest_rl = 2131427434;
        public static final int chat_switch_btn = 2131427437;
        public static final int chat_thank_tv = 2131427445;
        public static final int chatting_click_area = 2131427844;
        public static final int chatting_content_iv = 2131427845;
        public static final int chatting_length_iv = 2131427848;
        public static final int chatting_size_iv = 2131427847;
        public static final int chatting_status_btn = 2131427850;
        public static final int chatting_video_data_area = 2131427846;
        public static final int check = 2131427759;
        public static final int checkmark = 2131427938;
        public static final int clamp = 2131427349;
        public static final int collapsed = 2131427353;
        public static final int commit = 2131427928;
        public static final int completeInfo_baby_ll = 2131427953;
        public static final int completeInfo_content_bottom = 2131427771;
        public static final int completeInfo_content_end = 2131427770;
        public static final int completeInfo_content_start = 2131427768;
        public static final int completeInfo_content_time = 2131427769;
        public static final int completeInfo_head_ci = 2131427766;
        public static final int completeInfo_illTime_tv = 2131427772;
        public static final int completeInfo_layout = 2131427765;
        public static final int completeInfo_name = 2131427767;
        public static final int consultRecord_date_tv = 2131427783;
        public static final int consultRecord_doctorName_tv = 2131427780;
        public static final int consultRecord_head_ci = 2131427779;
        public static final int consultRecord_problemDesc_tv = 2131427776;
        public static final int consultRecord_redPoint_tv = 2131427782;
        public static final int consultRecord_reply_tv = 2131427778;
        public static final int consultRecord_state_tv = 2131427781;
        public static final int consultRemind_doctorHead_iv = 2131427787;
        public static final int consultRemind_doctorName_tv = 2131427788;
        public static final int consultRemind_evaluate_tv = 2131427790;
        public static final int consultRemind_haed_iv = 2131427785;
        public static final int consultRemind_hint_tv = 2131427786;
        public static final int consultRemind_hospital_tv = 2131427789;
        public static final int consultRemind_layout = 2131427784;
        public static final int consult_my_doctory_text = 2131427449;
        public static final int consult_my_doctory_text_layout = 2131427448;
        /**
         * container (2131427975), fragment_container (2131427637) and layout_container
         * (2131427661) are three distinct ids. A search for one does not match views carrying the
         * others.
         */
        public static final int container = 2131427975;
        public static final int container_status_btn = 2131427849;
        public static final int content = 2131427452;
        public static final int cover = 2131427933;
        public static final int default_loading_iv = 2131427618;
        public static final int default_loading_tv = 2131427619;
        public static final int dialogAdd_city_wheelView = 2131427600;
        public static final int dialogAdd_province_wheelView = 2131427599;
        public static final int dialogAdd_save_tv = 2131427598;
        public static final int dialogExit_cancel_tv = 2131427615;
        public static final int dialogExit_exit_tv = 2131427614;
        public static final int dialogPhoto_camera_tv = 2131427622;
        public static final int dialogPhoto_cancel = 2131427626;
        public static final int dialogPhoto_cancel_tv = 2131427623;
        public static final int dialogPhoto_photo_tv = 2131427621;
        public static final int dialogPhoto_select = 2131427624;
        public static final int dialogPhoto_take = 2131427625;
        public static final int dialog_cancel_tv = 2131427610;
        public static final int dialog_wheel_view = 2131427602;
        /**
         * In name order these read day, month, year, yet their values rise as year 2131427611,
         * month 2131427612, day 2131427613.
         */
        public static final int dialog_wheel_view_day = 2131427613;
        public static final int dialog_wheel_view_month = 2131427612;
        public static final int dialog_wheel_view_year = 2131427611;
        public static final int disDetail_menu_rl = 2131427507;
        public static final int disDetail_praise_cb = 2131427508;
        public static final int doctor_list_area_arrow_img = 2131427645;
        public static final int doctor_list_area_layout = 2131427643;
        public static final int doctor_list_area_text = 2131427644;
        public static final int doctor_list_department_arrow_img = 2131427648;
        public static final int doctor_list_department_layout = 2131427646;
        public static final int doctor_list_department_text = 2131427647;
        public static final int doctor_list_object_layout = 2131427641;
        public static final int doctor_list_object_text = 2131427642;
        public static final int doctor_list_private_doctor_container = 2131427534;
        public static final int doctor_list_private_doctor_layout = 2131427532;
        public static final int doctor_list_private_doctor_text = 2131427533;
        public static final int doctor_list_pulllistview = 2131427652;
        public static final int doctor_list_sort_arrow_img = 2131427651;
        public static final int doctor_list_sort_layout = 2131427649;
        public static final int doctor_list_sort_text = 2131427650;
        public static final int edit = 2131427418;
        public static final int edit_code = 2131427740;
        public static final int edit_grounds = 2131427399;
        public static final int edit_name = 2131427365;
        public static final int edit_nick_name = 2131427575;
        public static final int edit_phone = 2131427425;
        public static final int emotion_fragment_indicator = 2131427628;
        public static final int emotion_fragment_viewpager = 2131427627;
        public static final int encyclopedia_grid = 2131427658;
        public static final int encyclopedia_indicator = 2131427655;
        public static final int encyclopedia_menu = 2131427660;
        public static final int encyclopedia_viewpager = 2131427656;
        public static final int encyclopedia_webview = 2131427659;
        public static final int et_reward_money = 2131428017;
        public static final int et_reward_text = 2131428016;
        /**
         * evaluate_good_cb and evaluate_bad_cb are 2131427460 and 2131427461, immediately followed
         * by evaluate_commment_et at 2131427462 and evaluate_wordNum_tv at 2131427463.
         */
        public static final int evaluate_bad_cb = 2131427461;
        public static final int evaluate_commment_et = 2131427462;
        public static final int evaluate_good_cb = 2131427460;
        public static final int evaluate_medical_level_description = 2131427487;
        public static final int evaluate_medical_level_ratingbar = 2131427486;
        public static final int evaluate_medical_level_title = 2131427485;
        /**
         * The three rating groups take consecutive values in blocks of three, in the order title,
         * ratingbar, description. reply_speed runs 2131427482 to 2131427484, medical_level
         * 2131427485 to 2131427487 and service_attitude 2131427488 to 2131427490. Any offset-based
         * access would depend on this spacing, not on declaration order.
         */
        public static final int evaluate_reply_speed_description = 2131427484;
        public static final int evaluate_reply_speed_ratingbar = 2131427483;
        public static final int evaluate_reply_speed_title = 2131427482;
        public static final int evaluate_service_attitude_description = 2131427490;
        public static final int evaluate_service_attitude_ratingbar = 2131427489;
        public static final int evaluate_service_attitude_title = 2131427488;
        /**
         * evaluate_submit_btn is 2131427492. The value 2131427491 between it and the last rating
         * description belongs to layout_reward.
         */
        public static final int evaluate_submit_btn = 2131427492;
        public static final int evaluate_wordNum_tv = 2131427463;
        public static final int expand_collapse = 2131427332;
        public static final int expandable_text = 2131427333;
        public static final int expanded = 2131427354;
        public static final int fb_reply_content = 2131427824;
        public static final int fb_reply_date = 2131427822;
        public static final int fb_reply_layout = 2131427823;
        public static final int fb_reply_progressBar = 2131427826;
        public static final int fb_reply_state_failed = 2131427825;
        public static final int flow_layout = 2131427978;
        public static final int footer = 2131427930;
        public static final int forgetPasswd_passwd_et = 2131427499;
        public static final int forgetPasswd_phone_et = 2131427496;
        public static final int forgetPasswd_verifyCode_btn = 2131427498;
        public static final int forgetPasswd_verifyCode_et = 2131427497;
        public static final int forget_pass_submit_btn = 2131427500;
        public static final int forget_pass_title_bar_layout = 2131427493;
        public static final int forget_pass_title_left_btn = 2131427494;
        public static final int forget_pass_title_tv = 2131427495;
        public static final int fragment_container = 2131427637;
        public static final int grid = 2131427742;
        public static final int grid_fragment_gridview = 2131427739;
        public static final int grid_view = 2131427407;
        public static final int gridview_right = 2131427971;
        public static final int group_disease = 2131427710;
        public static final int group_dot = 2131428014;
        public static final int header_line = 2131427819;
        public static final int header_text = 2131427820;
        public static final int hidden = 2131427355;
        public static final int home_tab_iv = 2131427943;
        public static final int home_tab_tv = 2131427944;
        public static final int icon = 2131427872;
        public static final int iconLayout = 2131427970;
        public static final int id_bt_negativecomment = 2131427416;
        public static final int id_bt_praise = 2131427415;
        /**
         * id_content_type, id_emotion_bitmap and id_image_url are 2131427334 to 2131427336, with
         * image_tag next at 2131427337. Like every field here, they are plain ints, so nothing
         * distinguishes a view id from any other int use at runtime.
         */
        public static final int id_content_type = 2131427334;
        public static final int id_emotion_bitmap = 2131427335;
        public static final int id_image_url = 2131427336;
        public static final int id_ll_detailscontroller = 2131427414;
        public static final int image = 2131427504;
        public static final int image_grid = 2131427926;
        public static final int image_tag = 2131427337;
        public static final int image_view = 2131427939;
        public static final int img = 2131427890;
        /**
         * img_1 to img_4 run consecutively from 2131427720 to 2131427723, so img_1 + n - 1 gives
         * img_n for n from 1 to 4.
         */
        public static final int img_1 = 2131427720;
        public static final int img_2 = 2131427721;
        public static final int img_3 = 2131427722;
        public static final int img_4 = 2131427723;
        public static final int img_activity = 2131427921;
        public static final int img_arrow = 2131427629;
        public static final int img_avatar = 2131427363;
        public static final int img_baby_avatar = 2131427747;
        public static final int img_background = 2131427587;
        public static final int img_banner = 2131427657;
        public static final int img_bg = 2131427527;
        public static final int img_cash_coupon_arrow = 2131428011;
        public static final int img_city_arrow = 2131427469;
        public static final int img_consult_new_message = 2131427981;
        /**
         * img_content is 2131427803 and img_content1 to img_content6 follow as 2131427804 to
         * 2131427809. So img_content + n equals img_contentn for n from 1 to 6.
         */
        public static final int img_content = 2131427803;
        public static final int img_content1 = 2131427804;
        public static final int img_content2 = 2131427805;
        public static final int img_content3 = 2131427806;
        public static final int img_content4 = 2131427807;
        public static final int img_content5 = 2131427808;
        public static final int img_content6 = 2131427809;
        public static final int img_copyright = 2131427588;
        public static final int img_department_arrow = 2131427465;
        public static final int img_doctor_avatar = 2131427387;
        public static final int img_edit = 2131427748;
        public static final int img_empty = 2131427923;
        /**
         * img_home_guide_1 to img_home_guide_3 are consecutive, 2131427982 to 2131427984.
         */
        public static final int img_home_guide_1 = 2131427982;
        public static final int img_home_guide_2 = 2131427983;
        public static final int img_home_guide_3 = 2131427984;
        public static final int img_icon = 2131427918;
        public static final int img_lately_doctor_avatar = 2131427827;
        public static final int img_location = 2131427909;
        public static final int img_mom_avatar = 2131427680;
        public static final int img_new_version = 2131427563;
        public static final int img_notification = 2131427992;
        public static final int img_pay_result = 2131427530;
        public static final int img_period_bg = 2131427662;
        public static final int img_period_description_arrow = 2131427673;
        public static final int img_reload = 2131427813;
        public static final int img_reward = 2131427885;
        public static final int img_selected = 2131427746;
        public static final int img_start = 2131427914;
        public static final int img_tab = 2131427990;
        public static final int img_ticket = 2131427919;
        public static final int img_user_avatar = 2131427666;
        public static final int img_welcome_text = 2131427738;
        public static final int indicator = 2131427934;
        public static final int infoWindow_ci = 2131427867;
        public static final int infoWindow_tv = 2131427868;
        public static final int introduce_pager = 2131427589;
        public static final int itemCol_praise_tv = 2131427763;
        public static final int itemCol_read_tv = 2131427762;
        public static final int itemCol_share_tv = 2131427764;
        public static final int itemCol_summary_iv = 2131427760;
        public static final int itemCol_title_tv = 2131427761;
        public static final int item_lately_doctor_container = 2131427869;
        public static final int item_private_doctor_container = 2131427900;
        public static final int item_touch_helper_previous_elevation = 2131427338;
        public static final int iv = 2131427457;
        public static final int iv_arrow = 2131427917;
        public static final int iv_balance_notification = 2131427694;
        /**
         * iv_boy and iv_girl are 2131427371 and 2131427372, close to tv_boy and tv_girl at
         * 2131427366 and 2131427367 but not adjacent to them.
         */
        public static final int iv_boy = 2131427371;
        public static final int iv_cash_coupon_notification = 2131427690;
        public static final int iv_expression = 2131427830;
        public static final int iv_girl = 2131427372;
        public static final int iv_inquiry_record_notification = 2131427685;
        public static final int iv_left = 2131427751;
        public static final int iv_notification = 2131427701;
        public static final int iv_question = 2131427775;
        public static final int iv_quick_consult = 2131427474;
        public static final int iv_reply = 2131427777;
        public static final int iv_right = 2131427755;
        public static final int iv_right_arrow_avatar = 2131427572;
        public static final int iv_sendPicture = 2131427839;
        public static final int iv_sendPicture_add = 2131427864;
        public static final int iv_system_msg_notification = 2131427698;
        public static final int iv_unread_voice = 2131427853;
        public static final int iv_userhead = 2131427832;
        public static final int iv_voice = 2131427851;
        public static final int knowledge_statue = 2131427894;
        public static final int knowledge_title = 2131427893;
        public static final int large_image = 2131427512;
        public static final int layout_age = 2131427576;
        public static final int layout_analyze_title = 2131427793;
        public static final int layout_appeal = 2131428003;
        public static final int layout_avatar = 2131427571;
        public static final int layout_baby = 2131427370;
        public static final int layout_baby_bottom = 2131427376;
        public static final int layout_balance = 2131427692;
        public static final int layout_banner = 2131427958;
        public static final int layout_birthday = 2131427368;
        public static final int layout_bottom = 2131427403;
        public static final int layout_cancel_pay = 2131428013;
        public static final int layout_cash_coupon = 2131427688;
        public static final int layout_check_update = 2131427561;
        public static final int layout_city = 2131427467;
        public static final int layout_close_consult = 2131428002;
        public static final int layout_container = 2131427661;
        public static final int layout_content = 2131427801;
        public static final int layout_countdown = 2131428006;
        public static final int layout_current_disease = 2131427714;
        public static final int layout_current_state = 2131427578;
        public static final int layout_delete = 2131427956;
        public static final int layout_department = 2131427464;
        public static final int layout_disconnection = 2131427988;
        public static final int layout_disease = 2131427724;
        public static final int layout_doctor_name = 2131427716;
        public static final int layout_due_date = 2131427580;
        public static final int layout_empty = 2131427654;
        public static final int layout_empty_view = 2131427922;
        public static final int layout_expandable = 2131427743;
        public static final int layout_fragment = 2131427379;
        public static final int layout_free_consult = 2131427476;
        public static final int layout_gender = 2131427410;
        public static final int layout_have_baby = 2131427585;
        public static final int layout_inquiry_record = 2131427683;
        public static final int layout_item = 2131427774;
        public static final int layout_item_window_activity = 2131427920;
        public static final int layout_lately_doctor = 2131427706;
        /**
         * layout_lately_doctor_1 to layout_lately_doctor_3 are 2131427707 to 2131427709, directly
         * after layout_lately_doctor at 2131427706.
         */
        public static final int layout_lately_doctor_1 = 2131427707;
        public static final int layout_lately_doctor_2 = 2131427708;
        public static final int layout_lately_doctor_3 = 2131427709;
        public static final int layout_lately_doctor_container = 2131427704;
        public static final int layout_list_empty = 2131427986;
        public static final int layout_load_all = 2131427977;
        public static final int layout_loading = 2131427617;
        public static final int layout_location = 2131427908;
        public static final int layout_login = 2131427679;
        public static final int layout_menu = 2131427871;
        public static final int layout_msg_content = 2131427883;
        public static final int layout_nike_name = 2131427573;
        public static final int layout_period_recommend_doctor = 2131427897;
        public static final int layout_period_tips_panel = 2131427669;
        public static final int layout_phone = 2131427582;
        public static final int layout_photo = 2131427406;
        public static final int layout_praise_rate = 2131427965;
        public static final int layout_pregnancy = 2131427584;
        public static final int layout_prep_pregnancy = 2131427426;
        public static final int layout_quick_consult = 2131427473;
        public static final int layout_recipe_guide = 2131427974;
        public static final int layout_recipe_menu = 2131427905;
        public static final int layout_recipe_title = 2131427973;
        public static final int layout_recommend_doctor = 2131427727;
        public static final int layout_recommend_doctor_container = 2131427726;
        public static final int layout_record_list_head = 2131427447;
        public static final int layout_reward = 2131427491;
        public static final int layout_scroll = 2131427972;
        public static final int layout_solution_image = 2131427719;
        public static final int layout_state = 2131427729;
        public static final int layout_status = 2131427749;
        public static final int layout_suggest_title = 2131427796;
        public static final int layout_system_message = 2131427696;
        public static final int layout_thank = 2131428004;
        public static final int layout_title = 2131427674;
        public static final int layout_top = 2131427758;
        public static final int layout_unread_message_panel = 2131427671;
        public static final int layout_voice = 2131427810;
        public static final int layout_we_chat_name = 2131427423;
        public static final int layout_white_loading = 2131427999;
        public static final int left = 2131427346;
        public static final int line = 2131427466;
        public static final int line_free_consult = 2131427472;
        public static final int line_gender = 2131427411;
        public static final int line_quick_consult = 2131427471;
        public static final int list_left = 2131427969;
        public static final int list_right = 2131427985;
        public static final int ll_chatcontent = 2131427833;
        public static final int ll_click_area = 2131427843;
        public static final int ll_icon = 2131427942;
        public static final int ll_layout = 2131427835;
        public static final int ll_loading = 2131427840;
        public static final int ll_popupwindow = 2131427898;
        public static final int location = 2131427339;
        public static final int loginGuide_login_btn = 2131427528;
        public static final int login_forget_passwd_tv = 2131427521;
        public static final int login_main_layout = 2131427517;
        /**
         * login_number_edit (2131427518) and login_number_et (2131427429) are separate values, so
         * changing the one a layout uses means changing the lookup to match.
         */
        public static final int login_number_edit = 2131427518;
        public static final int login_number_et = 2131427429;
        public static final int login_other_layout = 2131427523;
        public static final int login_other_title_layout = 2131427522;
        public static final int login_passwd_edit = 2131427519;
        public static final int login_register_tv = 2131427516;
        public static final int login_submit_btn = 2131427520;
        public static final int login_title_bar_layout = 2131427513;
        public static final int login_title_left_btn = 2131427514;
        public static final int login_title_tv = 2131427515;
        public static final int mListView = 2131427506;
        public static final int mask = 2131427937;
        public static final int menu_department = 2131427730;
        public static final int mine_top_arrow_img = 2131427681;
        public static final int mirror = 2131427350;
        public static final int mlayout_img = 2131428015;
        public static final int msg_divider_line = 2131427773;
        public static final int msg_failed_tv = 2131427882;
        public static final int msg_head = 2131427873;
        public static final int msg_img_iv = 2131427876;
        public static final int msg_img_iv_layout = 2131427875;
        public static final int msg_img_rl = 2131427880;
        public static final int msg_loading_pb = 2131427881;
        public static final int msg_name_tv = 2131427874;
        public static final int msg_progress = 2131427878;
        public static final int msg_sendFail_tv = 2131427877;
        public static final int msg_status = 2131427855;
        public static final int msg_text_tv = 2131427884;
        public static final int msg_time_tv = 2131427879;
        public static final int msg_voiceDuration_tv = 2131427887;
        public static final int msg_voice_iv = 2131427811;
        public static final int msg_voice_rl = 2131427886;
        public static final int multipleItme_iv = 2131427888;
        public static final int my_baby = 2131427687;
        public static final int my_doctor = 2131427686;
        public static final int name = 2131427935;
        public static final int none = 2131427358;
        public static final int none_network_reload = 2131427989;
        public static final int pager = 2131427451;
        public static final int pb_load_local = 2131427568;
        public static final int pb_sending = 2131427854;
        public static final int pb_spinner_layout = 2131427640;
        public static final int percentage = 2131427842;
        public static final int period_pager_script = 2131427665;
        public static final int picker = 2131427620;
        public static final int pointLayout = 2131427960;
        public static final int preview = 2131427932;
        public static final int problemDesc_createTime_tv = 2131427904;
        public static final int problemDesc_pic_ll = 2131427902;
        public static final int problemDesc_symptom_ll = 2131427903;
        public static final int problemDesc_tv = 2131427901;
        public static final int progressBar = 2131427841;
        public static final int progress_countdown = 2131427479;
        public static final int progress_footer = 2131427976;
        public static final int progress_header = 2131427993;
        public static final int progress_left = 2131427814;
        public static final int progress_right = 2131427816;
        /**
         * These five values run consecutively from 2131427593 to 2131427597, ordered text, title,
         * last_update, rotate_view, progressbar, which differs from their name order.
         */
        public static final int ptr_classic_header_rotate_view = 2131427596;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131427595;
        public static final int ptr_classic_header_rotate_view_header_text = 2131427593;
        public static final int ptr_classic_header_rotate_view_header_title = 2131427594;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131427597;
        public static final int ptr_scroll = 2131427340;
        public static final int question_desc_et = 2131427544;
        public static final int question_new_select_change_img = 2131427541;
        public static final int question_new_select_object_head = 2131427540;
        public static final int question_new_select_object_prompt_text = 2131427539;
        public static final int question_new_select_object_text = 2131427538;
        public static final int question_new_title_to_text = 2131427535;
        public static final int question_photo_gv = 2131427546;
        public static final int question_scrollview = 2131427543;
        public static final int question_submit_tv = 2131427547;
        public static final int question_wordNum_tv = 2131427545;
        public static final int radio_button = 2131427745;
        /**
         * rb_disease_1 to rb_disease_3 are 2131427711 to 2131427713, immediately after
         * group_disease at 2131427710.
         */
        public static final int rb_disease_1 = 2131427711;
        public static final int rb_disease_2 = 2131427712;
        public static final int rb_disease_3 = 2131427713;
        public static final int rb_emergency = 2131427634;
        public static final int rb_free = 2131427635;
        public static final int recipe_icon = 2131427906;
        public static final int recipe_name = 2131427907;
        public static final int recycler = 2131427968;
        public static final int register_nickName_et = 2131427554;
        public static final int register_passwd_et = 2131427553;
        public static final int register_phoneNumber_et = 2131427551;
        public static final int register_protocol_cb = 2131427556;
        public static final int register_protocol_text = 2131427557;
        public static final int register_submit_btn = 2131427555;
        public static final int register_title_bar_layout = 2131427548;
        public static final int register_title_left_btn = 2131427549;
        public static final int register_title_tv = 2131427550;
        public static final int register_verifyCode_btn = 2131427431;
        public static final int register_verifyCode_et = 2131427430;
        public static final int register_verifyCode_layout = 2131427552;
        public static final int repeat = 2131427351;
        public static final int rg_consult = 2131427633;
        public static final int right = 2131427347;
        public static final int rl_feedback = 2131427699;
        public static final int rl_picture = 2131427858;
        public static final int rl_picture_add = 2131427861;
        public static final int row_recv_pic = 2131427838;
        public static final int score_unit = 2131427733;
        public static final int score_value_text = 2131427732;
        public static final int scrollview = 2131427382;
        public static final int searchTitle_back_iv = 2131427954;
        public static final int searchTitle_et = 2131427955;
        public static final int searchTitle_search_tv = 2131427957;
        public static final int select_pic_check = 2131427940;
        public static final int selected_image_layout = 2131427383;
        public static final int shop_details_title_new = 2131427862;
        public static final int size = 2131427936;
        public static final int starDoctorPager = 2131427996;
        public static final int star_doctor_layout = 2131427731;
        public static final int star_doctor_view = 2131427916;
        public static final int state_icon = 2131427945;
        public static final int state_layout = 2131427653;
        public static final int state_txt = 2131427946;
        public static final int suggest_analyze_tv = 2131427794;
        public static final int suggest_layout = 2131427791;
        public static final int suggest_ll = 2131427795;
        public static final int suggest_suggest_tv = 2131427797;
        public static final int swipe = 2131427941;
        public static final int tab_script = 2131427450;
        public static final int tag = 2131427341;
        public static final int text = 2131427606;
        /**
         * text_0 to text_4 are consecutive, 2131427394 to 2131427398, so text_0 + i gives text_i
         * for i from 0 to 4.
         */
        public static final int text_0 = 2131427394;
        public static final int text_1 = 2131427395;
        public static final int text_2 = 2131427396;
        public static final int text_3 = 2131427397;
        public static final int text_4 = 2131427398;
        public static final int text_about = 2131427564;
        public static final int text_address = 2131427736;
        public static final int text_age = 2131427577;
        public static final int text_alert = 2131427815;
        public static final int text_amount = 2131427393;
        public static final int text_cash_coupon = 2131427689;
        public static final int text_cash_coupon_tips = 2131428010;
        public static final int text_check_update = 2131427562;
        public static final int text_city = 2131427468;
        public static final int text_consult_mydoctor = 2131427632;
        public static final int text_consult_time = 2131427391;
        public static final int text_consult_tips = 2131427636;
        public static final int text_consumption_record = 2131427691;
        public static final int text_content = 2131427802;
        public static final int text_countdown = 2131427964;
        public static final int text_countdown_tips = 2131428007;
        public static final int text_current_state = 2131427579;
        public static final int text_date = 2131427744;
        public static final int text_dep = 2131427817;
        public static final int text_department = 2131427385;
        public static final int text_desc = 2131427605;
        public static final int text_description = 2131427715;
        public static final int text_disconnect_desc = 2131427997;
        public static final int text_doctor_department = 2131427870;
        public static final int text_doctor_info = 2131427717;
        public static final int text_doctor_list_private_doctor = 2131427639;
        public static final int text_doctor_location = 2131427910;
        public static final int text_doctor_name = 2131427388;
        public static final int text_doctor_question_count = 2131427911;
        public static final int text_doctor_title = 2131427390;
        public static final int text_due_date = 2131427581;
        public static final int text_emergency_over = 2131427481;
        public static final int text_empty_tips = 2131427924;
        /**
         * text_empty_woding (2131427987) and text_empty_wording (2131427925) are different ids. A
         * lookup with one does not find a view that carries the other.
         */
        public static final int text_empty_woding = 2131427987;
        public static final int text_empty_wording = 2131427925;
        public static final int text_graded = 2131427799;
        public static final int text_grounds_number = 2131427400;
        public static final int text_help_and_feedback = 2131427700;
        public static final int text_hot_headline = 2131427630;
        public static final int text_inquiry_record = 2131427684;
        public static final int text_lately_doctor_tips = 2131427705;
        public static final int text_logout = 2131427566;
        public static final int text_mom_name = 2131427682;
        public static final int text_money = 2131427756;
        public static final int text_my_balance = 2131427693;
        public static final int text_my_warranty = 2131427695;
        public static final int text_name = 2131427734;
        public static final int text_nike_name = 2131427574;
        public static final int text_owner = 2131427754;
        public static final int text_patient = 2131427631;
        public static final int text_patient_name = 2131427677;
        public static final int text_patient_period = 2131427663;
        public static final int text_patient_period_tips = 2131427664;
        public static final int text_pay_amount = 2131428009;
        public static final int text_pay_description = 2131428008;
        public static final int text_pay_failure_desc = 2131427895;
        public static final int text_pay_money = 2131427392;
        public static final int text_pay_result = 2131427531;
        public static final int text_period_description = 2131427703;
        public static final int text_phone = 2131427583;
        public static final int text_platform_title = 2131427735;
        public static final int text_praise_rate = 2131427966;
        public static final int text_recommend = 2131427737;
        public static final int text_review = 2131427565;
        public static final int text_reward_content = 2131427915;
        public static final int text_save = 2131427601;
        public static final int text_section_title = 2131427967;
        public static final int text_setting = 2131427702;
        public static final int text_share = 2131427509;
        public static final int text_solution = 2131427718;
        public static final int text_sort = 2131427798;
        public static final int text_state = 2131427818;
        public static final int text_status = 2131427750;
        public static final int text_status_desc = 2131427757;
        public static final int text_system_message = 2131427697;
        public static final int text_tab = 2131427991;
        public static final int text_tag = 2131427389;
        public static final int text_thanks_doctor = 2131427480;
        public static final int text_ticket_name = 2131427752;
        public static final int text_time = 2131427386;
        public static final int text_tips = 2131427604;
        public static final int text_title = 2131427603;
        public static final int text_toast = 2131428000;
        public static final int text_unit = 2131427419;
        public static final int text_unread_count = 2131427672;
        public static final int text_valid_time = 2131427753;
        public static final int text_validate_phone_tips = 2131427586;
        public static final int text_version_name = 2131427567;
        public static final int text_waiting = 2131427478;
        public static final int text_warn = 2131427420;
        public static final int text_we_chat_name = 2131427424;
        public static final int timeline_area = 2131427929;
        public static final int timestamp = 2131427831;
        public static final int tip = 2131427896;
        public static final int tips_view = 2131427670;
        /**
         * title (2131427502), text_title (2131427603) and tvTitle (2131427834) are three distinct
         * values. Each only matches views inflated with that exact id.
         */
        public static final int title = 2131427502;
        public static final int title_left_btn = 2131427949;
        public static final int title_left_iv = 2131427948;
        public static final int title_name_tv = 2131427950;
        public static final int title_parentLayout_rl = 2131427947;
        public static final int title_right_btn = 2131427951;
        public static final int title_right_iv = 2131427952;
        public static final int top = 2131427361;
        public static final int triangle = 2131427359;
        /**
         * tvTitle sorts before tv_ack because upper-case T has a lower character code than
         * underscore, which places it between tv_ack's neighbours and the earlier triangle.
         */
        public static final int tvTitle = 2131427834;
        public static final int tv_ack = 2131427856;
        public static final int tv_add_baby = 2131427408;
        public static final int tv_birthday = 2131427369;
        public static final int tv_boy = 2131427366;
        public static final int tv_chatcontent = 2131427837;
        public static final int tv_creator_desc = 2131427891;
        public static final int tv_date = 2131427374;
        public static final int tv_delivered = 2131427857;
        public static final int tv_department_title = 2131427537;
        public static final int tv_desc = 2131427510;
        public static final int tv_desc_baby = 2131427373;
        public static final int tv_desc_mom = 2131427375;
        public static final int tv_doctorName = 2131427536;
        public static final int tv_gender = 2131427412;
        public static final int tv_girl = 2131427367;
        public static final int tv_length = 2131427852;
        public static final int tv_name = 2131427409;
        public static final int tv_name_show = 2131427364;
        public static final int tv_order = 2131427863;
        public static final int tv_popu = 2131427899;
        public static final int tv_praise = 2131427404;
        public static final int tv_pregnant = 2131427428;
        public static final int tv_prepare = 2131427427;
        public static final int tv_quick_consult = 2131427475;
        public static final int tv_rsp_content = 2131427607;
        public static final int tv_send_desc = 2131427865;
        public static final int tv_send_name = 2131427859;
        public static final int tv_send_price = 2131427860;
        public static final int tv_send_price_new = 2131427866;
        public static final int tv_share = 2131427405;
        public static final int tv_text_black = 2131427994;
        public static final int tv_text_gray = 2131427995;
        public static final int tv_time = 2131427892;
        public static final int tv_userid = 2131427836;
        public static final int underline = 2131427360;
        public static final int user_portrait = 2131427821;
        public static final int view_consult = 2131427501;
        public static final int view_department_line = 2131427542;
        public static final int view_indicator = 2131427453;
        public static final int view_pager = 2131427454;
        public static final int view_progress = 2131427963;
        public static final int view_pull_to_refresh = 2131427417;
        public static final int view_scale = 2131427979;
        public static final int view_title_background = 2131427675;
        public static final int view_voice_unread = 2131427812;
        /**
         * web_view (2131427470), webview (2131427402), webview_page_webview (2131428001) and
         * aboutus_webview (2131427362) are four separate ints, so each matches only the views that
         * use it.
         */
        public static final int web_view = 2131427470;
        public static final int web_xg_notification = 2131427590;
        public static final int webview = 2131427402;
        public static final int webview_page_webview = 2131428001;
        /**
         * welcome_btn_experience to welcome_title2 take 2131427342 to 2131427345, the last of the
         * run from 2131427328 in which values follow name order.
         */
        public static final int welcome_btn_experience = 2131427342;
        public static final int welcome_iv_scan = 2131427343;
        public static final int welcome_rl_scan = 2131427344;
        public static final int welcome_title2 = 2131427345;
    }
}
