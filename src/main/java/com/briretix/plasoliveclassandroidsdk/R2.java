/*
 * Gives each resource name a fixed int, split across ten nested classes, one per resource kind:
 * styleable, style, string, plurals, menu, drawable, id_2, anim, array and attr. Nothing runs and
 * nothing changes, so there is no call order to keep, and code reads a number as R2.kind.name.
 * Each class keeps to its own band of values: anim 1 to 55, array 56 to 60, attr 550 to 863,
 * drawable 1688 to 1936, id_2 3181 to 3404, menu 3696, plurals 3697, string 3698 to 4078, style
 * 4079 to 4300 and styleable 4816 to 5918. The bands never overlap, so a value alone shows which
 * nested class it came from.
 */
package com.briretix.plasoliveclassandroidsdk;

/**
 * Every field in this class is a static final int with a constant initializer, so it is a
 * compile-time constant. Java copies its value into any class that reads it. Changing a number
 * here only reaches code that is recompiled against the new class; already-compiled classes keep
 * the old number.
 *
 * R2 class holding the nested styleable holder with its attribute index
 * constants for a range of views.
 *
 * Holds only int constants, each a compile-time constant because it is static final with a literal
 * initializer. Java copies such values into every class that reads them when that class is
 * compiled, so changing a number here has no effect on code already built against the old one
 * until that code is recompiled. The same property lets these names appear as switch case labels
 * and annotation arguments, which a plain static field could not.
 *
 * Every field in this class is a public static final int set from a literal, so each one is a
 * compile-time constant. The Java compiler copies such values into any class that reads them
 * instead of loading them at run time. That is what lets them appear in switch case labels and
 * annotation element values. It also means a class compiled against one set of numbers keeps those
 * numbers until it is rebuilt. If a value here changes and its users are not recompiled, the two
 * drift apart with no error at build or run time.
 *
 * Every field in this file is a static final int with a constant initializer, so Java inlines its
 * value into each class that reads it at compile time. A changed number reaches already compiled
 * readers only after they are rebuilt; until then they silently keep the old number. Being
 * compile-time constants, these fields can also serve as switch case labels and annotation element
 * values. Two fields with equal values used as labels in one switch would be a duplicate-label
 * compile error, which is one reason every value across the three nested classes is distinct.
 *
 * Holder for int constants grouped into nested classes. It has no state and no methods of its own,
 * so it serves only as a namespace for the static fields. Every field is static final int with a
 * literal initializer, which makes it a compile-time constant. javac copies the number into each
 * class that reads it, so a value edited here reaches other classes only after they are recompiled
 * as well.
 *
 * Each nested class groups int constants by resource kind. Every field is a static final int with
 * a literal initializer, so each is a compile-time constant. javac copies the number into every
 * class that reads it, and the constants can serve as case labels and annotation arguments.
 * Changing a value here does not reach callers that are already compiled until those callers are
 * recompiled as well.
 */
