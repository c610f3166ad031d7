/*
 * Maps resource names to int constants, grouped into nested classes by kind: styleable entries,
 * layouts, view identifiers, integers, attributes and booleans. The code holds no logic and no
 * state, so it imposes no call order. Every member is a public static final int with a literal
 * value. Inside each nested class the values rise by one from name to name, apart from one jump in
 * styleable, so no two names in a class share a value. The value ranges of the shown classes do
 * not overlap: attr and bool cover 31 to 527, id, integer and layout cover 1094 to 1505, and
 * styleable lies above 2054. Other code reaches an entry by kind and name, for example
 * R2.id.btn_start, which is 1172.
 */
package de.dallavex.identityvideo.sdk;

/**
 * R2 declares no fields or methods of its own, only static nested holders, and being final it
 * can't be extended. Every value is read without an instance as R2.kind.name. For example,
 * R2.bool.abc_allow_stacked_button_bar yields 526.
 */
public final class R2 {
    /**
     * Holds the styleable entries, each named as a group and an attribute joined by an underscore,
     * such as ActionBar and background. A group's entries sit together and take consecutive
     * values, with the group's attributes in name order. These numbers belong to this class alone:
     * ActionBar_background is 2054 while R2.attr.background is 88, so a styleable constant and the
     * attr constant with the same suffix can't stand in for each other.
     */
    public static final class styleable {
        /**
         * First styleable entry and the lowest value in the class. As a compile-time constant it
         * is copied into every class that reads it, so changing 2054 here reaches already built
         * callers only after they are rebuilt. Being a constant, it may also appear where Java
         * demands a constant expression, such as a case label or an annotation value.
         */
        public static final int ActionBar_background = 2054;
        public static final int ActionBar_backgroundSplit = 2055;
        public static final int ActionBar_backgroundStacked = 2056;
        public static final int ActionBar_contentInsetEnd = 2057;
        public static final int ActionBar_contentInsetEndWithActions = 2058;
        public static final int ActionBar_contentInsetLeft = 2059;
        public static final int ActionBar_contentInsetRight = 2060;
        public static final int ActionBar_contentInsetStart = 2061;
        public static final int ActionBar_contentInsetStartWithNavigation = 2062;
        public static final int ActionBar_customNavigationLayout = 2063;
        public static final int ActionBar_displayOptions = 2064;
        public static final int ActionBar_divider = 2065;
        public static final int ActionBar_elevation = 2066;
        public static final int ActionBar_height = 2067;
        public static final int ActionBar_hideOnContentScroll = 2068;
        public static final int ActionBar_homeAsUpIndicator = 2069;
        public static final int ActionBar_homeLayout = 2070;
        public static final int ActionBar_icon = 2071;
        public static final int ActionBar_indeterminateProgressStyle = 2072;
        public static final int ActionBar_itemPadding = 2073;
        public static final int ActionBar_logo = 2074;
        public static final int ActionBar_navigationMode = 2075;
        public static final int ActionBar_popupTheme = 2076;
        public static final int ActionBar_progressBarPadding = 2077;
        public static final int ActionBar_progressBarStyle = 2078;
        public static final int ActionBar_subtitle = 2079;
        public static final int ActionBar_subtitleTextStyle = 2080;
        public static final int ActionBar_title = 2081;
        public static final int ActionBar_titleTextStyle = 2082;
        /**
         * ActionBarLayout follows the whole ActionBar run and takes 2083, one past
         * ActionBar_titleTextStyle at 2082. A plain character-by-character sort would put it
         * first, since the letter L ranks below the underscore. Groups here are therefore ordered
         * by group name before the attribute part is compared.
         */
        public static final int ActionBarLayout_android_layout_gravity = 2083;
        /**
         * ActionMenuItemView holds this single entry, 2084, so the next group, ActionMode, begins
         * straight after at 2085. Names with an android_ part carry the attribute name after that
         * prefix.
         */
        public static final int ActionMenuItemView_android_minWidth = 2084;
        public static final int ActionMode_background = 2085;
        public static final int ActionMode_backgroundSplit = 2086;
        public static final int ActionMode_closeItemLayout = 2087;
        public static final int ActionMode_height = 2088;
        public static final int ActionMode_subtitleTextStyle = 2089;
        public static final int ActionMode_titleTextStyle = 2090;
        /**
         * A group can be as short as two entries: ActivityChooserView holds 2091 and 2092, and
         * AlertDialog starts at 2093.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 2091;
        public static final int ActivityChooserView_initialActivityCount = 2092;
        /**
         * Inside a group an android_-prefixed attribute sorts by its full name like any other.
         * AlertDialog_android_layout therefore takes the group's first value, 2093, ahead of
         * buttonIconDimen at 2094.
         */
        public static final int AlertDialog_android_layout = 2093;
        public static final int AlertDialog_buttonIconDimen = 2094;
        public static final int AlertDialog_buttonPanelSideLayout = 2095;
        public static final int AlertDialog_listItemLayout = 2096;
        public static final int AlertDialog_listLayout = 2097;
        public static final int AlertDialog_multiChoiceItemLayout = 2098;
        public static final int AlertDialog_showTitle = 2099;
        public static final int AlertDialog_singleChoiceItemLayout = 2100;
        /**
         * The AnimatedStateListDrawable entries form three separate groups, Compat, Item and
         * Transition, each its own run: 2101 to 2106, 2107 to 2108 and 2109 to 2112. A name from
         * one group gives no value in another, even where the attribute part matches. For example,
         * android_drawable is 2107 under Item and 2109 under Transition.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 2101;
        public static final int AnimatedStateListDrawableCompat_android_dither = 2102;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 2103;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 2104;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 2105;
        public static final int AnimatedStateListDrawableCompat_android_visible = 2106;
        public static final int AnimatedStateListDrawableItem_android_drawable = 2107;
        public static final int AnimatedStateListDrawableItem_android_id = 2108;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 2109;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 2110;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 2111;
        public static final int AnimatedStateListDrawableTransition_android_toId = 2112;
        /**
         * AppCompatImageView runs 2113 to 2116. Its android_src and srcCompat entries are two
         * names with two values, 2113 and 2114, so the name chosen decides which number a reader
         * gets.
         */
        public static final int AppCompatImageView_android_src = 2113;
        public static final int AppCompatImageView_srcCompat = 2114;
        public static final int AppCompatImageView_tint = 2115;
        public static final int AppCompatImageView_tintMode = 2116;
        public static final int AppCompatSeekBar_android_thumb = 2117;
        public static final int AppCompatSeekBar_tickMark = 2118;
        public static final int AppCompatSeekBar_tickMarkTint = 2119;
        public static final int AppCompatSeekBar_tickMarkTintMode = 2120;
        /**
         * AppCompatTextHelper (2121 to 2127) and AppCompatTextView (2128 to 2148) both carry an
         * android_textAppearance entry, at 2127 and 2128. Only the group prefix tells them apart,
         * so a lookup by attribute suffix alone could match either.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 2121;
        public static final int AppCompatTextHelper_android_drawableEnd = 2122;
        public static final int AppCompatTextHelper_android_drawableLeft = 2123;
        public static final int AppCompatTextHelper_android_drawableRight = 2124;
        public static final int AppCompatTextHelper_android_drawableStart = 2125;
        public static final int AppCompatTextHelper_android_drawableTop = 2126;
        public static final int AppCompatTextHelper_android_textAppearance = 2127;
        public static final int AppCompatTextView_android_textAppearance = 2128;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 2129;
        public static final int AppCompatTextView_autoSizeMinTextSize = 2130;
        public static final int AppCompatTextView_autoSizePresetSizes = 2131;
        public static final int AppCompatTextView_autoSizeStepGranularity = 2132;
        public static final int AppCompatTextView_autoSizeTextType = 2133;
        /**
         * The drawable-side names interleave rather than forming one Compat block. drawableTint
         * and drawableTintMode, at 2139 and 2140, sort between drawableStartCompat at 2138 and
         * drawableTopCompat at 2141.
         */
        public static final int AppCompatTextView_drawableBottomCompat = 2134;
        public static final int AppCompatTextView_drawableEndCompat = 2135;
        public static final int AppCompatTextView_drawableLeftCompat = 2136;
        public static final int AppCompatTextView_drawableRightCompat = 2137;
        public static final int AppCompatTextView_drawableStartCompat = 2138;
        public static final int AppCompatTextView_drawableTint = 2139;
        public static final int AppCompatTextView_drawableTintMode = 2140;
        public static final int AppCompatTextView_drawableTopCompat = 2141;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 2142;
        public static final int AppCompatTextView_fontFamily = 2143;
        public static final int AppCompatTextView_fontVariationSettings = 2144;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 2145;
        public static final int AppCompatTextView_lineHeight = 2146;
        public static final int AppCompatTextView_textAllCaps = 2147;
        public static final int AppCompatTextView_textLocale = 2148;
        /**
         * AppCompatTheme is the largest group shown, running from 2149 to 2275, which is 2275 -
         * 2149 + 1 = 127 entries. Many of its attribute parts match names in R2.attr but the
         * values differ, for example actionBarDivider is 2149 here and 31 there.
         */
        public static final int AppCompatTheme_actionBarDivider = 2149;
        public static final int AppCompatTheme_actionBarItemBackground = 2150;
        public static final int AppCompatTheme_actionBarPopupTheme = 2151;
        public static final int AppCompatTheme_actionBarSize = 2152;
        public static final int AppCompatTheme_actionBarSplitStyle = 2153;
        public static final int AppCompatTheme_actionBarStyle = 2154;
        public static final int AppCompatTheme_actionBarTabBarStyle = 2155;
        public static final int AppCompatTheme_actionBarTabStyle = 2156;
        public static final int AppCompatTheme_actionBarTabTextStyle = 2157;
        public static final int AppCompatTheme_actionBarTheme = 2158;
        public static final int AppCompatTheme_actionBarWidgetTheme = 2159;
        public static final int AppCompatTheme_actionButtonStyle = 2160;
        public static final int AppCompatTheme_actionDropDownStyle = 2161;
        public static final int AppCompatTheme_actionMenuTextAppearance = 2162;
        public static final int AppCompatTheme_actionMenuTextColor = 2163;
        public static final int AppCompatTheme_actionModeBackground = 2164;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 2165;
        public static final int AppCompatTheme_actionModeCloseContentDescription = 2166;
        public static final int AppCompatTheme_actionModeCloseDrawable = 2167;
        public static final int AppCompatTheme_actionModeCopyDrawable = 2168;
        public static final int AppCompatTheme_actionModeCutDrawable = 2169;
        public static final int AppCompatTheme_actionModeFindDrawable = 2170;
        public static final int AppCompatTheme_actionModePasteDrawable = 2171;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 2172;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 2173;
        public static final int AppCompatTheme_actionModeShareDrawable = 2174;
        public static final int AppCompatTheme_actionModeSplitBackground = 2175;
        public static final int AppCompatTheme_actionModeStyle = 2176;
        public static final int AppCompatTheme_actionModeTheme = 2177;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 2178;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 2179;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 2180;
        public static final int AppCompatTheme_activityChooserViewStyle = 2181;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 2182;
        public static final int AppCompatTheme_alertDialogCenterButtons = 2183;
        public static final int AppCompatTheme_alertDialogStyle = 2184;
        public static final int AppCompatTheme_alertDialogTheme = 2185;
        /**
         * These two android_ entries fall where their full names sort, after alertDialogTheme at
         * 2185 and before autoCompleteTextViewStyle at 2188, rather than at the head of the group.
         */
        public static final int AppCompatTheme_android_windowAnimationStyle = 2186;
        public static final int AppCompatTheme_android_windowIsFloating = 2187;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 2188;
        public static final int AppCompatTheme_borderlessButtonStyle = 2189;
        public static final int AppCompatTheme_buttonBarButtonStyle = 2190;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 2191;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 2192;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 2193;
        public static final int AppCompatTheme_buttonBarStyle = 2194;
        public static final int AppCompatTheme_buttonStyle = 2195;
        public static final int AppCompatTheme_buttonStyleSmall = 2196;
        public static final int AppCompatTheme_checkboxStyle = 2197;
        public static final int AppCompatTheme_checkedTextViewStyle = 2198;
        public static final int AppCompatTheme_colorAccent = 2199;
        public static final int AppCompatTheme_colorBackgroundFloating = 2200;
        public static final int AppCompatTheme_colorButtonNormal = 2201;
        public static final int AppCompatTheme_colorControlActivated = 2202;
        public static final int AppCompatTheme_colorControlHighlight = 2203;
        public static final int AppCompatTheme_colorControlNormal = 2204;
        public static final int AppCompatTheme_colorError = 2205;
        public static final int AppCompatTheme_colorPrimary = 2206;
        public static final int AppCompatTheme_colorPrimaryDark = 2207;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 2208;
        public static final int AppCompatTheme_controlBackground = 2209;
        public static final int AppCompatTheme_dialogCornerRadius = 2210;
        public static final int AppCompatTheme_dialogPreferredPadding = 2211;
        public static final int AppCompatTheme_dialogTheme = 2212;
        public static final int AppCompatTheme_dividerHorizontal = 2213;
        public static final int AppCompatTheme_dividerVertical = 2214;
        public static final int AppCompatTheme_dropDownListViewStyle = 2215;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 2216;
        public static final int AppCompatTheme_editTextBackground = 2217;
        public static final int AppCompatTheme_editTextColor = 2218;
        public static final int AppCompatTheme_editTextStyle = 2219;
        public static final int AppCompatTheme_homeAsUpIndicator = 2220;
        public static final int AppCompatTheme_imageButtonStyle = 2221;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 2222;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 2223;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 2224;
        public static final int AppCompatTheme_listDividerAlertDialog = 2225;
        public static final int AppCompatTheme_listMenuViewStyle = 2226;
        public static final int AppCompatTheme_listPopupWindowStyle = 2227;
        public static final int AppCompatTheme_listPreferredItemHeight = 2228;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 2229;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 2230;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 2231;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 2232;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 2233;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 2234;
        public static final int AppCompatTheme_panelBackground = 2235;
        public static final int AppCompatTheme_panelMenuListTheme = 2236;
        public static final int AppCompatTheme_panelMenuListWidth = 2237;
        public static final int AppCompatTheme_popupMenuStyle = 2238;
        public static final int AppCompatTheme_popupWindowStyle = 2239;
        public static final int AppCompatTheme_radioButtonStyle = 2240;
        public static final int AppCompatTheme_ratingBarStyle = 2241;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 2242;
        public static final int AppCompatTheme_ratingBarStyleSmall = 2243;
        public static final int AppCompatTheme_searchViewStyle = 2244;
        public static final int AppCompatTheme_seekBarStyle = 2245;
        public static final int AppCompatTheme_selectableItemBackground = 2246;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 2247;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 2248;
        public static final int AppCompatTheme_spinnerStyle = 2249;
        public static final int AppCompatTheme_switchStyle = 2250;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 2251;
        public static final int AppCompatTheme_textAppearanceListItem = 2252;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 2253;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 2254;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 2255;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 2256;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 2257;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 2258;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 2259;
        public static final int AppCompatTheme_textColorSearchUrl = 2260;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 2261;
        public static final int AppCompatTheme_toolbarStyle = 2262;
        public static final int AppCompatTheme_tooltipForegroundColor = 2263;
        public static final int AppCompatTheme_tooltipFrameBackground = 2264;
        public static final int AppCompatTheme_viewInflaterClass = 2265;
        public static final int AppCompatTheme_windowActionBar = 2266;
        public static final int AppCompatTheme_windowActionBarOverlay = 2267;
        public static final int AppCompatTheme_windowActionModeOverlay = 2268;
        /**
         * The window size entries pair Major and Minor for each dimension, for example
         * windowFixedHeightMajor at 2269 and windowFixedHeightMinor at 2270. windowNoTitle at 2275
         * closes the group.
         */
        public static final int AppCompatTheme_windowFixedHeightMajor = 2269;
        public static final int AppCompatTheme_windowFixedHeightMinor = 2270;
        public static final int AppCompatTheme_windowFixedWidthMajor = 2271;
        public static final int AppCompatTheme_windowFixedWidthMinor = 2272;
        public static final int AppCompatTheme_windowMinWidthMajor = 2273;
        public static final int AppCompatTheme_windowMinWidthMinor = 2274;
        public static final int AppCompatTheme_windowNoTitle = 2275;
        /**
         * ButtonBarLayout has one entry, 2276. ColorStateListItem follows with 2277 to 2279.
         */
        public static final int ButtonBarLayout_allowStacking = 2276;
        /**
         * ColorStateListItem holds both alpha and android_alpha as separate names, 2277 and 2278.
         * They share an attribute suffix yet differ in value.
         */
        public static final int ColorStateListItem_alpha = 2277;
        public static final int ColorStateListItem_android_alpha = 2278;
        public static final int ColorStateListItem_android_color = 2279;
        /**
         * CompoundButton runs 2280 to 2283. Its last entry ends the first unbroken styleable run,
         * which spans 2283 - 2054 + 1 = 230 names starting at ActionBar_background.
         */
        public static final int CompoundButton_android_button = 2280;
        public static final int CompoundButton_buttonCompat = 2281;
        public static final int CompoundButton_buttonTint = 2282;
        public static final int CompoundButton_buttonTintMode = 2283;
        /**
         * The value jumps here from 2283 to 2394, so position in the class does not give the
         * number. This is the 231st entry counting from ActionBar_background, yet its value is
         * 2394 rather than 2054 + 230 = 2284.
         */
        public static final int ConstraintLayout_Layout_android_elevation = 2394;
        public static final int ConstraintLayout_Layout_android_maxHeight = 2395;
        public static final int ConstraintLayout_Layout_android_maxWidth = 2396;
        public static final int ConstraintLayout_Layout_android_minHeight = 2397;
        public static final int ConstraintLayout_Layout_android_minWidth = 2398;
        public static final int ConstraintLayout_Layout_android_orientation = 2399;
        public static final int ConstraintLayout_Layout_android_padding = 2400;
        public static final int ConstraintLayout_Layout_android_paddingBottom = 2401;
        public static final int ConstraintLayout_Layout_android_paddingEnd = 2402;
        public static final int ConstraintLayout_Layout_android_paddingLeft = 2403;
        public static final int ConstraintLayout_Layout_android_paddingRight = 2404;
        public static final int ConstraintLayout_Layout_android_paddingStart = 2405;
        public static final int ConstraintLayout_Layout_android_paddingTop = 2406;
        public static final int ConstraintLayout_Layout_android_visibility = 2407;
        /**
         * After its android_ entries (2394 to 2407), ConstraintLayout_Layout continues in name
         * order with the barrier, chain and constraint entries, then flow, layoutDescription, and
         * the layout_ entries from 2434.
         */
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 2408;
        public static final int ConstraintLayout_Layout_barrierDirection = 2409;
        public static final int ConstraintLayout_Layout_barrierMargin = 2410;
        public static final int ConstraintLayout_Layout_chainUseRtl = 2411;
        public static final int ConstraintLayout_Layout_constraintSet = 2412;
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 2413;
        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 2414;
        /**
         * The flow_ entries run 2415 to 2432 in name order, so flow_firstHorizontalBias precedes
         * flow_horizontalAlign, and flow_wrapMode closes the block at 2432.
         */
        public static final int ConstraintLayout_Layout_flow_firstHorizontalBias = 2415;
        public static final int ConstraintLayout_Layout_flow_firstHorizontalStyle = 2416;
        public static final int ConstraintLayout_Layout_flow_firstVerticalBias = 2417;
        public static final int ConstraintLayout_Layout_flow_firstVerticalStyle = 2418;
        public static final int ConstraintLayout_Layout_flow_horizontalAlign = 2419;
        public static final int ConstraintLayout_Layout_flow_horizontalBias = 2420;
        public static final int ConstraintLayout_Layout_flow_horizontalGap = 2421;
        public static final int ConstraintLayout_Layout_flow_horizontalStyle = 2422;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalBias = 2423;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalStyle = 2424;
        public static final int ConstraintLayout_Layout_flow_lastVerticalBias = 2425;
        public static final int ConstraintLayout_Layout_flow_lastVerticalStyle = 2426;
        public static final int ConstraintLayout_Layout_flow_maxElementsWrap = 2427;
        public static final int ConstraintLayout_Layout_flow_verticalAlign = 2428;
        public static final int ConstraintLayout_Layout_flow_verticalBias = 2429;
        public static final int ConstraintLayout_Layout_flow_verticalGap = 2430;
        public static final int ConstraintLayout_Layout_flow_verticalStyle = 2431;
        public static final int ConstraintLayout_Layout_flow_wrapMode = 2432;
        /**
         * layoutDescription, 2433, comes before layout_constrainedHeight at 2434 because the
         * capital D sorts ahead of the underscore.
         */
        public static final int ConstraintLayout_Layout_layoutDescription = 2433;
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 2434;
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 2435;
        /**
         * Each side of a constraint has its own names, such as Baseline_creator at 2436 and
         * Baseline_toBaselineOf at 2437. Entries for one side take adjacent values because they
         * share the sort prefix.
         */
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 2436;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 2437;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 2438;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 2439;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 2440;
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 2441;
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 2442;
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 2443;
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 2444;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 2445;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 2446;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 2447;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 2448;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 2449;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 2450;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 2451;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 2452;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 2453;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 2454;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 2455;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 2456;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 2457;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 2458;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 2459;
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 2460;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 2461;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 2462;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 2463;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 2464;
        public static final int ConstraintLayout_Layout_layout_constraintTag = 2465;
        /**
         * Last styleable entry. The second run spans 2466 - 2394 + 1 = 73 names, which with the
         * 230 of the first run gives 303 styleable constants.
         */
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 2466;
    }

