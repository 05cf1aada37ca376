package com.briretix.plasoliveclassandroidsdk;

/**
 * Holds only int constants, each a compile-time constant because it is static final with a literal
 * initializer. Java copies such values into every class that reads them when that class is
 * compiled, so changing a number here has no effect on code already built against the old one
 * until that code is recompiled. The same property lets these names appear as switch case labels
 * and annotation arguments, which a plain static field could not.
 */
public final class R2 {
    /**
     * Each name is a group prefix, an underscore and an attribute, for example
     * MaterialButton_iconTint. Within this class every value is distinct, so a number identifies
     * exactly one name. A value belongs to its whole name and not to the attribute alone: iconTint
     * is 5479 under MaterialButton but 5553 under MenuItem, and rippleColor under MaterialCardView
     * is 5512. Look a constant up by its full name rather than by its suffix.
     */
    public static final class styleable {
        /**
         * The values shown run from 5469 up to 5844. Within one group they are consecutive;
         * MaterialButton, for example, fills 5469 through 5485 with no holes. Between groups they
         * are not always consecutive: nothing here uses 5486, 5487 or 5488. Do not derive one
         * constant by adding an offset to another, and do not assume the next free number follows
         * the last line.
         */
        public static final int MaterialButton_android_insetRight = 5469;
        public static final int MaterialButton_android_insetTop = 5470;
        public static final int MaterialButton_backgroundTint = 5471;
        public static final int MaterialButton_backgroundTintMode = 5472;
        public static final int MaterialButton_cornerRadius = 5473;
        public static final int MaterialButton_elevation = 5474;
        public static final int MaterialButton_icon = 5475;
        public static final int MaterialButton_iconGravity = 5476;
        public static final int MaterialButton_iconPadding = 5477;
        public static final int MaterialButton_iconSize = 5478;
        public static final int MaterialButton_iconTint = 5479;
        public static final int MaterialButton_iconTintMode = 5480;
        public static final int MaterialButton_rippleColor = 5481;
        public static final int MaterialButton_shapeAppearance = 5482;
        public static final int MaterialButton_shapeAppearanceOverlay = 5483;
        public static final int MaterialButton_strokeColor = 5484;
        public static final int MaterialButton_strokeWidth = 5485;
        /**
         * The listing order is not numeric order. These MaterialCalendarItem entries, 5498 to
         * 5507, come before the MaterialCalendar entries on the following lines, which hold the
         * smaller values 5489 to 5497. Code that walks this class expecting ascending values would
         * see them out of sequence.
         */
        public static final int MaterialCalendarItem_android_insetBottom = 5498;
        public static final int MaterialCalendarItem_android_insetLeft = 5499;
        public static final int MaterialCalendarItem_android_insetRight = 5500;
        public static final int MaterialCalendarItem_android_insetTop = 5501;
        public static final int MaterialCalendarItem_itemFillColor = 5502;
        public static final int MaterialCalendarItem_itemShapeAppearance = 5503;
        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 5504;
        public static final int MaterialCalendarItem_itemStrokeColor = 5505;
        public static final int MaterialCalendarItem_itemStrokeWidth = 5506;
        public static final int MaterialCalendarItem_itemTextColor = 5507;
        /**
         * This group's block, 5489 to 5497, is continued by the MaterialCalendarItem block at
         * 5498. In numeric terms, therefore, the two groups sit back to back even though the lines
         * above list them the other way round.
         */
        public static final int MaterialCalendar_android_windowFullscreen = 5489;
        public static final int MaterialCalendar_dayInvalidStyle = 5490;
        public static final int MaterialCalendar_daySelectedStyle = 5491;
        public static final int MaterialCalendar_dayStyle = 5492;
        public static final int MaterialCalendar_dayTodayStyle = 5493;
        public static final int MaterialCalendar_rangeFillColor = 5494;
        public static final int MaterialCalendar_yearSelectedStyle = 5495;
        public static final int MaterialCalendar_yearStyle = 5496;
        public static final int MaterialCalendar_yearTodayStyle = 5497;
        public static final int MaterialCardView_android_checkable = 5508;
        public static final int MaterialCardView_cardForegroundColor = 5509;
        public static final int MaterialCardView_checkedIcon = 5510;
        public static final int MaterialCardView_checkedIconTint = 5511;
        public static final int MaterialCardView_rippleColor = 5512;
        public static final int MaterialCardView_shapeAppearance = 5513;
        public static final int MaterialCardView_shapeAppearanceOverlay = 5514;
        public static final int MaterialCardView_state_dragged = 5515;
        public static final int MaterialCardView_strokeColor = 5516;
        public static final int MaterialCardView_strokeWidth = 5517;
        public static final int MaterialCheckBox_buttonTint = 5518;
        public static final int MaterialCheckBox_useMaterialThemeColors = 5519;
        public static final int MaterialRadioButton_buttonTint = 5520;
        public static final int MaterialRadioButton_useMaterialThemeColors = 5521;
        public static final int MaterialShape_shapeAppearance = 5522;
        public static final int MaterialShape_shapeAppearanceOverlay = 5523;
        public static final int MaterialTextAppearance_android_lineHeight = 5524;
        public static final int MaterialTextAppearance_lineHeight = 5525;
        public static final int MaterialTextView_android_lineHeight = 5526;
        public static final int MaterialTextView_android_textAppearance = 5527;
        public static final int MaterialTextView_lineHeight = 5528;
        public static final int MenuGroup_android_checkableBehavior = 5529;
        public static final int MenuGroup_android_enabled = 5530;
        public static final int MenuGroup_android_id = 5531;
        public static final int MenuGroup_android_menuCategory = 5532;
        public static final int MenuGroup_android_orderInCategory = 5533;
        public static final int MenuGroup_android_visible = 5534;
        public static final int MenuItem_actionLayout = 5535;
        public static final int MenuItem_actionProviderClass = 5536;
        public static final int MenuItem_actionViewClass = 5537;
        public static final int MenuItem_alphabeticModifiers = 5538;
        public static final int MenuItem_android_alphabeticShortcut = 5539;
        public static final int MenuItem_android_checkable = 5540;
        public static final int MenuItem_android_checked = 5541;
        public static final int MenuItem_android_enabled = 5542;
        public static final int MenuItem_android_icon = 5543;
        public static final int MenuItem_android_id = 5544;
        public static final int MenuItem_android_menuCategory = 5545;
        public static final int MenuItem_android_numericShortcut = 5546;
        public static final int MenuItem_android_onClick = 5547;
        public static final int MenuItem_android_orderInCategory = 5548;
        public static final int MenuItem_android_title = 5549;
        public static final int MenuItem_android_titleCondensed = 5550;
        public static final int MenuItem_android_visible = 5551;
        public static final int MenuItem_contentDescription = 5552;
        public static final int MenuItem_iconTint = 5553;
        public static final int MenuItem_iconTintMode = 5554;
        public static final int MenuItem_numericModifiers = 5555;
        public static final int MenuItem_showAsAction = 5556;
        public static final int MenuItem_tooltipText = 5557;
        public static final int MenuView_android_headerBackground = 5558;
        public static final int MenuView_android_horizontalDivider = 5559;
        public static final int MenuView_android_itemBackground = 5560;
        public static final int MenuView_android_itemIconDisabledAlpha = 5561;
        public static final int MenuView_android_itemTextAppearance = 5562;
        public static final int MenuView_android_verticalDivider = 5563;
        public static final int MenuView_android_windowAnimationStyle = 5564;
        public static final int MenuView_preserveIconSpacing = 5565;
        public static final int MenuView_subMenuArrow = 5566;
        /**
         * These names are used as they stand. Each one, including feature1609, is only a distinct
         * int; this class gives no other meaning to any of them.
         */
        public static final int NavigButton_android_textSize = 5567;
        public static final int NavigButton_bg = 5568;
        public static final int NavigButton_bgP = 5569;
        public static final int NavigButton_checked = 5570;

