package com.briretix.plasoliveclassandroidsdk;

/**
 * Every field in this class is a static final int with a constant initializer, so it is a
 * compile-time constant. Java copies its value into any class that reads it. Changing a number
 * here only reaches code that is recompiled against the new class; already-compiled classes keep
 * the old number.
 */
public final class R2 {
  /**
   * Every value in this nested class is distinct, from 4816 up to 5162, with the gap listed at the
   * ChipGroup block. Distinct values let several of these constants share one switch without
   * duplicate case labels. A new or edited entry that repeats an existing number would break such
   * a switch at compile time.
   */
  public static final class styleable {
    public static final int ActionBar_background = 4816;
    public static final int ActionBar_backgroundSplit = 4817;
    public static final int ActionBar_backgroundStacked = 4818;
    public static final int ActionBar_contentInsetEnd = 4819;
    public static final int ActionBar_contentInsetEndWithActions = 4820;
    public static final int ActionBar_contentInsetLeft = 4821;
    public static final int ActionBar_contentInsetRight = 4822;
    public static final int ActionBar_contentInsetStart = 4823;
    public static final int ActionBar_contentInsetStartWithNavigation = 4824;
    public static final int ActionBar_customNavigationLayout = 4825;
    public static final int ActionBar_displayOptions = 4826;
    public static final int ActionBar_divider = 4827;
    public static final int ActionBar_elevation = 4828;
    public static final int ActionBar_height = 4829;
    public static final int ActionBar_hideOnContentScroll = 4830;
    public static final int ActionBar_homeAsUpIndicator = 4831;
    public static final int ActionBar_homeLayout = 4832;
    public static final int ActionBar_icon = 4833;
    public static final int ActionBar_indeterminateProgressStyle = 4834;
    public static final int ActionBar_itemPadding = 4835;
    public static final int ActionBar_logo = 4836;
    public static final int ActionBar_navigationMode = 4837;
    public static final int ActionBar_popupTheme = 4838;
    public static final int ActionBar_progressBarPadding = 4839;
    public static final int ActionBar_progressBarStyle = 4840;
    public static final int ActionBar_subtitle = 4841;
    public static final int ActionBar_subtitleTextStyle = 4842;
    public static final int ActionBar_title = 4843;
    public static final int ActionBar_titleTextStyle = 4844;
    /**
     * This prefix, ActionBarLayout, is a separate block from the ActionBar entries above it, even
     * though it continues their number run at 4845. The same applies to AppBarLayoutStates and
     * AppBarLayout_Layout below: each shares a leading name with AppBarLayout but is its own
     * block.
     */
    public static final int ActionBarLayout_android_layout_gravity = 4845;
    public static final int ActionMenuItemView_android_minWidth = 4846;
    /**
     * ActionMode_background (4847) and ActionBar_background (4816) end in the same attribute name
     * but hold different values. The prefix is part of the identity, so one cannot stand in for
     * the other. The same holds for pairs such as ActionBar_elevation and AppBarLayout_elevation,
     * and for ActionBar_homeAsUpIndicator and AppCompatTheme_homeAsUpIndicator.
     */
    public static final int ActionMode_background = 4847;
    public static final int ActionMode_backgroundSplit = 4848;
    public static final int ActionMode_closeItemLayout = 4849;
    public static final int ActionMode_height = 4850;
    public static final int ActionMode_subtitleTextStyle = 4851;
    public static final int ActionMode_titleTextStyle = 4852;
    public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 4853;
    public static final int ActivityChooserView_initialActivityCount = 4854;
    public static final int AlertDialog_android_layout = 4855;
    public static final int AlertDialog_buttonIconDimen = 4856;
    public static final int AlertDialog_buttonPanelSideLayout = 4857;
    public static final int AlertDialog_listItemLayout = 4858;
    public static final int AlertDialog_listLayout = 4859;
    public static final int AlertDialog_multiChoiceItemLayout = 4860;
    public static final int AlertDialog_showTitle = 4861;
    public static final int AlertDialog_singleChoiceItemLayout = 4862;
    public static final int AnimatedStateListDrawableCompat_android_constantSize = 4863;
    public static final int AnimatedStateListDrawableCompat_android_dither = 4864;
    public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4865;
    public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 4866;
    public static final int AnimatedStateListDrawableCompat_android_variablePadding = 4867;
    public static final int AnimatedStateListDrawableCompat_android_visible = 4868;
    public static final int AnimatedStateListDrawableItem_android_drawable = 4869;
    public static final int AnimatedStateListDrawableItem_android_id = 4870;
    public static final int AnimatedStateListDrawableTransition_android_drawable = 4871;
    public static final int AnimatedStateListDrawableTransition_android_fromId = 4872;
    public static final int AnimatedStateListDrawableTransition_android_reversible = 4873;
    public static final int AnimatedStateListDrawableTransition_android_toId = 4874;
    public static final int AppBarLayout_android_background = 4875;
    public static final int AppBarLayout_android_keyboardNavigationCluster = 4876;
    public static final int AppBarLayout_android_touchscreenBlocksFocus = 4877;
    public static final int AppBarLayout_elevation = 4878;
    public static final int AppBarLayout_expanded = 4879;
    public static final int AppBarLayout_liftOnScroll = 4880;
    public static final int AppBarLayout_liftOnScrollTargetViewId = 4881;
    public static final int AppBarLayout_statusBarForeground = 4882;
    public static final int AppBarLayoutStates_state_collapsed = 4883;
    public static final int AppBarLayoutStates_state_collapsible = 4884;
    public static final int AppBarLayoutStates_state_liftable = 4885;
    public static final int AppBarLayoutStates_state_lifted = 4886;
    /**
     * The AppBarLayout_Layout entries (4887, 4888) come after the AppBarLayoutStates entries (4883
     * to 4886), not straight after AppBarLayout (4875 to 4882). Code that treats every name
     * starting with AppBarLayout as one contiguous range would take in the States values as well.
     */
    public static final int AppBarLayout_Layout_layout_scrollFlags = 4887;
    public static final int AppBarLayout_Layout_layout_scrollInterpolator = 4888;
    public static final int AppCompatImageView_android_src = 4889;
    public static final int AppCompatImageView_srcCompat = 4890;
    public static final int AppCompatImageView_tint = 4891;
    public static final int AppCompatImageView_tintMode = 4892;
    public static final int AppCompatSeekBar_android_thumb = 4893;
    public static final int AppCompatSeekBar_tickMark = 4894;
    public static final int AppCompatSeekBar_tickMarkTint = 4895;
    public static final int AppCompatSeekBar_tickMarkTintMode = 4896;
    public static final int AppCompatTextHelper_android_drawableBottom = 4897;
    public static final int AppCompatTextHelper_android_drawableEnd = 4898;
    public static final int AppCompatTextHelper_android_drawableLeft = 4899;
    public static final int AppCompatTextHelper_android_drawableRight = 4900;
    public static final int AppCompatTextHelper_android_drawableStart = 4901;
    public static final int AppCompatTextHelper_android_drawableTop = 4902;
    public static final int AppCompatTextHelper_android_textAppearance = 4903;
    public static final int AppCompatTextView_android_textAppearance = 4904;
    public static final int AppCompatTextView_autoSizeMaxTextSize = 4905;
    public static final int AppCompatTextView_autoSizeMinTextSize = 4906;
    public static final int AppCompatTextView_autoSizePresetSizes = 4907;
    public static final int AppCompatTextView_autoSizeStepGranularity = 4908;
    public static final int AppCompatTextView_autoSizeTextType = 4909;
    public static final int AppCompatTextView_drawableBottomCompat = 4910;
    public static final int AppCompatTextView_drawableEndCompat = 4911;
    public static final int AppCompatTextView_drawableLeftCompat = 4912;
    public static final int AppCompatTextView_drawableRightCompat = 4913;
    public static final int AppCompatTextView_drawableStartCompat = 4914;
    public static final int AppCompatTextView_drawableTint = 4915;
    public static final int AppCompatTextView_drawableTintMode = 4916;
    public static final int AppCompatTextView_drawableTopCompat = 4917;
    public static final int AppCompatTextView_firstBaselineToTopHeight = 4918;
    public static final int AppCompatTextView_fontFamily = 4919;
    public static final int AppCompatTextView_fontVariationSettings = 4920;
    public static final int AppCompatTextView_lastBaselineToBottomHeight = 4921;
    public static final int AppCompatTextView_lineHeight = 4922;
    public static final int AppCompatTextView_textAllCaps = 4923;
    public static final int AppCompatTextView_textLocale = 4924;
    /**
     * These two AppCompatTheme entries break the numeric order that the rest of the class follows.
     * They are declared first in their block but hold 4962 and 4963, which lie between
     * alertDialogTheme (4961) and autoCompleteTextViewStyle (4964). Any code that walks the
     * AppCompatTheme block by adding to the first value, or that assumes declaration order matches
     * numeric order, would skip or mislabel them. Look each entry up by name.
     */
    public static final int AppCompatTheme_android_windowAnimationStyle = 4962;
    public static final int AppCompatTheme_android_windowIsFloating = 4963;
    public static final int AppCompatTheme_actionBarDivider = 4925;
    public static final int AppCompatTheme_actionBarItemBackground = 4926;
    public static final int AppCompatTheme_actionBarPopupTheme = 4927;
    public static final int AppCompatTheme_actionBarSize = 4928;
    public static final int AppCompatTheme_actionBarSplitStyle = 4929;
    public static final int AppCompatTheme_actionBarStyle = 4930;
    public static final int AppCompatTheme_actionBarTabBarStyle = 4931;
    public static final int AppCompatTheme_actionBarTabStyle = 4932;
    public static final int AppCompatTheme_actionBarTabTextStyle = 4933;
    public static final int AppCompatTheme_actionBarTheme = 4934;
    public static final int AppCompatTheme_actionBarWidgetTheme = 4935;
    public static final int AppCompatTheme_actionButtonStyle = 4936;
    public static final int AppCompatTheme_actionDropDownStyle = 4937;
    public static final int AppCompatTheme_actionMenuTextAppearance = 4938;
    public static final int AppCompatTheme_actionMenuTextColor = 4939;
    public static final int AppCompatTheme_actionModeBackground = 4940;
    public static final int AppCompatTheme_actionModeCloseButtonStyle = 4941;
    public static final int AppCompatTheme_actionModeCloseContentDescription = 4942;
    public static final int AppCompatTheme_actionModeCloseDrawable = 4943;
    public static final int AppCompatTheme_actionModeCopyDrawable = 4944;
    public static final int AppCompatTheme_actionModeCutDrawable = 4945;
    public static final int AppCompatTheme_actionModeFindDrawable = 4946;
    public static final int AppCompatTheme_actionModePasteDrawable = 4947;
    public static final int AppCompatTheme_actionModePopupWindowStyle = 4948;
    public static final int AppCompatTheme_actionModeSelectAllDrawable = 4949;
    public static final int AppCompatTheme_actionModeShareDrawable = 4950;
    public static final int AppCompatTheme_actionModeSplitBackground = 4951;
    public static final int AppCompatTheme_actionModeStyle = 4952;
    public static final int AppCompatTheme_actionModeTheme = 4953;
    public static final int AppCompatTheme_actionModeWebSearchDrawable = 4954;
    public static final int AppCompatTheme_actionOverflowButtonStyle = 4955;
    public static final int AppCompatTheme_actionOverflowMenuStyle = 4956;
    public static final int AppCompatTheme_activityChooserViewStyle = 4957;
    public static final int AppCompatTheme_alertDialogButtonGroupStyle = 4958;
    public static final int AppCompatTheme_alertDialogCenterButtons = 4959;
    public static final int AppCompatTheme_alertDialogStyle = 4960;
    public static final int AppCompatTheme_alertDialogTheme = 4961;
    public static final int AppCompatTheme_autoCompleteTextViewStyle = 4964;
    public static final int AppCompatTheme_borderlessButtonStyle = 4965;
    public static final int AppCompatTheme_buttonBarButtonStyle = 4966;
    public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 4967;
    public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 4968;
    public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 4969;
    public static final int AppCompatTheme_buttonBarStyle = 4970;
    public static final int AppCompatTheme_buttonStyle = 4971;
    public static final int AppCompatTheme_buttonStyleSmall = 4972;
    public static final int AppCompatTheme_checkboxStyle = 4973;
    public static final int AppCompatTheme_checkedTextViewStyle = 4974;
    public static final int AppCompatTheme_colorAccent = 4975;
    public static final int AppCompatTheme_colorBackgroundFloating = 4976;
    public static final int AppCompatTheme_colorButtonNormal = 4977;
    public static final int AppCompatTheme_colorControlActivated = 4978;
    public static final int AppCompatTheme_colorControlHighlight = 4979;
    public static final int AppCompatTheme_colorControlNormal = 4980;
    public static final int AppCompatTheme_colorError = 4981;
    public static final int AppCompatTheme_colorPrimary = 4982;
    public static final int AppCompatTheme_colorPrimaryDark = 4983;
    public static final int AppCompatTheme_colorSwitchThumbNormal = 4984;
    public static final int AppCompatTheme_controlBackground = 4985;
    public static final int AppCompatTheme_dialogCornerRadius = 4986;
    public static final int AppCompatTheme_dialogPreferredPadding = 4987;
    public static final int AppCompatTheme_dialogTheme = 4988;
    public static final int AppCompatTheme_dividerHorizontal = 4989;
    public static final int AppCompatTheme_dividerVertical = 4990;
    public static final int AppCompatTheme_dropDownListViewStyle = 4991;
    public static final int AppCompatTheme_dropdownListPreferredItemHeight = 4992;
    public static final int AppCompatTheme_editTextBackground = 4993;
    public static final int AppCompatTheme_editTextColor = 4994;
    public static final int AppCompatTheme_editTextStyle = 4995;
    public static final int AppCompatTheme_homeAsUpIndicator = 4996;
    public static final int AppCompatTheme_imageButtonStyle = 4997;
    public static final int AppCompatTheme_listChoiceBackgroundIndicator = 4998;
    public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 4999;
    public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 5000;
    public static final int AppCompatTheme_listDividerAlertDialog = 5001;
    public static final int AppCompatTheme_listMenuViewStyle = 5002;
    public static final int AppCompatTheme_listPopupWindowStyle = 5003;
    public static final int AppCompatTheme_listPreferredItemHeight = 5004;
    public static final int AppCompatTheme_listPreferredItemHeightLarge = 5005;
    public static final int AppCompatTheme_listPreferredItemHeightSmall = 5006;
    public static final int AppCompatTheme_listPreferredItemPaddingEnd = 5007;
    public static final int AppCompatTheme_listPreferredItemPaddingLeft = 5008;
    public static final int AppCompatTheme_listPreferredItemPaddingRight = 5009;
    public static final int AppCompatTheme_listPreferredItemPaddingStart = 5010;
    public static final int AppCompatTheme_panelBackground = 5011;
    public static final int AppCompatTheme_panelMenuListTheme = 5012;
    public static final int AppCompatTheme_panelMenuListWidth = 5013;
    public static final int AppCompatTheme_popupMenuStyle = 5014;
    public static final int AppCompatTheme_popupWindowStyle = 5015;
    public static final int AppCompatTheme_radioButtonStyle = 5016;
    public static final int AppCompatTheme_ratingBarStyle = 5017;
    public static final int AppCompatTheme_ratingBarStyleIndicator = 5018;
    public static final int AppCompatTheme_ratingBarStyleSmall = 5019;
    public static final int AppCompatTheme_searchViewStyle = 5020;
    public static final int AppCompatTheme_seekBarStyle = 5021;
    public static final int AppCompatTheme_selectableItemBackground = 5022;
    public static final int AppCompatTheme_selectableItemBackgroundBorderless = 5023;
    public static final int AppCompatTheme_spinnerDropDownItemStyle = 5024;
    public static final int AppCompatTheme_spinnerStyle = 5025;
    public static final int AppCompatTheme_switchStyle = 5026;
    public static final int AppCompatTheme_textAppearanceLargePopupMenu = 5027;
    public static final int AppCompatTheme_textAppearanceListItem = 5028;
    public static final int AppCompatTheme_textAppearanceListItemSecondary = 5029;
    public static final int AppCompatTheme_textAppearanceListItemSmall = 5030;
    public static final int AppCompatTheme_textAppearancePopupMenuHeader = 5031;
    public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 5032;
    public static final int AppCompatTheme_textAppearanceSearchResultTitle = 5033;
    public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 5034;
    public static final int AppCompatTheme_textColorAlertDialogListItem = 5035;
    public static final int AppCompatTheme_textColorSearchUrl = 5036;
    public static final int AppCompatTheme_toolbarNavigationButtonStyle = 5037;
    public static final int AppCompatTheme_toolbarStyle = 5038;
    public static final int AppCompatTheme_tooltipForegroundColor = 5039;
    public static final int AppCompatTheme_tooltipFrameBackground = 5040;
    public static final int AppCompatTheme_viewInflaterClass = 5041;
    public static final int AppCompatTheme_windowActionBar = 5042;
    public static final int AppCompatTheme_windowActionBarOverlay = 5043;
    public static final int AppCompatTheme_windowActionModeOverlay = 5044;
    public static final int AppCompatTheme_windowFixedHeightMajor = 5045;
    public static final int AppCompatTheme_windowFixedHeightMinor = 5046;
    public static final int AppCompatTheme_windowFixedWidthMajor = 5047;
    public static final int AppCompatTheme_windowFixedWidthMinor = 5048;
    public static final int AppCompatTheme_windowMinWidthMajor = 5049;
    public static final int AppCompatTheme_windowMinWidthMinor = 5050;
    public static final int AppCompatTheme_windowNoTitle = 5051;
    /**
     * The Badge block holds seven values, 5052 through 5058, and BottomAppBar follows at 5059 with
     * no gap. Inserting an entry into any block here without renumbering everything after it would
     * collide with the first value of the next block.
     */
    public static final int Badge_backgroundColor = 5052;
    public static final int Badge_badgeGravity = 5053;
    public static final int Badge_badgeTextColor = 5054;
    public static final int Badge_horizontalOffset = 5055;
    public static final int Badge_maxCharacterCount = 5056;
    public static final int Badge_number = 5057;
    public static final int Badge_verticalOffset = 5058;
    public static final int BottomAppBar_backgroundTint = 5059;
    public static final int BottomAppBar_elevation = 5060;
    public static final int BottomAppBar_fabAlignmentMode = 5061;
    public static final int BottomAppBar_fabAnimationMode = 5062;
    public static final int BottomAppBar_fabCradleMargin = 5063;
    public static final int BottomAppBar_fabCradleRoundedCornerRadius = 5064;
    public static final int BottomAppBar_fabCradleVerticalOffset = 5065;
    public static final int BottomAppBar_hideOnScroll = 5066;
    public static final int BottomAppBar_paddingBottomSystemWindowInsets = 5067;
    public static final int BottomAppBar_paddingLeftSystemWindowInsets = 5068;
    public static final int BottomAppBar_paddingRightSystemWindowInsets = 5069;
    public static final int BottomNavigationView_backgroundTint = 5070;
    public static final int BottomNavigationView_elevation = 5071;
    public static final int BottomNavigationView_itemBackground = 5072;
    public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 5073;
    public static final int BottomNavigationView_itemIconSize = 5074;
    public static final int BottomNavigationView_itemIconTint = 5075;
    public static final int BottomNavigationView_itemRippleColor = 5076;
    public static final int BottomNavigationView_itemTextAppearanceActive = 5077;
    public static final int BottomNavigationView_itemTextAppearanceInactive = 5078;
    public static final int BottomNavigationView_itemTextColor = 5079;
    public static final int BottomNavigationView_labelVisibilityMode = 5080;
    public static final int BottomNavigationView_menu = 5081;
    /**
     * The BottomSheetBehavior_Layout block mixes an android_-prefixed attribute
     * (android_elevation) with plain ones in a single numeric run from 5082 to 5094. The android_
     * segment is only part of the name and does not move the entry out of its block's numbering.
     */
    public static final int BottomSheetBehavior_Layout_android_elevation = 5082;
    public static final int BottomSheetBehavior_Layout_backgroundTint = 5083;
    public static final int BottomSheetBehavior_Layout_behavior_draggable = 5084;
    public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 5085;
    public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 5086;
    public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 5087;
    public static final int BottomSheetBehavior_Layout_behavior_hideable = 5088;
    public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 5089;
    public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 5090;
    public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 5091;
    public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 5092;
    public static final int BottomSheetBehavior_Layout_shapeAppearance = 5093;
    public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 5094;
    public static final int BubbleLayout_background_color = 5095;
    public static final int BubbleLayout_direction = 5096;
    public static final int BubbleLayout_offset = 5097;
    /**
     * This name is used as it stands. Its value, 5098, sits in sequence between
     * BubbleLayout_offset (5097) and BubbleLayout_shadow_color (5099), so renaming the field
     * leaves the numbers of its neighbours unchanged.
     */
    public static final int BubbleLayout_radius11 = 5098;
    public static final int BubbleLayout_shadow_color = 5099;
    public static final int BubbleLayout_shadow_size = 5100;
    public static final int ButtonBarLayout_allowStacking = 5101;
    public static final int CardView_android_minHeight = 5102;
    public static final int CardView_android_minWidth = 5103;
    public static final int CardView_cardBackgroundColor = 5104;
    public static final int CardView_cardCornerRadius = 5105;
    public static final int CardView_cardElevation = 5106;
    public static final int CardView_cardMaxElevation = 5107;
    public static final int CardView_cardPreventCornerOverlap = 5108;
    public static final int CardView_cardUseCompatPadding = 5109;
    public static final int CardView_contentPadding = 5110;
    public static final int CardView_contentPaddingBottom = 5111;
    public static final int CardView_contentPaddingLeft = 5112;
    public static final int CardView_contentPaddingRight = 5113;
    public static final int CardView_contentPaddingTop = 5114;
    /**
     * The Chip block is the longest run of one prefix after AppCompatTheme, covering 5115 through
     * 5148, or 34 entries. As with every block here, only the first and last values bound it;
     * nothing in the class records the block's length separately.
     */
    public static final int Chip_android_checkable = 5115;
    public static final int Chip_android_ellipsize = 5116;
    public static final int Chip_android_maxWidth = 5117;
    public static final int Chip_android_text = 5118;
    public static final int Chip_android_textAppearance = 5119;
    public static final int Chip_android_textColor = 5120;
    public static final int Chip_checkedIcon = 5121;
    public static final int Chip_checkedIconEnabled = 5122;
    public static final int Chip_checkedIconTint = 5123;
    public static final int Chip_checkedIconVisible = 5124;
    public static final int Chip_chipBackgroundColor = 5125;
    public static final int Chip_chipCornerRadius = 5126;
    public static final int Chip_chipEndPadding = 5127;
    public static final int Chip_chipIcon = 5128;
    public static final int Chip_chipIconEnabled = 5129;
    public static final int Chip_chipIconSize = 5130;
    public static final int Chip_chipIconTint = 5131;
    public static final int Chip_chipIconVisible = 5132;
    public static final int Chip_chipMinHeight = 5133;
    public static final int Chip_chipMinTouchTargetSize = 5134;
    public static final int Chip_chipStartPadding = 5135;
    public static final int Chip_chipStrokeColor = 5136;
    public static final int Chip_chipStrokeWidth = 5137;
    public static final int Chip_chipSurfaceColor = 5138;
    public static final int Chip_closeIcon = 5139;
    public static final int Chip_closeIconEnabled = 5140;
    public static final int Chip_closeIconEndPadding = 5141;
    public static final int Chip_closeIconSize = 5142;
    public static final int Chip_closeIconStartPadding = 5143;
    public static final int Chip_closeIconTint = 5144;
    public static final int Chip_closeIconVisible = 5145;
    public static final int Chip_ensureMinTouchTargetSize = 5146;
    public static final int Chip_hideMotionSpec = 5147;
    public static final int Chip_iconEndPadding = 5148;
    /**
     * The ChipGroup block starts at 5156, while the Chip block ends at 5148 on
     * Chip_iconEndPadding. No field in this class holds 5149 through 5155. A value cannot be
     * inferred from its neighbours across this boundary: ChipGroup_checkedChip is 5156, not 5149.
     */
    public static final int ChipGroup_checkedChip = 5156;
    public static final int ChipGroup_chipSpacing = 5157;
    public static final int ChipGroup_chipSpacingHorizontal = 5158;
    public static final int ChipGroup_chipSpacingVertical = 5159;
    public static final int ChipGroup_selectionRequired = 5160;
    public static final int ChipGroup_singleLine = 5161;
    public static final int ChipGroup_singleSelection = 5162;
  }
}