public final class R2 {
  /**
   * Holds the widest band, 1103 values from 4816 to 5918, which are also the highest numbers in
   * R2. Each name is an owner word, an underscore, then an attribute word, as in
   * ActionBar_background, and some owners carry an extra _Layout or _Behavior part. The listing
   * follows the numbers except in six places, where a later run is written first: the two
   * AppCompatTheme android_ entries, ChipGroup, MaterialButtonToggleGroup, MaterialCalendarItem,
   * PopupWindowBackgroundState and StateListDrawableItem. At those places the value on one line is
   * not the value above it plus one.
   */
  public static final class styleable {
    /**
     * ActionBar owns 29 values, 4816 to 4844, in name order with no gap, and ActionBarLayout takes
     * 4845 straight after. There is no unused number inside this run, so a new ActionBar entry
     * could only take a number outside 4816 to 4844 or push every later styleable value up by one.
     */
    public static final int ActionBar_background = 4816;
    public static final int ActionBar_backgroundSplit = 4817;
    public static final int ActionBar_backgroundStacked = 4818;
    /**
     * The six contentInset entries here, 4819 to 4824, reappear under Toolbar at 5827 to 5832 with
     * the same tails in the same order, so for these six the Toolbar value is the ActionBar value
     * plus 1008; contentInsetEnd gives 4819 + 1008 = 5827. The class keeps no such rule in
     * general: ActionBar_title 4843 and Toolbar_title 5843 differ by 1000, and ActionBar_logo 4836
     * and Toolbar_logo 5833 by 997.
     */
    public static final int ActionBar_contentInsetEnd = 4819;
    public static final int ActionBar_contentInsetEndWithActions = 4820;
    public static final int ActionBar_contentInsetLeft = 4821;
    public static final int ActionBar_contentInsetRight = 4822;
    public static final int ActionBar_contentInsetStart = 4823;
    public static final int ActionBar_contentInsetStartWithNavigation = 4824;
    public static final int ActionBar_customNavigationLayout = 4825;
    public static final int ActionBar_displayOptions = 4826;
    public static final int ActionBar_divider = 4827;
    /**
     * ActionBar_elevation 4828 is one of several elevation constants, each under its own owner
     * with its own number, for instance AppBarLayout_elevation 4878, BottomAppBar_elevation 5060
     * and FloatingActionButton_elevation 5379. All are plain int, so passing one owner's constant
     * where another's is meant gives a valid number with the wrong meaning, and the compiler has
     * no type to tell them apart.
     */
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
    /**
     * The word title ends several unrelated constants: ActionBar_title 4843,
     * CollapsingToolbarLayout_title 5179 and Toolbar_title 5843 here, plus attr.title 777 and
     * id_2.title 3183 in other nested classes. The owner prefix or the nested class keeps the
     * simple names from clashing, and because all these values differ, any of them can stand
     * together as labels in one switch.
     */
    public static final int ActionBar_title = 4843;
    public static final int ActionBar_titleTextStyle = 4844;
    /**
     * A run of a single entry, 4845. The android_ segment is only text in the name; an owner can
     * hold android_x and plain x as two separate constants, as ColorStateListItem does with alpha
     * 5184 and android_alpha 5185, and code that reads one where it meant the other gets a
     * neighbouring number with no error at build or run time.
     */
    public static final int ActionBarLayout_android_layout_gravity = 4845;
    /**
     * Single-entry owners still take a slot of their own in the running sequence: ActionBarLayout
     * 4845, this entry 4846, then ActionMode from 4847.
     */
    public static final int ActionMenuItemView_android_minWidth = 4846;
    /**
     * ActionMode has six values, 4847 to 4852, five of them reusing ActionBar tails: background,
     * backgroundSplit, height, subtitleTextStyle and titleTextStyle. The distance between twins is
     * not fixed: background goes from 4816 to 4847, a gap of 31, while height goes from 4829 to
     * 4850, a gap of 21. An ActionMode value cannot be worked out from the ActionBar one by
     * arithmetic; each has to be named.
     */
    public static final int ActionMode_background = 4847;
    public static final int ActionMode_backgroundSplit = 4848;
    public static final int ActionMode_closeItemLayout = 4849;
    public static final int ActionMode_height = 4850;
    public static final int ActionMode_subtitleTextStyle = 4851;
    public static final int ActionMode_titleTextStyle = 4852;
    public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 4853;
    public static final int ActivityChooserView_initialActivityCount = 4854;
    /**
     * AlertDialog holds eight values, 4855 to 4862. Three of its tails also exist as attr
     * constants with unrelated numbers: multiChoiceItemLayout is 4860 here and 576 in attr,
     * showTitle 4861 and 655, singleChoiceItemLayout 4862 and 657. The differences, 4284, 4206 and
     * 4205, show there is no shared offset between a styleable entry and the attr of the same
     * name.
     */
    public static final int AlertDialog_android_layout = 4855;
    public static final int AlertDialog_buttonIconDimen = 4856;
    public static final int AlertDialog_buttonPanelSideLayout = 4857;
    public static final int AlertDialog_listItemLayout = 4858;
    public static final int AlertDialog_listLayout = 4859;
    public static final int AlertDialog_multiChoiceItemLayout = 4860;
    public static final int AlertDialog_showTitle = 4861;
    public static final int AlertDialog_singleChoiceItemLayout = 4862;
    /**
     * Six values, 4863 to 4868, with the same six tails in the same order as StateListDrawable at
     * 5690 to 5695. For this pair the gap is a steady 827, so constantSize gives 4863 + 827 =
     * 5690, but that holds only because both runs list the same names with nothing between them.
     */
    public static final int AnimatedStateListDrawableCompat_android_constantSize = 4863;
    public static final int AnimatedStateListDrawableCompat_android_dither = 4864;
    public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4865;
    public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 4866;
    public static final int AnimatedStateListDrawableCompat_android_variablePadding = 4867;
    public static final int AnimatedStateListDrawableCompat_android_visible = 4868;
    /**
     * android_drawable appears under AnimatedStateListDrawableItem at 4869, under
     * AnimatedStateListDrawableTransition at 4871 and under StateListDrawableItem at 5696. Each
     * owner gets its own number for the same tail, so code has to pick the constant for the owner
     * it is actually reading.
     */
    public static final int AnimatedStateListDrawableItem_android_drawable = 4869;
    public static final int AnimatedStateListDrawableItem_android_id = 4870;
    /**
     * Four transition values, 4871 to 4874: android_drawable, android_fromId, android_reversible
     * and android_toId. They follow directly after the two Item entries at 4869 and 4870, so the
     * three AnimatedStateListDrawable owners together fill 4863 to 4874 with no gap.
     */
    public static final int AnimatedStateListDrawableTransition_android_drawable = 4871;
    public static final int AnimatedStateListDrawableTransition_android_fromId = 4872;
    public static final int AnimatedStateListDrawableTransition_android_reversible = 4873;
    public static final int AnimatedStateListDrawableTransition_android_toId = 4874;
    /**
     * AppBarLayout's own entries run 4875 to 4882, but names beginning with AppBarLayout carry on:
     * AppBarLayoutStates at 4883 to 4886 and AppBarLayout_Layout at 4887 and 4888. A search by the
     * AppBarLayout prefix therefore picks up three owners and fourteen values, not eight.
     */
    public static final int AppBarLayout_android_background = 4875;
    public static final int AppBarLayout_android_keyboardNavigationCluster = 4876;
    public static final int AppBarLayout_android_touchscreenBlocksFocus = 4877;
    public static final int AppBarLayout_elevation = 4878;
    public static final int AppBarLayout_expanded = 4879;
    public static final int AppBarLayout_liftOnScroll = 4880;
    public static final int AppBarLayout_liftOnScrollTargetViewId = 4881;
    public static final int AppBarLayout_statusBarForeground = 4882;
    /**
     * The four AppBarLayoutStates values have attr namesakes state_collapsed 677,
     * state_collapsible 678, state_liftable 680 and state_lifted 681. The offset is 4206 for the
     * first two and 4205 for the last two, because attr places state_dragged at 679 between them
     * while this run has no such entry. One extra attr value is enough to shift the offset.
     */
    public static final int AppBarLayoutStates_state_collapsed = 4883;
    public static final int AppBarLayoutStates_state_collapsible = 4884;
    public static final int AppBarLayoutStates_state_liftable = 4885;
    public static final int AppBarLayoutStates_state_lifted = 4886;
    /**
     * Two values, 4887 and 4888. Plain character order would put AppBarLayoutStates ahead of every
     * AppBarLayout_ name, since S has a lower code than the underscore, yet AppBarLayout_elevation
     * 4878 comes first here. So styleable values do not follow plain character order of the full
     * name, and a name's number cannot be predicted by sorting.
     */
    public static final int AppBarLayout_Layout_layout_scrollFlags = 4887;
    public static final int AppBarLayout_Layout_layout_scrollInterpolator = 4888;
    /**
     * Four values, 4889 to 4892. tint and tintMode also exist in attr at 775 and 776, and
     * srcCompat at 669; the styleable values sit 4116 above tint and tintMode but 4221 above
     * srcCompat, so each pair needs its own lookup.
     */
    public static final int AppCompatImageView_android_src = 4889;
    public static final int AppCompatImageView_srcCompat = 4890;
    public static final int AppCompatImageView_tint = 4891;
    public static final int AppCompatImageView_tintMode = 4892;
    /**
     * Four values, 4893 to 4896. The three tickMark entries at 4894 to 4896 sit exactly 4122 above
     * attr tickMark, tickMarkTint and tickMarkTintMode at 772 to 774, since both runs list those
     * three in the same order with nothing between them.
     */
    public static final int AppCompatSeekBar_android_thumb = 4893;
    public static final int AppCompatSeekBar_tickMark = 4894;
    public static final int AppCompatSeekBar_tickMarkTint = 4895;
    public static final int AppCompatSeekBar_tickMarkTintMode = 4896;
    /**
     * AppCompatTextHelper has seven values, 4897 to 4903: six android_drawable entries for Bottom,
     * End, Left, Right, Start and Top, then android_textAppearance. The direction words are in
     * name order, not screen order, so drawableBottom 4897 and drawableTop 4902 are five apart
     * rather than paired.
     */
    public static final int AppCompatTextHelper_android_drawableBottom = 4897;
    public static final int AppCompatTextHelper_android_drawableEnd = 4898;
    public static final int AppCompatTextHelper_android_drawableLeft = 4899;
    public static final int AppCompatTextHelper_android_drawableRight = 4900;
    public static final int AppCompatTextHelper_android_drawableStart = 4901;
    public static final int AppCompatTextHelper_android_drawableTop = 4902;
    public static final int AppCompatTextHelper_android_textAppearance = 4903;
    /**
     * AppCompatTextView runs 21 values, 4904 to 4924. Its android_textAppearance, 4904, is one
     * above AppCompatTextHelper_android_textAppearance at 4903; mixing the two up yields a number
     * off by one with no compile or run error.
     */
    public static final int AppCompatTextView_android_textAppearance = 4904;
    public static final int AppCompatTextView_autoSizeMaxTextSize = 4905;
    public static final int AppCompatTextView_autoSizeMinTextSize = 4906;
    public static final int AppCompatTextView_autoSizePresetSizes = 4907;
    public static final int AppCompatTextView_autoSizeStepGranularity = 4908;
    public static final int AppCompatTextView_autoSizeTextType = 4909;
    /**
     * The six drawable...Compat entries are separate from AppCompatTextHelper's android_drawable
     * entries at 4897 to 4902. drawableTint 4915 and drawableTintMode 4916 fall between
     * drawableStartCompat 4914 and drawableTopCompat 4917, because name order, not grouping by
     * meaning, decides their place.
     */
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
     * These two AppCompatTheme entries are written first but numbered 4962 and 4963, after
     * alertDialogTheme at 4961. Counting from the top of the run would be 37 off:
     * actionBarDivider, the third line, holds 4925, the lowest AppCompatTheme value. The run as a
     * whole covers 127 values, 4925 to 5051.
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
    /**
     * Numbering picks up at 4964 here, straight after the android_ pair at 4962 and 4963 that is
     * written at the top of the run. Put back in numeric place, that pair joins actionBarDivider
     * 4925 through windowNoTitle 5051 into one unbroken sequence.
     */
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
    /**
     * The colour entries colorAccent through colorSwitchThumbNormal take 4975 to 4984, ten values
     * in name order, so colorPrimary 4982 and colorPrimaryDark 4983 are adjacent while colorAccent
     * sits seven below colorPrimary.
     */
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
    /**
     * AppCompatTheme_homeAsUpIndicator 4996 and ActionBar_homeAsUpIndicator 4831 are different
     * constants 165 apart. Each belongs to its owner's run, so code must choose by owner even when
     * the tail matches.
     */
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
    /**
     * AppCompatTheme_popupMenuStyle 5014 and attr.popupMenuStyle 608 differ by 4406, while
     * AppCompatTheme_toolbarStyle 5038 and attr.toolbarStyle 790 differ by 4248. Between those two
     * names attr holds 182 values and this run only 24, so the offset shrinks as the names
     * advance.
     */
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
    /**
     * The ten window entries, windowActionBar 5042 to windowNoTitle 5051, match attr
     * windowActionBar 848 to windowNoTitle 857 name for name and in the same order, so in this
     * stretch each styleable value is its attr value plus 4194: windowNoTitle gives 857 + 4194 =
     * 5051.
     */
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
     * Badge takes seven values, 5052 to 5058. Badge_number 5057 and attr.number 581 share a tail
     * but not a value; likewise Badge_maxCharacterCount 5056 against attr 566 and
     * Badge_verticalOffset 5058 against attr 825, three different offsets.
     */
    public static final int Badge_backgroundColor = 5052;
    public static final int Badge_badgeGravity = 5053;
    public static final int Badge_badgeTextColor = 5054;
    public static final int Badge_horizontalOffset = 5055;
    public static final int Badge_maxCharacterCount = 5056;
    public static final int Badge_number = 5057;
    public static final int Badge_verticalOffset = 5058;
    /**
     * BottomAppBar has eleven values, 5059 to 5069. The last three, the
     * padding...SystemWindowInsets trio at 5067 to 5069, recur under Insets at 5436 to 5438, 369
     * higher, and in attr at 589, 591 and 592, where paddingEnd 590 breaks the run, so on the attr
     * side they are not three consecutive numbers.
     */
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
    /**
     * Twelve values, 5070 to 5081. BottomNavigationView_menu 5081 shares its tail with
     * NavigationView_menu 5602, Toolbar_menu 5836, attr.menu 572 and the nested class named menu;
     * the field and the class sit in different classes, so R2.attr.menu and R2.menu do not clash.
     */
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
     * Thirteen values, 5082 to 5094, for an owner whose name has a _Layout part. The behavior_
     * entries from 5084 to 5091 keep that word in the attribute part, so splitting a name at its
     * first underscore does not give the owner; BottomSheetBehavior alone would leave out _Layout.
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
    /**
     * Six values, 5095 to 5100, consecutive here, while their attr namesakes are scattered: offset
     * 583, radius11 621, shadow_color 641 and shadow_size 642. The distance to attr is 4514 for
     * offset, 4477 for radius11 and 4458 for the shadow pair, so each needs its own lookup.
     */
    public static final int BubbleLayout_background_color = 5095;
    public static final int BubbleLayout_direction = 5096;
    public static final int BubbleLayout_offset = 5097;
    public static final int BubbleLayout_radius11 = 5098;
    public static final int BubbleLayout_shadow_color = 5099;
    public static final int BubbleLayout_shadow_size = 5100;
    public static final int ButtonBarLayout_allowStacking = 5101;
    /**
     * Thirteen values, 5102 to 5114. contentPadding 5110 comes before its four side variants
     * Bottom, Left, Right and Top at 5111 to 5114, because the shorter name sorts first; the sides
     * are in name order, not clockwise.
     */
    public static final int CardView_android_minHeight = 5102;
    public static final int CardView_android_minWidth = 5103;
    public static final int CardView_cardBackgroundColor = 5104;
    public static final int CardView_cardCornerRadius = 5105;
    public static final int CardView_cardElevation = 5106;
    public static final int CardView_cardMaxElevation = 5107;
    public static final int CardView_cardPreventCornerOverlap = 5108;
    /**
     * CardView_cardUseCompatPadding 5109 and FloatingActionButton_useCompatPadding 5391 differ in
     * name as well as number; only the second has the same tail as attr.useCompatPadding 822.
     */
    public static final int CardView_cardUseCompatPadding = 5109;
    public static final int CardView_contentPadding = 5110;
    public static final int CardView_contentPaddingBottom = 5111;
    public static final int CardView_contentPaddingLeft = 5112;
    public static final int CardView_contentPaddingRight = 5113;
    public static final int CardView_contentPaddingTop = 5114;
    /**
     * Chip owns 41 values, 5115 to 5155, but its lines are split: 5115 to 5148 first, then
     * ChipGroup's seven values 5156 to 5162, then Chip again from 5149. The six android_ entries
     * lead because android_ sorts ahead of the lower-case checkedIcon names.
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
    /**
     * Chip_ensureMinTouchTargetSize 5146, FloatingActionButton_ensureMinTouchTargetSize 5380,
     * Chip_chipMinTouchTargetSize 5134 and attr.minTouchTargetSize 573 are four similar names with
     * four unrelated numbers.
     */
    public static final int Chip_ensureMinTouchTargetSize = 5146;
    public static final int Chip_hideMotionSpec = 5147;
    /**
     * Chip_iconEndPadding 5148 is the last Chip value before the ChipGroup lines; the next Chip
     * value, iconStartPadding 5149, appears only after them, so the entry directly below is not
     * 5149.
     */
    public static final int Chip_iconEndPadding = 5148;
    /**
     * ChipGroup's seven values, 5156 to 5162, are written inside the Chip run but numbered after
     * Chip's last value, textStartPadding 5155. Two tails also appear in
     * MaterialButtonToggleGroup, selectionRequired 5160 against 5487 and singleSelection 5162
     * against 5488, and attr holds both at 640 and 659.
     */
    public static final int ChipGroup_checkedChip = 5156;
    public static final int ChipGroup_chipSpacing = 5157;
    public static final int ChipGroup_chipSpacingHorizontal = 5158;
    public static final int ChipGroup_chipSpacingVertical = 5159;
    public static final int ChipGroup_selectionRequired = 5160;
    public static final int ChipGroup_singleLine = 5161;
    public static final int ChipGroup_singleSelection = 5162;
    /**
     * Chip numbering resumes here at 5149 and ends at textStartPadding 5155, one below
     * ChipGroup_checkedChip 5156. In numeric order, Chip then ChipGroup form one unbroken run from
     * 5115 to 5162.
     */
    public static final int Chip_iconStartPadding = 5149;
    public static final int Chip_rippleColor = 5150;
    public static final int Chip_shapeAppearance = 5151;
    public static final int Chip_shapeAppearanceOverlay = 5152;
    public static final int Chip_showMotionSpec = 5153;
    public static final int Chip_textEndPadding = 5154;
    public static final int Chip_textStartPadding = 5155;
    /**
     * Two values, 5163 and 5164. The attribute parts border_color and border_width contain an
     * underscore of their own, so the number of underscores in a name does not tell where the
     * owner part ends.
     */
    public static final int CircleImage_border_color = 5163;
    public static final int CircleImage_border_width = 5164;
    /**
     * CollapsingToolbarLayout has seventeen values, 5165 to 5181, and its _Layout owner two more
     * at 5182 and 5183. expandedTitleMargin 5169 precedes its four side variants 5170 to 5173,
     * which run Bottom, End, Start, Top by name.
     */
    public static final int CollapsingToolbarLayout_collapsedTitleGravity = 5165;
    public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 5166;
    public static final int CollapsingToolbarLayout_contentScrim = 5167;
    public static final int CollapsingToolbarLayout_expandedTitleGravity = 5168;
    public static final int CollapsingToolbarLayout_expandedTitleMargin = 5169;
    public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 5170;
    public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 5171;
    public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 5172;
    public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 5173;
    public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 5174;
    public static final int CollapsingToolbarLayout_maxLines = 5175;
    public static final int CollapsingToolbarLayout_scrimAnimationDuration = 5176;
    public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 5177;
    public static final int CollapsingToolbarLayout_statusBarScrim = 5178;
    /**
     * CollapsingToolbarLayout_title 5179 and titleEnabled 5180 are adjacent, and attr has title
     * 777 and titleEnabled 778, also adjacent, so this pair keeps a single offset of 4402.
     */
    public static final int CollapsingToolbarLayout_title = 5179;
    public static final int CollapsingToolbarLayout_titleEnabled = 5180;
    /**
     * toolbarId 5181 is the last plain CollapsingToolbarLayout value; attr.toolbarId is 788, 4393
     * lower. The two entries after it belong to the _Layout owner despite the shared prefix.
     */
    public static final int CollapsingToolbarLayout_toolbarId = 5181;
    public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 5182;
    public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 5183;
    /**
     * Three values, 5184 to 5186. alpha and android_alpha are separate entries one apart; which
     * one code needs depends on the name it was written against, and the numbers give no hint.
     */
    public static final int ColorStateListItem_alpha = 5184;
    public static final int ColorStateListItem_android_alpha = 5185;
    public static final int ColorStateListItem_android_color = 5186;
    /**
     * Four values, 5187 to 5190. CompoundButton_buttonTint 5189 has namesakes
     * MaterialCheckBox_buttonTint 5518 and MaterialRadioButton_buttonTint 5520, each a distinct
     * constant under its own owner.
     */
    public static final int CompoundButton_android_button = 5187;
    public static final int CompoundButton_buttonCompat = 5188;
    public static final int CompoundButton_buttonTint = 5189;
    public static final int CompoundButton_buttonTintMode = 5190;
    /**
     * ConstraintLayout_Layout has 60 values, 5191 to 5250, with five android_ entries first. Many
     * entries have a twin under ConstraintSet with the same tail after the owner part, such as
     * layout_constraintGuide_begin at 5214 here and 5297 there.
     */
    public static final int ConstraintLayout_Layout_android_maxHeight = 5191;
    public static final int ConstraintLayout_Layout_android_maxWidth = 5192;
    public static final int ConstraintLayout_Layout_android_minHeight = 5193;
    public static final int ConstraintLayout_Layout_android_minWidth = 5194;
    public static final int ConstraintLayout_Layout_android_orientation = 5195;
    public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 5196;
    public static final int ConstraintLayout_Layout_barrierDirection = 5197;
    public static final int ConstraintLayout_Layout_chainUseRtl = 5198;
    public static final int ConstraintLayout_Layout_constraintSet = 5199;
    public static final int ConstraintLayout_Layout_constraint_referenced_ids = 5200;
    public static final int ConstraintLayout_Layout_layout_constrainedHeight = 5201;
    public static final int ConstraintLayout_Layout_layout_constrainedWidth = 5202;
    /**
     * Each side has a creator entry just before its to... entries: Baseline_creator 5203 then
     * Baseline_toBaselineOf 5204, Bottom_creator 5205 then Bottom_toBottomOf 5206 and
     * Bottom_toTopOf 5207, because creator sorts before to.
     */
    public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 5203;
    public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 5204;
    public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 5205;
    public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 5206;
    public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 5207;
    public static final int ConstraintLayout_Layout_layout_constraintCircle = 5208;
    public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 5209;
    public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 5210;
    public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 5211;
    public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 5212;
    public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 5213;
    /**
     * For the guide trio, begin 5214, end 5215 and percent 5216, the ConstraintSet twins are 5297
     * to 5299, exactly 83 higher. The same 83 holds at the far end, goneMarginTop 5249 against
     * 5332, but not at the start of the runs, where the barrier entries are 84 apart.
     */
    public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 5214;
    public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 5215;
    public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 5216;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 5217;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 5218;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 5219;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 5220;
    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 5221;
    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 5222;
    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 5223;
    public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 5224;
    public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 5225;
    public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 5226;
    public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 5227;
    public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 5228;
    public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 5229;
    public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 5230;
    public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 5231;
    public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 5232;
    public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 5233;
    public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 5234;
    public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 5235;
    public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 5236;
    public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 5237;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 5238;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 5239;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 5240;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 5241;
    public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 5242;
    public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 5243;
    public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 5244;
    public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 5245;
    public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 5246;
    public static final int ConstraintLayout_Layout_layout_goneMarginRight = 5247;
    public static final int ConstraintLayout_Layout_layout_goneMarginStart = 5248;
    public static final int ConstraintLayout_Layout_layout_goneMarginTop = 5249;
    public static final int ConstraintLayout_Layout_layout_optimizationLevel = 5250;
    /**
     * Two values, 5251 and 5252, without the _Layout part, so they are not part of the
     * ConstraintLayout_Layout run even though they follow it directly in value.
     */
    public static final int ConstraintLayout_placeholder_content = 5251;
    public static final int ConstraintLayout_placeholder_emptyVisibility = 5252;
    /**
     * ConstraintSet holds 80 values, 5253 to 5332: 27 android_ entries from 5253 to 5279, then the
     * barrier, chain and layout_ entries from 5280. Its android_ entries include transform ones
     * such as rotation, scaleX and translationZ that the ConstraintLayout_Layout run does not
     * list.
     */
    public static final int ConstraintSet_android_alpha = 5253;
    public static final int ConstraintSet_android_elevation = 5254;
    public static final int ConstraintSet_android_id = 5255;
    public static final int ConstraintSet_android_layout_height = 5256;
    public static final int ConstraintSet_android_layout_marginBottom = 5257;
    public static final int ConstraintSet_android_layout_marginEnd = 5258;
    public static final int ConstraintSet_android_layout_marginLeft = 5259;
    public static final int ConstraintSet_android_layout_marginRight = 5260;
    public static final int ConstraintSet_android_layout_marginStart = 5261;
    public static final int ConstraintSet_android_layout_marginTop = 5262;
    public static final int ConstraintSet_android_layout_width = 5263;
    public static final int ConstraintSet_android_maxHeight = 5264;
    public static final int ConstraintSet_android_maxWidth = 5265;
    public static final int ConstraintSet_android_minHeight = 5266;
    public static final int ConstraintSet_android_minWidth = 5267;
    public static final int ConstraintSet_android_orientation = 5268;
    public static final int ConstraintSet_android_rotation = 5269;
    public static final int ConstraintSet_android_rotationX = 5270;
    public static final int ConstraintSet_android_rotationY = 5271;
    public static final int ConstraintSet_android_scaleX = 5272;
    public static final int ConstraintSet_android_scaleY = 5273;
    public static final int ConstraintSet_android_transformPivotX = 5274;
    public static final int ConstraintSet_android_transformPivotY = 5275;
    public static final int ConstraintSet_android_translationX = 5276;
    public static final int ConstraintSet_android_translationY = 5277;
    public static final int ConstraintSet_android_translationZ = 5278;
    public static final int ConstraintSet_android_visibility = 5279;
    /**
     * barrierAllowsGoneWidgets is 5280 here, 84 above ConstraintLayout_Layout's 5196, and
     * barrierDirection and chainUseRtl keep 84. From constraint_referenced_ids on the gap is 83,
     * 5200 against 5283, because the Layout run has constraintSet at 5199 and this run has no
     * entry with that tail. A single fixed offset between the two runs fails for the first three
     * entries.
     */
    public static final int ConstraintSet_barrierAllowsGoneWidgets = 5280;
    public static final int ConstraintSet_barrierDirection = 5281;
    public static final int ConstraintSet_chainUseRtl = 5282;
    public static final int ConstraintSet_constraint_referenced_ids = 5283;
    public static final int ConstraintSet_layout_constrainedHeight = 5284;
    public static final int ConstraintSet_layout_constrainedWidth = 5285;
    public static final int ConstraintSet_layout_constraintBaseline_creator = 5286;
    public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 5287;
    public static final int ConstraintSet_layout_constraintBottom_creator = 5288;
    public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 5289;
    public static final int ConstraintSet_layout_constraintBottom_toTopOf = 5290;
    public static final int ConstraintSet_layout_constraintCircle = 5291;
    public static final int ConstraintSet_layout_constraintCircleAngle = 5292;
    public static final int ConstraintSet_layout_constraintCircleRadius = 5293;
    public static final int ConstraintSet_layout_constraintDimensionRatio = 5294;
    public static final int ConstraintSet_layout_constraintEnd_toEndOf = 5295;
    public static final int ConstraintSet_layout_constraintEnd_toStartOf = 5296;
    public static final int ConstraintSet_layout_constraintGuide_begin = 5297;
    public static final int ConstraintSet_layout_constraintGuide_end = 5298;
    public static final int ConstraintSet_layout_constraintGuide_percent = 5299;
    public static final int ConstraintSet_layout_constraintHeight_default = 5300;
    public static final int ConstraintSet_layout_constraintHeight_max = 5301;
    public static final int ConstraintSet_layout_constraintHeight_min = 5302;
    public static final int ConstraintSet_layout_constraintHeight_percent = 5303;
    public static final int ConstraintSet_layout_constraintHorizontal_bias = 5304;
    public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 5305;
    public static final int ConstraintSet_layout_constraintHorizontal_weight = 5306;
    public static final int ConstraintSet_layout_constraintLeft_creator = 5307;
    public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 5308;
    public static final int ConstraintSet_layout_constraintLeft_toRightOf = 5309;
    public static final int ConstraintSet_layout_constraintRight_creator = 5310;
    public static final int ConstraintSet_layout_constraintRight_toLeftOf = 5311;
    public static final int ConstraintSet_layout_constraintRight_toRightOf = 5312;
    public static final int ConstraintSet_layout_constraintStart_toEndOf = 5313;
    public static final int ConstraintSet_layout_constraintStart_toStartOf = 5314;
    public static final int ConstraintSet_layout_constraintTop_creator = 5315;
    public static final int ConstraintSet_layout_constraintTop_toBottomOf = 5316;
    public static final int ConstraintSet_layout_constraintTop_toTopOf = 5317;
    public static final int ConstraintSet_layout_constraintVertical_bias = 5318;
    public static final int ConstraintSet_layout_constraintVertical_chainStyle = 5319;
    public static final int ConstraintSet_layout_constraintVertical_weight = 5320;
    public static final int ConstraintSet_layout_constraintWidth_default = 5321;
    public static final int ConstraintSet_layout_constraintWidth_max = 5322;
    public static final int ConstraintSet_layout_constraintWidth_min = 5323;
    public static final int ConstraintSet_layout_constraintWidth_percent = 5324;
    public static final int ConstraintSet_layout_editor_absoluteX = 5325;
    public static final int ConstraintSet_layout_editor_absoluteY = 5326;
    public static final int ConstraintSet_layout_goneMarginBottom = 5327;
    public static final int ConstraintSet_layout_goneMarginEnd = 5328;
    public static final int ConstraintSet_layout_goneMarginLeft = 5329;
    public static final int ConstraintSet_layout_goneMarginRight = 5330;
    public static final int ConstraintSet_layout_goneMarginStart = 5331;
    public static final int ConstraintSet_layout_goneMarginTop = 5332;
    /**
     * CoordinatorLayout has two values, keylines 5333 and statusBarBackground 5334, and its
     * _Layout owner seven, 5335 to 5341. keylines and layout_keyline differ in plural form, owner
     * and number.
     */
    public static final int CoordinatorLayout_keylines = 5333;
    public static final int CoordinatorLayout_statusBarBackground = 5334;
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 5335;
    public static final int CoordinatorLayout_Layout_layout_anchor = 5336;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 5337;
    public static final int CoordinatorLayout_Layout_layout_behavior = 5338;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 5339;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5340;
    public static final int CoordinatorLayout_Layout_layout_keyline = 5341;
    /**
     * Eight values, 5342 to 5349. aspectRatioX and aspectRatioY here are unrelated constants to
     * ucrop_UCropView_ucrop_aspect_ratio_x 5906 and ucrop_aspect_ratio_y 5907 despite the similar
     * names.
     */
    public static final int CropImageView_aspectRatioX = 5342;
    public static final int CropImageView_aspectRatioY = 5343;
    public static final int CropImageView_fixAspectRatio = 5344;
    public static final int CropImageView_guidelines = 5345;
    public static final int CropImageView_highlightColor = 5346;
    public static final int CropImageView_imageResource = 5347;
    public static final int CropImageView_showHandles = 5348;
    public static final int CropImageView_showThirds = 5349;
    /**
     * Eight values, 5350 to 5357. spinBars 5356 and thickness 5357 have attr namesakes at 665 and
     * 762, gaps of 4691 and 4595.
     */
    public static final int DrawerArrowToggle_arrowHeadLength = 5350;
    public static final int DrawerArrowToggle_arrowShaftLength = 5351;
    public static final int DrawerArrowToggle_barLength = 5352;
    public static final int DrawerArrowToggle_color = 5353;
    public static final int DrawerArrowToggle_drawableSize = 5354;
    public static final int DrawerArrowToggle_gapBetweenBars = 5355;
    public static final int DrawerArrowToggle_spinBars = 5356;
    public static final int DrawerArrowToggle_thickness = 5357;
    /**
     * Five values, 5358 to 5362, then two under the Behavior_Layout owner at 5363 and 5364. Its
     * behavior_autoHide entry, 5363, and FloatingActionButton's, 5392, share the whole tail after
     * the owner but differ by 29.
     */
    public static final int ExtendedFloatingActionButton_elevation = 5358;
    public static final int ExtendedFloatingActionButton_extendMotionSpec = 5359;
    public static final int ExtendedFloatingActionButton_hideMotionSpec = 5360;
    public static final int ExtendedFloatingActionButton_showMotionSpec = 5361;
    public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 5362;
    public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 5363;
    public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 5364;
    /**
     * FallingLayout has ten values, 5365 to 5374, but its attr namesakes are not evenly spaced:
     * rain_height and rain_width sit at 622 and 623, 4749 lower, while xPointFactor and xRand sit
     * at 858 and 859, 4515 lower. One run, two offsets.
     */
    public static final int FallingLayout_animLength = 5365;
    public static final int FallingLayout_animLengthRand = 5366;
    public static final int FallingLayout_anim_duration = 5367;
    public static final int FallingLayout_bezierFactor = 5368;
    public static final int FallingLayout_initX = 5369;
    public static final int FallingLayout_initY = 5370;
    public static final int FallingLayout_rain_height = 5371;
    public static final int FallingLayout_rain_width = 5372;
    public static final int FallingLayout_xPointFactor = 5373;
    public static final int FallingLayout_xRand = 5374;
    /**
     * FloatingActionButton owns seventeen values, 5375 to 5391, plus one Behavior_Layout value at
     * 5392. android_enabled 5375 recurs under MenuGroup at 5530, MenuItem at 5542, Slider at 5655
     * and TextInputLayout at 5757.
     */
    public static final int FloatingActionButton_android_enabled = 5375;
    public static final int FloatingActionButton_backgroundTint = 5376;
    public static final int FloatingActionButton_backgroundTintMode = 5377;
    public static final int FloatingActionButton_borderWidth = 5378;
    public static final int FloatingActionButton_elevation = 5379;
    public static final int FloatingActionButton_ensureMinTouchTargetSize = 5380;
    public static final int FloatingActionButton_fabCustomSize = 5381;
    public static final int FloatingActionButton_fabSize = 5382;
    public static final int FloatingActionButton_hideMotionSpec = 5383;
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 5384;
    public static final int FloatingActionButton_maxImageSize = 5385;
    public static final int FloatingActionButton_pressedTranslationZ = 5386;
    public static final int FloatingActionButton_rippleColor = 5387;
    public static final int FloatingActionButton_shapeAppearance = 5388;
    public static final int FloatingActionButton_shapeAppearanceOverlay = 5389;
    public static final int FloatingActionButton_showMotionSpec = 5390;
    public static final int FloatingActionButton_useCompatPadding = 5391;
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 5392;
    /**
     * FlowLayout has three values, 5393 to 5395, and FlowLayout_Layout one, 5396.
     * FlowLayout_android_gravity and FlowLayout_Layout_android_layout_gravity are three apart and
     * belong to different owners.
     */
    public static final int FlowLayout_android_gravity = 5393;
    public static final int FlowLayout_itemSpacing = 5394;
    public static final int FlowLayout_lineSpacing = 5395;
    public static final int FlowLayout_Layout_android_layout_gravity = 5396;
    /**
     * FontFamily holds seven fontProvider entries, 5397 to 5403; their order comes from the word
     * after fontProvider: Authority, Certs, FetchStrategy, FetchTimeout, Package, Query,
     * SystemFontFamily.
     */
    public static final int FontFamily_fontProviderAuthority = 5397;
    public static final int FontFamily_fontProviderCerts = 5398;
    public static final int FontFamily_fontProviderFetchStrategy = 5399;
    public static final int FontFamily_fontProviderFetchTimeout = 5400;
    public static final int FontFamily_fontProviderPackage = 5401;
    public static final int FontFamily_fontProviderQuery = 5402;
    public static final int FontFamily_fontProviderSystemFontFamily = 5403;
    /**
     * FontFamilyFont has ten values, 5404 to 5413: five android_ entries, then the same five names
     * without android_. Both halves run in the same order, so each plain entry is its android_
     * twin plus five: font 5409 = 5404 + 5, ttcIndex 5413 = 5408 + 5.
     */
    public static final int FontFamilyFont_android_font = 5404;
    public static final int FontFamilyFont_android_fontStyle = 5405;
    public static final int FontFamilyFont_android_fontVariationSettings = 5406;
    public static final int FontFamilyFont_android_fontWeight = 5407;
    public static final int FontFamilyFont_android_ttcIndex = 5408;
    public static final int FontFamilyFont_font = 5409;
    public static final int FontFamilyFont_fontStyle = 5410;
    public static final int FontFamilyFont_fontVariationSettings = 5411;
    public static final int FontFamilyFont_fontWeight = 5412;
    public static final int FontFamilyFont_ttcIndex = 5413;
    /**
     * Three values, 5414 to 5416: two android_foreground entries, then foregroundInsidePadding,
     * which has no android_ part and sorts after them since a comes before f.
     */
    public static final int ForegroundLinearLayout_android_foreground = 5414;
    public static final int ForegroundLinearLayout_android_foregroundGravity = 5415;
    public static final int ForegroundLinearLayout_foregroundInsidePadding = 5416;
    /**
     * Fragment has three values, 5417 to 5419, and FragmentContainerView two, 5420 and 5421.
     * android_name and android_tag appear in both, 5418 with 5420 and 5419 with 5421, so each twin
     * pair is two apart.
     */
    public static final int Fragment_android_id = 5417;
    public static final int Fragment_android_name = 5418;
    public static final int Fragment_android_tag = 5419;
    public static final int FragmentContainerView_android_name = 5420;
    public static final int FragmentContainerView_android_tag = 5421;
    /**
     * Twelve values, 5422 to 5433, in name order: three center entries, three end entries,
     * gradientRadius, three start entries, tileMode and type. Start and end coordinates are
     * therefore not side by side; android_startX 5430 is four above android_endX 5426.
     */
    public static final int GradientColor_android_centerColor = 5422;
    public static final int GradientColor_android_centerX = 5423;
    public static final int GradientColor_android_centerY = 5424;
    public static final int GradientColor_android_endColor = 5425;
    public static final int GradientColor_android_endX = 5426;
    public static final int GradientColor_android_endY = 5427;
    public static final int GradientColor_android_gradientRadius = 5428;
    public static final int GradientColor_android_startColor = 5429;
    public static final int GradientColor_android_startX = 5430;
    public static final int GradientColor_android_startY = 5431;
    public static final int GradientColor_android_tileMode = 5432;
    public static final int GradientColor_android_type = 5433;
    /**
     * GradientColorItem takes 5434 and 5435, straight after GradientColor's android_type 5433. Its
     * android_color is a different constant from ColorStateListItem_android_color 5186.
     */
    public static final int GradientColorItem_android_color = 5434;
    public static final int GradientColorItem_android_offset = 5435;
    /**
     * Insets has three values, 5436 to 5438, for Bottom, Left and Right, the same three tails
     * BottomAppBar carries at 5067 to 5069.
     */
    public static final int Insets_paddingBottomSystemWindowInsets = 5436;
    public static final int Insets_paddingLeftSystemWindowInsets = 5437;
    public static final int Insets_paddingRightSystemWindowInsets = 5438;
    /**
     * A single value, 5439. android_orientation appears under several owners with different
     * numbers: ConstraintLayout_Layout 5195, ConstraintSet 5268, this one, LinearLayoutCompat
     * 5443, RecyclerView 5612 and ViewPager2 5867.
     */
    public static final int LinearConstraintLayout_android_orientation = 5439;
    /**
     * LinearLayoutCompat has nine values, 5440 to 5448, and its _Layout owner four, 5449 to 5452.
     * The android_ entries come first, then divider, dividerPadding, measureWithLargestChild and
     * showDividers; attr has the last two at 571 and 649.
     */
    public static final int LinearLayoutCompat_android_baselineAligned = 5440;
    public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 5441;
    public static final int LinearLayoutCompat_android_gravity = 5442;
    public static final int LinearLayoutCompat_android_orientation = 5443;
    public static final int LinearLayoutCompat_android_weightSum = 5444;
    public static final int LinearLayoutCompat_divider = 5445;
    public static final int LinearLayoutCompat_dividerPadding = 5446;
    public static final int LinearLayoutCompat_measureWithLargestChild = 5447;
    public static final int LinearLayoutCompat_showDividers = 5448;
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 5449;
    public static final int LinearLayoutCompat_Layout_android_layout_height = 5450;
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 5451;
    public static final int LinearLayoutCompat_Layout_android_layout_width = 5452;
    /**
     * Two values, 5453 and 5454, the horizontal entry first by name order.
     */
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 5453;
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 5454;
    /**
     * MaterialAlertDialog has four backgroundInset entries, 5455 to 5458, ordered Bottom, End,
     * Start, Top by name, and MaterialAlertDialogTheme five, 5459 to 5463. The Theme owner is a
     * separate run even though its name begins with MaterialAlertDialog.
     */
    public static final int MaterialAlertDialog_backgroundInsetBottom = 5455;
    public static final int MaterialAlertDialog_backgroundInsetEnd = 5456;
    public static final int MaterialAlertDialog_backgroundInsetStart = 5457;
    public static final int MaterialAlertDialog_backgroundInsetTop = 5458;
    public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 5459;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 5460;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 5461;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 5462;
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 5463;
    /**
     * A single value, 5464. android_inputType recurs under SearchView at 5626, 162 higher.
     */
    public static final int MaterialAutoCompleteTextView_android_inputType = 5464;
    /**
     * These three MaterialButtonToggleGroup values, 5486 to 5488, are written before
     * MaterialButton but numbered after it, since MaterialButton spans 5465 to 5485 below. The
     * value after this block therefore drops from 5488 back to 5465.
     */
    public static final int MaterialButtonToggleGroup_checkedButton = 5486;
    public static final int MaterialButtonToggleGroup_selectionRequired = 5487;
    public static final int MaterialButtonToggleGroup_singleSelection = 5488;
    /**
     * MaterialButton holds 21 values, 5465 to 5485. Its android_background is distinct from
     * AppBarLayout_android_background 4875, NavigationView_android_background 5582 and
     * ViewBackgroundHelper_android_background 5864.
     */
    public static final int MaterialButton_android_background = 5465;
    public static final int MaterialButton_android_checkable = 5466;
    /**
     * The four android_inset entries, 5467 to 5470, recur in MaterialCalendarItem at 5498 to 5501
     * in the same order, 31 higher: insetBottom gives 5467 + 31 = 5498.
     */
    public static final int MaterialButton_android_insetBottom = 5467;
    public static final int MaterialButton_android_insetLeft = 5468;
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
        /**
         * MaterialButton_rippleColor 5481 is one of several rippleColor constants: Chip 5150,
         * FloatingActionButton 5387, MaterialCardView 5512 and attr 630. Only the attr one lies in
         * the low band.
         */
        public static final int MaterialButton_rippleColor = 5481;
        public static final int MaterialButton_shapeAppearance = 5482;
        public static final int MaterialButton_shapeAppearanceOverlay = 5483;
        /**
         * strokeColor and strokeWidth come as adjacent pairs here at 5484 and 5485, under
         * MaterialCardView at 5516 and 5517 and under ShapeableImageView at 5653 and 5654,
         * matching attr's adjacent 685 and 686, but each pair sits a different distance above
         * attr: 4799, 4831 and 4968.
         */
        public static final int MaterialButton_strokeColor = 5484;
        public static final int MaterialButton_strokeWidth = 5485;
        /**
         * MaterialCalendarItem's ten values, 5498 to 5507, are written before MaterialCalendar,
         * whose nine values 5489 to 5497 follow. The listing thus jumps back by 18, from
         * itemTextColor 5507 to android_windowFullscreen 5489.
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
         * MaterialCalendar numbering starts here at 5489, right after MaterialButtonToggleGroup's
         * 5488. The three year entries at 5495 to 5497 match attr yearSelectedStyle, yearStyle and
         * yearTodayStyle at 860 to 862, 4635 higher, while rangeFillColor 5494 is 4870 above
         * attr's 624.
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
        /**
         * MaterialCardView has ten values, 5508 to 5517. Its state_dragged, 5515, shares its tail
         * with attr.state_dragged 679 and sits by name between shapeAppearanceOverlay 5514 and
         * strokeColor 5516.
         */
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
        /**
         * MaterialCheckBox at 5518 and 5519 and MaterialRadioButton at 5520 and 5521 carry the
         * same two tails, so each RadioButton value is the CheckBox value plus two.
         * useMaterialThemeColors appears a third time under SwitchMaterial at 5711 and in attr at
         * 823.
         */
        public static final int MaterialCheckBox_buttonTint = 5518;
        public static final int MaterialCheckBox_useMaterialThemeColors = 5519;
        public static final int MaterialRadioButton_buttonTint = 5520;
        public static final int MaterialRadioButton_useMaterialThemeColors = 5521;
        /**
         * MaterialShape takes 5522 and 5523. In styleable, shapeAppearance and
         * shapeAppearanceOverlay come as an adjacent pair under each owner that has them, such as
         * BottomSheetBehavior_Layout 5093, Chip 5151, MaterialButton 5482 and TextInputLayout
         * 5809, but in attr they are 643 and 646, with the Large and Medium component entries
         * between.
         */
        public static final int MaterialShape_shapeAppearance = 5522;
        public static final int MaterialShape_shapeAppearanceOverlay = 5523;
        /**
         * MaterialTextAppearance has android_lineHeight 5524 and lineHeight 5525. MaterialTextView
         * then takes 5526 to 5528 with android_textAppearance between its two lineHeight entries,
         * and AppCompatTextView_lineHeight at 4922 is yet another constant with the same tail.
         */
        public static final int MaterialTextAppearance_android_lineHeight = 5524;
        public static final int MaterialTextAppearance_lineHeight = 5525;
        public static final int MaterialTextView_android_lineHeight = 5526;
        public static final int MaterialTextView_android_textAppearance = 5527;
        public static final int MaterialTextView_lineHeight = 5528;
        /**
         * MenuGroup has six android_ values, 5529 to 5534, and MenuItem repeats five of those
         * tails: enabled, id, menuCategory, orderInCategory and visible. The gaps to the MenuItem
         * twins are 12, 13, 13, 15 and 17, so they cannot be converted by a fixed offset.
         */
        public static final int MenuGroup_android_checkableBehavior = 5529;
        public static final int MenuGroup_android_enabled = 5530;
        public static final int MenuGroup_android_id = 5531;
        public static final int MenuGroup_android_menuCategory = 5532;
        public static final int MenuGroup_android_orderInCategory = 5533;
        public static final int MenuGroup_android_visible = 5534;
        /**
         * MenuItem holds 23 values, 5535 to 5557. Four plain entries, actionLayout to
         * alphabeticModifiers, come before the android_ ones because alphabeticModifiers sorts
         * ahead of android_ (l before n); the thirteen android_ entries take 5539 to 5551 and the
         * other plain entries follow from contentDescription 5552.
         */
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
        /**
         * showAsAction 5556 and attr.showAsAction 648 differ by 4908, while tooltipText 5557 and
         * attr.tooltipText 794 differ by 4763, though the two styleable values are adjacent.
         */
        public static final int MenuItem_showAsAction = 5556;
        public static final int MenuItem_tooltipText = 5557;
        /**
         * MenuView has nine values, 5558 to 5566: seven android_ entries, then preserveIconSpacing
         * and subMenuArrow, whose attr namesakes are 614 and 687.
         */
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
         * NavigButton holds fifteen values, 5567 to 5581. Its textColor 5580 and textColorP 5581
         * are adjacent, but attr textColor 751 and textColorP 753 have
         * textColorAlertDialogListItem 752 between them, so the offset is 4829 for one and 4828
         * for the other.
         */
        public static final int NavigButton_android_textSize = 5567;
        public static final int NavigButton_bg = 5568;
        public static final int NavigButton_bgP = 5569;
        public static final int NavigButton_checked = 5570;