        public static final int NavigButton_enable = 5571;
        public static final int NavigButton_feature1609 = 5572;

        public static final int NavigButton_img = 5573;
        public static final int NavigButton_imgD = 5574;
        public static final int NavigButton_imgD1 = 5575;
        public static final int NavigButton_imgP = 5576;
        public static final int NavigButton_briretixType = 5577;
        public static final int NavigButton_showExt = 5578;
        public static final int NavigButton_text = 5579;
        public static final int NavigButton_textColor = 5580;
        public static final int NavigButton_textColorP = 5581;
        public static final int NavigationView_android_background = 5582;
        public static final int NavigationView_android_fitsSystemWindows = 5583;
        public static final int NavigationView_android_maxWidth = 5584;
        public static final int NavigationView_elevation = 5585;
        public static final int NavigationView_headerLayout = 5586;
        public static final int NavigationView_itemBackground = 5587;
        public static final int NavigationView_itemHorizontalPadding = 5588;
        public static final int NavigationView_itemIconPadding = 5589;
        public static final int NavigationView_itemIconSize = 5590;
        public static final int NavigationView_itemIconTint = 5591;
        public static final int NavigationView_itemMaxLines = 5592;
        public static final int NavigationView_itemShapeAppearance = 5593;
        public static final int NavigationView_itemShapeAppearanceOverlay = 5594;
        public static final int NavigationView_itemShapeFillColor = 5595;
        public static final int NavigationView_itemShapeInsetBottom = 5596;
        public static final int NavigationView_itemShapeInsetEnd = 5597;
        public static final int NavigationView_itemShapeInsetStart = 5598;
        public static final int NavigationView_itemShapeInsetTop = 5599;
        public static final int NavigationView_itemTextAppearance = 5600;
        public static final int NavigationView_itemTextColor = 5601;
        public static final int NavigationView_menu = 5602;
        /**
         * This is another place where the listing order and the numeric order differ.
         * PopupWindowBackgroundState_state_above_anchor is listed first but holds 5606, while the
         * three PopupWindow entries below it hold 5603 to 5605.
         */
        public static final int PopupWindowBackgroundState_state_above_anchor = 5606;
        public static final int PopupWindow_android_popupAnimationStyle = 5603;
        public static final int PopupWindow_android_popupBackground = 5604;
        public static final int PopupWindow_overlapAnchor = 5605;
        public static final int RangeSlider_values = 5607;
        public static final int RecycleListView_paddingBottomNoButtons = 5608;
        public static final int RecycleListView_paddingTopNoTitle = 5609;
        public static final int RecyclerView_android_clipToPadding = 5610;
        public static final int RecyclerView_android_descendantFocusability = 5611;

