package com.briretix.plasoliveclassandroidsdk;

/**
 * Each nested class groups int constants by resource kind. Every field is a static final int with
 * a literal initializer, so each is a compile-time constant. javac copies the number into every
 * class that reads it, and the constants can serve as case labels and annotation arguments.
 * Changing a value here does not reach callers that are already compiled until those callers are
 * recompiled as well.
 */
public final class R2 { public static final class anim {
/**
 * Within each group the numbers rise by one in case-sensitive ASCII order of the names, and no
 * number repeats across the groups below. Inserting or renaming an entry therefore shifts every
 * later number, so none of these values should be stored or compared as a stable id beyond a
 * single build.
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
public static final int ucrop_loader_circle_path = 54;
public static final int ucrop_loader_circle_scale = 55;
}
public static final class array {
/**
 * This group continues the numbering where anim stops. abc_fade_in is 1 and
 * ucrop_loader_circle_scale is 55, so WheelArrayDefault takes 56. It comes first in the group
 * because the uppercase 'W' sorts ahead of every lowercase initial.
 */
public static final int WheelArrayDefault = 56;
public static final int customCalendar_currentDay_bg_DashPath = 57;
public static final int detete_icon_distance = 58;
public static final int shiftInterval = 59;
public static final int shiftItem = 60;
}
public static final class attr {
/**
 * From here the attr entries run from 550 to 863 with no gaps, one number per name in the same
 * ASCII order as the groups above.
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
public static final int maxZoom = 569;
public static final int maxZoomType = 570;
public static final int measureWithLargestChild = 571;
/**
 * Short names such as menu, number, offset and text are placed purely by spelling. For example,
 * menu lands between measureWithLargestChild and minTouchTargetSize.
 */
public static final int menu = 572;
public static final int minTouchTargetSize = 573;
public static final int minZoom = 574;
public static final int minZoomType = 575;
public static final int multiChoiceItemLayout = 576;
public static final int navigationContentDescription = 577;
public static final int navigationIcon = 578;
public static final int navigationMode = 579;
public static final int navigationViewStyle = 580;
public static final int number = 581;
public static final int numericModifiers = 582;
public static final int offset = 583;
public static final int overPinchable = 584;
public static final int overScrollHorizontal = 585;
public static final int overScrollVertical = 586;
public static final int overlapAnchor = 587;
public static final int paddingBottomNoButtons = 588;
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
public static final int selectionRequired = 640;
public static final int shadow_color = 641;
public static final int shadow_size = 642;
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
public static final int text = 727;
public static final int textAllCaps = 728;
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
 * textColorP falls between textColorAlertDialogListItem and textColorSearchUrl because 'P' sorts
 * after 'A' and before 'S'. Since the order is case-sensitive, changing the case of that letter
 * would move the entry and renumber its neighbours.
 */
public static final int textColorP = 753;
public static final int textColorSearchUrl = 754;
public static final int textEndPadding = 755;
public static final int textInputLayoutFocusedRectEnabled = 756;
public static final int textInputStyle = 757;
public static final int textLocale = 758;
public static final int textStartPadding = 759;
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
 * The ucrop_ entries form one run, 806 to 821, only because they share a prefix. Adding a ucrop_
 * name that sorts inside the run would shift useCompatPadding and every attr after it.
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
public static final int useCompatPadding = 822;
public static final int useMaterialThemeColors = 823;
public static final int values = 824;
public static final int verticalOffset = 825;
public static final int verticalPanEnabled = 826;
public static final int viewInflaterClass = 827;
public static final int voiceIcon = 828;
/**
 * The wheel_ entries likewise form a contiguous run, 829 to 847, because of their shared prefix.
 * wheel_curtain precedes wheel_curtain_color because the shorter name sorts first when one name is
 * a prefix of the other.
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
 * xPointFactor precedes xRand because 'P' sorts before 'R'. Both come ahead of yearSelectedStyle
 * because 'x' sorts before 'y'.
 */
public static final int xPointFactor = 858;
public static final int xRand = 859;
public static final int yearSelectedStyle = 860;
public static final int yearStyle = 861;
public static final int yearTodayStyle = 862;
/**
 * zoomEnabled is last in ASCII order and so holds the highest number, 863. A new attr whose name
 * sorts after it would take 864 without shifting any existing entry.
 */
public static final int zoomEnabled = 863;
}
}