        public static final int NavigButton_enable = 5571;
        public static final int NavigButton_feature1609 = 5572;

        /**
         * img, imgD, imgD1 and imgP take 5573 to 5576: imgD precedes imgD1 because it is its
         * prefix, and both precede imgP since D comes before P.
         */
        public static final int NavigButton_img = 5573;
        public static final int NavigButton_imgD = 5574;
        public static final int NavigButton_imgD1 = 5575;
        public static final int NavigButton_imgP = 5576;
        /**
         * Numbered 5577 between imgP 5576 and showExt 5578, although by name it would sort between
         * bgP and checked. Its value follows its position in the listing, not its name, and it is
         * a different constant from attr.briretixType.
         */
        public static final int NavigButton_briretixType = 5577;
        /**
         * showExt 5578 and attr.showExt 650 differ by 4928, and text 5579 and attr.text 727 by
         * 4852, though the two styleable values are adjacent.
         */
        public static final int NavigButton_showExt = 5578;
        public static final int NavigButton_text = 5579;
        public static final int NavigButton_textColor = 5580;
        public static final int NavigButton_textColorP = 5581;
        /**
         * NavigationView has 21 values, 5582 to 5602. The itemShape entries, 5593 to 5599, give
         * Appearance and AppearanceOverlay first, then FillColor, then four Inset entries in
         * Bottom, End, Start, Top name order.
         */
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
        /**
         * NavigationView_menu 5602 ends this run; the next entry written,
         * PopupWindowBackgroundState, is 5606, not 5603, because it comes ahead of PopupWindow in
         * the listing.
         */
        public static final int NavigationView_menu = 5602;
        /**
         * A one-value owner at 5606, written before PopupWindow's 5603 to 5605 though numbered
         * after them. attr.state_above_anchor 676 shares its tail.
         */
        public static final int PopupWindowBackgroundState_state_above_anchor = 5606;
        public static final int PopupWindow_android_popupAnimationStyle = 5603;
        public static final int PopupWindow_android_popupBackground = 5604;
        public static final int PopupWindow_overlapAnchor = 5605;
        /**
         * RangeSlider_values 5607 directly follows PopupWindowBackgroundState's 5606 in value;
         * attr.values is 824.
         */
        public static final int RangeSlider_values = 5607;
        /**
         * Two values, 5608 and 5609, whose attr namesakes paddingBottomNoButtons 588 and
         * paddingTopNoTitle 594 are six apart, so the offsets are 5020 and 5015 for an adjacent
         * pair.
         */
        public static final int RecycleListView_paddingBottomNoButtons = 5608;
        public static final int RecycleListView_paddingTopNoTitle = 5609;
        /**
         * RecyclerView has twelve values, 5610 to 5621. The four fastScroll drawable entries at
         * 5614 to 5617 follow fastScrollEnabled 5613, Horizontal before Vertical and Thumb before
         * Track.
         */
        public static final int RecyclerView_android_clipToPadding = 5610;
        public static final int RecyclerView_android_descendantFocusability = 5611;