        public static final int RecyclerView_android_orientation = 5612;
        public static final int RecyclerView_fastScrollEnabled = 5613;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 5614;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5615;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5616;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 5617;
        public static final int RecyclerView_layoutManager = 5618;
        public static final int RecyclerView_reverseLayout = 5619;
        public static final int RecyclerView_spanCount = 5620;
        public static final int RecyclerView_stackFromEnd = 5621;
        public static final int ScrimInsetsFrameLayout_insetForeground = 5622;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5623;
        public static final int SearchView_android_focusable = 5624;
        public static final int SearchView_android_imeOptions = 5625;
        public static final int SearchView_android_inputType = 5626;
        public static final int SearchView_android_maxWidth = 5627;
        public static final int SearchView_closeIcon = 5628;
        public static final int SearchView_commitIcon = 5629;
        public static final int SearchView_defaultQueryHint = 5630;
        public static final int SearchView_goIcon = 5631;
        public static final int SearchView_iconifiedByDefault = 5632;
        public static final int SearchView_layout = 5633;
        public static final int SearchView_queryBackground = 5634;
        public static final int SearchView_queryHint = 5635;
        public static final int SearchView_searchHintIcon = 5636;
        public static final int SearchView_searchIcon = 5637;
        public static final int SearchView_submitBackground = 5638;
        public static final int SearchView_suggestionRowLayout = 5639;
        public static final int SearchView_voiceIcon = 5640;
        public static final int ShapeAppearance_cornerFamily = 5641;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 5642;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 5643;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 5644;
        public static final int ShapeAppearance_cornerFamilyTopRight = 5645;
        public static final int ShapeAppearance_cornerSize = 5646;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 5647;
        public static final int ShapeAppearance_cornerSizeBottomRight = 5648;
        public static final int ShapeAppearance_cornerSizeTopLeft = 5649;

