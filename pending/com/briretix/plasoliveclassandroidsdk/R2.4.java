package com.briretix.plasoliveclassandroidsdk;

/**
 * Every field in this class is a public static final int set from a literal, so each one is a
 * compile-time constant. The Java compiler copies such values into any class that reads them
 * instead of loading them at run time. That is what lets them appear in switch case labels and
 * annotation element values. It also means a class compiled against one set of numbers keeps those
 * numbers until it is rebuilt. If a value here changes and its users are not recompiled, the two
 * drift apart with no error at build or run time.
 */
public final class R2 {
    /**
     * Style constants form one unbroken run from 4079 to 4300 inclusive, one value per field, so
     * the run holds 4300 - 4079 + 1 = 222 entries. Within the run, names follow plain character
     * order. For example, Base_Theme_AppCompat_DialogWhenLarge (4165) comes before
     * Base_Theme_AppCompat_Dialog_Alert (4166) because 'W' sorts before '_'. Likewise ThemeOverlay
     * comes before Theme_ because 'O' sorts before '_'. Putting an entry in the middle means
     * renumbering every later field to keep the one-step pattern.
     */
    public static final class style {
        /**
         * This is the first value of the style run. Each following field is exactly one higher in
         * declaration order, so AlertDialog_AppCompat = 4079 and AlertDialog_AppCompat_Light =
         * 4080.
         */
        public static final int AlertDialog_AppCompat = 4079;
        public static final int AlertDialog_AppCompat_Light = 4080;
        /**
         * This name has no underscores and stays in character order among the AlertDialog and
         * Animation entries. Capital 'n' in "And" sorts before lowercase 'n' in "Animation", so it
         * sits between them.
         */
        public static final int AndroidThemeColorAccentYellow = 4081;
        public static final int Animation_AppCompat_Dialog = 4082;
        public static final int Animation_AppCompat_DropDownUp = 4083;
        public static final int Animation_AppCompat_Tooltip = 4084;
        public static final int Animation_Design_BottomSheetDialog = 4085;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 4086;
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
         * Names are ordered by their characters, not by the number inside them. Base_V7_* comes
         * after Base_V28_* because '7' sorts after '2', and every V11 to V28 group sits before V7.
         * A new versioned entry belongs where its text sorts, not where its number would fall.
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
         * This is the last style value, 4300. The styleable run starts at 5845, so no number is
         * shared between the two nested classes. A style appended after this line would take 4301
         * and still stay below the styleable range.
         */
        public static final int Base_Widget_MaterialComponents_PopupMenu = 4300;
    }
    /**
     * Styleable constants run from 5845 to 5918 inclusive, 74 entries, again one step apart. Each
     * name joins a group name and an attribute name with an underscore, as in
     * Toolbar_titleMarginBottom. The group part decides where an entry sits, and the attribute
     * part orders entries inside the group. Because these values are higher than every style
     * value, an int from either class can be told apart by range alone.
     */
    public static final class styleable {
        /**
         * The Toolbar attributes run from 5845 to 5851, seven entries, and keep the attribute
         * names in their mixed case.
         */
        public static final int Toolbar_titleMarginBottom = 5845;
        public static final int Toolbar_titleMarginEnd = 5846;
        public static final int Toolbar_titleMarginStart = 5847;
        public static final int Toolbar_titleMarginTop = 5848;
        public static final int Toolbar_titleMargins = 5849;
        public static final int Toolbar_titleTextAppearance = 5850;
        public static final int Toolbar_titleTextColor = 5851;
        /**
         * An attribute part that begins with android_ follows the Android naming rule for
         * framework attributes: the colon in android:minHeight becomes an underscore. Such entries
         * sort by that prefix, so Tooltip_android_* entries come before Tooltip_backgroundTint.
         */
        public static final int Tooltip_android_layout_margin = 5852;
        public static final int Tooltip_android_minHeight = 5853;
        public static final int Tooltip_android_minWidth = 5854;
        public static final int Tooltip_android_padding = 5855;
        public static final int Tooltip_android_text = 5856;
        public static final int Tooltip_android_textAppearance = 5857;
        public static final int Tooltip_backgroundTint = 5858;
        /**
         * The View group mixes framework attributes (android_focusable, android_theme) with plain
         * ones (paddingEnd, theme). View_android_theme and View_theme are two separate constants,
         * 5860 and 5863, and neither can stand in for the other.
         */
        public static final int View_android_focusable = 5859;
        public static final int View_android_theme = 5860;
        public static final int View_paddingEnd = 5861;
        public static final int View_paddingStart = 5862;
        public static final int View_theme = 5863;
        /**
         * ViewBackgroundHelper follows View_theme even though plain character order would put it
         * first, since 'B' sorts before '_'. Styleable entries are kept together by group, with
         * all View_ attributes before the next group begins, unlike the pure character order of
         * the style list. The value still rises by one across the boundary, from 5863 to 5864.
         */
        public static final int ViewBackgroundHelper_android_background = 5864;
        public static final int ViewBackgroundHelper_backgroundTint = 5865;
        public static final int ViewBackgroundHelper_backgroundTintMode = 5866;
        public static final int ViewPager2_android_orientation = 5867;
        public static final int ViewStubCompat_android_id = 5868;
        public static final int ViewStubCompat_android_inflatedId = 5869;
        public static final int ViewStubCompat_android_layout = 5870;
        /**
         * The WheelPicker group spans 5871 to 5889, which gives 5889 - 5871 + 1 = 19 entries.
         * Attribute parts here are lowercase with underscores and are used as written.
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
         * The ZoomEngine group spans 5890 to 5902, 13 entries. Paired names such as maxZoom and
         * maxZoomType are separate constants one apart.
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
         * The ucrop entries come after every capitalised group because lowercase letters sort
         * after uppercase ones. The prefix and the repeated ucrop_ inside the attribute part are
         * kept exactly as written. This block covers 5903 to 5918, 16 entries.
         */
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 5903;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 5904;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 5905;
        /**
         * UCropView entries follow AspectRatioTextView entries because 'U' sorts after 'A', and
         * numbering continues without a gap from 5905 to 5906.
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
         * This is the highest value in the class, 5918. An attribute appended after it would take
         * 5919. An attribute placed inside a group shifts the value of every later entry in the
         * styleable run.
         */
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 5918;
    }
}