        public static final int RecyclerView_android_orientation = 5612;
        public static final int RecyclerView_fastScrollEnabled = 5613;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 5614;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5615;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5616;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 5617;
        /**
         * layoutManager 5618, reverseLayout 5619, spanCount 5620 and stackFromEnd 5621 are
         * consecutive here, while the attr namesakes of the last three are spread out at 629, 664
         * and 670.
         */
        public static final int RecyclerView_layoutManager = 5618;
        public static final int RecyclerView_reverseLayout = 5619;
        public static final int RecyclerView_spanCount = 5620;
        public static final int RecyclerView_stackFromEnd = 5621;
        /**
         * ScrimInsetsFrameLayout and ScrollingViewBehavior_Layout each own one value, 5622 and
         * 5623.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 5622;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5623;
        /**
         * SearchView holds seventeen values, 5624 to 5640. queryBackground, queryHint,
         * searchHintIcon, searchIcon, submitBackground, suggestionRowLayout and voiceIcon, 5634 to
         * 5640, have attr namesakes at 618, 619, 634, 635, 688, 696 and 828, seven values with no
         * shared offset.
         */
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
        /**
         * ShapeAppearance has ten values, 5641 to 5650: cornerFamily then its four corners,
         * cornerSize then its four corners, in the same corner order. For any corner the size
         * entry is the family entry plus five: cornerSizeTopRight 5650 = cornerFamilyTopRight 5645
         * + 5.
         */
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
        /**
         * ShapeableImageView has four values, 5651 to 5654: the shapeAppearance pair, then the
         * stroke pair.
         */
        public static final int ShapeableImageView_shapeAppearance = 5651;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 5652;
        public static final int ShapeableImageView_strokeColor = 5653;
        public static final int ShapeableImageView_strokeWidth = 5654;
        /**
         * Slider holds nineteen values, 5655 to 5673, with five android_ entries first. tickColor
         * and trackColor each come as base, Active and Inactive at 5667 to 5669 and 5670 to 5672,
         * and attr has the same triples at 769 to 771 and 796 to 798.
         */
        public static final int Slider_android_enabled = 5655;
        public static final int Slider_android_stepSize = 5656;
        public static final int Slider_android_value = 5657;
        public static final int Slider_android_valueFrom = 5658;
        public static final int Slider_android_valueTo = 5659;
        public static final int Slider_haloColor = 5660;
        public static final int Slider_haloRadius = 5661;
        public static final int Slider_labelBehavior = 5662;
        public static final int Slider_labelStyle = 5663;
        /**
         * thumbColor 5664, thumbElevation 5665 and thumbRadius 5666 match attr 763 to 765 one for
         * one, each 4901 higher.
         */
        public static final int Slider_thumbColor = 5664;
        public static final int Slider_thumbElevation = 5665;
        public static final int Slider_thumbRadius = 5666;
        public static final int Slider_tickColor = 5667;
        public static final int Slider_tickColorActive = 5668;
        public static final int Slider_tickColorInactive = 5669;
        public static final int Slider_trackColor = 5670;
        public static final int Slider_trackColorActive = 5671;
        public static final int Slider_trackColorInactive = 5672;
        /**
         * trackHeight 5673 is Slider's last value; attr.trackHeight is 799, right after
         * trackColorInactive 798, so every track entry here keeps the same 4874 offset.
         */
        public static final int Slider_trackHeight = 5673;
        /**
         * Snackbar has three style entries, 5674 to 5676, and SnackbarLayout eight, 5677 to 5684.
         * The Snackbar names match attr snackbarButtonStyle 661, snackbarStyle 662 and
         * snackbarTextViewStyle 663 in order, each 5013 higher.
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
        /**
         * Spinner has five values, 5685 to 5689. Spinner_popupTheme 5689, ActionBar_popupTheme
         * 4838, Toolbar_popupTheme 5839 and attr.popupTheme 609 are four distinct constants with
         * one tail.
         */
        public static final int Spinner_android_dropDownWidth = 5685;
        public static final int Spinner_android_entries = 5686;
        public static final int Spinner_android_popupBackground = 5687;
        public static final int Spinner_android_prompt = 5688;
        public static final int Spinner_popupTheme = 5689;
        /**
         * StateListDrawableItem's single value, 5696, is written before StateListDrawable, which
         * takes 5690 to 5695 below. The two owners together fill 5690 to 5696.
         */
        public static final int StateListDrawableItem_android_drawable = 5696;
        public static final int StateListDrawable_android_constantSize = 5690;
        public static final int StateListDrawable_android_dither = 5691;
        public static final int StateListDrawable_android_enterFadeDuration = 5692;
        public static final int StateListDrawable_android_exitFadeDuration = 5693;
        public static final int StateListDrawable_android_variablePadding = 5694;
        public static final int StateListDrawable_android_visible = 5695;
        /**
         * SwitchCompat has fourteen values, 5697 to 5710, three android_ entries first. thumbTint
         * and thumbTintMode at 5706 and 5707 and trackTint and trackTintMode at 5709 and 5710 have
         * attr namesakes 767, 768, 800 and 801.
         */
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
         * SwitchMaterial has one value, 5711, and is the third owner of useMaterialThemeColors
         * after MaterialCheckBox 5519 and MaterialRadioButton 5521.
         */
        public static final int SwitchMaterial_useMaterialThemeColors = 5711;
        /**
         * TabItem has three android_ values, 5712 to 5714: icon, layout and text.
         */
        public static final int TabItem_android_icon = 5712;
        public static final int TabItem_android_layout = 5713;
        public static final int TabItem_android_text = 5714;
        /**
         * TabLayout holds 25 values, 5715 to 5739, and attr has the same names at 701 to 726 plus
         * tabStyle at 723. The offset is 5014 from tabBackground through tabSelectedTextColor
         * (5736 minus 722), then 5013 from tabTextAppearance (5737 minus 724) onward, because
         * tabStyle has no TabLayout entry.
         */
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
        /**
         * TextAppearance holds sixteen values, 5740 to 5755: twelve android_ entries, then
         * fontFamily, fontVariationSettings, textAllCaps and textLocale. android_fontFamily 5740
         * and fontFamily 5752 are twelve apart.
         */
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
        /**
         * A single value, 5756, whose attr namesake textInputLayoutFocusedRectEnabled is 756,
         * exactly 5000 lower.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 5756;
        /**
         * TextInputLayout holds 62 values, 5757 to 5818: three android_ entries, then the rest in
         * name order from boxBackgroundColor.
         */
        public static final int TextInputLayout_android_enabled = 5757;
        public static final int TextInputLayout_android_hint = 5758;
        public static final int TextInputLayout_android_textColorHint = 5759;
        public static final int TextInputLayout_boxBackgroundColor = 5760;
        public static final int TextInputLayout_boxBackgroundMode = 5761;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 5762;
        /**
         * The boxCornerRadius entries, 5763 to 5766, run BottomEnd, BottomStart, TopEnd, TopStart,
         * by name rather than around the box.
         */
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
        /**
         * endIcon has six entries, 5777 to 5782, including Mode, and startIcon five, 5811 to 5815,
         * so the two families do not line up by any fixed gap. The startIcon entries match attr
         * 671 to 675, each 5140 higher.
         */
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
        /**
         * passwordToggle 5798 to 5802 and placeholderText 5803 to 5805 sit exactly 5200 above attr
         * 598 to 605. The next entry, prefixText 5806, is only 5195 above attr's 611, because attr
         * holds five values at 606 to 610 between placeholderTextColor and prefixText while this
         * run holds none.
         */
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
        /**
         * The suffixText trio, 5816 to 5818, ends the run; attr has it at 693 to 695, 5123 lower.
         */
        public static final int TextInputLayout_suffixText = 5816;
        public static final int TextInputLayout_suffixTextAppearance = 5817;
        public static final int TextInputLayout_suffixTextColor = 5818;

        /**
         * ThemeEnforcement has three values, 5819 to 5821. Its android_textAppearance shares a
         * tail with AppCompatTextHelper 4903, AppCompatTextView 4904, Chip 5119, MaterialTextView
         * 5527 and Tooltip 5857, all distinct.
         */
        public static final int ThemeEnforcement_android_textAppearance = 5819;
        public static final int ThemeEnforcement_enforceMaterialTheme = 5820;
        public static final int ThemeEnforcement_enforceTextAppearance = 5821;
        /**
         * Toolbar holds thirty values, 5822 to 5851, two android_ entries first, then the rest in
         * name order.
         */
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
        /**
         * titleMargin 5844 through titleTextColor 5851 match attr titleMargin 779 through
         * titleTextColor 786 in name and order, so each is its attr value plus 5065. Toolbar_title
         * 5843 is not: attr.title is 777, an offset of 5066, because attr has titleEnabled at 778
         * with no Toolbar twin.
         */
        public static final int Toolbar_titleMargin = 5844;
        public static final int Toolbar_titleMarginBottom = 5845;
        public static final int Toolbar_titleMarginEnd = 5846;
        public static final int Toolbar_titleMarginStart = 5847;
        public static final int Toolbar_titleMarginTop = 5848;
        public static final int Toolbar_titleMargins = 5849;
        public static final int Toolbar_titleTextAppearance = 5850;
        public static final int Toolbar_titleTextColor = 5851;
        /**
         * Tooltip has seven values, 5852 to 5858: six android_ entries and backgroundTint. Its
         * android_text 5856 is distinct from Chip_android_text 5118 and TabItem_android_text 5714.
         */
        public static final int Tooltip_android_layout_margin = 5852;
        public static final int Tooltip_android_minHeight = 5853;
        public static final int Tooltip_android_minWidth = 5854;
        public static final int Tooltip_android_padding = 5855;
        public static final int Tooltip_android_text = 5856;
        public static final int Tooltip_android_textAppearance = 5857;
        public static final int Tooltip_backgroundTint = 5858;
        /**
         * View has five values, 5859 to 5863. android_theme 5860 and theme 5863 are both here,
         * three apart, and attr.theme is 760. paddingEnd 5861 and paddingStart 5862 have attr
         * namesakes 590 and 593.
         */
        public static final int View_android_focusable = 5859;
        public static final int View_android_theme = 5860;
        public static final int View_paddingEnd = 5861;
        public static final int View_paddingStart = 5862;
        public static final int View_theme = 5863;
        /**
         * ViewBackgroundHelper has three values, 5864 to 5866, with the backgroundTint and
         * backgroundTintMode pair also found under FloatingActionButton at 5376 and 5377 and
         * MaterialButton at 5471 and 5472.
         */
        public static final int ViewBackgroundHelper_android_background = 5864;
        public static final int ViewBackgroundHelper_backgroundTint = 5865;
        public static final int ViewBackgroundHelper_backgroundTintMode = 5866;
        public static final int ViewPager2_android_orientation = 5867;
        /**
         * ViewStubCompat takes 5868 to 5870 after ViewPager2's 5867. Its android_id is one of
         * several, beside AnimatedStateListDrawableItem 4870, ConstraintSet 5255, Fragment 5417,
         * MenuGroup 5531 and MenuItem 5544.
         */
        public static final int ViewStubCompat_android_id = 5868;
        public static final int ViewStubCompat_android_inflatedId = 5869;
        public static final int ViewStubCompat_android_layout = 5870;
        /**
         * WheelPicker has nineteen values, 5871 to 5889, and attr carries the same nineteen wheel_
         * names in the same order at 829 to 847. Here, unlike many runs, one offset holds for
         * every entry: wheel_visible_item_count is 847 + 5042 = 5889.
         */
        public static final int WheelPicker_wheel_atmospheric = 5871;
        public static final int WheelPicker_wheel_curtain = 5872;
        public static final int WheelPicker_wheel_curtain_color = 5873;
        public static final int WheelPicker_wheel_curved = 5874;
        public static final int WheelPicker_wheel_cyclic = 5875;
        public static final int WheelPicker_wheel_data = 5876;
        public static final int WheelPicker_wheel_indicator = 5877;
        public static final int WheelPicker_wheel_indicator_color = 5878;
        public static final int WheelPicker_wheel_indicator_size = 5879;
        public static final int WheelPicker_wheel_item_align = 5880;
        public static final int WheelPicker_wheel_item_space = 5881;
        public static final int WheelPicker_wheel_item_text_color = 5882;
        public static final int WheelPicker_wheel_item_text_size = 5883;
        public static final int WheelPicker_wheel_maximum_width_text = 5884;
        public static final int WheelPicker_wheel_maximum_width_text_position = 5885;
        public static final int WheelPicker_wheel_same_width = 5886;
        public static final int WheelPicker_wheel_selected_item_position = 5887;
        public static final int WheelPicker_wheel_selected_item_text_color = 5888;
        public static final int WheelPicker_wheel_visible_item_count = 5889;
        /**
         * ZoomEngine holds thirteen values, 5890 to 5902, but its attr namesakes are spread out,
         * so the offsets vary: maxZoom 5892 against 569 is 5323, minZoom 5894 against 574 is 5320,
         * zoomEnabled 5902 against 863 is 5039.
         */
        public static final int ZoomEngine_hasClickableChildren = 5890;
        public static final int ZoomEngine_horizontalPanEnabled = 5891;
        public static final int ZoomEngine_maxZoom = 5892;
        public static final int ZoomEngine_maxZoomType = 5893;
        public static final int ZoomEngine_minZoom = 5894;
        public static final int ZoomEngine_minZoomType = 5895;
        public static final int ZoomEngine_overPinchable = 5896;
        public static final int ZoomEngine_overScrollHorizontal = 5897;
        public static final int ZoomEngine_overScrollVertical = 5898;
        public static final int ZoomEngine_transformation = 5899;
        public static final int ZoomEngine_transformationGravity = 5900;
        public static final int ZoomEngine_verticalPanEnabled = 5901;
        public static final int ZoomEngine_zoomEnabled = 5902;
        /**
         * The ucrop entries, three under ucrop_AspectRatioTextView and thirteen under
         * ucrop_UCropView, run 5903 to 5918 and match attr ucrop_artv_ratio_title 806 through
         * ucrop_show_oval_crop_frame 821 in order, so each is its attr value plus 5097. The owner
         * part starts with lower-case ucrop_ and the attribute part repeats it.
         */
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 5903;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 5904;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 5905;
        /**
         * ucrop_UCropView's thirteen values start at 5906 with the aspect ratio pair and end at
         * 5918, the last styleable value.
         */
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 5906;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 5907;
        public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 5908;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 5909;
        public static final int ucrop_UCropView_ucrop_frame_color = 5910;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5911;
        public static final int ucrop_UCropView_ucrop_grid_color = 5912;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 5913;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 5914;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5915;
        public static final int ucrop_UCropView_ucrop_show_frame = 5916;
        public static final int ucrop_UCropView_ucrop_show_grid = 5917;
        /**
         * No styleable value is higher than this one, and no other nested class uses 4816 to 5918,
         * so a test such as value >= 4816 && value <= 5918 picks out exactly the styleable band.
         */
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 5918;
    }
    /**
     * style holds 222 values, 4079 to 4300. Unlike styleable, its listing and numbers follow plain
     * character order of the names, where digits and capitals sort before the underscore:
     * Base_DialogWindowTitleBackground_AppCompat 4093 precedes Base_DialogWindowTitle_AppCompat
     * 4094 because B comes before the underscore.
     */
    public static final class style {
        public static final int AlertDialog_AppCompat = 4079;
        public static final int AlertDialog_AppCompat_Light = 4080;
        /**
         * AndroidThemeColorAccentYellow, 4081, is the only style name here with no underscore; it
         * sorts between AlertDialog_AppCompat_Light and Animation_AppCompat_Dialog because l comes
         * before n and d before i.
         */
        public static final int AndroidThemeColorAccentYellow = 4081;
        public static final int Animation_AppCompat_Dialog = 4082;
        public static final int Animation_AppCompat_DropDownUp = 4083;
        public static final int Animation_AppCompat_Tooltip = 4084;
        public static final int Animation_Design_BottomSheetDialog = 4085;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 4086;
        /**
         * Every style from 4087 to 4300 begins with Base_, 214 values; the eight before it, 4079
         * to 4086, are the AlertDialog, AndroidThemeColorAccentYellow and Animation entries.
         */
        public static final int Base_AlertDialog_AppCompat = 4087;
        public static final int Base_AlertDialog_AppCompat_Light = 4088;
        public static final int Base_Animation_AppCompat_Dialog = 4089;
        public static final int Base_Animation_AppCompat_DropDownUp = 4090;
        public static final int Base_Animation_AppCompat_Tooltip = 4091;
        public static final int Base_CardView = 4092;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 4093;
        public static final int Base_DialogWindowTitle_AppCompat = 4094;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 4095;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 4096;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 4097;
        /**
         * Base_TextAppearance entries take 52 values, 4098 to 4149: the AppCompat ones first, then
         * MaterialComponents from 4143, then Widget from 4147.
         */
        public static final int Base_TextAppearance_AppCompat = 4098;
        public static final int Base_TextAppearance_AppCompat_Body1 = 4099;
        public static final int Base_TextAppearance_AppCompat_Body2 = 4100;
        public static final int Base_TextAppearance_AppCompat_Button = 4101;
        public static final int Base_TextAppearance_AppCompat_Caption = 4102;
        public static final int Base_TextAppearance_AppCompat_Display1 = 4103;
        public static final int Base_TextAppearance_AppCompat_Display2 = 4104;
        public static final int Base_TextAppearance_AppCompat_Display3 = 4105;
        public static final int Base_TextAppearance_AppCompat_Display4 = 4106;
        public static final int Base_TextAppearance_AppCompat_Headline = 4107;
        public static final int Base_TextAppearance_AppCompat_Inverse = 4108;
        public static final int Base_TextAppearance_AppCompat_Large = 4109;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 4110;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 4111;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 4112;
        public static final int Base_TextAppearance_AppCompat_Medium = 4113;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 4114;
        public static final int Base_TextAppearance_AppCompat_Menu = 4115;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 4116;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 4117;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 4118;
        public static final int Base_TextAppearance_AppCompat_Small = 4119;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 4120;
        public static final int Base_TextAppearance_AppCompat_Subhead = 4121;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 4122;
        public static final int Base_TextAppearance_AppCompat_Title = 4123;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 4124;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 4125;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 4126;
        /**
         * Subtitle 4127 and Subtitle_Inverse 4128 come before Title 4129 and Title_Inverse 4130,
         * so each Inverse variant sits one above its base name.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 4127;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 4128;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 4129;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 4130;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 4131;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 4132;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 4133;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 4134;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 4135;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 4136;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 4137;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 4138;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 4139;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 4140;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 4141;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 4142;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 4143;
        public static final int Base_TextAppearance_MaterialComponents_Button = 4144;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 4145;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 4146;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 4147;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 4148;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 4149;
        /**
         * Base_ThemeOverlay takes twelve values, 4150 to 4161, and comes before the Base_Theme_
         * entries from 4162 because O sorts ahead of the underscore.
         */
        public static final int Base_ThemeOverlay_AppCompat = 4150;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 4151;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 4152;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 4153;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 4154;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 4155;
        public static final int Base_ThemeOverlay_AppCompat_Light = 4156;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 4157;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 4158;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 4159;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 4160;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 4161;
        /**
         * Base_Theme_ entries take 33 values, 4162 to 4194. Dialog, DialogWhenLarge and
         * Dialog_Alert come in that order, 4164, 4165, 4166, since a name sorts before its longer
         * forms and W sorts before the underscore.
         */
        public static final int Base_Theme_AppCompat = 4162;
        public static final int Base_Theme_AppCompat_CompactMenu = 4163;
        public static final int Base_Theme_AppCompat_Dialog = 4164;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 4165;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 4166;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 4167;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 4168;
        public static final int Base_Theme_AppCompat_Light = 4169;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 4170;
        public static final int Base_Theme_AppCompat_Light_Dialog = 4171;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 4172;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 4173;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 4174;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 4175;
        public static final int Base_Theme_MaterialComponents = 4176;
        public static final int Base_Theme_MaterialComponents_Bridge = 4177;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 4178;
        public static final int Base_Theme_MaterialComponents_Dialog = 4179;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 4180;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 4181;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 4182;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 4183;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 4184;
        public static final int Base_Theme_MaterialComponents_Light = 4185;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 4186;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 4187;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4188;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 4189;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 4190;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 4191;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 4192;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 4193;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 4194;
        /**
         * The versioned Base_V entries, 4195 to 4237, sort by the characters after V, not by
         * number: V11, V12, V14, V21, V22, V23, V26, V28, then V7 from 4230, because the character
         * 7 comes after 2.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 4195;
        public static final int Base_V11_Theme_AppCompat_Dialog = 4196;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 4197;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 4198;
        public static final int Base_V12_Widget_AppCompat_EditText = 4199;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 4200;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 4201;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 4202;
        public static final int Base_V14_Theme_MaterialComponents = 4203;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 4204;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 4205;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 4206;
        public static final int Base_V14_Theme_MaterialComponents_Light = 4207;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 4208;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4209;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 4210;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 4211;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 4212;
        public static final int Base_V21_Theme_AppCompat = 4213;
        public static final int Base_V21_Theme_AppCompat_Dialog = 4214;
        public static final int Base_V21_Theme_AppCompat_Light = 4215;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 4216;
        public static final int Base_V21_Theme_MaterialComponents = 4217;
        public static final int Base_V21_Theme_MaterialComponents_Dialog = 4218;
        public static final int Base_V21_Theme_MaterialComponents_Light = 4219;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 4220;
        public static final int Base_V22_Theme_AppCompat = 4221;
        public static final int Base_V22_Theme_AppCompat_Light = 4222;
        public static final int Base_V23_Theme_AppCompat = 4223;
        public static final int Base_V23_Theme_AppCompat_Light = 4224;
        public static final int Base_V26_Theme_AppCompat = 4225;
        public static final int Base_V26_Theme_AppCompat_Light = 4226;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 4227;
        public static final int Base_V28_Theme_AppCompat = 4228;
        public static final int Base_V28_Theme_AppCompat_Light = 4229;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 4230;
        public static final int Base_V7_Theme_AppCompat = 4231;
        public static final int Base_V7_Theme_AppCompat_Dialog = 4232;
        public static final int Base_V7_Theme_AppCompat_Light = 4233;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 4234;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 4235;
        public static final int Base_V7_Widget_AppCompat_EditText = 4236;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 4237;
        /**
         * Base_Widget entries fill the last 63 style values, 4238 to 4300. Button 4249, ButtonBar
         * 4250 and ButtonBar_AlertDialog 4251 come before Button_Borderless 4252 because B sorts
         * ahead of the underscore.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 4238;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 4239;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 4240;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 4241;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 4242;
        public static final int Base_Widget_AppCompat_ActionButton = 4243;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 4244;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 4245;
        public static final int Base_Widget_AppCompat_ActionMode = 4246;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 4247;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 4248;
        public static final int Base_Widget_AppCompat_Button = 4249;
        public static final int Base_Widget_AppCompat_ButtonBar = 4250;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 4251;
        public static final int Base_Widget_AppCompat_Button_Borderless = 4252;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 4253;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 4254;
        public static final int Base_Widget_AppCompat_Button_Colored = 4255;
        public static final int Base_Widget_AppCompat_Button_Small = 4256;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 4257;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 4258;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 4259;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 4260;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 4261;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 4262;
        public static final int Base_Widget_AppCompat_EditText = 4263;
        public static final int Base_Widget_AppCompat_ImageButton = 4264;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 4265;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 4266;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 4267;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 4268;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 4269;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 4270;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 4271;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 4272;
        public static final int Base_Widget_AppCompat_ListMenuView = 4273;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 4274;
        public static final int Base_Widget_AppCompat_ListView = 4275;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 4276;
        public static final int Base_Widget_AppCompat_ListView_Menu = 4277;
        public static final int Base_Widget_AppCompat_PopupMenu = 4278;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 4279;
        public static final int Base_Widget_AppCompat_PopupWindow = 4280;
        public static final int Base_Widget_AppCompat_ProgressBar = 4281;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 4282;
        public static final int Base_Widget_AppCompat_RatingBar = 4283;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 4284;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 4285;
        public static final int Base_Widget_AppCompat_SearchView = 4286;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 4287;
        public static final int Base_Widget_AppCompat_SeekBar = 4288;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 4289;
        public static final int Base_Widget_AppCompat_Spinner = 4290;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 4291;
        public static final int Base_Widget_AppCompat_TextView = 4292;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 4293;
        public static final int Base_Widget_AppCompat_Toolbar = 4294;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 4295;
        public static final int Base_Widget_Design_TabLayout = 4296;
        public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 4297;
        public static final int Base_Widget_MaterialComponents_CheckedTextView = 4298;
        public static final int Base_Widget_MaterialComponents_Chip = 4299;
        /**
         * 4300 is the last style value, and no nested class uses 4301 to 4815, so styleable's 4816
         * is the next number in use.
         */
        public static final int Base_Widget_MaterialComponents_PopupMenu = 4300;
    }
    