        public static final int ShapeAppearance_cornerSizeTopRight = 5650;
        public static final int ShapeableImageView_shapeAppearance = 5651;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 5652;
        public static final int ShapeableImageView_strokeColor = 5653;
        public static final int ShapeableImageView_strokeWidth = 5654;
        public static final int Slider_android_enabled = 5655;
        public static final int Slider_android_stepSize = 5656;
        public static final int Slider_android_value = 5657;
        public static final int Slider_android_valueFrom = 5658;
        public static final int Slider_android_valueTo = 5659;
        public static final int Slider_haloColor = 5660;
        public static final int Slider_haloRadius = 5661;
        public static final int Slider_labelBehavior = 5662;
        public static final int Slider_labelStyle = 5663;
        public static final int Slider_thumbColor = 5664;
        public static final int Slider_thumbElevation = 5665;
        public static final int Slider_thumbRadius = 5666;
        public static final int Slider_tickColor = 5667;
        public static final int Slider_tickColorActive = 5668;
        public static final int Slider_tickColorInactive = 5669;
        public static final int Slider_trackColor = 5670;
        public static final int Slider_trackColorActive = 5671;
        public static final int Slider_trackColorInactive = 5672;
        public static final int Slider_trackHeight = 5673;
        /**
         * Snackbar_ holds 5674 to 5676 and SnackbarLayout_ continues from 5677. Although the two
         * prefixes share a stem, they are separate groups. A name under one of them cannot be
         * swapped for the same attribute under the other, as elevation at 5683 shows, since it
         * exists only under SnackbarLayout.
         */
        public static final int Snackbar_snackbarButtonStyle = 5674;
        public static final int Snackbar_snackbarStyle = 5675;
        public static final int Snackbar_snackbarTextViewStyle = 5676;
        public static final int SnackbarLayout_actionTextColorAlpha = 5677;
        public static final int SnackbarLayout_android_maxWidth = 5678;
        public static final int SnackbarLayout_animationMode = 5679;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 5680;
        public static final int SnackbarLayout_backgroundTint = 5681;
        public static final int SnackbarLayout_backgroundTintMode = 5682;
        public static final int SnackbarLayout_elevation = 5683;
        public static final int SnackbarLayout_maxActionInlineWidth = 5684;
        public static final int Spinner_android_dropDownWidth = 5685;
        public static final int Spinner_android_entries = 5686;
        public static final int Spinner_android_popupBackground = 5687;
        public static final int Spinner_android_prompt = 5688;
        public static final int Spinner_popupTheme = 5689;
        /**
         * StateListDrawableItem_android_drawable is listed ahead of the StateListDrawable entries,
         * yet it holds 5696, one past their range of 5690 to 5695. The item group therefore comes
         * after the parent group numerically.
         */
        public static final int StateListDrawableItem_android_drawable = 5696;
        public static final int StateListDrawable_android_constantSize = 5690;
        public static final int StateListDrawable_android_dither = 5691;
        public static final int StateListDrawable_android_enterFadeDuration = 5692;
        public static final int StateListDrawable_android_exitFadeDuration = 5693;
        public static final int StateListDrawable_android_variablePadding = 5694;
        public static final int StateListDrawable_android_visible = 5695;
        public static final int SwitchCompat_android_textOff = 5697;
        public static final int SwitchCompat_android_textOn = 5698;
        public static final int SwitchCompat_android_thumb = 5699;
        public static final int SwitchCompat_showText = 5700;
        public static final int SwitchCompat_splitTrack = 5701;
        public static final int SwitchCompat_switchMinWidth = 5702;
        public static final int SwitchCompat_switchPadding = 5703;
        public static final int SwitchCompat_switchTextAppearance = 5704;
        public static final int SwitchCompat_thumbTextPadding = 5705;
        public static final int SwitchCompat_thumbTint = 5706;
        public static final int SwitchCompat_thumbTintMode = 5707;
        public static final int SwitchCompat_track = 5708;
        public static final int SwitchCompat_trackTint = 5709;
        public static final int SwitchCompat_trackTintMode = 5710;
        /**
         * This group has a single entry. The attribute it shares with MaterialCheckBox (5519) and
         * MaterialRadioButton (5521) still has its own value here, 5711.
         */
        public static final int SwitchMaterial_useMaterialThemeColors = 5711;
        public static final int TabItem_android_icon = 5712;
        public static final int TabItem_android_layout = 5713;
        public static final int TabItem_android_text = 5714;
        public static final int TabLayout_tabBackground = 5715;
        public static final int TabLayout_tabContentStart = 5716;
        public static final int TabLayout_tabGravity = 5717;
        public static final int TabLayout_tabIconTint = 5718;
        public static final int TabLayout_tabIconTintMode = 5719;
        public static final int TabLayout_tabIndicator = 5720;
        public static final int TabLayout_tabIndicatorAnimationDuration = 5721;

