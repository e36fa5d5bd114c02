/*
 * Holds one int constant per attribute name, written in hexadecimal; nothing here runs. The fields
 * are sorted by name, but the values follow their own order, in which names sharing a prefix
 * mostly sit in unbroken runs, so a field's place in this list says nothing about its number. Each
 * field is a static final int with a constant initializer, so the Java compiler copies the number
 * into every class that reads it, and a changed value reaches those classes only once they are
 * recompiled.
 */
package cn.ralvonex.android;

public final class R$attr {
	/**
	 * Name order and value order differ from the first line: actionBarDivider (0x7f01010d) is
	 * declared before actionBarPopupTheme (0x7f010107), although its value is six higher.
	 */
	public static final int actionBarDivider = 0x7f01010d;
	public static final int actionBarItemBackground = 0x7f01010e;
	public static final int actionBarPopupTheme = 0x7f010107;
	public static final int actionBarSize = 0x7f01010c;
	public static final int actionBarSplitStyle = 0x7f010109;
	public static final int actionBarStyle = 0x7f010108;
	public static final int actionBarTabBarStyle = 0x7f010103;
	/**
	 * Values 0x7f010102 through 0x7f01011d run unbroken across the actionBar, actionOverflow,
	 * actionMenu and actionMode entries; for example, actionBarTabStyle is 0x7f010102,
	 * actionOverflowButtonStyle is 0x7f010105 and actionModeStyle is 0x7f010111.
	 */
	public static final int actionBarTabStyle = 0x7f010102;
	public static final int actionBarTabTextStyle = 0x7f010104;
	public static final int actionBarTheme = 0x7f01010a;
	public static final int actionBarWidgetTheme = 0x7f01010b;
	public static final int actionButtonStyle = 0x7f010127;
	public static final int actionDropDownStyle = 0x7f010123;
	public static final int actionLayout = 0x7f010085;
	public static final int actionMenuTextAppearance = 0x7f01010f;
	public static final int actionMenuTextColor = 0x7f010110;
	public static final int actionModeBackground = 0x7f010113;
	public static final int actionModeCloseButtonStyle = 0x7f010112;
	public static final int actionModeCloseDrawable = 0x7f010115;
	/**
	 * The actionMode drawables hold 0x7f010115 to 0x7f01011c in the order Close, Cut, Copy, Paste,
	 * SelectAll, Share, Find, WebSearch, so actionModeCopyDrawable (0x7f010117) is one above
	 * actionModeCutDrawable (0x7f010116), even though it is declared first.
	 */
	public static final int actionModeCopyDrawable = 0x7f010117;
	public static final int actionModeCutDrawable = 0x7f010116;
	public static final int actionModeFindDrawable = 0x7f01011b;
	public static final int actionModePasteDrawable = 0x7f010118;
	public static final int actionModePopupWindowStyle = 0x7f01011d;
	public static final int actionModeSelectAllDrawable = 0x7f010119;
	public static final int actionModeShareDrawable = 0x7f01011a;
	public static final int actionModeSplitBackground = 0x7f010114;
	public static final int actionModeStyle = 0x7f010111;
	public static final int actionModeWebSearchDrawable = 0x7f01011c;
	public static final int actionOverflowButtonStyle = 0x7f010105;
	public static final int actionOverflowMenuStyle = 0x7f010106;
	public static final int actionProviderClass = 0x7f010087;
	public static final int actionViewClass = 0x7f010086;
	/**
	 * activeColor and activeType bound a run from 0x7f010045 to 0x7f01004c, eight values:
	 * activeColor, inactiveColor, radius, spacing, centered, fadeOut, inactiveType and activeType.
	 * Sorting by name scatters them across this list.
	 */
	public static final int activeColor = 0x7f010045;
	public static final int activeType = 0x7f01004c;
	public static final int activityChooserViewStyle = 0x7f01012f;
	/**
	 * alertDialogStyle (0x7f01014f), alertDialogButtonGroupStyle, alertDialogCenterButtons and
	 * alertDialogTheme run to 0x7f010152. textColorAlertDialogListItem and the buttonBar Positive,
	 * Negative and Neutral button styles then continue to 0x7f010156 in that order.
	 */
	public static final int alertDialogButtonGroupStyle = 0x7f010150;
	public static final int alertDialogCenterButtons = 0x7f010151;
	public static final int alertDialogStyle = 0x7f01014f;
	public static final int alertDialogTheme = 0x7f010152;
	/**
	 * alpha is 0x7f010183, inside the unbroken run 0x7f01017d to 0x7f01018f, which starts at
	 * sidebuffer and ends at upbartitle and also holds buttonArray, dayBackgroundColor and
	 * nightBackgroundColor.
	 */
	public static final int alpha = 0x7f010183;
	public static final int autoCompleteTextViewStyle = 0x7f010157;
	public static final int background = 0x7f01002a;
	public static final int backgroundSplit = 0x7f01002c;
	public static final int backgroundStacked = 0x7f01002b;
	public static final int backgroundTint = 0x7f01017b;
	public static final int backgroundTintMode = 0x7f01017c;
	/**
	 * barSize (0x7f010069) sits with color, spinBars, drawableSize, gapBetweenBars,
	 * topBottomBarArrowSize, middleBarArrowSize and thickness, which fill 0x7f010063 to 0x7f01006a
	 * one apart.
	 */
	public static final int barSize = 0x7f010069;
	public static final int behavior_overlapTop = 0x7f0100bd;
	/**
	 * behindOffset, behindWidth and behindScrollScale hold 0x7f0100ce, 0x7f0100cf and 0x7f0100d0.
	 * Sorting by name declares ScrollScale before Width, which swaps the last two against their
	 * values.
	 */
	public static final int behindOffset = 0x7f0100ce;
	public static final int behindScrollScale = 0x7f0100d0;
	public static final int behindWidth = 0x7f0100cf;
	public static final int bgIndex = 0x7f01009f;
	public static final int borderWidth = 0x7f01006e;
	public static final int borderlessButtonStyle = 0x7f01012c;
	public static final int buttonArray = 0x7f010181;
	public static final int buttonBarButtonStyle = 0x7f010129;
	public static final int buttonBarNegativeButtonStyle = 0x7f010155;
	public static final int buttonBarNeutralButtonStyle = 0x7f010156;
	public static final int buttonBarPositiveButtonStyle = 0x7f010154;
	public static final int buttonBarStyle = 0x7f010128;
	public static final int buttonHeight = 0x7f010189;
	public static final int buttonPanelSideLayout = 0x7f01003d;
	/**
	 * buttonStyle (0x7f010158) lies in a run of ten values, from autoCompleteTextViewStyle at
	 * 0x7f010157 to switchStyle at 0x7f010160. This stretch is one where value order matches name
	 * order.
	 */
	public static final int buttonStyle = 0x7f010158;
	public static final int buttonStyleSmall = 0x7f010159;
	public static final int buttonValue = 0x7f010182;
	public static final int centered = 0x7f010049;
	public static final int checkboxStyle = 0x7f01015a;
	public static final int checkedTextViewStyle = 0x7f01015b;
	public static final int clipPadding = 0x7f010162;
	public static final int closeIcon = 0x7f0100c2;
	public static final int closeItemLayout = 0x7f01003a;
	public static final int collapseContentDescription = 0x7f010175;
	public static final int collapseIcon = 0x7f010174;
	public static final int collapsedTitleTextAppearance = 0x7f010055;
	public static final int color = 0x7f010063;
	/**
	 * The color entries run unbroken from colorPrimary at 0x7f010147 to colorSwitchThumbNormal at
	 * 0x7f01014e, eight values. Sorting by name puts colorAccent (0x7f010149) first, though
	 * colorPrimary holds the lowest value.
	 */
	public static final int colorAccent = 0x7f010149;
	public static final int colorButtonNormal = 0x7f01014d;
	public static final int colorControlActivated = 0x7f01014b;
	public static final int colorControlHighlight = 0x7f01014c;
	public static final int colorControlNormal = 0x7f01014a;
	public static final int colorPrimary = 0x7f010147;
	public static final int colorPrimaryDark = 0x7f010148;
	public static final int colorSwitchThumbNormal = 0x7f01014e;
	public static final int commitIcon = 0x7f0100c7;
	/**
	 * The four contentInset entries hold 0x7f010034 to 0x7f010037 in the order Start, End, Left,
	 * Right, so contentInsetEnd is 0x7f010035, although it is declared first.
	 */
	public static final int contentInsetEnd = 0x7f010035;
	public static final int contentInsetLeft = 0x7f010036;
	public static final int contentInsetRight = 0x7f010037;
	public static final int contentInsetStart = 0x7f010034;
	public static final int contentScrim = 0x7f010056;
	/**
	 * cropImageStyle holds 0x7f010000, the smallest value here; drawerArrowStyle, height,
	 * isLightTheme and title follow at 0x7f010001 to 0x7f010004.
	 */
	public static final int cropImageStyle = 0x7f010000;
	public static final int cursorHeight = 0x7f010185;
	public static final int customNavigationLayout = 0x7f01002d;
	public static final int customTypeface = 0x7f01016b;
	public static final int dayBackgroundColor = 0x7f01018a;
	/**
	 * layout (0x7f0100be) opens a run to submitBackground (0x7f0100ca) that holds
	 * iconifiedByDefault, queryHint, defaultQueryHint, six Icon-suffixed entries and
	 * suggestionRowLayout; defaultQueryHint is 0x7f0100c1, one above queryHint.
	 */
	public static final int defaultQueryHint = 0x7f0100c1;
	public static final int dialogPreferredPadding = 0x7f010121;
	public static final int dialogTheme = 0x7f010120;
	public static final int disableChildrenWhenDisabled = 0x7f0100dd;
	public static final int displayOptions = 0x7f010023;
	public static final int divider = 0x7f010029;
	public static final int dividerHorizontal = 0x7f01012e;
	public static final int dividerPadding = 0x7f010083;
	public static final int dividerVertical = 0x7f01012d;
	public static final int dividerWidth = 0x7f01007a;
	public static final int drawableSize = 0x7f010065;
	public static final int drawerArrowStyle = 0x7f010001;
	public static final int dropDownListViewStyle = 0x7f01013f;
	public static final int dropdownListPreferredItemHeight = 0x7f010124;
	public static final int editTextBackground = 0x7f010135;
	public static final int editTextColor = 0x7f010134;
	public static final int editTextStyle = 0x7f01015c;
	/**
	 * elevation is 0x7f010038, right after the contentInset run, and popupTheme follows at
	 * 0x7f010039, so entries far apart in this list can be neighbors by value.
	 */
	public static final int elevation = 0x7f010038;
	/**
	 * hintTextAppearance, errorEnabled and errorTextAppearance hold 0x7f0100f5 to 0x7f0100f7,
	 * between tabPadding (0x7f0100f4) and windowActionBar (0x7f0100f8).
	 */
	public static final int errorEnabled = 0x7f0100f6;
	public static final int errorTextAppearance = 0x7f0100f7;
	public static final int expandActivityOverflowButtonDrawable = 0x7f01003c;
	/**
	 * expandedTitleMargin and its Start, Top, End and Bottom forms hold 0x7f01004f to 0x7f010053
	 * in that order. expandedTitleTextAppearance continues at 0x7f010054 and
	 * collapsedTitleTextAppearance at 0x7f010055.
	 */
	public static final int expandedTitleMargin = 0x7f01004f;
	public static final int expandedTitleMarginBottom = 0x7f010053;
	public static final int expandedTitleMarginEnd = 0x7f010052;
	public static final int expandedTitleMarginStart = 0x7f010050;
	public static final int expandedTitleMarginTop = 0x7f010051;
	public static final int expandedTitleTextAppearance = 0x7f010054;
	/**
	 * fabSize (0x7f01006c) and the fab_ entries are not one run. fab_colorPressed through fab_type
	 * fill 0x7f01006f to 0x7f010074, and pressedTranslationZ and borderWidth sit at 0x7f01006d and
	 * 0x7f01006e in between.
	 */
	public static final int fabSize = 0x7f01006c;
	public static final int fab_colorDisabled = 0x7f010072;
	public static final int fab_colorNormal = 0x7f010070;
	public static final int fab_colorPressed = 0x7f01006f;
	public static final int fab_colorRipple = 0x7f010071;
	public static final int fab_shadow = 0x7f010073;
	public static final int fab_type = 0x7f010074;
	public static final int fadeDegree = 0x7f0100d6;
	public static final int fadeEnabled = 0x7f0100d5;
	public static final int fadeOut = 0x7f01004a;
	public static final int footerColor = 0x7f010169;
	public static final int footerLineHeight = 0x7f010168;
	public static final int footerTriangleHeight = 0x7f01016a;
	public static final int freezesAnimation = 0x7f010079;
	public static final int gapBetweenBars = 0x7f010066;
	public static final int gapWidth = 0x7f010080;
	/**
	 * gif, paused, gifSource, isOpaque and freezesAnimation take 0x7f010075 to 0x7f010079 in that
	 * order, while gifMoviewViewStyle sits apart at 0x7f010062.
	 */
	public static final int gif = 0x7f010075;
	public static final int gifMoviewViewStyle = 0x7f010062;
	public static final int gifSource = 0x7f010077;
	public static final int goIcon = 0x7f0100c3;
	public static final int headerLayout = 0x7f010093;
	public static final int height = 0x7f010002;
	public static final int hideOnContentScroll = 0x7f010033;
	public static final int highlightColor = 0x7f01005f;
	public static final int hintTextAppearance = 0x7f0100f5;
	public static final int homeAsUpIndicator = 0x7f010126;
	public static final int homeLayout = 0x7f01002e;
	public static final int icon = 0x7f010027;
	public static final int iconifiedByDefault = 0x7f0100bf;
	public static final int inactiveColor = 0x7f010046;
	public static final int inactiveType = 0x7f01004b;
	public static final int indeterminateProgressStyle = 0x7f010030;
	public static final int initialActivityCount = 0x7f01003b;
	public static final int insetForeground = 0x7f0100bc;
	public static final int isCentered = 0x7f01007b;
	/**
	 * isExpandableList, at 0x7f0100a6, lies inside the camelCase ptr block from 0x7f0100a0 to
	 * 0x7f0100b3, between ptrShowIndicator (0x7f0100a5) and ptrDrawable (0x7f0100a7).
	 */
	public static final int isExpandableList = 0x7f0100a6;
	public static final int isLightTheme = 0x7f010003;
	public static final int isOpaque = 0x7f010078;
	public static final int isOpen = 0x7f01018d;
	public static final int isRemoveBackGround = 0x7f010184;
	public static final int isSelectedColor = 0x7f01007d;
	public static final int itemBackground = 0x7f010092;
	/**
	 * menu, itemIconTint, itemTextColor, itemBackground and headerLayout take 0x7f01008f to
	 * 0x7f010093, and overlapAnchor and state_above_anchor continue at 0x7f010094 and 0x7f010095.
	 */
	public static final int itemIconTint = 0x7f010090;
	public static final int itemPadding = 0x7f010032;
	public static final int itemTextColor = 0x7f010091;
	/**
	 * keylines (0x7f010059) and layout_keyline (0x7f01005d) are four apart, with
	 * statusBarBackground, layout_behavior and layout_anchor at 0x7f01005a to 0x7f01005c between
	 * them.
	 */
	public static final int keylines = 0x7f010059;
	public static final int layout = 0x7f0100be;
	public static final int layout_anchor = 0x7f01005c;
	public static final int layout_anchorGravity = 0x7f01005e;
	public static final int layout_behavior = 0x7f01005b;
	public static final int layout_collapseMode = 0x7f01004d;
	public static final int layout_collapseParallaxMultiplier = 0x7f01004e;
	public static final int layout_keyline = 0x7f01005d;
	/**
	 * layout_scrollFlags and layout_scrollInterpolator hold 0x7f010042 and 0x7f010043, away from
	 * the other layout_ entries at 0x7f01004d, 0x7f01004e and 0x7f01005b to 0x7f01005e.
	 */
	public static final int layout_scrollFlags = 0x7f010042;
	public static final int layout_scrollInterpolator = 0x7f010043;
	/**
	 * leftbuttonstatus, leftbuttontype, leftbuttontext and leftbuttondrawable hold 0x7f010190 to
	 * 0x7f010193. The rightbutton set repeats that order from 0x7f010194, and the rightsecond
	 * entries end at 0x7f01019a, the highest value in this class.
	 */
	public static final int leftbuttondrawable = 0x7f010193;
	public static final int leftbuttonstatus = 0x7f010190;
	public static final int leftbuttontext = 0x7f010192;
	public static final int leftbuttontype = 0x7f010191;
	public static final int lineWidth = 0x7f01007e;
	public static final int listChoiceBackgroundIndicator = 0x7f010146;
	public static final int listDividerAlertDialog = 0x7f010122;
	public static final int listItemLayout = 0x7f010041;
	/**
	 * closeItemLayout through listItemLayout fill 0x7f01003a to 0x7f010041. listLayout
	 * (0x7f01003e) precedes multiChoiceItemLayout and singleChoiceItemLayout, and listItemLayout
	 * comes last by value although it is declared before listLayout.
	 */
	public static final int listLayout = 0x7f01003e;
	public static final int listPopupWindowStyle = 0x7f010140;
	public static final int listPreferredItemHeight = 0x7f01013a;
	public static final int listPreferredItemHeightLarge = 0x7f01013c;
	public static final int listPreferredItemHeightSmall = 0x7f01013b;
	public static final int listPreferredItemPaddingLeft = 0x7f01013d;
	public static final int listPreferredItemPaddingRight = 0x7f01013e;
	public static final int logo = 0x7f010028;
	public static final int maxActionInlineWidth = 0x7f0100d9;
	public static final int maxButtonHeight = 0x7f010173;
	public static final int measureWithLargestChild = 0x7f010081;
	public static final int menu = 0x7f01008f;
	public static final int middleBarArrowSize = 0x7f010068;
	/**
	 * mode starts an unbroken run of fourteen values, from 0x7f0100cb to selectorDrawable at
	 * 0x7f0100d8, that also holds viewAbove, viewBehind and the behind, touchMode, shadow, fade
	 * and selector entries.
	 */
	public static final int mode = 0x7f0100cb;
	public static final int multiChoiceItemLayout = 0x7f01003f;
	/**
	 * The mv_ entries fill 0x7f010089 to 0x7f01008e in the value order backgroundColor,
	 * cornerRadius, strokeWidth, strokeColor, isRadiusHalfHeight, isWidthHeightEqual, so
	 * mv_strokeColor (0x7f01008c) is one above mv_strokeWidth, though declared before it.
	 */
	public static final int mv_backgroundColor = 0x7f010089;
	public static final int mv_cornerRadius = 0x7f01008a;
	public static final int mv_isRadiusHalfHeight = 0x7f01008d;
	public static final int mv_isWidthHeightEqual = 0x7f01008e;
	public static final int mv_strokeColor = 0x7f01008c;
	public static final int mv_strokeWidth = 0x7f01008b;
	public static final int navigationContentDescription = 0x7f010177;
	public static final int navigationIcon = 0x7f010176;
	/**
	 * navigationMode, 0x7f010022, is the next value after the tl_ block ends at 0x7f010021;
	 * displayOptions, subtitle and titleTextStyle follow at 0x7f010023 to 0x7f010025.
	 */
	public static final int navigationMode = 0x7f010022;
	public static final int nightBackgroundColor = 0x7f01018b;
	public static final int overlapAnchor = 0x7f010094;
	public static final int paddingEnd = 0x7f010179;
	public static final int paddingStart = 0x7f010178;
	public static final int panelBackground = 0x7f010143;
	public static final int panelMenuListTheme = 0x7f010145;
	public static final int panelMenuListWidth = 0x7f010144;
	public static final int paused = 0x7f010076;
	public static final int popupMenuStyle = 0x7f010132;
	public static final int popupPromptView = 0x7f0100dc;
	public static final int popupTheme = 0x7f010039;
	public static final int popupWindowStyle = 0x7f010133;
	public static final int preserveIconSpacing = 0x7f010088;
	public static final int pressedTranslationZ = 0x7f01006d;
	public static final int progressBarPadding = 0x7f010031;
	public static final int progressBarStyle = 0x7f01002f;
	/**
	 * maxActionInlineWidth, prompt, spinnerMode, popupPromptView and disableChildrenWhenDisabled
	 * take 0x7f0100d9 to 0x7f0100dd, between selectorDrawable and track.
	 */
	public static final int prompt = 0x7f0100da;
	/**
	 * By value, the camelCase ptr entries start RefreshableViewBackground at 0x7f0100a0, then
	 * HeaderBackground, HeaderTextColor, HeaderSubTextColor, Mode, ShowIndicator, and Drawable at
	 * 0x7f0100a7. ptrAdapterViewBackground, declared first, is 0x7f0100b1.
	 */
	public static final int ptrAdapterViewBackground = 0x7f0100b1;
	public static final int ptrAnimationStyle = 0x7f0100ad;
	public static final int ptrDrawable = 0x7f0100a7;
	public static final int ptrDrawableBottom = 0x7f0100b3;
	public static final int ptrDrawableEnd = 0x7f0100a9;
	public static final int ptrDrawableStart = 0x7f0100a8;
	public static final int ptrDrawableTop = 0x7f0100b2;
	public static final int ptrHeaderBackground = 0x7f0100a1;
	public static final int ptrHeaderSubTextColor = 0x7f0100a3;
	public static final int ptrHeaderTextAppearance = 0x7f0100ab;
	public static final int ptrHeaderTextColor = 0x7f0100a2;
	public static final int ptrListViewExtrasEnabled = 0x7f0100af;
	public static final int ptrMode = 0x7f0100a4;
	public static final int ptrOverScroll = 0x7f0100aa;
	public static final int ptrRefreshableViewBackground = 0x7f0100a0;
	public static final int ptrRotateDrawableWhilePulling = 0x7f0100b0;
	public static final int ptrScrollingWhileRefreshingEnabled = 0x7f0100ae;
	public static final int ptrShowIndicator = 0x7f0100a5;
	public static final int ptrSubHeaderTextAppearance = 0x7f0100ac;
	/**
	 * The underscored ptr_ entries form a separate block, 0x7f010096 to 0x7f01009e, starting with
	 * ptr_rotate_ani_time; ptr_content is 0x7f010098, two above it.
	 */
	public static final int ptr_content = 0x7f010098;
	public static final int ptr_duration_to_close = 0x7f01009b;
	public static final int ptr_duration_to_close_header = 0x7f01009c;
	public static final int ptr_header = 0x7f010097;
	public static final int ptr_keep_header_when_refresh = 0x7f01009e;
	public static final int ptr_pull_to_fresh = 0x7f01009d;
	public static final int ptr_ratio_of_header_height_to_refresh = 0x7f01009a;
	public static final int ptr_resistance = 0x7f010099;
	public static final int ptr_rotate_ani_time = 0x7f010096;
	public static final int queryBackground = 0x7f0100c9;
	public static final int queryHint = 0x7f0100c0;
	public static final int radioButtonStyle = 0x7f01015d;
	public static final int radius = 0x7f010047;
	public static final int ratingBarStyle = 0x7f01015e;
	public static final int rightbuttondrawable = 0x7f010197;
	public static final int rightbuttonstatus = 0x7f010194;
	public static final int rightbuttontext = 0x7f010196;
	public static final int rightbuttontype = 0x7f010195;
	public static final int rightsecondbuttonenabled = 0x7f010198;
	public static final int rightsecondbuttonrawable = 0x7f01019a;
	public static final int rightsecondbuttontext = 0x7f010199;
	public static final int rippleColor = 0x7f01006b;
	/**
	 * The riv_ entries fill 0x7f0100b4 to 0x7f0100bb, beginning with riv_corner_radius;
	 * riv_border_color, first by name, is third by value at 0x7f0100b6.
	 */
	public static final int riv_border_color = 0x7f0100b6;
	public static final int riv_border_width = 0x7f0100b5;
	public static final int riv_corner_radius = 0x7f0100b4;
	public static final int riv_mutate_background = 0x7f0100b7;
	public static final int riv_oval = 0x7f0100b8;
	public static final int riv_tile_mode = 0x7f0100b9;
	public static final int riv_tile_mode_x = 0x7f0100ba;
	public static final int riv_tile_mode_y = 0x7f0100bb;
	public static final int screenMaxItemNum = 0x7f010188;
	public static final int searchHintIcon = 0x7f0100c5;
	public static final int searchIcon = 0x7f0100c4;
	public static final int searchViewStyle = 0x7f010139;
	public static final int selectableItemBackground = 0x7f01012a;
	public static final int selectableItemBackgroundBorderless = 0x7f01012b;
	/**
	 * selectedBold is declared before selectedColor but holds 0x7f010164, one above
	 * selectedColor's 0x7f010163. The run runs from titlePadding at 0x7f010161 to customTypeface
	 * at 0x7f01016b.
	 */
	public static final int selectedBold = 0x7f010164;
	public static final int selectedColor = 0x7f010163;
	public static final int selectedSize = 0x7f010165;
	public static final int selectionenabled = 0x7f010180;
	public static final int selectorDrawable = 0x7f0100d8;
	public static final int selectorEnabled = 0x7f0100d7;
	public static final int shadowDrawable = 0x7f0100d3;
	public static final int shadowWidth = 0x7f0100d4;
	public static final int shape = 0x7f01018e;
	/**
	 * showAsAction, actionLayout, actionViewClass, actionProviderClass and preserveIconSpacing
	 * hold 0x7f010084 to 0x7f010088, so actionLayout sits far from the other action values that
	 * begin near 0x7f010102.
	 */
	public static final int showAsAction = 0x7f010084;
	public static final int showDividers = 0x7f010082;
	public static final int showHandles = 0x7f010061;
	/**
	 * track, thumbTextPadding, switchTextAppearance, switchMinWidth, switchPadding, splitTrack and
	 * showText run 0x7f0100de to 0x7f0100e4 in that order.
	 */
	public static final int showText = 0x7f0100e4;
	public static final int showThirds = 0x7f010060;
	public static final int sidebuffer = 0x7f01017d;
	public static final int singleChoiceItemLayout = 0x7f010040;
	public static final int spacing = 0x7f010048;
	public static final int spinBars = 0x7f010064;
	public static final int spinnerDropDownItemStyle = 0x7f010125;
	public static final int spinnerMode = 0x7f0100db;
	public static final int spinnerStyle = 0x7f01015f;
	public static final int splitTrack = 0x7f0100e3;
	public static final int state_above_anchor = 0x7f010095;
	public static final int statusBarBackground = 0x7f01005a;
	public static final int statusBarScrim = 0x7f010057;
	public static final int strokeWidth = 0x7f01007f;
	public static final int submitBackground = 0x7f0100ca;
	public static final int subtitle = 0x7f010024;
	public static final int subtitleTextAppearance = 0x7f01016d;
	public static final int subtitleTextStyle = 0x7f010026;
	public static final int suggestionRowLayout = 0x7f0100c8;
	public static final int switchMinWidth = 0x7f0100e1;
	public static final int switchPadding = 0x7f0100e2;
	public static final int switchStyle = 0x7f010160;
	public static final int switchTextAppearance = 0x7f0100e0;
	/**
	 * tabIndicatorColor (0x7f0100e5) to tabPadding (0x7f0100f4) form one run of sixteen values,
	 * while tabPaddingNew and tabTextSize sit at 0x7f010186 and 0x7f010187. Name neighbors
	 * tabPadding and tabPaddingNew therefore differ by 0x92.
	 */
	public static final int tabBackground = 0x7f0100e8;
	public static final int tabContentStart = 0x7f0100e7;
	public static final int tabGravity = 0x7f0100ea;
	public static final int tabIndicatorColor = 0x7f0100e5;
	public static final int tabIndicatorHeight = 0x7f0100e6;
	public static final int tabMaxWidth = 0x7f0100ec;
	public static final int tabMinWidth = 0x7f0100eb;
	public static final int tabMode = 0x7f0100e9;
	public static final int tabPadding = 0x7f0100f4;
	public static final int tabPaddingBottom = 0x7f0100f3;
	public static final int tabPaddingEnd = 0x7f0100f2;
	public static final int tabPaddingNew = 0x7f010186;
	public static final int tabPaddingStart = 0x7f0100f0;
	public static final int tabPaddingTop = 0x7f0100f1;
	public static final int tabSelectedTextColor = 0x7f0100ef;
	public static final int tabTextAppearance = 0x7f0100ed;
	public static final int tabTextColor = 0x7f0100ee;
	public static final int tabTextSize = 0x7f010187;
	/**
	 * textAllCaps (0x7f010044) and tl_textAllCaps (0x7f010019) are different ints, 0x2b apart.
	 */
	public static final int textAllCaps = 0x7f010044;
	public static final int textAppearanceLargePopupMenu = 0x7f01011e;
	public static final int textAppearanceListItem = 0x7f010141;
	public static final int textAppearanceListItemSmall = 0x7f010142;
	public static final int textAppearanceSearchResultSubtitle = 0x7f010137;
	public static final int textAppearanceSearchResultTitle = 0x7f010136;
	public static final int textAppearanceSmallPopupMenu = 0x7f01011f;
	public static final int textColor = 0x7f010166;
	public static final int textColorAlertDialogListItem = 0x7f010153;
	public static final int textColorSearchUrl = 0x7f010138;
	public static final int textSize = 0x7f010167;
	/**
	 * theme (0x7f01017a) and themeColor (0x7f01018c) are adjacent by name but 0x12 apart by value.
	 * theme ends a run from titleTextAppearance at 0x7f01016c, next to paddingStart, paddingEnd,
	 * backgroundTint and backgroundTintMode.
	 */
	public static final int theme = 0x7f01017a;
	public static final int themeColor = 0x7f01018c;
	public static final int thickness = 0x7f01006a;
	public static final int thumbTextPadding = 0x7f0100df;
	public static final int title = 0x7f010004;
	/**
	 * titleMargins (0x7f01016e) comes before its four sided forms by value: Start 0x7f01016f, End
	 * 0x7f010170, Top 0x7f010171, Bottom 0x7f010172.
	 */
	public static final int titleMarginBottom = 0x7f010172;
	public static final int titleMarginEnd = 0x7f010170;
	public static final int titleMarginStart = 0x7f01016f;
	public static final int titleMarginTop = 0x7f010171;
	public static final int titleMargins = 0x7f01016e;
	public static final int titlePadding = 0x7f010161;
	public static final int titleTextAppearance = 0x7f01016c;
	public static final int titleTextStyle = 0x7f010025;
	public static final int titlearray = 0x7f01017e;
	/**
	 * In the tl_ entries value order matches name order: they climb one step per line from
	 * 0x7f010005 here to tl_underline_height at 0x7f010021, twenty-nine values.
	 */
	public static final int tl_divider_color = 0x7f010005;
	public static final int tl_divider_padding = 0x7f010006;
	public static final int tl_divider_width = 0x7f010007;
	public static final int tl_indicator_anim_duration = 0x7f010008;
	public static final int tl_indicator_anim_enable = 0x7f010009;
	public static final int tl_indicator_bounce_enable = 0x7f01000a;
	public static final int tl_indicator_color = 0x7f01000b;
	public static final int tl_indicator_corner_radius = 0x7f01000c;
	public static final int tl_indicator_gravity = 0x7f01000d;
	public static final int tl_indicator_height = 0x7f01000e;
	public static final int tl_indicator_margin_bottom = 0x7f01000f;
	public static final int tl_indicator_margin_left = 0x7f010010;
	public static final int tl_indicator_margin_right = 0x7f010011;
	public static final int tl_indicator_margin_top = 0x7f010012;
	public static final int tl_indicator_style = 0x7f010013;
	public static final int tl_indicator_width = 0x7f010014;
	public static final int tl_indicator_width_equal_title = 0x7f010015;
	public static final int tl_tab_padding = 0x7f010016;
	public static final int tl_tab_space_equal = 0x7f010017;
	public static final int tl_tab_width = 0x7f010018;
	public static final int tl_textAllCaps = 0x7f010019;
	public static final int tl_textBold = 0x7f01001a;
	public static final int tl_textSelectColor = 0x7f01001b;
	public static final int tl_textSelectSize = 0x7f01001c;
	public static final int tl_textUnselectColor = 0x7f01001d;
	public static final int tl_textsize = 0x7f01001e;
	public static final int tl_underline_color = 0x7f01001f;
	public static final int tl_underline_gravity = 0x7f010020;
	public static final int tl_underline_height = 0x7f010021;
	/**
	 * toolbarId (0x7f010058) comes right after contentScrim (0x7f010056) and statusBarScrim
	 * (0x7f010057), not beside toolbarStyle (0x7f010130) and toolbarNavigationButtonStyle
	 * (0x7f010131).
	 */
	public static final int toolbarId = 0x7f010058;
	public static final int toolbarNavigationButtonStyle = 0x7f010131;
	public static final int toolbarStyle = 0x7f010130;
	public static final int topBottomBarArrowSize = 0x7f010067;
	public static final int touchModeAbove = 0x7f0100d1;
	public static final int touchModeBehind = 0x7f0100d2;
	public static final int track = 0x7f0100de;
	/**
	 * unselectedColor (0x7f01007c) lies in the run 0x7f01007a to 0x7f010080 with dividerWidth,
	 * isCentered, isSelectedColor, lineWidth, strokeWidth and gapWidth.
	 */
	public static final int unselectedColor = 0x7f01007c;
	public static final int upbartitle = 0x7f01018f;
	public static final int valuearray = 0x7f01017f;
	public static final int viewAbove = 0x7f0100cc;
	public static final int viewBehind = 0x7f0100cd;
	public static final int voiceIcon = 0x7f0100c6;
	/**
	 * The window entries run unbroken from windowActionBar (0x7f0100f8) through
	 * windowMinWidthMinor (0x7f010101). windowFixedWidthMajor is 0x7f0100fc while
	 * windowFixedHeightMajor is 0x7f0100ff, so Major and Minor pairs are not adjacent by value.
	 */
	public static final int windowActionBar = 0x7f0100f8;
	public static final int windowActionBarOverlay = 0x7f0100fa;
	public static final int windowActionModeOverlay = 0x7f0100fb;
	public static final int windowFixedHeightMajor = 0x7f0100ff;
	public static final int windowFixedHeightMinor = 0x7f0100fd;
	public static final int windowFixedWidthMajor = 0x7f0100fc;
	public static final int windowFixedWidthMinor = 0x7f0100fe;
	public static final int windowMinWidthMajor = 0x7f010100;
	public static final int windowMinWidthMinor = 0x7f010101;
	/**
	 * windowNoTitle, declared last, holds 0x7f0100f9, one above windowActionBar, so the last name
	 * is not the highest value.
	 */
	public static final int windowNoTitle = 0x7f0100f9;
}