    /**
     * Holds the nested resource classes for layouts, integers and view identifiers.
     */
    public static final class layout {
        /**
         * This class holds only layout constants; the id and integer constants are declared in
         * their own nested classes below. Layout values run 1437 to 1505 without a gap, 69 names
         * in character order, so the abc_ entries come first and
         * support_simple_spinner_dropdown_item closes the class.
         */
        public static final int abc_action_bar_title_item = 1437;
        public static final int abc_action_bar_up_container = 1438;
        public static final int abc_action_menu_item_layout = 1439;
        public static final int abc_action_menu_layout = 1440;
        public static final int abc_action_mode_bar = 1441;
        public static final int abc_action_mode_close_item_material = 1442;
        public static final int abc_activity_chooser_view = 1443;
        public static final int abc_activity_chooser_view_list_item = 1444;
        public static final int abc_alert_dialog_button_bar_material = 1445;
        public static final int abc_alert_dialog_material = 1446;
        public static final int abc_alert_dialog_title_material = 1447;
        public static final int abc_cascading_menu_item_layout = 1448;
        public static final int abc_dialog_title_material = 1449;
        public static final int abc_expanded_menu_layout = 1450;
        public static final int abc_list_menu_item_checkbox = 1451;
        public static final int abc_list_menu_item_icon = 1452;
        public static final int abc_list_menu_item_layout = 1453;
        public static final int abc_list_menu_item_radio = 1454;
        public static final int abc_popup_menu_header_item_layout = 1455;
        public static final int abc_popup_menu_item_layout = 1456;
        public static final int abc_screen_content_include = 1457;
        public static final int abc_screen_simple = 1458;
        public static final int abc_screen_simple_overlay_action_mode = 1459;
        public static final int abc_screen_toolbar = 1460;
        public static final int abc_search_dropdown_item_icons_2line = 1461;
        public static final int abc_search_view = 1462;
        public static final int abc_select_dialog_material = 1463;
        public static final int abc_tooltip = 1464;
        /**
         * custom_dialog at 1465 sits alone between the abc_ run, which ends at abc_tooltip 1464,
         * and the itm_vsdk_ run, which starts at 1466.
         */
        public static final int custom_dialog = 1465;
        /**
         * The itm_vsdk_ layouts span 1466 to 1486, 21 names. Following character order, the
         * activity_ names come first, then the cam_, camera_, dialog_, fragment_, instruction_ and
         * view_ names.
         */
        public static final int itm_vsdk_activity_base = 1466;
        public static final int itm_vsdk_activity_identification = 1467;
        public static final int itm_vsdk_activity_info = 1468;
        public static final int itm_vsdk_activity_pdf_view = 1469;
        public static final int itm_vsdk_activity_permissions = 1470;
        public static final int itm_vsdk_activity_restart = 1471;
        public static final int itm_vsdk_activity_scan_qrcode = 1472;
        public static final int itm_vsdk_activity_start = 1473;
        public static final int itm_vsdk_activity_terms = 1474;
        public static final int itm_vsdk_activity_verificationresult = 1475;
        public static final int itm_vsdk_cam_window_mask = 1476;
        public static final int itm_vsdk_camera_light_buttons = 1477;
        public static final int itm_vsdk_dialog_info = 1478;
        public static final int itm_vsdk_fragment_chat = 1479;
        public static final int itm_vsdk_fragment_rate_me_dialog = 1480;
        public static final int itm_vsdk_fragment_summary = 1481;
        public static final int itm_vsdk_instruction_bar = 1482;
        public static final int itm_vsdk_view_item_chat_agent = 1483;
        public static final int itm_vsdk_view_item_chat_client = 1484;
        public static final int itm_vsdk_view_taninput = 1485;
        public static final int itm_vsdk_view_toolbar = 1486;
        /**
         * The notification_ layouts take 1487 to 1501. notification_action at 1487 precedes
         * notification_action_tombstone because a name sorts before any longer name it begins.
         */
        public static final int notification_action = 1487;
        public static final int notification_action_tombstone = 1488;
        public static final int notification_media_action = 1489;
        public static final int notification_media_cancel_action = 1490;
        public static final int notification_template_big_media = 1491;
        public static final int notification_template_big_media_custom = 1492;
        public static final int notification_template_big_media_narrow = 1493;
        public static final int notification_template_big_media_narrow_custom = 1494;
        public static final int notification_template_custom_big = 1495;
        public static final int notification_template_icon_group = 1496;
        public static final int notification_template_lines_media = 1497;
        public static final int notification_template_media = 1498;
        public static final int notification_template_media_custom = 1499;
        public static final int notification_template_part_chronometer = 1500;
        public static final int notification_template_part_time = 1501;
        /**
         * The three select_dialog_ layouts, 1502 to 1504, come next, followed by
         * support_simple_spinner_dropdown_item at 1505, the highest layout value.
         */
        public static final int select_dialog_item_material = 1502;
        public static final int select_dialog_multichoice_material = 1503;
        public static final int select_dialog_singlechoice_material = 1504;
        public static final int support_simple_spinner_dropdown_item = 1505;
    }