    /**  Resource constants for the string resource type. */
    public final static class string {
        /**
         * Holds 381 values, 3698 to 4078, right after plurals 3697 and menu 3696; with style
         * following from 4079, these four classes fill 3696 to 4300 with no gap.
         */
        public final static int abc_action_bar_home_description = 3698;
        public final static int abc_action_bar_home_description_format = 3699;
        public final static int abc_action_bar_home_subtitle_description_format = 3700;
        public final static int abc_action_bar_up_description = 3701;
        public final static int abc_action_menu_overflow_description = 3702;
        public final static int abc_action_mode_done = 3703;
        public final static int abc_activity_chooser_view_see_all = 3704;
        public final static int abc_activitychooserview_choose_application = 3705;
        public final static int abc_capital_off = 3706;
        public final static int abc_capital_on = 3707;
        public final static int abc_font_family_body_1_material = 3708;
        public final static int abc_font_family_body_2_material = 3709;
        public final static int abc_font_family_button_material = 3710;
        public final static int abc_font_family_caption_material = 3711;
        public final static int abc_font_family_display_1_material = 3712;
        public final static int abc_font_family_display_2_material = 3713;
        public final static int abc_font_family_display_3_material = 3714;
        public final static int abc_font_family_display_4_material = 3715;
        public final static int abc_font_family_headline_material = 3716;
        public final static int abc_font_family_menu_material = 3717;
        public final static int abc_font_family_subhead_material = 3718;
        public final static int abc_font_family_title_material = 3719;
        /**
         * Nine shortcut-label strings, abc_menu_alt through abc_menu_sym, take 3720 to 3728, and
         * abc_prepend_shortcut_label follows at 3729 since menu sorts before prepend.
         */
        public final static int abc_menu_alt_shortcut_label = 3720;
        public final static int abc_menu_ctrl_shortcut_label = 3721;
        public final static int abc_menu_delete_shortcut_label = 3722;
        public final static int abc_menu_enter_shortcut_label = 3723;
        public final static int abc_menu_function_shortcut_label = 3724;
        public final static int abc_menu_meta_shortcut_label = 3725;
        public final static int abc_menu_shift_shortcut_label = 3726;
        public final static int abc_menu_space_shortcut_label = 3727;
        public final static int abc_menu_sym_shortcut_label = 3728;
        public final static int abc_prepend_shortcut_label = 3729;
        public final static int abc_search_hint = 3730;
        public final static int abc_searchview_description_clear = 3731;
        public final static int abc_searchview_description_query = 3732;
        public final static int abc_searchview_description_search = 3733;
        public final static int abc_searchview_description_submit = 3734;
        public final static int abc_searchview_description_voice = 3735;
        public final static int abc_shareactionprovider_share_with = 3736;
        public final static int abc_shareactionprovider_share_with_application = 3737;
        public final static int abc_toolbar_collapse_description = 3738;
        public final static int afc = 3739;
        /**
         * The android_ strings, 3740 to 3747, share only a name prefix with the android_ parts of
         * styleable names; a string value and a styleable value cannot coincide, since their bands
         * are 3698 to 4078 and 4816 to 5918.
         */
        public final static int android_assistant = 3740;
        public final static int android_back_camera = 3741;
        public final static int android_dialog_content_network_err = 3742;
        public final static int android_front_camera = 3743;
        public final static int android_liveclass_cast = 3744;
        public final static int android_open_camera_failed = 3745;
        public final static int android_problem_upload_success = 3746;
        public final static int android_warn_permission = 3747;
        public final static int app_name = 3748;
        public final static int appbar_scrolling_view_behavior = 3749;
        public final static int available_collect = 3750;
        /**
         * back 3751 here and drawable.back 1789 share a simple name but are separate constants in
         * separate bands, so both can be labels in one switch.
         */
        public final static int back = 3751;
        public final static int be_recording = 3752;
        public final static int begin = 3753;
        public final static int bottom_sheet_behavior = 3754;
        public final static int camera_close_or_open = 3755;
        public final static int cancel_forbidden_words = 3756;
        public final static int cancel_operation_sure = 3757;
        public final static int cancel_this_change = 3758;
        public final static int character_counter_content_description = 3759;
        public final static int character_counter_overflowed_content_description = 3760;
        public final static int character_counter_pattern = 3761;
        public final static int chip_text = 3762;
        public final static int class_break = 3763;
        public final static int class_delay_success = 3764;
        public final static int class_pause = 3765;
        public final static int classcode = 3766;
        public final static int clear = 3767;
        public final static int clear_member_content = 3768;
        public final static int clear_member_tip = 3769;
        public final static int clear_text_end_icon_content_description = 3770;
        public final static int close = 3771;
        public final static int collect_redpacket = 3772;
        public final static int completed = 3773;
        public final static int congratulation = 3774;
        public final static int copy_succeed = 3775;
        public final static int countdown = 3776;
        public final static int course_draft = 3777;
        public final static int course_edit = 3778;
        public final static int course_finish = 3779;
        public final static int cpu = 3780;
        /**
         * The six crop__ strings, 3781 to 3786, carry a double underscore in their names; they
         * sort after cpu 3780 and before current_group 3787 by character order.
         */
        public final static int crop__cancel = 3781;
        public final static int crop__done = 3782;
        public final static int crop__pick_error = 3783;
        public final static int crop__rotation = 3784;
        public final static int crop__saving = 3785;
        public final static int crop__wait = 3786;
        public final static int current_group = 3787;
        public final static int data_center = 3788;
        public final static int dice = 3789;
        public final static int disable_camera = 3790;
        public final static int disable_mic = 3791;
        public final static int disable_writing = 3792;
        public final static int disconnect_device = 3793;
        public final static int dismiss_group = 3794;
        public final static int dissolve = 3795;
        public final static int dissolve_group_content = 3796;
        public final static int dissolve_group_tip = 3797;
        public final static int draft_fail = 3798;
        public final static int draft_success = 3799;
        public final static int empty_tip = 3800;
        public final static int enable_camera = 3801;
        public final static int enable_mic = 3802;
        public final static int enable_writing = 3803;
        public final static int end_class = 3804;
        /**
         * end_class_time 3805 precedes end_class_time_format 3806: a name that extends another
         * sorts directly after it.
         */
        public final static int end_class_time = 3805;
        public final static int end_class_time_format = 3806;
        public final static int end_exam_tips = 3807;
        public final static int error_icon_content_description = 3808;
        public final static int exam_in_class = 3809;
        public final static int exceed_file_length_threshold = 3810;
        public final static int exceed_max_media_count = 3811;
        public final static int exceed_media_count = 3812;
        public final static int exit = 3813;
        public final static int exposed_dropdown_menu_content_description = 3814;
        public final static int fab_transformation_scrim_behavior = 3815;
        public final static int fab_transformation_sheet_behavior = 3816;
        public final static int file_download_fail = 3817;
        public final static int file_parse_fail = 3818;
        public final static int file_type_error = 3819;
        public final static int finish_class = 3820;
        public final static int forbidden_words = 3821;
        public final static int forbidden_words_all = 3822;
        /**
         * general_ strings take 21 values, 3823 to 3843, including the general_nupime_ names at
         * 3831 to 3836, which are used as they stand.
         */
        public final static int general_answer_right_tip = 3823;
        public final static int general_answer_wrong_tip = 3824;
        public final static int general_cancel = 3825;
        public final static int general_congratulations_on_your_medal = 3826;
        public final static int general_exit_class = 3827;
        public final static int general_exit_liveclass = 3828;
        public final static int general_mic = 3829;
        public final static int general_myself = 3830;
        public final static int general_nupime_exam_currect_duration = 3831;
        public final static int general_nupime_exam_currect_select_answer = 3832;
        public final static int general_nupime_photos = 3833;
        public final static int general_nupime_setting = 3834;
        public final static int general_nupime_take_photos = 3835;
        public final static int general_nupime_timer_view_timer = 3836;
        public final static int general_ok = 3837;
        public final static int general_onlinemode_many = 3838;
        public final static int general_onlinemode_one = 3839;
        public final static int general_prompt = 3840;
        public final static int general_setting_camera = 3841;
        public final static int general_setting_select_camera = 3842;
        public final static int general_teacher = 3843;
        public final static int getPoint = 3844;
        public final static int get_score = 3845;
        public final static int goon = 3846;
        public final static int goto_setting = 3847;
        public final static int group = 3848;
        public final static int group_dismissed = 3849;
        public final static int group_mode_discuss = 3850;
        public final static int group_mode_pk = 3851;
        public final static int group_setting = 3852;
        public final static int group_tips = 3853;
        public final static int has_closed = 3854;
        public final static int has_opened = 3855;
        public final static int have_a_rest = 3856;
        public final static int hide_bottom_view_on_scroll_behavior = 3857;
        public final static int hour = 3858;
        public final static int icon_content_description = 3859;
        public final static int input_lesson_topic_hint = 3860;
        public final static int inserting_now = 3861;
        public final static int integral = 3862;
        public final static int interval = 3863;
        public final static int invitecode_linkcontent = 3864;
        public final static int item_view_role_description = 3865;
        public final static int keep_class = 3866;
        public final static int kick_out_prompt = 3867;
        public final static int listener_offline = 3868;
        public final static int listener_online = 3869;
        public final static int local_file = 3870;
        public final static int lost = 3871;
        public final static int material_slider_range_end = 3872;
        public final static int material_slider_range_start = 3873;
        public final static int max_video_count = 3874;
        public final static int mic_close = 3875;
        public final static int microphone_close_or_open = 3876;
        public final static int minute = 3877;
        public final static int msg_hint_forbidden = 3878;
        public final static int msg_hint_student = 3879;
        public final static int msg_hint_teacher = 3880;
        /**
         * mtrl_ strings span 35 values, 3881 to 3915; 31 of them, from 3885, are mtrl_picker_
         * entries.
         */
        public final static int mtrl_badge_numberless_content_description = 3881;
        public final static int mtrl_chip_close_icon_content_description = 3882;
        public final static int mtrl_exceed_max_badge_number_content_description = 3883;
        public final static int mtrl_exceed_max_badge_number_suffix = 3884;
        public final static int mtrl_picker_a11y_next_month = 3885;
        public final static int mtrl_picker_a11y_prev_month = 3886;
        public final static int mtrl_picker_announce_current_selection = 3887;
        public final static int mtrl_picker_cancel = 3888;
        public final static int mtrl_picker_confirm = 3889;
        public final static int mtrl_picker_date_header_selected = 3890;
        public final static int mtrl_picker_date_header_title = 3891;
        public final static int mtrl_picker_date_header_unselected = 3892;
        public final static int mtrl_picker_day_of_week_column_header = 3893;
        public final static int mtrl_picker_invalid_format = 3894;
        public final static int mtrl_picker_invalid_format_example = 3895;
        public final static int mtrl_picker_invalid_format_use = 3896;
        public final static int mtrl_picker_invalid_range = 3897;
        public final static int mtrl_picker_navigate_to_year_description = 3898;
        public final static int mtrl_picker_out_of_range = 3899;
        public final static int mtrl_picker_range_header_only_end_selected = 3900;
        public final static int mtrl_picker_range_header_only_start_selected = 3901;
        public final static int mtrl_picker_range_header_selected = 3902;
        public final static int mtrl_picker_range_header_title = 3903;
        public final static int mtrl_picker_range_header_unselected = 3904;
        public final static int mtrl_picker_save = 3905;
        public final static int mtrl_picker_text_input_date_hint = 3906;
        public final static int mtrl_picker_text_input_date_range_end_hint = 3907;
        public final static int mtrl_picker_text_input_date_range_start_hint = 3908;
        public final static int mtrl_picker_text_input_day_abbr = 3909;
        public final static int mtrl_picker_text_input_month_abbr = 3910;
        public final static int mtrl_picker_text_input_year_abbr = 3911;
        public final static int mtrl_picker_toggle_to_calendar_input_mode = 3912;
        public final static int mtrl_picker_toggle_to_day_selection = 3913;
        public final static int mtrl_picker_toggle_to_text_input_mode = 3914;
        public final static int mtrl_picker_toggle_to_year_selection = 3915;
        public final static int multi_class_group = 3916;
        public final static int name = 3917;
        public final static int navigate_to_set_permission = 3918;
        public final static int network_delay = 3919;
        /**
         * network_level_bad 3920, network_level_commmon 3921 and network_level_great 3922 follow
         * name order, b, c, g.
         */
        public final static int network_level_bad = 3920;
        public final static int network_level_commmon = 3921;
        public final static int network_level_great = 3922;
        public final static int network_quality = 3923;
        public final static int network_quality_detail = 3924;
        public final static int no_invite_code = 3925;
        public final static int no_permission_in_liveclass = 3926;
        public final static int no_platform = 3927;
        public final static int normal = 3928;
        public final static int notify_device_info = 3929;
        public final static int offline = 3930;
        public final static int online = 3931;
        public final static int ota = 3932;
        public final static int package_lost = 3933;
        public final static int password_toggle_content_description = 3934;
        public final static int path_password_eye = 3935;
        public final static int path_password_eye_mask_strike_through = 3936;
        public final static int path_password_eye_mask_visible = 3937;
        public final static int path_password_strike_through = 3938;
        public final static int pdf_limit = 3939;
        public final static int pen_service_busy = 3940;
        public final static int permission_denied = 3941;
        public final static int pity = 3942;
        public final static int platform = 3943;
        public final static int problem_upload_fail = 3944;
        public final static int prompt_class_ended = 3945;
        public final static int prompt_class_ended_by_speaker = 3946;
        public final static int prompt_exit = 3947;
        public final static int prompt_exit_without_save = 3948;
        public final static int prompt_kicked = 3949;
        public final static int prompt_kicked_by_self = 3950;
        public final static int prompt_lesson_topic = 3951;
        public final static int prompt_no_content = 3952;
        public final static int prompt_save_draft = 3953;
        public final static int prompt_smallboard_exist = 3954;
        /**
         * ps_ strings take thirteen values, 3955 to 3967.
         */
        public final static int ps_cancel = 3955;
        public final static int ps_complete = 3956;
        public final static int ps_complete_select = 3957;
        public final static int ps_complete_sure = 3958;
        public final static int ps_gallery = 3959;
        public final static int ps_gallery_choose = 3960;
        public final static int ps_load_image_error = 3961;
        public final static int ps_picture_choose = 3962;
        public final static int ps_picture_choose_count = 3963;
        public final static int ps_picture_crop = 3964;
        public final static int ps_select_up_count = 3965;
        public final static int ps_video_choose = 3966;
        public final static int ps_video_choose_count = 3967;
        public final static int raining = 3968;
        public final static int ranking = 3969;
        public final static int red_packet_rain = 3970;
        public final static int redpacket_count = 3971;
        public final static int redpacket_count_hint = 3972;
        public final static int redpacket_duration = 3973;
        public final static int redpacket_rain_coming = 3974;
        public final static int redpacket_set = 3975;
        public final static int responder = 3976;
        public final static int robot_pen_service = 3977;
        public final static int robot_pen_service_ready_content = 3978;
        public final static int robot_pen_service_started = 3979;
        public final static int scoreCount = 3980;
        public final static int score_tip = 3981;
        public final static int scoreboard = 3982;
        public final static int screen_shot = 3983;
        public final static int search_menu_title = 3984;
        public final static int second = 3985;
        public final static int secontCount = 3986;
        public final static int select_redpacket_duration = 3987;
        public final static int shift = 3988;
        public final static int show_time1 = 3989;
        public final static int show_time2 = 3990;
        public final static int small_black_board = 3991;
        public final static int split_group_max_video_count = 3992;
        public final static int split_group_max_video_count_in_group = 3993;
        public final static int state_sync = 3994;
        public final static int status_bar_notification_info_overflow = 3995;
        public final static int students = 3996;
        /**
         * test_ strings take nineteen values, 3997 to 4015. test_score_label,
         * test_score_label_none and test_score_label_range sit at 4005 to 4007, the bare name
         * first.
         */
        public final static int test_accuracy = 3997;
        public final static int test_accuracy_na = 3998;
        public final static int test_all_correct = 3999;
        public final static int test_all_wrong = 4000;
        public final static int test_answer_statistics = 4001;
        public final static int test_end_answer = 4002;
        public final static int test_modified = 4003;
        public final static int test_passed = 4004;
        public final static int test_score_label = 4005;
        public final static int test_score_label_none = 4006;
        public final static int test_score_label_range = 4007;
        public final static int test_spendtime = 4008;
        public final static int test_spendtime_na = 4009;
        public final static int test_start_answer = 4010;
        public final static int test_start_next_test = 4011;
        public final static int test_submitted = 4012;
        public final static int test_unanswer = 4013;
        public final static int test_unpassed = 4014;
        public final static int test_unsubmitted = 4015;
        public final static int think_again = 4016;
        /**
         * time_util_ strings take 26 values, 4017 to 4042, in name order rather than in any order
         * of time.
         */
        public final static int time_util_day = 4017;
        public final static int time_util_day_after = 4018;
        public final static int time_util_day_before = 4019;
        public final static int time_util_hour = 4020;
        public final static int time_util_just = 4021;
        public final static int time_util_minute_after = 4022;
        public final static int time_util_minute_before = 4023;
        public final static int time_util_minutes = 4024;
        public final static int time_util_right_now = 4025;
        public final static int time_util_today = 4026;
        public final static int time_util_tomorrow = 4027;
        /**
         * The full weekday names are split by the short ones: week_friday, week_monday and
         * week_saturday take 4028 to 4030, all seven week_short_ entries take 4031 to 4037, then
         * week_sunday, week_thursday, week_tuesday and week_wednesday take 4038 to 4041, because
         * short sorts between saturday and sunday.
         */
        public final static int time_util_week_friday = 4028;
        public final static int time_util_week_monday = 4029;
        public final static int time_util_week_saturday = 4030;
        public final static int time_util_week_short_friday = 4031;
        public final static int time_util_week_short_monday = 4032;
        public final static int time_util_week_short_saturday = 4033;
        public final static int time_util_week_short_sunday = 4034;
        public final static int time_util_week_short_thursday = 4035;
        public final static int time_util_week_short_tuesday = 4036;
        public final static int time_util_week_short_wednesday = 4037;
        public final static int time_util_week_sunday = 4038;
        public final static int time_util_week_thursday = 4039;
        public final static int time_util_week_tuesday = 4040;
        public final static int time_util_week_wednesday = 4041;
        public final static int time_util_yesterday = 4042;
        public final static int timer_reclock = 4043;
        public final static int timer_start = 4044;
        public final static int title_save_lesson = 4045;
        public final static int total_score = 4046;
        public final static int total_score_hint = 4047;
        /**
         * ucrop_ strings take eight values, 4048 to 4055, and are unrelated to the ucrop styleable
         * entries at 5903 to 5918 and the ucrop ids at 3348 to 3350.
         */
        public final static int ucrop_crop = 4048;
        public final static int ucrop_error_input_data_is_absent = 4049;
        public final static int ucrop_label_edit_photo = 4050;
        public final static int ucrop_label_original = 4051;
        public final static int ucrop_menu_crop = 4052;
        public final static int ucrop_mutate_exception_hint = 4053;
        public final static int ucrop_rotate = 4054;
        public final static int ucrop_scale = 4055;
        public final static int unsupport_file_type = 4056;
        /**
         * upime_ strings take seventeen values, 4057 to 4073.
         */
        public final static int upime_class_delay = 4057;
        public final static int upime_class_delay_tip = 4058;
        public final static int upime_class_end_formated = 4059;
        public final static int upime_clear = 4060;
        public final static int upime_copy_invite_code_success = 4061;
        public final static int upime_exam = 4062;
        public final static int upime_exam_accuracy = 4063;
        public final static int upime_exam_modify_answer = 4064;
        public final static int upime_exam_name = 4065;
        public final static int upime_exam_option = 4066;
        public final static int upime_exam_speed = 4067;
        public final static int upime_exam_statistics = 4068;
        public final static int upime_exam_tip_modifying = 4069;
        public final static int upime_exam_tip_setting = 4070;
        public final static int upime_exam_tip_setting_answer = 4071;
        public final static int upime_exit_exam = 4072;
        public final static int upime_record = 4073;
        public final static int usb_permission_diny = 4074;
        public final static int user_list_member = 4075;
        public final static int video_count_limit = 4076;
        public final static int video_tip = 4077;
        /**
         * you, 4078, is the last string value; the next number, 4079, begins style.
         */
        public final static int you = 4078;
    }
    
