package de.dallavex.identityvideo.sdk;

/**
 * Every field here is a static final int with a constant initializer, so Java inlines the value
 * into any class that reads it. Changing a number means recompiling every class that uses it, or
 * those classes keep the old value.
 */
public final class R2 {
    /**
     * Each name is the owner group followed by an underscore and the attribute name, and the
     * values rise by one in the same alphabetical order as the names. Code that matches on these
     * values depends on each one being distinct. A new entry must not reuse a number that is
     * already taken.
     */
    public static final class styleable {
        /**
         * The numbering of this group starts here, and each entry after it is one higher than the
         * one before, up to 2283.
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
         * ActionBarLayout sorts after every ActionBar_ entry because the names are compared as
         * whole strings. That is why this entry continues the run at 2083 and not at an earlier
         * number.
         */
        public static final int ActionBarLayout_android_layout_gravity = 2083;
        public static final int ActionMenuItemView_android_minWidth = 2084;
        public static final int ActionMode_background = 2085;
        public static final int ActionMode_backgroundSplit = 2086;
        public static final int ActionMode_closeItemLayout = 2087;
        public static final int ActionMode_height = 2088;
        public static final int ActionMode_subtitleTextStyle = 2089;
        public static final int ActionMode_titleTextStyle = 2090;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 2091;
        public static final int ActivityChooserView_initialActivityCount = 2092;
        public static final int AlertDialog_android_layout = 2093;
        public static final int AlertDialog_buttonIconDimen = 2094;
        public static final int AlertDialog_buttonPanelSideLayout = 2095;
        public static final int AlertDialog_listItemLayout = 2096;
        public static final int AlertDialog_listLayout = 2097;
        public static final int AlertDialog_multiChoiceItemLayout = 2098;
        public static final int AlertDialog_showTitle = 2099;
        public static final int AlertDialog_singleChoiceItemLayout = 2100;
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
        public static final int AppCompatImageView_android_src = 2113;
        public static final int AppCompatImageView_srcCompat = 2114;
        public static final int AppCompatImageView_tint = 2115;
        public static final int AppCompatImageView_tintMode = 2116;
        public static final int AppCompatSeekBar_android_thumb = 2117;
        public static final int AppCompatSeekBar_tickMark = 2118;
        public static final int AppCompatSeekBar_tickMarkTint = 2119;
        public static final int AppCompatSeekBar_tickMarkTintMode = 2120;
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
         * The AppCompatTheme run covers 2149 to 2275, which is 127 entries. Adding or removing one
         * of them would shift every number that comes after it.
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
         * Entries with the android_ prefix sort among the other names by their full text. They are
         * not grouped apart from the rest.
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
        public static final int AppCompatTheme_windowFixedHeightMajor = 2269;
        public static final int AppCompatTheme_windowFixedHeightMinor = 2270;
        public static final int AppCompatTheme_windowFixedWidthMajor = 2271;
        public static final int AppCompatTheme_windowFixedWidthMinor = 2272;
        public static final int AppCompatTheme_windowMinWidthMajor = 2273;
        public static final int AppCompatTheme_windowMinWidthMinor = 2274;
        public static final int AppCompatTheme_windowNoTitle = 2275;
        public static final int ButtonBarLayout_allowStacking = 2276;
        /**
         * ColorStateListItem_alpha and ColorStateListItem_android_alpha are separate names with
         * separate values, 2277 and 2278. Each must be read on its own, and neither one stands in
         * for the other.
         */
        public static final int ColorStateListItem_alpha = 2277;
        public static final int ColorStateListItem_android_alpha = 2278;
        public static final int ColorStateListItem_android_color = 2279;
        public static final int CompoundButton_android_button = 2280;
        public static final int CompoundButton_buttonCompat = 2281;
        public static final int CompoundButton_buttonTint = 2282;
        public static final int CompoundButton_buttonTintMode = 2283;
        /**
         * Numbering jumps here from 2283 to 2394, so the values in this class are not one unbroken
         * run. Code must not compute a value from its position in this list or assume the next
         * integer belongs to a neighbouring field.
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
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 2408;
        public static final int ConstraintLayout_Layout_barrierDirection = 2409;
        public static final int ConstraintLayout_Layout_barrierMargin = 2410;
        public static final int ConstraintLayout_Layout_chainUseRtl = 2411;
        public static final int ConstraintLayout_Layout_constraintSet = 2412;
        /**
         * The names constraint_referenced_ids and constraint_referenced_tags differ only in their
         * last word. They hold the adjacent values 2413 and 2414, so a mistake in either name
         * gives a nearby value with no compile error.
         */
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 2413;
        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 2414;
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
        public static final int ConstraintLayout_Layout_layoutDescription = 2433;
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 2434;
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 2435;
        /**
         * Each _creator entry sits beside its matching anchor entries because the names sort
         * together. For example, Baseline_creator is 2436 and Baseline_toBaselineOf is 2437.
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
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 2466;
    }
}