    /**
     * View identifiers, 337 names from 1094 to 1430 with no break in numbering. The blank line
     * partway down skips no value, since dragUp is 1214 and easeIn is 1215. Names are ordered by
     * character code, so upper-case letters sort before the underscore, and the underscore before
     * lower-case letters.
     */
    public static final class id {
        /**
         * The four upper-case names take the lowest id values, 1094 to 1097, because capital
         * letters sort before small ones.
         */
        public static final int NO_DEBUG = 1094;
        public static final int SHOW_ALL = 1095;
        public static final int SHOW_PATH = 1096;
        public static final int SHOW_PROGRESS = 1097;
        public static final int accelerate = 1098;
        public static final int accept_reject_buttons = 1099;
        public static final int accessibility_action_clickable_span = 1100;
        /**
         * Numbered names sort as text, not as numbers: accessibility_custom_action_10 at 1103
         * follows _1 at 1102, and _2 only arrives at 1113, after _19. The digit in a name
         * therefore does not predict its value. The whole set, _0 to _31, is 32 names spanning
         * 1101 to 1132.
         */
        public static final int accessibility_custom_action_0 = 1101;
        public static final int accessibility_custom_action_1 = 1102;
        public static final int accessibility_custom_action_10 = 1103;
        public static final int accessibility_custom_action_11 = 1104;
        public static final int accessibility_custom_action_12 = 1105;
        public static final int accessibility_custom_action_13 = 1106;
        public static final int accessibility_custom_action_14 = 1107;
        public static final int accessibility_custom_action_15 = 1108;
        public static final int accessibility_custom_action_16 = 1109;
        public static final int accessibility_custom_action_17 = 1110;
        public static final int accessibility_custom_action_18 = 1111;
        public static final int accessibility_custom_action_19 = 1112;
        public static final int accessibility_custom_action_2 = 1113;
        public static final int accessibility_custom_action_20 = 1114;
        public static final int accessibility_custom_action_21 = 1115;
        public static final int accessibility_custom_action_22 = 1116;
        public static final int accessibility_custom_action_23 = 1117;
        public static final int accessibility_custom_action_24 = 1118;
        public static final int accessibility_custom_action_25 = 1119;
        public static final int accessibility_custom_action_26 = 1120;
        public static final int accessibility_custom_action_27 = 1121;
        public static final int accessibility_custom_action_28 = 1122;
        public static final int accessibility_custom_action_29 = 1123;
        public static final int accessibility_custom_action_3 = 1124;
        public static final int accessibility_custom_action_30 = 1125;
        public static final int accessibility_custom_action_31 = 1126;
        public static final int accessibility_custom_action_4 = 1127;
        public static final int accessibility_custom_action_5 = 1128;
        public static final int accessibility_custom_action_6 = 1129;
        public static final int accessibility_custom_action_7 = 1130;
        public static final int accessibility_custom_action_8 = 1131;
        public static final int accessibility_custom_action_9 = 1132;
        /**
         * action0 at 1133 precedes action_bar because the digit 0 sorts before the underscore.
         * actions at 1151 comes after every action_ name because the underscore sorts before a
         * small s.
         */
        public static final int action0 = 1133;
        public static final int action_bar = 1134;
        public static final int action_bar_activity_content = 1135;
        public static final int action_bar_container = 1136;
        public static final int action_bar_root = 1137;
        public static final int action_bar_spinner = 1138;
        public static final int action_bar_subtitle = 1139;
        public static final int action_bar_title = 1140;
        public static final int action_container = 1141;
        public static final int action_context_bar = 1142;
        public static final int action_divider = 1143;
        public static final int action_image = 1144;
        public static final int action_menu_divider = 1145;
        public static final int action_menu_presenter = 1146;
        public static final int action_mode_bar = 1147;
        public static final int action_mode_bar_stub = 1148;
        public static final int action_mode_close_button = 1149;
        public static final int action_text = 1150;
        public static final int actions = 1151;
        public static final int activity_chooser_view_content = 1152;
        public static final int add = 1153;
        public static final int adjust_height = 1154;
        public static final int adjust_width = 1155;
        public static final int alertTitle = 1156;
        public static final int aligned = 1157;
        public static final int animateToEnd = 1158;
        public static final int animateToStart = 1159;
        public static final int asConfigured = 1160;
        public static final int async = 1161;
        public static final int auto = 1162;
        public static final int autoComplete = 1163;
        public static final int autoCompleteToEnd = 1164;
        public static final int autoCompleteToStart = 1165;
        public static final int baseline = 1166;
        public static final int blocking = 1167;
        public static final int bottom = 1168;
        public static final int bounce = 1169;
        /**
         * Mixed-case names follow the same order: btQrScan 1170 and btRestart 1171 precede
         * btn_start 1172, since capital Q and R sort before small n.
         */
        public static final int btQrScan = 1170;
        public static final int btRestart = 1171;
        public static final int btn_start = 1172;
        public static final int buttonPanel = 1173;
        public static final int button_accept = 1174;
        public static final int button_reject = 1175;
        public static final int button_swap_camera = 1176;
        public static final int button_swap_light = 1177;
        public static final int cam_window = 1178;
        public static final int cam_window_mask = 1179;
        public static final int cancel_action = 1180;
        public static final int center = 1181;
        public static final int chain = 1182;
        /**
         * chatFragment 1183 and chatView 1184 come ahead of chat_divider 1185 and chat_list 1186,
         * because capital letters sort before the underscore.
         */
        public static final int chatFragment = 1183;
        public static final int chatView = 1184;
        public static final int chat_divider = 1185;
        public static final int chat_list = 1186;
        public static final int checkbox = 1187;
        public static final int checked = 1188;
        public static final int chronometer = 1189;
        public static final int content = 1190;
        public static final int contentPanel = 1191;
        public static final int contentView = 1192;
        public static final int cos = 1193;
        public static final int credentialsInputContainer = 1194;
        public static final int custom = 1195;
        public static final int customPanel = 1196;
        public static final int dark = 1197;
        public static final int decelerate = 1198;
        public static final int decelerateAndComplete = 1199;
        public static final int decor_content_parent = 1200;
        public static final int default_activity_button = 1201;
        public static final int deltaRelative = 1202;
        public static final int dialog_button = 1203;
        /**
         * digit_1 to digit_5 take 1204 to 1208, so here the value is 1203 plus the digit. That
         * holds only because none of these suffixes has two digits.
         */
        public static final int digit_1 = 1204;
        public static final int digit_2 = 1205;
        public static final int digit_3 = 1206;
        public static final int digit_4 = 1207;
        public static final int digit_5 = 1208;
        public static final int dragDown = 1209;
        public static final int dragEnd = 1210;
        public static final int dragLeft = 1211;
        public static final int dragRight = 1212;
        public static final int dragStart = 1213;
        public static final int dragUp = 1214;

