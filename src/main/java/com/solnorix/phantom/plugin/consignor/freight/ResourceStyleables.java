/*
 * Holds index constants and attribute arrays for custom view styleables, all inside the nested
 * Styleable class. Each int[] lists values in ascending order. Each int constant named with an
 * array's prefix gives the position of that attribute inside that array, so a value is read by
 * pairing the array with the index. Within a prefix the indices run from zero to the array length
 * minus one with no gaps. The constants are sorted by name, not by position, so their numbers look
 * shuffled.
 */
package com.solnorix.phantom.plugin.consignor.freight;

/**
 * ResourceStyle定义工具类
 */
public final class ResourceStyleables {


    /**
     * Only name matching links an index constant to its array, so reordering or resizing an array
     * means renumbering every constant with the same prefix.
     */
    public static final class Styleable {
        /**
         * CircleFlowIndicator indices cover 0 through 8, matching the nine entries of its array;
         * activeType is 7, so it selects the eighth value, 2130771979.
         */
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 7;
        public static final int CircleFlowIndicator_centered = 4;
        public static final int CircleFlowIndicator_fadeOut = 5;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 6;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int CircleFlowIndicator_snap = 8;
        public static final int CircleFlowIndicator_spacing = 3;
        /**
         * CircleImageView has two entries: border_width is position 0 and border_color position 1,
         * the reverse of their name order.
         */
        public static final int CircleImageView_wl_border_color = 1;
        public static final int CircleImageView_wl_border_width = 0;
        /**
         * FlatButton uses positions 0 to 6 for its seven values; shadowEnabled comes first at 0
         * although it sorts last among these names.
         */
        public static final int FlatButton_buttonColor = 1;
        public static final int FlatButton_cornerRadius = 6;
        public static final int FlatButton_disableColor = 3;
        public static final int FlatButton_disableShadowColor = 4;
        public static final int FlatButton_shadowColor = 2;
        public static final int FlatButton_shadowEnabled = 0;
        public static final int FlatButton_shadowHeight = 5;
        /**
         * FloatingActionsMenu spans 0 to 7; fab_addButtonColorPressed at 0 maps to 2130771990 and
         * fab_expandDirection at 7 maps to the array's last value, 2130771997.
         */
        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
        public static final int FloatingActionsMenu_fab_addButtonSize = 2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        public static final int FloatingActionsMenu_fab_expandDirection = 7;
        public static final int FloatingActionsMenu_fab_labelStyle = 5;
        public static final int FloatingActionsMenu_fab_labelsPosition = 6;
        /**
         * These three indices point into the separate FlowLayout_LayoutParams array, not into
         * FlowLayout, even though both share a prefix; using layout_newLine (0) against FlowLayout
         * would read horizontalSpacing's slot instead.
         */
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        /**
         * The four FlowLayout indices, 0 to 3, belong to the four-entry FlowLayout array.
         */
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        /**
         * Gallery1 holds a single value, so its one index is 0.
         */
        public static final int Gallery1_android_galleryItemBackground = 0;
        /**
         * HorizontalFlowChartView is the second largest set, 16 entries indexed 0 to 15;
         * text_offset at 14 selects 2130772019.
         */
        public static final int HorizontalFlowChartView_big_circle_radius = 1;
        public static final int HorizontalFlowChartView_big_color = 6;
        public static final int HorizontalFlowChartView_big_line_height = 4;
        public static final int HorizontalFlowChartView_big_line_width = 3;
        public static final int HorizontalFlowChartView_circle_sum = 0;
        public static final int HorizontalFlowChartView_has_text = 8;
        public static final int HorizontalFlowChartView_loading_rate = 12;
        public static final int HorizontalFlowChartView_small_circle_radius = 2;
        public static final int HorizontalFlowChartView_small_color = 7;
        public static final int HorizontalFlowChartView_small_line_height = 5;
        public static final int HorizontalFlowChartView_text_color = 9;
        public static final int HorizontalFlowChartView_text_gravity = 13;
        public static final int HorizontalFlowChartView_text_offset = 14;
        public static final int HorizontalFlowChartView_text_size = 10;
        public static final int HorizontalFlowChartView_touch_circle_color = 11;
        public static final int HorizontalFlowChartView_touchable = 15;
        /**
         * InsureBaseStyleable orders itemText, hintText, contentNotice and needBackTab as
         * positions 0 to 3.
         */
        public static final int InsureBaseStyleable_contentNotice = 2;
        public static final int InsureBaseStyleable_hintText = 1;
        public static final int InsureBaseStyleable_itemText = 0;
        public static final int InsureBaseStyleable_needBackTab = 3;
        /**
         * NumberPicker positions 0 to 5 are the android_-prefixed names and take the first six
         * array values; the other five names take 6 to 10, with solidColor at 6.
         */
        public static final int NumberPicker_android_fadingEdgeLength = 1;
        public static final int NumberPicker_android_maxHeight = 3;
        public static final int NumberPicker_android_maxWidth = 2;
        public static final int NumberPicker_android_minHeight = 5;
        public static final int NumberPicker_android_minWidth = 4;
        public static final int NumberPicker_android_orientation = 0;
        public static final int NumberPicker_flingable = 7;
        public static final int NumberPicker_selectionDivider = 8;
        public static final int NumberPicker_selectionDividerHeight = 9;
        public static final int NumberPicker_selectionDividersDistance = 10;
        public static final int NumberPicker_solidColor = 6;
        /**
         * ProgressWheel indexes ten values, 0 to 9; progressIndeterminate at 0 is first and
         * linearProgress at 9 is last.
         */
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_linearProgress = 9;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
        /**
         * RegionSelector uses isShowCity 0, isShowCounty 1 and isAutoPop 2 over a three-entry
         * array.
         */
        public static final int RegionSelector_isAutoPop = 2;
        public static final int RegionSelector_isShowCity = 0;
        public static final int RegionSelector_isShowCounty = 1;
        /**
         * Rotate3dAnimation fills 0 to 4 with rollType first, then fromDeg, toDeg, pivotX and
         * pivotY.
         */
        public static final int Rotate3dAnimation_fromDeg = 1;
        public static final int Rotate3dAnimation_pivotX = 3;
        public static final int Rotate3dAnimation_pivotY = 4;
        public static final int Rotate3dAnimation_rollType = 0;
        public static final int Rotate3dAnimation_toDeg = 2;
        /**
         * RoundImageView covers six positions, 0 to 5, with the border entries before the shadow
         * entries.
         */
        public static final int RoundImageView_border = 0;
        public static final int RoundImageView_border_color = 2;
        public static final int RoundImageView_border_width = 1;
        public static final int RoundImageView_shadow = 3;
        public static final int RoundImageView_shadow_color = 4;
        public static final int RoundImageView_shadow_radius = 5;
        /**
         * SmartImageView has one entry, at index 0.
         */
        public static final int SmartImageView_src = 0;
        /**
         * TimeCountDownView uses countDownTime 0 and count_down_format 1.
         */
        public static final int TimeCountDownView_countDownTime = 0;
        public static final int TimeCountDownView_count_down_format = 1;
        /**
         * TitleBarWidget is the largest set, 32 entries indexed 0 to 31 with no gaps;
         * titleBarBackground at 0 reads 2130772057 and titleTextBold at 31 reads the final value,
         * 2130772088.
         */
        public static final int TitleBarWidget_leftBtnBackground = 10;
        public static final int TitleBarWidget_leftBtnDrawableBottom = 19;
        public static final int TitleBarWidget_leftBtnDrawableLeft = 16;
        public static final int TitleBarWidget_leftBtnDrawablePadding = 20;
        public static final int TitleBarWidget_leftBtnDrawableRight = 18;
        public static final int TitleBarWidget_leftBtnDrawableTop = 17;
        public static final int TitleBarWidget_leftBtnText = 1;
        public static final int TitleBarWidget_leftBtnTextColor = 4;
        public static final int TitleBarWidget_leftBtnTextSize = 7;
        public static final int TitleBarWidget_leftBtnVisibility = 13;
        public static final int TitleBarWidget_rightBtnBackground = 12;
        public static final int TitleBarWidget_rightBtnDrawableBottom = 29;
        public static final int TitleBarWidget_rightBtnDrawableLeft = 26;
        public static final int TitleBarWidget_rightBtnDrawablePadding = 30;
        public static final int TitleBarWidget_rightBtnDrawableRight = 28;
        public static final int TitleBarWidget_rightBtnDrawableTop = 27;
        public static final int TitleBarWidget_rightBtnText = 3;
        public static final int TitleBarWidget_rightBtnTextColor = 6;
        public static final int TitleBarWidget_rightBtnTextSize = 9;
        public static final int TitleBarWidget_rightBtnVisibility = 15;
        public static final int TitleBarWidget_titleBackground = 11;
        public static final int TitleBarWidget_titleBarBackground = 0;
        public static final int TitleBarWidget_titleBarTextColor = 5;
        public static final int TitleBarWidget_titleDrawableBottom = 24;
        public static final int TitleBarWidget_titleDrawableLeft = 21;
        public static final int TitleBarWidget_titleDrawablePadding = 25;
        public static final int TitleBarWidget_titleDrawableRight = 23;
        public static final int TitleBarWidget_titleDrawableTop = 22;
        public static final int TitleBarWidget_titleText = 2;
        public static final int TitleBarWidget_titleTextBold = 31;
        public static final int TitleBarWidget_titleTextSize = 8;
        public static final int TitleBarWidget_titleVisibility = 14;
        /**
         * TitleFlowIndicator spans 0 to 12 over thirteen values; textSizeSelected at 12 maps to
         * 2130772101.
         */
        public static final int TitleFlowIndicator_clipPadding = 1;
        public static final int TitleFlowIndicator_customTypeface = 10;
        public static final int TitleFlowIndicator_footerColor = 8;
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        public static final int TitleFlowIndicator_selectedBold = 3;
        public static final int TitleFlowIndicator_selectedColor = 2;
        public static final int TitleFlowIndicator_selectedSize = 4;
        public static final int TitleFlowIndicator_textColor = 5;
        public static final int TitleFlowIndicator_textSize = 6;
        public static final int TitleFlowIndicator_textSizeNormal = 11;
        public static final int TitleFlowIndicator_textSizeSelected = 12;
        public static final int TitleFlowIndicator_titlePadding = 0;
        /**
         * TitleIndicator uses 0 to 7 for its own eight-entry array, which is separate from
         * TitleFlowIndicator's despite the similar names.
         */
        public static final int TitleIndicator_wl_clipPadding = 1;
        public static final int TitleIndicator_wl_footerColor = 6;
        public static final int TitleIndicator_wl_footerLineHeight = 5;
        public static final int TitleIndicator_wl_footerTriangleHeight = 7;
        public static final int TitleIndicator_wl_textColor = 2;
        public static final int TitleIndicator_wl_textSizeNormal = 3;
        public static final int TitleIndicator_wl_textSizeSelected = 4;
        public static final int TitleIndicator_wl_titlePadding = 0;
        /**
         * ViewFloatListView and ViewFlow each index a one-entry array at 0.
         */
        public static final int ViewFloatListView_defaultHeaderSpace = 0;
        public static final int ViewFlow_sidebuffer = 0;
        /**
         * WLSpinner orders arrowTint, hideArrow, backgroundSelector and textTint as 0 to 3.
         */
        public static final int WLSpinner_arrowTint = 0;
        public static final int WLSpinner_backgroundSelector = 2;
        public static final int WLSpinner_hideArrow = 1;
        public static final int WLSpinner_textTint = 3;