        public static final int TabLayout_tabIndicatorColor = 5722;
        public static final int TabLayout_tabIndicatorFullWidth = 5723;
        public static final int TabLayout_tabIndicatorGravity = 5724;
        public static final int TabLayout_tabIndicatorHeight = 5725;
        public static final int TabLayout_tabInlineLabel = 5726;
        public static final int TabLayout_tabMaxWidth = 5727;
        public static final int TabLayout_tabMinWidth = 5728;
        public static final int TabLayout_tabMode = 5729;
        public static final int TabLayout_tabPadding = 5730;
        public static final int TabLayout_tabPaddingBottom = 5731;
        public static final int TabLayout_tabPaddingEnd = 5732;
        public static final int TabLayout_tabPaddingStart = 5733;
        public static final int TabLayout_tabPaddingTop = 5734;
        public static final int TabLayout_tabRippleColor = 5735;
        public static final int TabLayout_tabSelectedTextColor = 5736;
        public static final int TabLayout_tabTextAppearance = 5737;
        public static final int TabLayout_tabTextColor = 5738;
        public static final int TabLayout_tabUnboundedRipple = 5739;
        public static final int TextAppearance_android_fontFamily = 5740;
        public static final int TextAppearance_android_shadowColor = 5741;
        public static final int TextAppearance_android_shadowDx = 5742;
        public static final int TextAppearance_android_shadowDy = 5743;
        public static final int TextAppearance_android_shadowRadius = 5744;
        public static final int TextAppearance_android_textColor = 5745;
        public static final int TextAppearance_android_textColorHint = 5746;
        public static final int TextAppearance_android_textColorLink = 5747;
        public static final int TextAppearance_android_textFontWeight = 5748;
        public static final int TextAppearance_android_textSize = 5749;
        public static final int TextAppearance_android_textStyle = 5750;
        public static final int TextAppearance_android_typeface = 5751;
        public static final int TextAppearance_fontFamily = 5752;

        public static final int TextAppearance_fontVariationSettings = 5753;
        public static final int TextAppearance_textAllCaps = 5754;
        public static final int TextAppearance_textLocale = 5755;
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 5756;
        public static final int TextInputLayout_android_enabled = 5757;
        public static final int TextInputLayout_android_hint = 5758;
        public static final int TextInputLayout_android_textColorHint = 5759;
        public static final int TextInputLayout_boxBackgroundColor = 5760;
        public static final int TextInputLayout_boxBackgroundMode = 5761;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 5762;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 5763;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 5764;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 5765;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 5766;
        public static final int TextInputLayout_boxStrokeColor = 5767;
        public static final int TextInputLayout_boxStrokeErrorColor = 5768;
        public static final int TextInputLayout_boxStrokeWidth = 5769;
        public static final int TextInputLayout_boxStrokeWidthFocused = 5770;
        public static final int TextInputLayout_counterEnabled = 5771;
        public static final int TextInputLayout_counterMaxLength = 5772;
        public static final int TextInputLayout_counterOverflowTextAppearance = 5773;
        public static final int TextInputLayout_counterOverflowTextColor = 5774;
        public static final int TextInputLayout_counterTextAppearance = 5775;
        public static final int TextInputLayout_counterTextColor = 5776;
        public static final int TextInputLayout_endIconCheckable = 5777;
        public static final int TextInputLayout_endIconContentDescription = 5778;
        public static final int TextInputLayout_endIconDrawable = 5779;
        public static final int TextInputLayout_endIconMode = 5780;
        public static final int TextInputLayout_endIconTint = 5781;
        public static final int TextInputLayout_endIconTintMode = 5782;
        public static final int TextInputLayout_errorContentDescription = 5783;