        /**
         * Numbering carries straight on from dragUp at 1214, so easeIn is 1215.
         */
        public static final int easeIn = 1215;
        public static final int easeInOut = 1216;
        public static final int easeOut = 1217;
        public static final int edit_code = 1218;
        public static final int edit_lastname = 1219;
        public static final int edit_query = 1220;
        public static final int end = 1221;
        public static final int end_padder = 1222;
        public static final int expand_activities_button = 1223;
        public static final int expanded_menu = 1224;
        public static final int finish_button = 1225;
        public static final int flip = 1226;
        public static final int forever = 1227;
        public static final int fragment_container_view_tag = 1228;
        public static final int frame_camera_agent_loading = 1229;
        public static final int frame_camera_agent_message = 1230;
        public static final int frame_camera_agent_preview = 1231;
        public static final int frame_camera_own_preview = 1232;
        public static final int gone = 1233;
        public static final int group_divider = 1234;
        public static final int home = 1235;
        public static final int honorRequest = 1236;
        public static final int icon = 1237;
        public static final int icon_group = 1238;
        public static final int icon_only = 1239;
        public static final int ignore = 1240;
        public static final int ignoreRequest = 1241;
        public static final int image = 1242;
        public static final int indicatorProgress = 1243;
        public static final int info = 1244;
        public static final int info_call_button = 1245;
        public static final int info_data_protection_header = 1246;
        public static final int info_data_protection_icon = 1247;
        public static final int info_intro = 1248;
        public static final int info_security_header = 1249;
        public static final int info_security_icon = 1250;
        public static final int instruction_bar = 1251;
        public static final int instruction_message = 1252;
        public static final int instruction_message_detailed = 1253;
        public static final int invisible = 1254;
        public static final int italic = 1255;
        public static final int item_touch_helper_previous_elevation = 1256;
        /**
         * ivRating1 to ivRating5 are 1257 to 1261, that is 1256 plus the digit. llRating at 1275
         * and tvRating at 1404 sit elsewhere, each placed by its own prefix.
         */
        public static final int ivRating1 = 1257;
        public static final int ivRating2 = 1258;
        public static final int ivRating3 = 1259;
        public static final int ivRating4 = 1260;
        public static final int ivRating5 = 1261;
        public static final int iv_help_code = 1262;
        public static final int iv_help_surname = 1263;
        public static final int iv_logo = 1264;
        public static final int jumpToEnd = 1265;
        public static final int jumpToStart = 1266;
        /**
         * The id named layout, 1267, differs from R2.attr.layout, 261. content, icon and title
         * also appear in both classes with different numbers, so the nested class in a reference
         * decides the value.
         */
        public static final int layout = 1267;
        public static final int left = 1268;
        public static final int light = 1269;
        /**
         * line1 is 1270 and line3 is 1271. Values count positions among the names, not the digits
         * within them.
         */
        public static final int line1 = 1270;
        public static final int line3 = 1271;
        public static final int linear = 1272;
        public static final int listMode = 1273;
        public static final int list_item = 1274;
        public static final int llRating = 1275;
        public static final int mask_bottom = 1276;
        public static final int mask_left = 1277;
        public static final int mask_right = 1278;
        public static final int mask_top = 1279;
        public static final int mask_window = 1280;
        public static final int media_actions = 1281;
        public static final int message = 1282;
        public static final int message_date = 1283;
        public static final int message_input = 1284;
        public static final int message_view = 1285;
        public static final int middle = 1286;
        public static final int motion_base = 1287;
        public static final int multiply = 1288;
        public static final int none = 1289;
        public static final int normal = 1290;
        public static final int notification_background = 1291;
        public static final int notification_main_column = 1292;
        public static final int notification_main_column_container = 1293;
        public static final int off = 1294;
        public static final int on = 1295;
        public static final int packed = 1296;
        public static final int parent = 1297;
        public static final int parentPanel = 1298;
        public static final int parentRelative = 1299;
        public static final int path = 1300;
        public static final int pathRelative = 1301;
        public static final int pdfview = 1302;
        public static final int percent = 1303;
        public static final int position = 1304;
        public static final int postLayout = 1305;
        public static final int progress_circular = 1306;
        public static final int progress_horizontal = 1307;
        public static final int progress_step_background = 1308;
        public static final int radio = 1309;
        public static final int rectangles = 1310;
        public static final int result_icon = 1311;
        public static final int result_message = 1312;
        public static final int reverseSawtooth = 1313;
        public static final int right = 1314;
        public static final int right_icon = 1315;
        public static final int right_side = 1316;
        public static final int sawtooth = 1317;
        public static final int screen = 1318;
        public static final int scrollIndicatorDown = 1319;
        public static final int scrollIndicatorUp = 1320;
        /**
         * scrollView 1321 and scrollview 1322 differ only in case. Java treats them as distinct
         * fields, and the capital V puts scrollView first.
         */
        public static final int scrollView = 1321;
        public static final int scrollview = 1322;
        public static final int search_badge = 1323;
        public static final int search_bar = 1324;
        public static final int search_button = 1325;
        public static final int search_close_btn = 1326;
        public static final int search_edit_frame = 1327;
        public static final int search_go_btn = 1328;
        public static final int search_mag_icon = 1329;
        public static final int search_plate = 1330;
        public static final int search_src_text = 1331;
        public static final int search_voice_btn = 1332;
        public static final int select_dialog_listview = 1333;
        public static final int send_message = 1334;
        public static final int shortcut = 1335;
        public static final int sin = 1336;
        public static final int spacer = 1337;
        public static final int special_effects_controller_view_tag = 1338;
        public static final int spline = 1339;
        public static final int split_action_bar = 1340;
        public static final int spread = 1341;
        public static final int spread_inside = 1342;
        public static final int square = 1343;
        public static final int src_atop = 1344;
        public static final int src_in = 1345;
        public static final int src_over = 1346;
        public static final int standard = 1347;
        public static final int start = 1348;
        public static final int startHorizontal = 1349;
        public static final int startVertical = 1350;
        public static final int staticLayout = 1351;
        public static final int staticPostLayout = 1352;
        public static final int status_bar_latest_event_content = 1353;
        public static final int stop = 1354;
        public static final int submenuarrow = 1355;
        public static final int submit_area = 1356;
        /**
         * summaryFragment and summaryView, at 1357 and 1358, precede summary_loading and
         * summary_table for the same capital-before-underscore reason.
         */
        public static final int summaryFragment = 1357;
        public static final int summaryView = 1358;
        public static final int summary_loading = 1359;
        public static final int summary_table = 1360;
        public static final int surfaceView = 1361;
        public static final int tabMode = 1362;
        public static final int tabbar = 1363;
        public static final int tabbar_button_left = 1364;
        public static final int tabbar_button_right = 1365;
        public static final int tabbar_chat_icon = 1366;
        public static final int tabbar_title = 1367;
        /**
         * The tag_ identifiers span 1368 to 1380, thirteen names in character order.
         */
        public static final int tag_accessibility_actions = 1368;
        public static final int tag_accessibility_clickable_spans = 1369;
        public static final int tag_accessibility_heading = 1370;
        public static final int tag_accessibility_pane_title = 1371;
        public static final int tag_on_apply_window_listener = 1372;
        public static final int tag_on_receive_content_listener = 1373;
        public static final int tag_on_receive_content_mime_types = 1374;
        public static final int tag_screen_reader_focusable = 1375;
        public static final int tag_state_description = 1376;
        public static final int tag_transition_group = 1377;
        public static final int tag_unhandled_key_event_manager = 1378;
        public static final int tag_unhandled_key_listeners = 1379;
        public static final int tag_window_insets_animation_callback = 1380;
        public static final int tan = 1381;
        public static final int tan_background = 1382;
        public static final int terms_checkbox = 1383;
        public static final int terms_checkbox_label = 1384;
        public static final int terms_view = 1385;
        public static final int text = 1386;
        public static final int text2 = 1387;
        public static final int textSpacerNoButtons = 1388;
        public static final int textSpacerNoTitle = 1389;
        public static final int textViewInformationDataProtectionText = 1390;
        public static final int textViewInformationSecurityText = 1391;
        public static final int text_status = 1392;
        public static final int time = 1393;
        public static final int title = 1394;
        public static final int titleDividerNoCustom = 1395;
        public static final int title_template = 1396;
        public static final int toggle_qr_scan_textBtn = 1397;
        public static final int toolbarView = 1398;
        public static final int top = 1399;
        public static final int topPanel = 1400;
        public static final int triangle = 1401;
        /**
         * The tv-prefixed names form two runs. tvImprint, tvMsg and tvRating take 1402 to 1404
         * because of their capitals, and tv_cancel through tv_welcome_header follow at 1405 to
         * 1417.
         */
        public static final int tvImprint = 1402;
        public static final int tvMsg = 1403;
        public static final int tvRating = 1404;
        public static final int tv_cancel = 1405;
        public static final int tv_convenient_caption = 1406;
        public static final int tv_info = 1407;
        public static final int tv_input_credentials = 1408;
        public static final int tv_ok = 1409;
        public static final int tv_quick_caption = 1410;
        public static final int tv_rate = 1411;
        public static final int tv_secure_caption = 1412;
        public static final int tv_security_details = 1413;
        public static final int tv_security_header = 1414;
        public static final int tv_start = 1415;
        public static final int tv_welcome_body = 1416;
        public static final int tv_welcome_header = 1417;
        public static final int unchecked = 1418;
        public static final int uniform = 1419;
        public static final int up = 1420;
        public static final int version_number = 1421;
        public static final int view_tree_lifecycle_owner = 1422;
        public static final int view_tree_saved_state_registry_owner = 1423;
        public static final int view_tree_view_model_store_owner = 1424;
        public static final int visible = 1425;
        public static final int visible_removing_fragment_view_tag = 1426;
        public static final int webView = 1427;
        public static final int wide = 1428;
        public static final int wrap = 1429;
        /**
         * wrap_content, 1430, is the last and highest id; the integer class continues from 1431.
         */
        public static final int wrap_content = 1430;
    }
    