    /**  Resource constants for the plurals resource type. */
    public final static class plurals {
        /**
         * plurals has one value, 3697, one below string's first. Its name is close to string's
         * mtrl_badge_numberless_content_description 3881 but it is a different constant in a
         * different nested class.
         */
        public final static int mtrl_badge_content_description = 3697;
    }
    
    /**  Resource constants for the menu resource type. */
    public final static class menu {
        /**
         * menu has one value, 3696, the lowest of the contiguous block 3696 to 4300. R2.menu names
         * this class, while R2.attr.menu is an int field worth 572 in another class.
         */
        public final static int ucrop_menu_activity = 3696;
    }

  public static final class drawable {
    /**
     * drawable holds 249 values, 1688 to 1936. No nested class uses 1937 to 3180, so the next
     * number in use is id_2's 3181.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=1688;
    public static final int abc_action_bar_item_background_material=1689;
    public static final int abc_btn_borderless_material=1690;
    public static final int abc_btn_check_material=1691;
    public static final int abc_btn_check_material_anim=1692;
    /**
     * Numeric tails such as _000 and _015 are part of the names and sort as characters, so
     * abc_btn_check_to_on_mtrl_000 1693 precedes abc_btn_check_to_on_mtrl_015 1694.
     */
    public static final int abc_btn_check_to_on_mtrl_000=1693;
    public static final int abc_btn_check_to_on_mtrl_015=1694;
    public static final int abc_btn_colored_material=1695;
    public static final int abc_btn_default_mtrl_shape=1696;
    public static final int abc_btn_radio_material=1697;
    public static final int abc_btn_radio_material_anim=1698;
    public static final int abc_btn_radio_to_on_mtrl_000=1699;
    public static final int abc_btn_radio_to_on_mtrl_015=1700;
    public static final int abc_btn_switch_to_on_mtrl_00001=1701;
    public static final int abc_btn_switch_to_on_mtrl_00012=1702;
    public static final int abc_cab_background_internal_bg=1703;
    public static final int abc_cab_background_top_material=1704;
    public static final int abc_cab_background_top_mtrl_alpha=1705;
    public static final int abc_control_background_material=1706;
    public static final int abc_dialog_material_background=1707;
    public static final int abc_edit_text_material=1708;
    public static final int abc_ic_ab_back_material=1709;
    public static final int abc_ic_arrow_drop_right_black_24dp=1710;
    public static final int abc_ic_clear_material=1711;
    public static final int abc_ic_commit_search_api_mtrl_alpha=1712;
    public static final int abc_ic_go_search_api_material=1713;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=1714;
    public static final int abc_ic_menu_cut_mtrl_alpha=1715;
    public static final int abc_ic_menu_overflow_material=1716;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=1717;
    public static final int abc_ic_menu_selectall_mtrl_alpha=1718;
    public static final int abc_ic_menu_share_mtrl_alpha=1719;
    public static final int abc_ic_search_api_material=1720;
    public static final int abc_ic_star_black_16dp=1721;
    public static final int abc_ic_star_black_36dp=1722;
    public static final int abc_ic_star_black_48dp=1723;
    public static final int abc_ic_star_half_black_16dp=1724;
    public static final int abc_ic_star_half_black_36dp=1725;
    public static final int abc_ic_star_half_black_48dp=1726;
    public static final int abc_ic_voice_search_api_material=1727;
    public static final int abc_item_background_holo_dark=1728;
    public static final int abc_item_background_holo_light=1729;
    public static final int abc_list_divider_material=1730;
    public static final int abc_list_divider_mtrl_alpha=1731;
    public static final int abc_list_focused_holo=1732;
    public static final int abc_list_longpressed_holo=1733;
    public static final int abc_list_pressed_holo_dark=1734;
    public static final int abc_list_pressed_holo_light=1735;
    public static final int abc_list_selector_background_transition_holo_dark=1736;
    public static final int abc_list_selector_background_transition_holo_light=1737;
    public static final int abc_list_selector_disabled_holo_dark=1738;
    public static final int abc_list_selector_disabled_holo_light=1739;
    public static final int abc_list_selector_holo_dark=1740;
    public static final int abc_list_selector_holo_light=1741;
    public static final int abc_menu_hardkey_panel_mtrl_mult=1742;
    public static final int abc_popup_background_mtrl_mult=1743;
    public static final int abc_ratingbar_indicator_material=1744;
    public static final int abc_ratingbar_material=1745;
    public static final int abc_ratingbar_small_material=1746;
    public static final int abc_scrubber_control_off_mtrl_alpha=1747;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=1748;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=1749;
    public static final int abc_scrubber_primary_mtrl_alpha=1750;
    public static final int abc_scrubber_track_mtrl_alpha=1751;
    public static final int abc_seekbar_thumb_material=1752;
    public static final int abc_seekbar_tick_mark_material=1753;
    public static final int abc_seekbar_track_material=1754;
    public static final int abc_spinner_mtrl_am_alpha=1755;
    public static final int abc_spinner_textfield_background_material=1756;
    public static final int abc_star_black_48dp=1757;
    public static final int abc_star_half_black_48dp=1758;
    public static final int abc_switch_thumb_material=1759;
    public static final int abc_switch_track_mtrl_alpha=1760;
    public static final int abc_tab_indicator_material=1761;
    public static final int abc_tab_indicator_mtrl_alpha=1762;
    public static final int abc_text_cursor_material=1763;
    public static final int abc_text_select_handle_left_mtrl=1764;
    public static final int abc_text_select_handle_left_mtrl_dark=1765;
    public static final int abc_text_select_handle_left_mtrl_light=1766;
    public static final int abc_text_select_handle_middle_mtrl=1767;
    public static final int abc_text_select_handle_middle_mtrl_dark=1768;
    public static final int abc_text_select_handle_middle_mtrl_light=1769;
    public static final int abc_text_select_handle_right_mtrl=1770;
    public static final int abc_text_select_handle_right_mtrl_dark=1771;
    public static final int abc_text_select_handle_right_mtrl_light=1772;
    public static final int abc_textfield_activated_mtrl_alpha=1773;
    public static final int abc_textfield_default_mtrl_alpha=1774;
    public static final int abc_textfield_search_activated_mtrl_alpha=1775;
    public static final int abc_textfield_search_default_mtrl_alpha=1776;
    public static final int abc_textfield_search_material=1777;
    public static final int abc_vector_test=1778;
    /**
     * After the 91 abc_ drawables, 1688 to 1778, the remaining names run in character order from
     * answer_illustration at 1779.
     */
    public static final int answer_illustration=1779;
    public static final int answer_narrow=1780;
    public static final int answer_plus=1781;
    public static final int answer_subtract=1782;
    public static final int arrow_left=1783;
    public static final int arrow_right=1784;
    public static final int assistant_label=1785;
    public static final int assistant_label1609=1786;
    public static final int avd_hide_password=1787;
    public static final int avd_show_password=1788;
    public static final int back=1789;
    public static final int back_arrow=1790;
    public static final int background=1791;
    /**
     * bg_ drawables fill 143 values, 1792 to 1934. Names with a digit right after bg_ come first,
     * since digits sort before letters.
     */
    public static final int bg_03c777_radius8=1792;
    public static final int bg_03c777_radius9=1793;
    public static final int bg_answer_table_item=1794;
    public static final int bg_answer_table_item_end=1795;
    public static final int bg_answer_table_item_mid=1796;
    public static final int bg_answer_text=1797;
    public static final int bg_answerpage=1798;
    public static final int bg_badge=1799;
    public static final int bg_circle_dark=1800;
    public static final int bg_circle_dark_click=1801;
    public static final int bg_circle_exit_class=1802;
    public static final int bg_circle_exit_class_set=1803;
    public static final int bg_cl_root_dark=1804;
    public static final int bg_cl_root_raduis_4=1805;
    public static final int bg_cl_root_raduis_4_active=1806;
    public static final int bg_cl_root_raduis_4_white=1807;
    public static final int bg_cl_root_selected=1808;
    public static final int bg_cl_root_white=1809;
    public static final int bg_classrest=1810;
    public static final int bg_clear_group=1811;
    public static final int bg_clear_group_disable=1812;
    public static final int bg_drawer=1813;
    public static final int bg_drawer_s=1814;
    public static final int bg_enable_disable_msg=1815;
    public static final int bg_exam_button=1816;
    public static final int bg_exam_toptab=1817;
    public static final int bg_exit_liveclass=1818;
    public static final int bg_f0f4f7_radius8_bottom=1819;
    public static final int bg_feedback_btn=1820;
    public static final int bg_ff956f_radius9=1821;
    public static final int bg_floating_statusbar=1822;
    public static final int bg_gradient_gray=1823;
    public static final int bg_gray=1824;
    public static final int bg_green=1825;
    public static final int bg_group_operation_disclick=1826;
    public static final int bg_group_operation_gray=1827;
    public static final int bg_group_operation_green=1828;
    public static final int bg_group_retc=1829;
    public static final int bg_grouping_frame=1830;
    public static final int bg_groups_normal_in=1831;
    public static final int bg_groups_normal_out=1832;
    public static final int bg_groups_selected_in=1833;
    public static final int bg_groups_selected_out=1834;
    public static final int bg_holder_view_dark=1835;
    public static final int bg_holder_view_light=1836;
    public static final int bg_invitecode_gray=1837;
    public static final int bg_invitecode_green=1838;
    public static final int bg_keyboardview=1839;
    public static final int bg_line_stroke=1840;
    public static final int bg_listener_handsup=1841;
    public static final int bg_liveclass_cast=1842;
    public static final int bg_liveclass_delay=1843;
    public static final int bg_medal_count=1844;
    public static final int bg_message=1845;
    public static final int bg_offline=1846;
    public static final int bg_online=1847;
    public static final int bg_pad_ranking=1848;
    public static final int bg_pad_setpage=1849;
    public static final int bg_pad_setpage_t=1850;
    public static final int bg_pdf_arrow_left=1851;
    public static final int bg_pdf_arrow_right=1852;
    public static final int bg_pdf_img=1853;
    public static final int bg_pdf_img_s=1854;
    public static final int bg_pdf_insert=1855;
    public static final int bg_pen=1856;
    public static final int bg_pen2=1857;
    public static final int bg_pen_color=1858;
    public static final int bg_pen_color2=1859;
    public static final int bg_pen_s=1860;
    public static final int bg_phone_ranking=1861;
    public static final int bg_platform=1862;
    public static final int bg_platform_offline=1863;
    public static final int bg_platform_online=1864;
    public static final int bg_primary_rect_raduis_4=1865;
    public static final int bg_primary_rect_raduis_4_active=1866;
    public static final int bg_problemreport_checkbox_style=1867;
    public static final int bg_problemreport_normal=1868;
    public static final int bg_problemreport_radius4=1869;
    public static final int bg_problemreport_selected=1870;
    public static final int bg_problemreport_tv_click=1871;
    public static final int bg_problemreport_tv_normal=1872;
    public static final int bg_radius_10dp=1873;
    public static final int bg_radius_4dp_dark=1874;
    public static final int bg_radius_6dp_1609=1875;
    public static final int bg_radius_6dp_pen_1609=1876;
    public static final int bg_radius_8dp=1877;
    public static final int bg_radius_8dp2=1878;
    public static final int bg_radius_8dp_noborder=1879;
    public static final int bg_radius_8dp_t=1880;
    /**
     * bg_radius_8dp_t 1880 is followed by bg_radius__bottom_8dp 1881 and bg_radius__top_8dp 1882:
     * after bg_radius_, the digit 8 sorts before a second underscore, and the underscore before
     * the w of bg_radius_without_color 1883.
     */
    public static final int bg_radius__bottom_8dp=1881;
    public static final int bg_radius__top_8dp=1882;
    public static final int bg_radius_without_color=1883;
    /**
     * bg_raduis_4_dark 1884 sorts after every bg_radius entry because, after rad, i comes before
     * u.
     */
    public static final int bg_raduis_4_dark=1884;
    public static final int bg_raduis_4_light=1885;
    public static final int bg_receive=1886;
    public static final int bg_redpacket_edittext=1887;
    public static final int bg_redpacket_edittext_nouse=1888;
    public static final int bg_redpacket_set=1889;
    public static final int bg_semicircle=1890;
    public static final int bg_semicircle_golden=1891;
    public static final int bg_semicircle_primary=1892;
    public static final int bg_send=1893;
    public static final int bg_send_btn=1894;
    public static final int bg_spinner=1895;
    public static final int bg_spinner2=1896;
    public static final int bg_start_disable=1897;
    public static final int bg_start_enable=1898;
    public static final int bg_statusbar=1899;
    public static final int bg_test_answerpage=1900;
    public static final int bg_thrid_raduis_8dp=1901;
    public static final int bg_tip=1902;
    public static final int bg_toolbar=1903;
    public static final int bg_toolbar_1609=1904;
    public static final int bg_toolbar_button_black_mode_click=1905;
    public static final int bg_toolbar_button_white_mode_click=1906;
    public static final int bg_toolbar_time=1907;
    public static final int bg_toolbar_time_paused=1908;
    public static final int bg_transparent=1909;
    public static final int bg_upime_answer=1910;
    public static final int bg_upime_answer2=1911;
    public static final int bg_upime_answer_bt=1912;
    public static final int bg_upime_answer_bt2=1913;
    public static final int bg_upime_answer_bt_p=1914;
    public static final int bg_upime_select_answer=1915;
    public static final int bg_upime_timer=1916;
    public static final int bg_upime_timer2=1917;
    public static final int bg_upime_timer_content=1918;
    public static final int bg_upime_timer_content2=1919;
    public static final int bg_video_view_bottom_1609=1920;
    public static final int bg_video_view_bottom_layout=1921;
    public static final int bg_video_view_bottom_layout_white=1922;
    public static final int bg_video_view_top_1609=1923;
    public static final int bg_video_view_top_dark=1924;
    public static final int bg_video_view_top_gradient_dark=1925;
    public static final int bg_video_view_top_left1609=1926;
    public static final int bg_video_view_top_right=1927;
    public static final int bg_video_view_top_right_1609=1928;
    public static final int bg_video_view_top_white=1929;
    public static final int bg_video_view_top_white_new=1930;
    public static final int bg_video_view_topleft=1931;
    public static final int bg_white_blank=1932;
    public static final int bg_white_radius8=1933;
    public static final int bg_white_radius8_top=1934;
    /**
     * bigscreen_exit 1935 and bigscreen_memember 1936 close drawable; the names are used as they
     * stand.
     */
    public static final int bigscreen_exit=1935;
    public static final int bigscreen_memember=1936;
  }

