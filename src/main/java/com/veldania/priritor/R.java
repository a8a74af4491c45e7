package com.veldania.priritor;

public final class R {
	public static final class styleable {
		public static final int[] AbsHListViewAttrs = new int[] { // int[8]
		16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130771980,
				2130771981 };
		public static final int AbsHListView_android_cacheColorHint = 3; // int
		public static final int AbsHListView_android_choiceMode = 4; // int
		public static final int AbsHListView_android_drawSelectorOnTop = 1; // int
		public static final int AbsHListView_android_listSelector = 0; // int
		public static final int AbsHListView_android_scrollingCache = 2; // int
		public static final int AbsHListView_android_smoothScrollbar = 5; // int
		public static final int AbsHListView_hlv_stackFromRight = 6; // int
		public static final int AbsHListView_hlv_transcriptMode = 7; // int

		public static final int[] SwipeListViewStyleAttrs = new int[] { // int[1]
		2130772203,
		};
		public static final int swipelistviewstyle_right_width = 0;
		public static final int[] ActionsContentViewAttrs = new int[] { // int[12]
		2130771969, 2130771975, 2130771977, 2130771982, 2130771983, 2130771984,
				2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
				2130771990 };
		public static final int ActionsContentView_actions_layout = 5; // int
		public static final int ActionsContentView_actions_spacing = 4; // int
		public static final int ActionsContentView_content_layout = 6; // int
		public static final int ActionsContentView_fade_max_value = 9; // int
		public static final int ActionsContentView_fade_type = 0; // int
		public static final int ActionsContentView_fling_duration = 10; // int
		public static final int ActionsContentView_shadow_drawable = 7; // int
		public static final int ActionsContentView_shadow_width = 8; // int
		public static final int ActionsContentView_spacing = 3; // int
		public static final int ActionsContentView_spacing_type = 1; // int
		public static final int ActionsContentView_swiping_edge_width = 11; // int
		public static final int ActionsContentView_swiping_type = 2; // int
		public static final int[] CheckBoxWithMaskAttrs = new int[] { // int[4]
		2130771991, 2130771992, 2130771993, 2130771994 };
		public static final int CheckBoxWithMask_maskcolor = 0; // int
		public static final int CheckBoxWithMask_padding_text = 2; // int
		public static final int CheckBoxWithMask_tipscolor = 1; // int
		public static final int CheckBoxWithMask_tipstext = 3; // int
		public static final int[] CircleFlowIndicatorAttrs = new int[] { // int[7]
		2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
				2130772001 };
		public static final int CircleFlowIndicator_activeColor = 0; // int
		public static final int CircleFlowIndicator_activeType = 6; // int
		public static final int CircleFlowIndicator_centered = 3; // int
		public static final int CircleFlowIndicator_fadeOut = 4; // int
		public static final int CircleFlowIndicator_inactiveColor = 1; // int
		public static final int CircleFlowIndicator_inactiveType = 5; // int
		public static final int CircleFlowIndicator_radius = 2; // int
		public static final int[] CircleLayoutAttrs = new int[] { // int[7]
		2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
				2130772008 };
		public static final int CircleLayout_angleOffset = 3; // int
		public static final int CircleLayout_angleRange = 4; // int
		public static final int CircleLayout_dividerWidth = 6; // int
		public static final int CircleLayout_innerCircle = 2; // int
		public static final int CircleLayout_innerRadius = 0; // int
		public static final int CircleLayout_layoutMode = 5; // int
		public static final int CircleLayout_sliceDivider = 1; // int
		public static final int[] CirclePageIndicatorAttrs = new int[] { // int[9]
		16842948, 16842964, 2130771976, 2130771997, 2130771998, 2130772009,
				2130772010, 2130772011, 2130772012 };
		public static final int CirclePageIndicator_android_background = 1; // int
		public static final int CirclePageIndicator_android_orientation = 0; // int
		public static final int CirclePageIndicator_centered = 4; // int
		public static final int CirclePageIndicator_fillColor = 5; // int
		public static final int CirclePageIndicator_pageColor = 6; // int
		public static final int CirclePageIndicator_radius = 3; // int
		public static final int CirclePageIndicator_snap = 7; // int
		public static final int CirclePageIndicator_strokeColor = 8; // int
		public static final int CirclePageIndicator_strokeWidth = 2; // int
		public static final int[] DiscrollViewLayoutParamsAttrs = new int[] { // int[1]
		2130772013 };
		public static final int DiscrollView_LayoutParams_discrollve_alpha = 0; // int
		public static final int[] DragTopLayoutAttrs = new int[] { // int[7]
		2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019,
				2130772020 };
		public static final int DragTopLayout_dtlCaptureTop = 5; // int
		public static final int DragTopLayout_dtlCollapseOffset = 0; // int
		public static final int DragTopLayout_dtlDragContentView = 4; // int
		public static final int DragTopLayout_dtlOpen = 2; // int
		public static final int DragTopLayout_dtlOverDrag = 1; // int
		public static final int DragTopLayout_dtlTag = 6; // int
		public static final int DragTopLayout_dtlTopView = 3; // int
		public static final int[] ExpandLinearLayoutAttrs = new int[] { // int[2]
		2130772021, 2130772022 };
		public static final int ExpandLinearLayout_divide = 0; // int
		public static final int ExpandLinearLayout_divideHeight = 1; // int
		public static final int[] ExpandableHListViewAttrs = new int[] { // int[9]
		2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
				2130772029, 2130772030, 2130772031 };
		public static final int ExpandableHListView_hlv_childDivider = 2; // int
		public static final int ExpandableHListView_hlv_childIndicator = 4; // int
		public static final int ExpandableHListView_hlv_childIndicatorGravity = 1; // int
		public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7; // int
		public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8; // int
		public static final int ExpandableHListView_hlv_groupIndicator = 3; // int
		public static final int ExpandableHListView_hlv_indicatorGravity = 0; // int
		public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5; // int
		public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6; // int
		public static final int[] Gallery1Attrs = new int[] { // int[1]
		16842828 };
		public static final int Gallery1_android_galleryItemBackground = 0; // int
		public static final int[] GenericDraweeViewAttrs = new int[] { // int[24]
		2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
				2130772038, 2130772039, 2130772040, 2130772041, 2130772042,
				2130772043, 2130772044, 2130772045, 2130772046, 2130772047,
				2130772048, 2130772049, 2130772050, 2130772051, 2130772052,
				2130772053, 2130772054, 2130772055 };
		public static final int GenericDraweeView_actualImageScaleType = 11; // int
		public static final int GenericDraweeView_backgroundImage = 12; // int
		public static final int GenericDraweeView_fadeDuration = 0; // int
		public static final int GenericDraweeView_failureImage = 6; // int
		public static final int GenericDraweeView_failureImageScaleType = 7; // int
		public static final int GenericDraweeView_overlayImage = 13; // int
		public static final int GenericDraweeView_placeholderImage = 2; // int
		public static final int GenericDraweeView_placeholderImageScaleType = 3; // int
		public static final int GenericDraweeView_pressedStateOverlayImage = 14; // int
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 10; // int
		public static final int GenericDraweeView_progressBarImage = 8; // int
		public static final int GenericDraweeView_progressBarImageScaleType = 9; // int
		public static final int GenericDraweeView_retryImage = 4; // int
		public static final int GenericDraweeView_retryImageScaleType = 5; // int
		public static final int GenericDraweeView_roundAsCircle = 15; // int
		public static final int GenericDraweeView_roundBottomLeft = 20; // int
		public static final int GenericDraweeView_roundBottomRight = 19; // int
		public static final int GenericDraweeView_roundTopLeft = 17; // int
		public static final int GenericDraweeView_roundTopRight = 18; // int
		public static final int GenericDraweeView_roundWithOverlayColor = 21; // int
		public static final int GenericDraweeView_roundedCornerRadius = 16; // int
		public static final int GenericDraweeView_roundingBorderColor = 23; // int
		public static final int GenericDraweeView_roundingBorderWidth = 22; // int
		public static final int GenericDraweeView_viewAspectRatio = 1; // int
		public static final int[] HListViewAttrs = new int[] { // int[8]
		16842930, 16843049, 2130772056, 2130772057, 2130772058, 2130772059,
				2130772060, 2130772061 };
		public static final int HListView_android_divider = 1; // int
		public static final int HListView_android_entries = 0; // int
		public static final int HListView_hlv_dividerWidth = 2; // int
		public static final int HListView_hlv_footerDividersEnabled = 4; // int
		public static final int HListView_hlv_headerDividersEnabled = 3; // int
		public static final int HListView_hlv_measureWithChild = 7; // int
		public static final int HListView_hlv_overScrollFooter = 6; // int
		public static final int HListView_hlv_overScrollHeader = 5; // int
		public static final int[] HeartLayoutAttrs = new int[] { // int[10]
		2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067,
				2130772068, 2130772069, 2130772070, 2130772071 };
		public static final int HeartLayout_animLength = 5; // int
		public static final int HeartLayout_animLengthRand = 3; // int
		public static final int HeartLayout_anim_duration = 9; // int
		public static final int HeartLayout_bezierFactor = 8; // int
		public static final int HeartLayout_heart_height = 7; // int
		public static final int HeartLayout_heart_width = 6; // int
		public static final int HeartLayout_initX = 0; // int
		public static final int HeartLayout_initY = 1; // int
		public static final int HeartLayout_xPointFactor = 4; // int
		public static final int HeartLayout_xRand = 2; // int
		public static final int[] HoloCircleSeekBarAttrs = new int[] { // int[14]
		2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
				2130772078, 2130772079, 2130772080, 2130772081, 2130772082,
				2130772083, 2130772084, 2130772085 };
		public static final int HoloCircleSeekBar_color_h = 8; // int
		public static final int HoloCircleSeekBar_end_angle = 5; // int
		public static final int HoloCircleSeekBar_init_position = 7; // int
		public static final int HoloCircleSeekBar_max = 2; // int
		public static final int HoloCircleSeekBar_pointer_color = 11; // int
		public static final int HoloCircleSeekBar_pointer_halo_color = 12; // int
		public static final int HoloCircleSeekBar_pointer_size = 1; // int
		public static final int HoloCircleSeekBar_show_text = 3; // int
		public static final int HoloCircleSeekBar_start_angle = 4; // int
		public static final int HoloCircleSeekBar_text_color = 13; // int
		public static final int HoloCircleSeekBar_text_size = 6; // int
		public static final int HoloCircleSeekBar_wheel_active_color = 9; // int
		public static final int HoloCircleSeekBar_wheel_size = 0; // int
		public static final int HoloCircleSeekBar_wheel_unactive_color = 10; // int
		public static final int[] LineControllerViewAttrs = new int[] { // int[5]
		2130772086, 2130772087, 2130772088, 2130772089, 2130772090 };
		public static final int LineControllerView_canNav = 3; // int
		public static final int LineControllerView_content = 1; // int
		public static final int LineControllerView_isBottom = 2; // int
		public static final int LineControllerView_isSwitch = 4; // int
		public static final int LineControllerView_name = 0; // int
		public static final int[] LinearLayoutForListViewAttrs = new int[] { // int[3]
		2130772091, 2130772092, 2130772093 };
		public static final int LinearLayoutForListView_dividerHeight = 1; // int
		public static final int LinearLayoutForListView_divider_l = 0; // int
		public static final int LinearLayoutForListView_itemSelector = 2; // int
		public static final int[] PagerSlidingTabStripAttrs = new int[] { // int[12]
		2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099,
				2130772100, 2130772101, 2130772102, 2130772103, 2130772104,
				2130772105 };
		public static final int PagerSlidingTabStrip_isyaowen = 11; // int
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2; // int
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5; // int
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0; // int
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3; // int
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7; // int
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9; // int
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8; // int
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6; // int
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10; // int
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1; // int
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4; // int
		public static final int[] PullToRefreshListViewAttrs = new int[] { // int[9]
		2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111,
				2130772112, 2130772113, 2130772114 };
		public static final int PullToRefreshListView_isfirst = 8; // int
		public static final int PullToRefreshListView_ptrAdapterViewBackground = 0; // int
		public static final int PullToRefreshListView_ptrDrawable = 6; // int
		public static final int PullToRefreshListView_ptrHeaderBackground = 1; // int
		public static final int PullToRefreshListView_ptrHeaderSubTextColor = 3; // int
		public static final int PullToRefreshListView_ptrHeaderTextColor = 2; // int
		public static final int PullToRefreshListView_ptrMode = 4; // int
		public static final int PullToRefreshListView_ptrOverScroll = 7; // int
		public static final int PullToRefreshListView_ptrShowIndicator = 5; // int
		public static final int[] PullToRefreshcircleAttrs = new int[] { // int[4]
		2130772115, 2130772116, 2130772117, 2130772118 };
		public static final int PullToRefreshcircle_adapterViewBackground = 0; // int
		public static final int PullToRefreshcircle_headerBackground = 1; // int
		public static final int PullToRefreshcircle_headerTextColor = 2; // int
		public static final int PullToRefreshcircle_mode1 = 3; // int
		public static final int[] RecyclerViewAttrs = new int[] { // int[5]
		16842948, 2130772119, 2130772120, 2130772121, 2130772122 };
		public static final int RecyclerView_android_orientation = 0; // int
		public static final int RecyclerView_layoutManager = 1; // int
		public static final int RecyclerView_reverseLayout = 3; // int
		public static final int RecyclerView_spanCount = 2; // int
		public static final int RecyclerView_stackFromEnd = 4; // int
		public static final int[] RoundAngleImageViewAttrs = new int[] { // int[2]
		2130772123, 2130772124 };
		public static final int RoundAngleImageView_roundHeight = 1; // int
		public static final int RoundAngleImageView_roundWidth = 0; // int
		public static final int[] RoundImageViewAttrs = new int[] { // int[3]
		2130772125, 2130772126, 2130772127 };
		public static final int RoundImageView_border_inside_color = 2; // int
		public static final int RoundImageView_border_outside_color = 1; // int
		public static final int RoundImageView_border_thickness = 0; // int
		public static final int[] RoundProgressBarAttrs = new int[] { // int[8]
		2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133,
				2130772134, 2130772135 };
		public static final int RoundProgressBar_im_max = 5; // int
		public static final int RoundProgressBar_im_roundColor = 0; // int
		public static final int RoundProgressBar_im_roundProgressColor = 1; // int
		public static final int RoundProgressBar_im_roundWidth = 2; // int
		public static final int RoundProgressBar_im_textColor = 3; // int
		public static final int RoundProgressBar_im_textSize = 4; // int
		public static final int RoundProgressBar_style = 7; // int
		public static final int RoundProgressBar_textIsDisplayable = 6; // int
		public static final int[] RoundedImageViewAttrs = new int[] { // int[13]
		16843037, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140,
				2130772141, 2130772142, 2130772143, 2130772144, 2130772145,
				2130772146, 2130772147 };
		public static final int RoundedImageView_android_scaleType = 0; // int
		public static final int RoundedImageView_riv_border_color = 7; // int
		public static final int RoundedImageView_riv_border_width = 6; // int
		public static final int RoundedImageView_riv_corner_radius = 1; // int
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4; // int
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5; // int
		public static final int RoundedImageView_riv_corner_radius_top_left = 2; // int
		public static final int RoundedImageView_riv_corner_radius_top_right = 3; // int
		public static final int RoundedImageView_riv_mutate_background = 8; // int
		public static final int RoundedImageView_riv_oval = 9; // int
		public static final int RoundedImageView_riv_tile_mode = 10; // int
		public static final int RoundedImageView_riv_tile_mode_x = 11; // int
		public static final int RoundedImageView_riv_tile_mode_y = 12; // int
		public static final int[] SlidingMenuAttrs = new int[] { // int[13]
		2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153,
				2130772154, 2130772155, 2130772156, 2130772157, 2130772158,
				2130772159, 2130772160 };
		public static final int SlidingMenu_behindFadeDegree = 10; // int
		public static final int SlidingMenu_behindFadeEnabled = 9; // int
		public static final int SlidingMenu_behindOffset = 3; // int
		public static final int SlidingMenu_behindScrollScale = 5; // int
		public static final int SlidingMenu_behindWidth = 4; // int
		public static final int SlidingMenu_mode = 0; // int
		public static final int SlidingMenu_selectorDrawable = 12; // int
		public static final int SlidingMenu_selectorEnabled = 11; // int
		public static final int SlidingMenu_shadowDrawable = 7; // int
		public static final int SlidingMenu_shadowWidth = 8; // int
		public static final int SlidingMenu_touchModeAbove = 6; // int
		public static final int SlidingMenu_viewAbove = 1; // int
		public static final int SlidingMenu_viewBehind = 2; // int
		public static final int[] SpinKitViewAttrs = new int[] { // int[2]
		2130772161, 2130772162 };
		public static final int SpinKitView_SpinKit_Color = 1; // int
		public static final int SpinKitView_SpinKit_Style = 0; // int
		public static final int[] TemplateTitleAttrs = new int[] { // int[4]
		2130772163, 2130772164, 2130772165, 2130772166 };
		public static final int TemplateTitle_backText = 2; // int
		public static final int TemplateTitle_canBack = 1; // int
		public static final int TemplateTitle_moreText = 3; // int
		public static final int TemplateTitle_titleText = 0; // int
		public static final int[] TitleContentTextViewAttrs = new int[] { // int[7]
		2130771978, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171,
				2130772172 };
		public static final int TitleContentTextView_space = 4; // int
		public static final int TitleContentTextView_textTitle = 1; // int
		public static final int TitleContentTextView_titleColor = 3; // int
		public static final int TitleContentTextView_titleEllipLines = 5; // int
		public static final int TitleContentTextView_titleSize = 2; // int
		public static final int TitleContentTextView_titleStyle = 0; // int
		public static final int TitleContentTextView_totalEllipLines = 6; // int
		public static final int[] TwinklingRefreshLayoutAttrs = new int[] { // int[9]
		2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178,
				2130772179, 2130772180, 2130772181 };
		public static final int TwinklingRefreshLayout_tr_bottomView = 8; // int
		public static final int TwinklingRefreshLayout_tr_bottom_height = 2; // int
		public static final int TwinklingRefreshLayout_tr_enable_loadmore = 4; // int
		public static final int TwinklingRefreshLayout_tr_head_height = 1; // int
		public static final int TwinklingRefreshLayout_tr_headerView = 7; // int
		public static final int TwinklingRefreshLayout_tr_overscroll_height = 3; // int
		public static final int TwinklingRefreshLayout_tr_pureScrollMode_on = 5; // int
		public static final int TwinklingRefreshLayout_tr_show_overlay_refreshview = 6; // int
		public static final int TwinklingRefreshLayout_tr_wave_height = 0; // int
		public static final int[] ViewPagerIndicatorAttrs = new int[] { // int[6]
		2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187 };
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0; // int
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1; // int
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2; // int
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4; // int
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3; // int
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5; // int
		public static final int[] EntSlidIndicatorAttrs = new int[] { // int[6]
		2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193 };
		public static final int ent_slid_indicator_indicatorStyle = 0; // int
		public static final int ent_slid_indicator_lineColor = 4; // int
		public static final int ent_slid_indicator_text = 1; // int
		public static final int ent_slid_indicator_textAlign = 3; // int
		public static final int ent_slid_indicator_textColor = 5; // int
		public static final int ent_slid_indicator_textSize = 2; // int
		public static final int[] LiveTagViewAttrs = new int[] { // int[9]
		2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199,
				2130772200, 2130772201, 2130772202 };
		public static final int liveTagView_drawableAnimResLeft = 7; // int
		public static final int liveTagView_drawableAnimResRight = 8; // int
		public static final int liveTagView_tagText = 6; // int
		public static final int liveTagView_tagTextColor = 0; // int
		public static final int liveTagView_tagTextSize = 1; // int
		public static final int liveTagView_tagText_Image = 4; // int
		public static final int liveTagView_tagText_Image_paddingLeft = 2; // int
		public static final int liveTagView_tagText_Image_paddingRight = 3; // int
		public static final int liveTagView_tagText_IsImage = 5; // int
	}
}