    /**
     * Six integer names, 1431 to 1436, numbered straight on from the id class and ending one below
     * the first layout value, 1437. No value here therefore matches an id or layout constant.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 1431;
        public static final int abc_config_activityShortDur = 1432;
        /**
         * cancel_button_image_alpha, at 1433, sorts after the two abc_config_ names and before
         * config_tooltipAnimTime.
         */
        public static final int cancel_button_image_alpha = 1433;
        public static final int config_tooltipAnimTime = 1434;
        public static final int google_play_services_version = 1435;
        public static final int status_bar_notification_info_maxnum = 1436;
    }

    /**
     * Attribute names numbered from 31 to 524, which is 494 entries in character order. These are
     * the lowest values shown, and bool picks up at 525, right after windowNoTitle.
     */
    public static final class attr {
        /**
         * Shares only its name with AppCompatTheme_actionBarDivider in styleable: this one is 31,
         * that one 2149.
         */
        public static final int actionBarDivider = 31;
        public static final int actionBarItemBackground = 32;
        public static final int actionBarPopupTheme = 33;
        public static final int actionBarSize = 34;
        public static final int actionBarSplitStyle = 35;
        public static final int actionBarStyle = 36;
        public static final int actionBarTabBarStyle = 37;
        public static final int actionBarTabStyle = 38;
        public static final int actionBarTabTextStyle = 39;
        public static final int actionBarTheme = 40;
        public static final int actionBarWidgetTheme = 41;
        public static final int actionButtonStyle = 42;
        public static final int actionDropDownStyle = 43;
        public static final int actionLayout = 44;
        public static final int actionMenuTextAppearance = 45;
        public static final int actionMenuTextColor = 46;
        public static final int actionModeBackground = 47;
        public static final int actionModeCloseButtonStyle = 48;
        public static final int actionModeCloseContentDescription = 49;
        public static final int actionModeCloseDrawable = 50;
        public static final int actionModeCopyDrawable = 51;
        public static final int actionModeCutDrawable = 52;
        public static final int actionModeFindDrawable = 53;
        public static final int actionModePasteDrawable = 54;
        public static final int actionModePopupWindowStyle = 55;
        public static final int actionModeSelectAllDrawable = 56;
        public static final int actionModeShareDrawable = 57;
        public static final int actionModeSplitBackground = 58;
        public static final int actionModeStyle = 59;
        public static final int actionModeTheme = 60;
        public static final int actionModeWebSearchDrawable = 61;
        public static final int actionOverflowButtonStyle = 62;
        public static final int actionOverflowMenuStyle = 63;
        public static final int actionProviderClass = 64;
        public static final int actionViewClass = 65;
        public static final int activityChooserViewStyle = 66;
        public static final int alertDialogButtonGroupStyle = 67;
        public static final int alertDialogCenterButtons = 68;
        public static final int alertDialogStyle = 69;
        public static final int alertDialogTheme = 70;
        public static final int allowStacking = 71;
        public static final int alpha = 72;
        public static final int alphabeticModifiers = 73;
        public static final int altSrc = 74;
        public static final int animate_relativeTo = 75;
        public static final int applyMotionScene = 76;
        public static final int arcMode = 77;
        public static final int arrowHeadLength = 78;
        public static final int arrowShaftLength = 79;
        public static final int attributeName = 80;
        public static final int autoCompleteTextViewStyle = 81;
        public static final int autoSizeMaxTextSize = 82;
        public static final int autoSizeMinTextSize = 83;
        public static final int autoSizePresetSizes = 84;
        public static final int autoSizeStepGranularity = 85;
        public static final int autoSizeTextType = 86;
        public static final int autoTransition = 87;
        public static final int background = 88;
        public static final int backgroundSplit = 89;
        public static final int backgroundStacked = 90;
        public static final int backgroundTint = 91;
        public static final int backgroundTintMode = 92;
        public static final int barLength = 93;
        public static final int barrierAllowsGoneWidgets = 94;
        public static final int barrierDirection = 95;
        public static final int barrierMargin = 96;
        public static final int borderlessButtonStyle = 97;
        public static final int brightness = 98;
        public static final int buttonBarButtonStyle = 99;
        public static final int buttonBarNegativeButtonStyle = 100;
        public static final int buttonBarNeutralButtonStyle = 101;
        public static final int buttonBarPositiveButtonStyle = 102;
        public static final int buttonBarStyle = 103;
        public static final int buttonCompat = 104;
        public static final int buttonGravity = 105;
        public static final int buttonIconDimen = 106;
        public static final int buttonPanelSideLayout = 107;
        public static final int buttonSize = 108;
        public static final int buttonStyle = 109;
        public static final int buttonStyleSmall = 110;
        public static final int buttonTint = 111;
        public static final int buttonTintMode = 112;
        public static final int chainUseRtl = 113;
        public static final int checkboxStyle = 114;
        public static final int checkedTextViewStyle = 115;
        public static final int circleCrop = 116;
        public static final int circleRadius = 117;
        public static final int clickAction = 118;
        public static final int closeIcon = 119;
        public static final int closeItemLayout = 120;
        public static final int collapseContentDescription = 121;
        public static final int collapseIcon = 122;
        public static final int color = 123;
        public static final int colorAccent = 124;
        public static final int colorBackgroundFloating = 125;
        public static final int colorButtonNormal = 126;
        public static final int colorControlActivated = 127;
        public static final int colorControlHighlight = 128;
        public static final int colorControlNormal = 129;
        public static final int colorError = 130;
        public static final int colorPrimary = 131;
        public static final int colorPrimaryDark = 132;
        public static final int colorScheme = 133;
        public static final int colorSwitchThumbNormal = 134;
        public static final int commitIcon = 135;
        /**
         * constraintSet 136, constraintSetEnd 137 and constraintSetStart 138 come before
         * constraint_referenced_ids 139, and constraints follows at 141. Capital S sorts before
         * the underscore, and the underscore before a small s.
         */
        public static final int constraintSet = 136;
        public static final int constraintSetEnd = 137;
        public static final int constraintSetStart = 138;
        public static final int constraint_referenced_ids = 139;
        public static final int constraint_referenced_tags = 140;
        public static final int constraints = 141;
        public static final int content = 142;
        public static final int contentDescription = 143;
        public static final int contentInsetEnd = 144;
        public static final int contentInsetEndWithActions = 145;
        public static final int contentInsetLeft = 146;
        public static final int contentInsetRight = 147;
        public static final int contentInsetStart = 148;
        public static final int contentInsetStartWithNavigation = 149;
        public static final int contrast = 150;
        public static final int controlBackground = 151;
        public static final int coordinatorLayoutStyle = 152;
        public static final int crossfade = 153;
        public static final int currentState = 154;
        public static final int curveFit = 155;
        public static final int customBoolean = 156;
        public static final int customColorDrawableValue = 157;
        public static final int customColorValue = 158;
        public static final int customDimension = 159;
        public static final int customFloatValue = 160;
        public static final int customIntegerValue = 161;
        public static final int customNavigationLayout = 162;
        public static final int customPixelDimension = 163;
        public static final int customStringValue = 164;
        public static final int defaultDuration = 165;
        public static final int defaultQueryHint = 166;
        public static final int defaultState = 167;
        public static final int deltaPolarAngle = 168;
        public static final int deltaPolarRadius = 169;
        public static final int deriveConstraintsFrom = 170;
        public static final int dialogCornerRadius = 171;
        public static final int dialogPreferredPadding = 172;
        public static final int dialogTheme = 173;
        public static final int displayOptions = 174;
        public static final int divider = 175;
        public static final int dividerHorizontal = 176;
        public static final int dividerPadding = 177;
        public static final int dividerVertical = 178;
        public static final int dragDirection = 179;
        public static final int dragScale = 180;
        public static final int dragThreshold = 181;
        public static final int drawPath = 182;
        public static final int drawableBottomCompat = 183;
        public static final int drawableEndCompat = 184;
        public static final int drawableLeftCompat = 185;
        public static final int drawableRightCompat = 186;
        public static final int drawableSize = 187;
        public static final int drawableStartCompat = 188;
        public static final int drawableTint = 189;
        public static final int drawableTintMode = 190;
        public static final int drawableTopCompat = 191;
        public static final int drawerArrowStyle = 192;
        public static final int dropDownListViewStyle = 193;
        public static final int dropdownListPreferredItemHeight = 194;
        public static final int duration = 195;
        public static final int editTextBackground = 196;
        public static final int editTextColor = 197;
        public static final int editTextStyle = 198;
        public static final int elevation = 199;
        public static final int expandActivityOverflowButtonDrawable = 200;
        public static final int fastScrollEnabled = 201;
        public static final int fastScrollHorizontalThumbDrawable = 202;
        public static final int fastScrollHorizontalTrackDrawable = 203;
        public static final int fastScrollVerticalThumbDrawable = 204;
        public static final int fastScrollVerticalTrackDrawable = 205;
        public static final int firstBaselineToTopHeight = 206;
        public static final int flow_firstHorizontalBias = 207;
        public static final int flow_firstHorizontalStyle = 208;
        public static final int flow_firstVerticalBias = 209;
        public static final int flow_firstVerticalStyle = 210;
        public static final int flow_horizontalAlign = 211;
        public static final int flow_horizontalBias = 212;
        public static final int flow_horizontalGap = 213;
        public static final int flow_horizontalStyle = 214;
        public static final int flow_lastHorizontalBias = 215;
        public static final int flow_lastHorizontalStyle = 216;
        public static final int flow_lastVerticalBias = 217;
        public static final int flow_lastVerticalStyle = 218;
        public static final int flow_maxElementsWrap = 219;
        public static final int flow_padding = 220;
        public static final int flow_verticalAlign = 221;
        public static final int flow_verticalBias = 222;
        public static final int flow_verticalGap = 223;
        public static final int flow_verticalStyle = 224;
        public static final int flow_wrapMode = 225;
        public static final int font = 226;
        public static final int fontFamily = 227;
        public static final int fontProviderAuthority = 228;
        public static final int fontProviderCerts = 229;
        public static final int fontProviderFetchStrategy = 230;
        public static final int fontProviderFetchTimeout = 231;
        public static final int fontProviderPackage = 232;
        public static final int fontProviderQuery = 233;
        public static final int fontProviderSystemFontFamily = 234;
        public static final int fontStyle = 235;
        public static final int fontVariationSettings = 236;
        public static final int fontWeight = 237;
        public static final int framePosition = 238;
        public static final int gapBetweenBars = 239;
        public static final int goIcon = 240;
        public static final int height = 241;
        public static final int hideOnContentScroll = 242;
        public static final int homeAsUpIndicator = 243;
        public static final int homeLayout = 244;
        public static final int icon = 245;
        public static final int iconTint = 246;
        public static final int iconTintMode = 247;
        public static final int iconifiedByDefault = 248;
        public static final int imageAspectRatio = 249;
        public static final int imageAspectRatioAdjust = 250;
        public static final int imageButtonStyle = 251;
        public static final int indeterminateProgressStyle = 252;
        public static final int initialActivityCount = 253;
        public static final int isLightTheme = 254;
        public static final int itemPadding = 255;
        /**
         * itm_vsdk_max 256 and itm_vsdk_min 257 are the only attributes with this prefix; max
         * precedes min in character order.
         */
        public static final int itm_vsdk_max = 256;
        public static final int itm_vsdk_min = 257;
        public static final int keyPositionType = 258;
        public static final int keylines = 259;
        public static final int lastBaselineToBottomHeight = 260;
        /**
         * layout 261 is followed by layoutDescription 262, layoutDuringTransition 263 and
         * layoutManager 264, and only then by the layout_ names from 265, because capital letters
         * sort before the underscore.
         */
        public static final int layout = 261;
        public static final int layoutDescription = 262;
        public static final int layoutDuringTransition = 263;
        public static final int layoutManager = 264;
        public static final int layout_anchor = 265;
        public static final int layout_anchorGravity = 266;
        public static final int layout_behavior = 267;
        public static final int layout_constrainedHeight = 268;
        public static final int layout_constrainedWidth = 269;
        public static final int layout_constraintBaseline_creator = 270;
        public static final int layout_constraintBaseline_toBaselineOf = 271;
        public static final int layout_constraintBottom_creator = 272;
        public static final int layout_constraintBottom_toBottomOf = 273;
        public static final int layout_constraintBottom_toTopOf = 274;
        public static final int layout_constraintCircle = 275;
        public static final int layout_constraintCircleAngle = 276;
        public static final int layout_constraintCircleRadius = 277;
        public static final int layout_constraintDimensionRatio = 278;
        public static final int layout_constraintEnd_toEndOf = 279;
        public static final int layout_constraintEnd_toStartOf = 280;
        public static final int layout_constraintGuide_begin = 281;
        public static final int layout_constraintGuide_end = 282;
        public static final int layout_constraintGuide_percent = 283;
        public static final int layout_constraintHeight_default = 284;
        public static final int layout_constraintHeight_max = 285;
        public static final int layout_constraintHeight_min = 286;
        public static final int layout_constraintHeight_percent = 287;
        public static final int layout_constraintHorizontal_bias = 288;
        public static final int layout_constraintHorizontal_chainStyle = 289;
        public static final int layout_constraintHorizontal_weight = 290;
        public static final int layout_constraintLeft_creator = 291;
        public static final int layout_constraintLeft_toLeftOf = 292;
        public static final int layout_constraintLeft_toRightOf = 293;
        public static final int layout_constraintRight_creator = 294;
        public static final int layout_constraintRight_toLeftOf = 295;
        public static final int layout_constraintRight_toRightOf = 296;
        public static final int layout_constraintStart_toEndOf = 297;
        public static final int layout_constraintStart_toStartOf = 298;
        public static final int layout_constraintTag = 299;
        /**
         * The layout_constraint names run 270 to 309, in the same order as the matching
         * ConstraintLayout_Layout entries in styleable, but the two sets share no values. For
         * example, layout_constraintTop_creator is 300 here and 2466 there.
         */
        public static final int layout_constraintTop_creator = 300;
        public static final int layout_constraintTop_toBottomOf = 301;
        public static final int layout_constraintTop_toTopOf = 302;
        public static final int layout_constraintVertical_bias = 303;
        public static final int layout_constraintVertical_chainStyle = 304;
        public static final int layout_constraintVertical_weight = 305;
        public static final int layout_constraintWidth_default = 306;
        public static final int layout_constraintWidth_max = 307;
        public static final int layout_constraintWidth_min = 308;
        public static final int layout_constraintWidth_percent = 309;
        public static final int layout_dodgeInsetEdges = 310;
        public static final int layout_editor_absoluteX = 311;
        public static final int layout_editor_absoluteY = 312;
        public static final int layout_goneMarginBottom = 313;
        public static final int layout_goneMarginEnd = 314;
        public static final int layout_goneMarginLeft = 315;
        public static final int layout_goneMarginRight = 316;
        public static final int layout_goneMarginStart = 317;
        public static final int layout_goneMarginTop = 318;
        public static final int layout_insetEdge = 319;
        public static final int layout_keyline = 320;
        public static final int layout_optimizationLevel = 321;
        public static final int limitBoundsTo = 322;
        public static final int lineHeight = 323;
        public static final int listChoiceBackgroundIndicator = 324;
        public static final int listChoiceIndicatorMultipleAnimated = 325;
        public static final int listChoiceIndicatorSingleAnimated = 326;
        public static final int listDividerAlertDialog = 327;
        public static final int listItemLayout = 328;
        public static final int listLayout = 329;
        public static final int listMenuViewStyle = 330;
        public static final int listPopupWindowStyle = 331;
        public static final int listPreferredItemHeight = 332;
        public static final int listPreferredItemHeightLarge = 333;
        public static final int listPreferredItemHeightSmall = 334;
        public static final int listPreferredItemPaddingEnd = 335;
        public static final int listPreferredItemPaddingLeft = 336;
        public static final int listPreferredItemPaddingRight = 337;
        public static final int listPreferredItemPaddingStart = 338;
        public static final int logo = 339;
        public static final int logoDescription = 340;
        public static final int maxAcceleration = 341;
        public static final int maxButtonHeight = 342;
        public static final int maxHeight = 343;
        public static final int maxVelocity = 344;
        public static final int maxWidth = 345;
        public static final int measureWithLargestChild = 346;
        public static final int menu = 347;
        public static final int minHeight = 348;
        public static final int minWidth = 349;
        /**
         * The mock_ attributes, 350 to 355, follow minWidth at 349. mock_diagonalsColor leads the
         * set because d sorts before l and s.
         */
        public static final int mock_diagonalsColor = 350;
        public static final int mock_label = 351;
        public static final int mock_labelBackgroundColor = 352;
        public static final int mock_labelColor = 353;
        public static final int mock_showDiagonals = 354;
        public static final int mock_showLabel = 355;
        public static final int motionDebug = 356;
        public static final int motionInterpolator = 357;
        public static final int motionPathRotate = 358;
        public static final int motionProgress = 359;
        public static final int motionStagger = 360;
        public static final int motionTarget = 361;
        public static final int motion_postLayoutCollision = 362;
        public static final int motion_triggerOnCollision = 363;
        public static final int moveWhenScrollAtTop = 364;
        public static final int multiChoiceItemLayout = 365;
        public static final int navigationContentDescription = 366;
        public static final int navigationIcon = 367;
        public static final int navigationMode = 368;
        public static final int nestedScrollFlags = 369;
        public static final int numericModifiers = 370;
        public static final int onCross = 371;
        public static final int onHide = 372;
        public static final int onNegativeCross = 373;
        public static final int onPositiveCross = 374;
        public static final int onShow = 375;
        public static final int onTouchUp = 376;
        public static final int overlapAnchor = 377;
        public static final int overlay = 378;
        public static final int paddingBottomNoButtons = 379;
        public static final int paddingEnd = 380;
        public static final int paddingStart = 381;
        public static final int paddingTopNoTitle = 382;
        public static final int panelBackground = 383;
        public static final int panelMenuListTheme = 384;
        public static final int panelMenuListWidth = 385;
        public static final int pathMotionArc = 386;
        /**
         * path_percent 387 sorts after pathMotionArc 386, since capital M precedes the underscore.
         * perpendicularPath_percent falls later, at 392, after the percent names.
         */
        public static final int path_percent = 387;
        public static final int percentHeight = 388;
        public static final int percentWidth = 389;
        public static final int percentX = 390;
        public static final int percentY = 391;
        public static final int perpendicularPath_percent = 392;
        public static final int pivotAnchor = 393;
        public static final int placeholder_emptyVisibility = 394;
        public static final int popupMenuStyle = 395;
        public static final int popupTheme = 396;
        public static final int popupWindowStyle = 397;
        public static final int preserveIconSpacing = 398;
        public static final int progressBarPadding = 399;
        public static final int progressBarStyle = 400;
        public static final int queryBackground = 401;
        public static final int queryHint = 402;
        public static final int radioButtonStyle = 403;
        public static final int ratingBarStyle = 404;
        public static final int ratingBarStyleIndicator = 405;
        public static final int ratingBarStyleSmall = 406;
        public static final int recyclerViewStyle = 407;
        public static final int region_heightLessThan = 408;
        public static final int region_heightMoreThan = 409;
        public static final int region_widthLessThan = 410;
        public static final int region_widthMoreThan = 411;
        public static final int reverseLayout = 412;
        public static final int round = 413;
        public static final int roundPercent = 414;
        public static final int saturation = 415;
        public static final int scopeUris = 416;
        public static final int searchHintIcon = 417;
        public static final int searchIcon = 418;
        public static final int searchViewStyle = 419;
        public static final int seekBarStyle = 420;
        public static final int selectableItemBackground = 421;
        public static final int selectableItemBackgroundBorderless = 422;
        public static final int showAsAction = 423;
        public static final int showDividers = 424;
        public static final int showPaths = 425;
        public static final int showText = 426;
        public static final int showTitle = 427;
        public static final int singleChoiceItemLayout = 428;
        public static final int sizePercent = 429;
        public static final int spanCount = 430;
        public static final int spinBars = 431;
        public static final int spinnerDropDownItemStyle = 432;
        public static final int spinnerStyle = 433;
        public static final int splitTrack = 434;
        public static final int srcCompat = 435;
        public static final int stackFromEnd = 436;
        public static final int staggered = 437;
        public static final int state_above_anchor = 438;
        public static final int statusBarBackground = 439;
        public static final int subMenuArrow = 440;
        public static final int submitBackground = 441;
        public static final int subtitle = 442;
        public static final int subtitleTextAppearance = 443;
        public static final int subtitleTextColor = 444;
        public static final int subtitleTextStyle = 445;
        public static final int suggestionRowLayout = 446;
        public static final int switchMinWidth = 447;
        public static final int switchPadding = 448;
        public static final int switchStyle = 449;
        public static final int switchTextAppearance = 450;
        public static final int targetId = 451;
        public static final int telltales_tailColor = 452;
        public static final int telltales_tailScale = 453;
        public static final int telltales_velocityMode = 454;
        public static final int textAllCaps = 455;
        public static final int textAppearanceLargePopupMenu = 456;
        public static final int textAppearanceListItem = 457;
        public static final int textAppearanceListItemSecondary = 458;
        public static final int textAppearanceListItemSmall = 459;
        public static final int textAppearancePopupMenuHeader = 460;
        public static final int textAppearanceSearchResultSubtitle = 461;
        public static final int textAppearanceSearchResultTitle = 462;
        public static final int textAppearanceSmallPopupMenu = 463;
        public static final int textColorAlertDialogListItem = 464;
        public static final int textColorSearchUrl = 465;
        public static final int textLocale = 466;
        public static final int theme = 467;
        public static final int thickness = 468;
        public static final int thumbTextPadding = 469;
        public static final int thumbTint = 470;
        public static final int thumbTintMode = 471;
        public static final int tickMark = 472;
        public static final int tickMarkTint = 473;
        public static final int tickMarkTintMode = 474;
        public static final int tint = 475;
        public static final int tintMode = 476;
        public static final int title = 477;
        public static final int titleMargin = 478;
        public static final int titleMarginBottom = 479;
        public static final int titleMarginEnd = 480;
        public static final int titleMarginStart = 481;
        public static final int titleMarginTop = 482;
        public static final int titleMargins = 483;
        public static final int titleTextAppearance = 484;
        public static final int titleTextColor = 485;
        public static final int titleTextStyle = 486;
        public static final int toolbarNavigationButtonStyle = 487;
        public static final int toolbarStyle = 488;
        public static final int tooltipForegroundColor = 489;
        public static final int tooltipFrameBackground = 490;
        public static final int tooltipText = 491;
        public static final int touchAnchorId = 492;
        public static final int touchAnchorSide = 493;
        public static final int touchRegionId = 494;
        public static final int track = 495;
        public static final int trackTint = 496;
        public static final int trackTintMode = 497;
        public static final int transitionDisable = 498;
        public static final int transitionEasing = 499;
        public static final int transitionFlags = 500;
        public static final int transitionPathRotate = 501;
        public static final int triggerId = 502;
        public static final int triggerReceiver = 503;
        public static final int triggerSlack = 504;
        public static final int ttcIndex = 505;
        public static final int viewInflaterClass = 506;
        public static final int visibilityMode = 507;
        public static final int voiceIcon = 508;
        public static final int warmth = 509;
        public static final int waveDecay = 510;
        public static final int waveOffset = 511;
        public static final int wavePeriod = 512;
        public static final int waveShape = 513;
        public static final int waveVariesBy = 514;
        public static final int windowActionBar = 515;
        public static final int windowActionBarOverlay = 516;
        public static final int windowActionModeOverlay = 517;
        public static final int windowFixedHeightMajor = 518;
        public static final int windowFixedHeightMinor = 519;
        public static final int windowFixedWidthMajor = 520;
        public static final int windowFixedWidthMinor = 521;
        public static final int windowMinWidthMajor = 522;
        public static final int windowMinWidthMinor = 523;
        /**
         * windowNoTitle, 524, is the highest attribute value.
         */
        public static final int windowNoTitle = 524;
    }

    /**
     * Three bool names, 525 to 527, numbered straight on from the attr class, so the attr and bool
     * ranges together cover 31 to 527 without a gap.
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 525;
        public static final int abc_allow_stacked_button_bar = 526;
        /**
         * abc_config_actionMenuItemAllCaps is 527, the top of the combined attr and bool range.
         * The id class starts well above it, at 1094.
         */
        public static final int abc_config_actionMenuItemAllCaps = 527;
    }
}