  public static final class id_2 {
    /**
     * id_2 holds 224 values, 3181 to 3404, in plain character order; no nested class uses 3405 to
     * 3695, the numbers between its last value and menu's 3696.
     */
    public static final int textinput_suffix_text=3181;
    public static final int time=3182;
    public static final int title=3183;
    public static final int titleBar=3184;
    public static final int titleDividerNoCustom=3185;
    public static final int title_bar=3186;
    public static final int title_template=3187;
    public static final int title_text=3188;
    public static final int toolbar=3189;
    public static final int toolbarLayer=3190;
    public static final int toolbar_title=3191;
    public static final int top=3192;
    public static final int topBar=3193;
    public static final int topPanel=3194;
    public static final int toplayout=3195;
    public static final int touch_outside=3196;
    public static final int touchableLayout=3197;
    public static final int transition_current_scene=3198;
    public static final int transition_layout_save=3199;
    public static final int transition_position=3200;
    public static final int transition_scene_layoutid_cache=3201;
    public static final int transition_transform=3202;
    /**
     * tv1 and tv2, 3203 and 3204, come before tvBack 3205 and the other camel-case names, and all
     * of those before tv_a 3254, because digits sort before capitals and capitals before the
     * underscore.
     */
    public static final int tv1=3203;
    public static final int tv2=3204;
    public static final int tvBack=3205;
    public static final int tvCompleted=3206;
    public static final int tvContent=3207;
    public static final int tvCount=3208;
    public static final int tvCountDown=3209;
    public static final int tvCountdownTime=3210;
    public static final int tvDataCenter=3211;
    public static final int tvDetail=3212;
    public static final int tvDiscussGroupTips=3213;
    public static final int tvDismissGroup=3214;
    public static final int tvDuration=3215;
    public static final int tvEmptyView=3216;
    public static final int tvExit=3217;
    public static final int tvForbidden=3218;
    public static final int tvGetScore=3219;
    public static final int tvGoOn=3220;
    public static final int tvGotoSetting=3221;
    public static final int tvGroupBtn=3222;
    public static final int tvGroupName=3223;
    public static final int tvGroupSetting=3224;
    public static final int tvGroupTips=3225;
    public static final int tvHandsUpCount=3226;
    public static final int tvInterval=3227;
    public static final int tvInvite=3228;
    public static final int tvItem=3229;
    public static final int tvListenerCount=3230;
    public static final int tvLocalFile=3231;
    public static final int tvMedal=3232;
    public static final int tvMedalCount=3233;
    public static final int tvMemberCount=3234;
    public static final int tvMessage=3235;
    public static final int tvMsgCount=3236;
    public static final int tvName=3237;
    public static final int tvPlatformOff=3238;
    public static final int tvPlatformOn=3239;
    public static final int tvPlatformOnHandsUp=3240;
    public static final int tvRaining=3241;
    public static final int tvRanking=3242;
    public static final int tvRestart=3243;
    public static final int tvScore=3244;
    public static final int tvScoreTip=3245;
    public static final int tvSpeed=3246;
    public static final int tvStart=3247;
    public static final int tvTime=3248;
    public static final int tvTip=3249;
    public static final int tvTitle=3250;
    public static final int tvTopThree=3251;
    public static final int tvTotalScore=3252;
    public static final int tvWait=3253;
    /**
     * The tv_ entries run 3254 to 3339; tva_hint at 3340 comes after all of them because
     * lower-case a sorts after the underscore.
     */
    public static final int tv_a=3254;
    public static final int tv_accuracy=3255;
    public static final int tv_answer=3256;
    public static final int tv_answer_tip=3257;
    public static final int tv_b=3258;
    public static final int tv_back_camera=3259;
    public static final int tv_bottom=3260;
    public static final int tv_c=3261;
    public static final int tv_camera=3262;
    public static final int tv_cancel=3263;
    public static final int tv_cancel_send=3264;
    public static final int tv_cannnot_listen=3265;
    public static final int tv_caton=3266;
    public static final int tv_check_count=3267;
    public static final int tv_classcode=3268;
    public static final int tv_clear=3269;
    public static final int tv_confirm=3270;
    public static final int tv_content=3271;
    public static final int tv_continue=3272;
    public static final int tv_copy=3273;
    public static final int tv_count=3274;
    public static final int tv_cpu=3275;
    public static final int tv_d=3276;
    public static final int tv_delay=3277;
    public static final int tv_duration=3278;
    public static final int tv_e=3279;
    public static final int tv_f=3280;
    public static final int tv_front_camera=3281;
    public static final int tv_group_count=3282;
    public static final int tv_group_order=3283;
    public static final int tv_insert=3284;
    public static final int tv_invitecode=3285;
    public static final int tv_label=3286;
    public static final int tv_link=3287;
    public static final int tv_linkcontent=3288;
    public static final int tv_listenerName=3289;
    public static final int tv_listener_count=3290;
    public static final int tv_listener_name=3291;
    public static final int tv_lost=3292;
    public static final int tv_message=3293;
    public static final int tv_mic=3294;
    public static final int tv_middle=3295;
    public static final int tv_min=3296;
    public static final int tv_modify_answer=3297;
    public static final int tv_name=3298;
    public static final int tv_next=3299;
    public static final int tv_no_picture=3300;
    public static final int tv_num=3301;
    public static final int tv_numberwords=3302;
    public static final int tv_ppt=3303;
    public static final int tv_quality=3304;
    public static final int tv_quality_detail=3305;
    public static final int tv_receiveName=3306;
    public static final int tv_receivecontent=3307;
    public static final int tv_report=3308;
    public static final int tv_role=3309;
    public static final int tv_score=3310;
    public static final int tv_score_statistics=3311;
    public static final int tv_sec=3312;
    public static final int tv_select_camera=3313;
    public static final int tv_send=3314;
    public static final int tv_sendcontent=3315;
    public static final int tv_skin=3316;
    public static final int tv_spendtime=3317;
    public static final int tv_spinner=3318;
    public static final int tv_star=3319;
    public static final int tv_star_count=3320;
    public static final int tv_start=3321;
    public static final int tv_statistics=3322;
    public static final int tv_studentimage=3323;
    public static final int tv_studentimageblack=3324;
    public static final int tv_studentvoice=3325;
    public static final int tv_sure=3326;
    public static final int tv_teacher_name=3327;
    public static final int tv_teacherimage=3328;
    public static final int tv_teacherimageblack=3329;
    public static final int tv_teachervoice=3330;
    public static final int tv_teachervoicenull=3331;
    public static final int tv_text=3332;
    public static final int tv_time=3333;
    public static final int tv_timer=3334;
    public static final int tv_tip=3335;
    public static final int tv_title=3336;
    public static final int tv_title2=3337;
    public static final int tv_type=3338;
    public static final int tv_write=3339;
    public static final int tva_hint=3340;
    /**
     * uab_a to uab_f take 3341 to 3346 and uab_submit 3347; the single-letter tails sort before
     * submit.
     */
    public static final int uab_a=3341;
    public static final int uab_b=3342;
    public static final int uab_c=3343;
    public static final int uab_d=3344;
    public static final int uab_e=3345;
    public static final int uab_f=3346;
    public static final int uab_submit=3347;
    /**
     * ucrop, ucrop_frame and ucrop_photobox, 3348 to 3350, are ids, distinct from the string and
     * styleable constants with the same prefix.
     */
    public static final int ucrop=3348;
    public static final int ucrop_frame=3349;
    public static final int ucrop_photobox=3350;
    public static final int unchecked=3351;
    public static final int uniform=3352;
    public static final int unlabeled=3353;
    public static final int up=3354;
    public static final int upimeAnswer=3355;
    public static final int upime_answer=3356;
    public static final int upime_timer=3357;
    public static final int useLogo=3358;
    public static final int vGroupColor=3359;
    public static final int v_bg_full=3360;
    public static final int v_bg_full_cam=3361;
    public static final int v_line=3362;
    public static final int videoContainer=3363;
    public static final int videoListLayer=3364;
    public static final int videoView=3365;
    public static final int video_control_layout=3366;
    public static final int video_enable=3367;
    public static final int view=3368;
    public static final int view_bottom=3369;
    public static final int view_color=3370;
    public static final int view_container=3371;
    public static final int view_interval=3372;
    public static final int view_map=3373;
    public static final int view_offset_helper=3374;
    public static final int view_overlay=3375;
    public static final int view_placeholder=3376;
    public static final int view_top=3377;
    public static final int view_tree_lifecycle_owner=3378;
    public static final int view_tree_saved_state_registry_owner=3379;
    public static final int view_tree_view_model_store_owner=3380;
    public static final int viewfinder=3381;
    public static final int viewfinderArea=3382;
    public static final int visible=3383;
    public static final int visible_removing_fragment_view_tag=3384;
    public static final int voiceView=3385;
    public static final int voice_enable=3386;
    public static final int voice_view=3387;
    public static final int voiceframe=3388;
    public static final int vs_large=3389;
    public static final int vs_little=3390;
    /**
     * The four wheel ids, 3391 to 3394, run MinuteSingle, MinuteTen, SecondSingle, SecondTen by
     * name.
     */
    public static final int wheelMinuteSingle=3391;
    public static final int wheelMinuteTen=3392;
    public static final int wheelSecondSingle=3393;
    public static final int wheelSecondTen=3394;
    public static final int withText=3395;
    public static final int withinBounds=3396;
    public static final int wrap=3397;
    public static final int wrap_content=3398;
    public static final int wrapper_controls=3399;
    public static final int wrapper_reset_rotate=3400;
    public static final int wrapper_rotate_by_angle=3401;
    public static final int wrapper_states=3402;
    public static final int zero_corner_chip=3403;
    /**
     * zoom, 3404, is the highest id_2 value.
     */
    public static final int zoom=3404;
  }
public static final class anim {
/**
 * anim holds 55 values from 1, the smallest number in R2; no field here is 0, so an int left at
 * its default 0 cannot equal any of these constants.
 */
public static final int abc_fade_in = 1;
public static final int abc_fade_out = 2;
public static final int abc_grow_fade_in_from_bottom = 3;
public static final int abc_popup_enter = 4;
public static final int abc_popup_exit = 5;
public static final int abc_shrink_fade_out_from_bottom = 6;
public static final int abc_slide_in_bottom = 7;
public static final int abc_slide_in_top = 8;
public static final int abc_slide_out_bottom = 9;
public static final int abc_slide_out_top = 10;
public static final int abc_tooltip_enter = 11;
public static final int abc_tooltip_exit = 12;
/**
 * The btn_checkbox_ and btn_radio_ entries take 13 to 24, six each, checkbox first.
 */
public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;
public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;
public static final int btn_checkbox_to_checked_icon_null_animation = 15;
public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;
public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;
public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;
public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;
public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;
public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;
public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;
public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;
public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;
public static final int design_bottom_sheet_slide_in = 25;
public static final int design_bottom_sheet_slide_out = 26;
public static final int design_snackbar_in = 27;
public static final int design_snackbar_out = 28;
/**
 * The seven fragment_ anims, 29 to 35, run close, fade, fast, open by name.
 */
public static final int fragment_close_enter = 29;
public static final int fragment_close_exit = 30;
public static final int fragment_fade_enter = 31;
public static final int fragment_fade_exit = 32;
public static final int fragment_fast_out_extra_slow_in = 33;
public static final int fragment_open_enter = 34;
public static final int fragment_open_exit = 35;
public static final int in_alpha = 36;
public static final int mtrl_bottom_sheet_slide_in = 37;
public static final int mtrl_bottom_sheet_slide_out = 38;
public static final int mtrl_card_lowers_interpolator = 39;
public static final int out_alpha = 40;
/**
 * pa_slide entries take 41 to 44, pop entries 45 and 46, rotate entries 47 and 48.
 */
public static final int pa_slide_left_back_out = 41;
public static final int pa_slide_left_enter = 42;
public static final int pa_slide_right_back_in = 43;
public static final int pa_slide_right_exit = 44;
public static final int pop_hidden_from_left = 45;
public static final int pop_show_from_left = 46;
public static final int rotate_left_90 = 47;
public static final int rotate_right_90 = 48;
public static final int tooltip_enter = 49;
public static final int tooltip_exit = 50;
public static final int translate_exit = 51;
public static final int translate_into = 52;
public static final int translate_scan = 53;
/**
 * ucrop_loader_circle_path 54 and ucrop_loader_circle_scale 55 end anim; array continues at 56.
 */
public static final int ucrop_loader_circle_path = 54;
public static final int ucrop_loader_circle_scale = 55;
}
public static final class array {
/**
 * array holds five values, 56 to 60, directly after anim's 55, so together they fill 1 to 60; no
 * nested class uses 61 to 549.
 */
public static final int WheelArrayDefault = 56;
public static final int customCalendar_currentDay_bg_DashPath = 57;
public static final int detete_icon_distance = 58;
public static final int shiftInterval = 59;
public static final int shiftItem = 60;
}
public static final class attr {
/**
 * attr holds 314 values, 550 to 863, in plain character order. Each name is a bare attribute word,
 * while styleable pairs such words with an owner prefix at numbers several thousand higher and
 * with offsets that change from owner to owner.
 */
public static final int materialButtonStyle = 550;
public static final int materialButtonToggleGroupStyle = 551;
public static final int materialCalendarDay = 552;
public static final int materialCalendarFullscreenTheme = 553;
public static final int materialCalendarHeaderConfirmButton = 554;
public static final int materialCalendarHeaderDivider = 555;
public static final int materialCalendarHeaderLayout = 556;
public static final int materialCalendarHeaderSelection = 557;
public static final int materialCalendarHeaderTitle = 558;
public static final int materialCalendarHeaderToggleButton = 559;
public static final int materialCalendarStyle = 560;
public static final int materialCalendarTheme = 561;
public static final int materialCardViewStyle = 562;
public static final int materialThemeOverlay = 563;
public static final int maxActionInlineWidth = 564;
public static final int maxButtonHeight = 565;
public static final int maxCharacterCount = 566;
public static final int maxImageSize = 567;
public static final int maxLines = 568;
/**
 * maxZoom 569 and maxZoomType 570 are adjacent, as are ZoomEngine's 5892 and 5893, so that pair
 * keeps an offset of 5323.
 */
public static final int maxZoom = 569;
public static final int maxZoomType = 570;
public static final int measureWithLargestChild = 571;
public static final int menu = 572;
public static final int minTouchTargetSize = 573;
public static final int minZoom = 574;
public static final int minZoomType = 575;
public static final int multiChoiceItemLayout = 576;
public static final int navigationContentDescription = 577;
public static final int navigationIcon = 578;
public static final int navigationMode = 579;
public static final int navigationViewStyle = 580;
/**
 * number 581 is a bare word here; Badge_number 5057 pairs it with the Badge owner.
 */
public static final int number = 581;
public static final int numericModifiers = 582;
public static final int offset = 583;
public static final int overPinchable = 584;
public static final int overScrollHorizontal = 585;
public static final int overScrollVertical = 586;
public static final int overlapAnchor = 587;
public static final int paddingBottomNoButtons = 588;
/**
 * The system window inset paddings are 589, 591 and 592, with paddingEnd 590 between them, so they
 * are not consecutive here though BottomAppBar and Insets each list them as consecutive triples.
 */
public static final int paddingBottomSystemWindowInsets = 589;
public static final int paddingEnd = 590;
public static final int paddingLeftSystemWindowInsets = 591;
public static final int paddingRightSystemWindowInsets = 592;
public static final int paddingStart = 593;
public static final int paddingTopNoTitle = 594;
public static final int panelBackground = 595;
public static final int panelMenuListTheme = 596;
public static final int panelMenuListWidth = 597;
public static final int passwordToggleContentDescription = 598;
public static final int passwordToggleDrawable = 599;
public static final int passwordToggleEnabled = 600;
public static final int passwordToggleTint = 601;
public static final int passwordToggleTintMode = 602;
public static final int placeholderText = 603;
public static final int placeholderTextAppearance = 604;
public static final int placeholderTextColor = 605;
/**
 * briretixType sits among the other attributes only because of where its name sorts. Its number, 606,
 * carries no grouping of its own.
 */
public static final int briretixType = 606;
public static final int popupMenuBackground = 607;
public static final int popupMenuStyle = 608;
public static final int popupTheme = 609;
public static final int popupWindowStyle = 610;
public static final int prefixText = 611;
public static final int prefixTextAppearance = 612;
public static final int prefixTextColor = 613;
public static final int preserveIconSpacing = 614;
public static final int pressedTranslationZ = 615;
public static final int progressBarPadding = 616;
public static final int progressBarStyle = 617;
public static final int queryBackground = 618;
public static final int queryHint = 619;
public static final int radioButtonStyle = 620;
/**
 * radius11 621, rain_height 622 and rain_width 623 are adjacent here even though their styleable
 * twins belong to two different owners.
 */
public static final int radius11 = 621;
public static final int rain_height = 622;
public static final int rain_width = 623;
public static final int rangeFillColor = 624;
public static final int ratingBarStyle = 625;
public static final int ratingBarStyleIndicator = 626;
public static final int ratingBarStyleSmall = 627;
public static final int recyclerViewStyle = 628;
public static final int reverseLayout = 629;
public static final int rippleColor = 630;
public static final int scrimAnimationDuration = 631;
public static final int scrimBackground = 632;
public static final int scrimVisibleHeightTrigger = 633;
public static final int searchHintIcon = 634;
public static final int searchIcon = 635;
public static final int searchViewStyle = 636;
public static final int seekBarStyle = 637;
public static final int selectableItemBackground = 638;
public static final int selectableItemBackgroundBorderless = 639;
/**
 * selectionRequired 640 and singleSelection 659 each serve two styleable owners, ChipGroup and
 * MaterialButtonToggleGroup.
 */
public static final int selectionRequired = 640;
public static final int shadow_color = 641;
public static final int shadow_size = 642;
/**
 * shapeAppearance 643 and shapeAppearanceOverlay 646 are three apart, with the Large and Medium
 * component entries between and SmallComponent at 647.
 */
public static final int shapeAppearance = 643;
public static final int shapeAppearanceLargeComponent = 644;
public static final int shapeAppearanceMediumComponent = 645;
public static final int shapeAppearanceOverlay = 646;
public static final int shapeAppearanceSmallComponent = 647;
public static final int showAsAction = 648;
public static final int showDividers = 649;
public static final int showExt = 650;
public static final int showHandles = 651;
public static final int showMotionSpec = 652;
public static final int showText = 653;
public static final int showThirds = 654;
public static final int showTitle = 655;
public static final int shrinkMotionSpec = 656;
public static final int singleChoiceItemLayout = 657;
public static final int singleLine = 658;
public static final int singleSelection = 659;
public static final int sliderStyle = 660;
public static final int snackbarButtonStyle = 661;
public static final int snackbarStyle = 662;
public static final int snackbarTextViewStyle = 663;
public static final int spanCount = 664;
public static final int spinBars = 665;
public static final int spinnerDropDownItemStyle = 666;
public static final int spinnerStyle = 667;
public static final int splitTrack = 668;
public static final int srcCompat = 669;
public static final int stackFromEnd = 670;
public static final int startIconCheckable = 671;
public static final int startIconContentDescription = 672;
public static final int startIconDrawable = 673;
public static final int startIconTint = 674;
public static final int startIconTintMode = 675;
/**
 * The six state_ entries run 676 to 681: above_anchor, collapsed, collapsible, dragged, liftable,
 * lifted.
 */
public static final int state_above_anchor = 676;
public static final int state_collapsed = 677;
public static final int state_collapsible = 678;
public static final int state_dragged = 679;
public static final int state_liftable = 680;
public static final int state_lifted = 681;
public static final int statusBarBackground = 682;
public static final int statusBarForeground = 683;
public static final int statusBarScrim = 684;
public static final int strokeColor = 685;
public static final int strokeWidth = 686;
public static final int subMenuArrow = 687;
public static final int submitBackground = 688;
public static final int subtitle = 689;
public static final int subtitleTextAppearance = 690;
public static final int subtitleTextColor = 691;
public static final int subtitleTextStyle = 692;
public static final int suffixText = 693;
public static final int suffixTextAppearance = 694;
public static final int suffixTextColor = 695;
public static final int suggestionRowLayout = 696;
public static final int switchMinWidth = 697;
public static final int switchPadding = 698;
public static final int switchStyle = 699;
public static final int switchTextAppearance = 700;
/**
 * tab entries take 701 to 726, 26 values; tabStyle at 723 has no TabLayout counterpart, which is
 * where that run's offset to attr changes.
 */
public static final int tabBackground = 701;
public static final int tabContentStart = 702;
public static final int tabGravity = 703;
public static final int tabIconTint = 704;
public static final int tabIconTintMode = 705;
public static final int tabIndicator = 706;
public static final int tabIndicatorAnimationDuration = 707;
public static final int tabIndicatorColor = 708;
public static final int tabIndicatorFullWidth = 709;
public static final int tabIndicatorGravity = 710;
public static final int tabIndicatorHeight = 711;
public static final int tabInlineLabel = 712;
public static final int tabMaxWidth = 713;
public static final int tabMinWidth = 714;
public static final int tabMode = 715;
public static final int tabPadding = 716;
public static final int tabPaddingBottom = 717;
public static final int tabPaddingEnd = 718;
public static final int tabPaddingStart = 719;
public static final int tabPaddingTop = 720;
public static final int tabRippleColor = 721;
public static final int tabSelectedTextColor = 722;
public static final int tabStyle = 723;
public static final int tabTextAppearance = 724;
public static final int tabTextColor = 725;
public static final int tabUnboundedRipple = 726;
/**
 * text 727 and textAllCaps 728 open a block of text names running to textStartPadding 759.
 */
public static final int text = 727;
public static final int textAllCaps = 728;
/**
 * The ten textAppearance entries Body1 through Headline6, 729 to 738, run Body, Button, Caption,
 * Headline by name, with the digits ordering the numbered ones.
 */
public static final int textAppearanceBody1 = 729;
public static final int textAppearanceBody2 = 730;
public static final int textAppearanceButton = 731;
public static final int textAppearanceCaption = 732;
public static final int textAppearanceHeadline1 = 733;
public static final int textAppearanceHeadline2 = 734;
public static final int textAppearanceHeadline3 = 735;
public static final int textAppearanceHeadline4 = 736;
public static final int textAppearanceHeadline5 = 737;
public static final int textAppearanceHeadline6 = 738;
public static final int textAppearanceLargePopupMenu = 739;
public static final int textAppearanceLineHeightEnabled = 740;
public static final int textAppearanceListItem = 741;
public static final int textAppearanceListItemSecondary = 742;
public static final int textAppearanceListItemSmall = 743;
public static final int textAppearanceOverline = 744;
public static final int textAppearancePopupMenuHeader = 745;
public static final int textAppearanceSearchResultSubtitle = 746;
public static final int textAppearanceSearchResultTitle = 747;
public static final int textAppearanceSmallPopupMenu = 748;
public static final int textAppearanceSubtitle1 = 749;
public static final int textAppearanceSubtitle2 = 750;
public static final int textColor = 751;
public static final int textColorAlertDialogListItem = 752;
/**
 * textColorP 753 comes after textColorAlertDialogListItem 752 because capital A sorts before
 * capital P.
 */
public static final int textColorP = 753;
public static final int textColorSearchUrl = 754;
public static final int textEndPadding = 755;
public static final int textInputLayoutFocusedRectEnabled = 756;
public static final int textInputStyle = 757;
public static final int textLocale = 758;
public static final int textStartPadding = 759;
/**
 * theme 760 shares its name with View_theme 5863 in styleable.
 */
public static final int theme = 760;
public static final int themeLineHeight = 761;
public static final int thickness = 762;
public static final int thumbColor = 763;
public static final int thumbElevation = 764;
public static final int thumbRadius = 765;
public static final int thumbTextPadding = 766;
public static final int thumbTint = 767;
public static final int thumbTintMode = 768;
public static final int tickColor = 769;
public static final int tickColorActive = 770;
public static final int tickColorInactive = 771;
public static final int tickMark = 772;
public static final int tickMarkTint = 773;
public static final int tickMarkTintMode = 774;
public static final int tint = 775;
public static final int tintMode = 776;
/**
 * title 777 and titleEnabled 778 are adjacent, as are CollapsingToolbarLayout's 5179 and 5180; the
 * titleMargin entries follow from 779.
 */
public static final int title = 777;
public static final int titleEnabled = 778;
public static final int titleMargin = 779;
public static final int titleMarginBottom = 780;
public static final int titleMarginEnd = 781;
public static final int titleMarginStart = 782;
public static final int titleMarginTop = 783;
public static final int titleMargins = 784;
public static final int titleTextAppearance = 785;
public static final int titleTextColor = 786;
public static final int titleTextStyle = 787;
public static final int toolbarId = 788;
public static final int toolbarNavigationButtonStyle = 789;
public static final int toolbarStyle = 790;
public static final int tooltipForegroundColor = 791;
public static final int tooltipFrameBackground = 792;
public static final int tooltipStyle = 793;
public static final int tooltipText = 794;
public static final int track = 795;
public static final int trackColor = 796;
public static final int trackColorActive = 797;
public static final int trackColorInactive = 798;
public static final int trackHeight = 799;
public static final int trackTint = 800;
public static final int trackTintMode = 801;
public static final int transformation = 802;
public static final int transformationGravity = 803;
public static final int transitionShapeAppearance = 804;
public static final int ttcIndex = 805;
/**
 * The sixteen ucrop_ attrs, 806 to 821, are in the same order as the styleable ucrop entries.
 */
public static final int ucrop_artv_ratio_title = 806;
public static final int ucrop_artv_ratio_x = 807;
public static final int ucrop_artv_ratio_y = 808;
public static final int ucrop_aspect_ratio_x = 809;
public static final int ucrop_aspect_ratio_y = 810;
public static final int ucrop_circle_dimmed_layer = 811;
public static final int ucrop_dimmed_color = 812;
public static final int ucrop_frame_color = 813;
public static final int ucrop_frame_stroke_size = 814;
public static final int ucrop_grid_color = 815;
public static final int ucrop_grid_column_count = 816;
public static final int ucrop_grid_row_count = 817;
public static final int ucrop_grid_stroke_size = 818;
public static final int ucrop_show_frame = 819;
public static final int ucrop_show_grid = 820;
public static final int ucrop_show_oval_crop_frame = 821;
/**
 * useCompatPadding 822 and useMaterialThemeColors 823 are adjacent, followed by values 824 and
 * verticalOffset 825.
 */
public static final int useCompatPadding = 822;
public static final int useMaterialThemeColors = 823;
public static final int values = 824;
public static final int verticalOffset = 825;
public static final int verticalPanEnabled = 826;
public static final int viewInflaterClass = 827;
public static final int voiceIcon = 828;
/**
 * The nineteen wheel_ attrs, 829 to 847, line up one for one with the WheelPicker styleable
 * entries.
 */
public static final int wheel_atmospheric = 829;
public static final int wheel_curtain = 830;
public static final int wheel_curtain_color = 831;
public static final int wheel_curved = 832;
public static final int wheel_cyclic = 833;
public static final int wheel_data = 834;
public static final int wheel_indicator = 835;
public static final int wheel_indicator_color = 836;
public static final int wheel_indicator_size = 837;
public static final int wheel_item_align = 838;
public static final int wheel_item_space = 839;
public static final int wheel_item_text_color = 840;
public static final int wheel_item_text_size = 841;
public static final int wheel_maximum_width_text = 842;
public static final int wheel_maximum_width_text_position = 843;
public static final int wheel_same_width = 844;
public static final int wheel_selected_item_position = 845;
public static final int wheel_selected_item_text_color = 846;
public static final int wheel_visible_item_count = 847;
/**
 * The ten window entries, 848 to 857, mirror the AppCompatTheme window entries at 5042 to 5051.
 */
public static final int windowActionBar = 848;
public static final int windowActionBarOverlay = 849;
public static final int windowActionModeOverlay = 850;
public static final int windowFixedHeightMajor = 851;
public static final int windowFixedHeightMinor = 852;
public static final int windowFixedWidthMajor = 853;
public static final int windowFixedWidthMinor = 854;
public static final int windowMinWidthMajor = 855;
public static final int windowMinWidthMinor = 856;
public static final int windowNoTitle = 857;
/**
 * xPointFactor 858 and xRand 859 follow the window block since x sorts after w; their
 * FallingLayout twins are 5373 and 5374.
 */
public static final int xPointFactor = 858;
public static final int xRand = 859;
public static final int yearSelectedStyle = 860;
public static final int yearStyle = 861;
public static final int yearTodayStyle = 862;
/**
 * zoomEnabled 863 is the last attr value; no nested class uses 864 to 1687, so the next number in
 * use is drawable's 1688.
 */
public static final int zoomEnabled = 863;
}
}