        /**
         * Each array's length must be one more than the highest index with its prefix, here 9 for
         * CircleFlowIndicator; a shorter array would make reading index 8 throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] CircleFlowIndicator = {2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
        public static final int[] CircleImageView = {2130771981, 2130771982};
        public static final int[] FlatButton = {2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
        public static final int[] FloatingActionsMenu = {2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
        public static final int[] FlowLayout = {2130771998, 2130771999, 2130772000, 2130772001};
        public static final int[] FlowLayout_LayoutParams = {2130772002, 2130772003, 2130772004};
        /**
         * Gallery1's only value and the first six NumberPicker values fall outside the run of
         * values that rises by one from array to array, starting at 2130771972.
         */
        public static final int[] Gallery1 = {16842828};
        public static final int[] HorizontalFlowChartView = {2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020};
        public static final int[] InsureBaseStyleable = {2130772021, 2130772022, 2130772023, 2130772024};
        /**
         * NumberPicker has six low values followed by five from the shared run, so the array stays
         * in ascending order.
         */
        public static final int[] NumberPicker = {16842948, 16842976, 16843039, 16843040, 16843071, 16843072, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029};
        public static final int[] ProgressWheel = {2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039};
        public static final int[] RegionSelector = {2130772040, 2130772041, 2130772042};
        public static final int[] Rotate3dAnimation = {2130772043, 2130772044, 2130772045, 2130772046, 2130772047};
        public static final int[] RoundImageView = {2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
        public static final int[] SmartImageView = {2130772054};
        public static final int[] TimeCountDownView = {2130772055, 2130772056};
        /**
         * TitleBarWidget holds 32 consecutive values, 2130772057 to 2130772088, in the same order
         * as indices 0 to 31.
         */
        public static final int[] TitleBarWidget = {2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088};
        public static final int[] TitleFlowIndicator = {2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101};
        public static final int[] TitleIndicator = {2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109};
        public static final int[] ViewFloatListView = {2130772110};
        public static final int[] ViewFlow = {2130772111};
        /**
         * WLSpinner's four values end the consecutive run at 2130772115.
         */
        public static final int[] WLSpinner = {2130772112, 2130772113, 2130772114, 2130772115};
    }
}