        public static final int TextInputLayout_errorEnabled = 5784;
        public static final int TextInputLayout_errorIconDrawable = 5785;
        public static final int TextInputLayout_errorIconTint = 5786;
        public static final int TextInputLayout_errorIconTintMode = 5787;
        public static final int TextInputLayout_errorTextAppearance = 5788;
        public static final int TextInputLayout_errorTextColor = 5789;
        public static final int TextInputLayout_helperText = 5790;
        public static final int TextInputLayout_helperTextEnabled = 5791;
        public static final int TextInputLayout_helperTextTextAppearance = 5792;
        public static final int TextInputLayout_helperTextTextColor = 5793;
        public static final int TextInputLayout_hintAnimationEnabled = 5794;
        public static final int TextInputLayout_hintEnabled = 5795;
        public static final int TextInputLayout_hintTextAppearance = 5796;
        public static final int TextInputLayout_hintTextColor = 5797;
        public static final int TextInputLayout_passwordToggleContentDescription = 5798;
        public static final int TextInputLayout_passwordToggleDrawable = 5799;
        public static final int TextInputLayout_passwordToggleEnabled = 5800;
        public static final int TextInputLayout_passwordToggleTint = 5801;
        public static final int TextInputLayout_passwordToggleTintMode = 5802;
        public static final int TextInputLayout_placeholderText = 5803;
        public static final int TextInputLayout_placeholderTextAppearance = 5804;
        public static final int TextInputLayout_placeholderTextColor = 5805;
        public static final int TextInputLayout_prefixText = 5806;
        public static final int TextInputLayout_prefixTextAppearance = 5807;
        public static final int TextInputLayout_prefixTextColor = 5808;
        public static final int TextInputLayout_shapeAppearance = 5809;
        public static final int TextInputLayout_shapeAppearanceOverlay = 5810;
        public static final int TextInputLayout_startIconCheckable = 5811;
        public static final int TextInputLayout_startIconContentDescription = 5812;
        public static final int TextInputLayout_startIconDrawable = 5813;
        public static final int TextInputLayout_startIconTint = 5814;
        public static final int TextInputLayout_startIconTintMode = 5815;
        public static final int TextInputLayout_suffixText = 5816;
        public static final int TextInputLayout_suffixTextAppearance = 5817;
        public static final int TextInputLayout_suffixTextColor = 5818;

        /**
         * The groups continue with no gap from here to the end of the class. ThemeEnforcement
         * covers 5819 to 5821, and Toolbar starts at 5822 and ends at 5844 with titleMargin, the
         * highest value in the class.
         */
        public static final int ThemeEnforcement_android_textAppearance = 5819;
        public static final int ThemeEnforcement_enforceMaterialTheme = 5820;
        public static final int ThemeEnforcement_enforceTextAppearance = 5821;
        public static final int Toolbar_android_gravity = 5822;
        public static final int Toolbar_android_minHeight = 5823;
        public static final int Toolbar_buttonGravity = 5824;
        public static final int Toolbar_collapseContentDescription = 5825;
        public static final int Toolbar_collapseIcon = 5826;
        public static final int Toolbar_contentInsetEnd = 5827;
        public static final int Toolbar_contentInsetEndWithActions = 5828;
        public static final int Toolbar_contentInsetLeft = 5829;
        public static final int Toolbar_contentInsetRight = 5830;
        public static final int Toolbar_contentInsetStart = 5831;
        public static final int Toolbar_contentInsetStartWithNavigation = 5832;
        public static final int Toolbar_logo = 5833;
        public static final int Toolbar_logoDescription = 5834;
        public static final int Toolbar_maxButtonHeight = 5835;
        public static final int Toolbar_menu = 5836;
        public static final int Toolbar_navigationContentDescription = 5837;
        public static final int Toolbar_navigationIcon = 5838;
        public static final int Toolbar_popupTheme = 5839;
        public static final int Toolbar_subtitle = 5840;
        public static final int Toolbar_subtitleTextAppearance = 5841;
        public static final int Toolbar_subtitleTextColor = 5842;
        public static final int Toolbar_title = 5843;
        public static final int Toolbar_titleMargin = 5844;
    }
}
