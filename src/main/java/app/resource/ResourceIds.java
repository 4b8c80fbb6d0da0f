/*
 * Holds a flat table of named int constants and no behaviour. Other code reads the values by name.
 * Each field is a static final int set from a literal, so the compiler copies the value into every
 * class that uses it, and a changed value reaches those classes only when they are recompiled.
 * Names run in ASCII sort order, with uppercase-initial names such as the BaseQuickAdapter ones
 * first, and the values rise strictly with them. No two constants here share a value, but the
 * steps between neighbours are uneven. No state is shared and no call order applies.
 */
package app.resource;

/**
 * Every value here lies between 2131296259 and 2131297544, below the smallest value in
 * ResourceStrings (2131820545). An int taken from this class therefore never equals one taken from
 * that class, and a single int slot holding either kind can be told apart by range. The class is
 * final, so no subclass can add to or shadow the table.
 */
public final class ResourceIds {
	/**
	 * The four BaseQuickAdapter_* values are consecutive, 2131296259 through 2131296262. Because
	 * they are compile-time constants they can serve as switch case labels, and the strict
	 * ordering keeps such labels from colliding.
	 */
	public static final int BaseQuickAdapter_databinding_support = 2131296259;
	
	public static final int BaseQuickAdapter_dragging_support = 2131296260;
	
	public static final int BaseQuickAdapter_swiping_support = 2131296261;
	
	public static final int BaseQuickAdapter_viewholder_support = 2131296262;
	
	public static final int accessibility_action_clickable_span = 2131296293;
	
	/**
	 * There are 32 accessibility_custom_action_* constants, numbered 0 to 31, and they are ordered
	 * by name as text rather than by number. So _1 is 2131296295, _10 is 2131296296 and _2 is
	 * 2131296306. The value for index n is not _0 plus n: _0 + 2 gives _10's value, not _2's.
	 * Mapping an index to one of these needs an explicit list written in numeric order.
	 */
	public static final int accessibility_custom_action_0 = 2131296294;
	
	public static final int accessibility_custom_action_1 = 2131296295;
	
	public static final int accessibility_custom_action_10 = 2131296296;
	
	public static final int accessibility_custom_action_11 = 2131296297;
	
	public static final int accessibility_custom_action_12 = 2131296298;
	
	public static final int accessibility_custom_action_13 = 2131296299;
	
	public static final int accessibility_custom_action_14 = 2131296300;
	
	public static final int accessibility_custom_action_15 = 2131296301;
	
	public static final int accessibility_custom_action_16 = 2131296302;
	
	public static final int accessibility_custom_action_17 = 2131296303;
	
	public static final int accessibility_custom_action_18 = 2131296304;
	
	public static final int accessibility_custom_action_19 = 2131296305;
	
	public static final int accessibility_custom_action_2 = 2131296306;
	
	public static final int accessibility_custom_action_20 = 2131296307;
	
	public static final int accessibility_custom_action_21 = 2131296308;
	
	public static final int accessibility_custom_action_22 = 2131296309;
	
	public static final int accessibility_custom_action_23 = 2131296310;
	
	public static final int accessibility_custom_action_24 = 2131296311;
	
	public static final int accessibility_custom_action_25 = 2131296312;
	
	public static final int accessibility_custom_action_26 = 2131296313;
	
	public static final int accessibility_custom_action_27 = 2131296314;
	
	public static final int accessibility_custom_action_28 = 2131296315;
	
	public static final int accessibility_custom_action_29 = 2131296316;
	
	public static final int accessibility_custom_action_3 = 2131296317;
	
	public static final int accessibility_custom_action_30 = 2131296318;
	
	public static final int accessibility_custom_action_31 = 2131296319;
	
	public static final int accessibility_custom_action_4 = 2131296320;
	
	public static final int accessibility_custom_action_5 = 2131296321;
	
	public static final int accessibility_custom_action_6 = 2131296322;
	
	public static final int accessibility_custom_action_7 = 2131296323;
	
	public static final int accessibility_custom_action_8 = 2131296324;
	
	/**
	 * _9 (2131296325) closes the accessibility run, and action0 takes the next value, 2131296326.
	 */
	public static final int accessibility_custom_action_9 = 2131296325;
	
	public static final int action0 = 2131296326;
	
	public static final int action_bar = 2131296327;
	
	public static final int action_bar_activity_content = 2131296328;
	
	public static final int action_bar_container = 2131296329;
	
	public static final int action_bar_root = 2131296330;
	
	public static final int action_bar_spinner = 2131296331;
	
	public static final int action_bar_subtitle = 2131296332;
	
	public static final int action_bar_title = 2131296333;
	
	public static final int action_container = 2131296334;
	
	public static final int action_context_bar = 2131296335;
	
	public static final int action_divider = 2131296336;
	
	public static final int action_image = 2131296337;
	
	public static final int action_menu_divider = 2131296338;
	
	public static final int action_menu_presenter = 2131296339;
	
	public static final int action_mode_bar = 2131296340;
	
	public static final int action_mode_bar_stub = 2131296341;
	
	public static final int action_mode_close_button = 2131296342;
	
	public static final int action_text = 2131296343;
	
	/**
	 * The value 2131296344 is skipped between action_text and actions. Gaps like this occur
	 * throughout, so two neighbouring names cannot be assumed to hold consecutive values.
	 */
	public static final int actions = 2131296345;
	
	public static final int activity_chooser_view_content = 2131296346;
	
	public static final int add = 2131296347;
	
	public static final int adjust_height = 2131296348;
	
	public static final int adjust_width = 2131296349;
	
	public static final int alertTitle = 2131296351;
	
	public static final int all = 2131296353;
	
	public static final int async = 2131296362;
	
	public static final int auto = 2131296363;
	
	public static final int automatic = 2131296367;
	
	public static final int blocking = 2131296381;
	
	public static final int bottom = 2131296382;
	
	public static final int box_count = 2131296387;
	
	public static final int browser_actions_header_text = 2131296388;
	
	public static final int browser_actions_menu_item_icon = 2131296389;
	
	public static final int browser_actions_menu_item_text = 2131296390;
	
	public static final int browser_actions_menu_items = 2131296391;
	
	public static final int browser_actions_menu_view = 2131296392;
	
	public static final int button = 2131296409;
	
	public static final int buttonPanel = 2131296415;
	
	public static final int cancel_action = 2131296424;
	
	public static final int cancel_button = 2131296426;
	
	public static final int center = 2131296434;
	
	public static final int checkbox = 2131296445;
	
	public static final int checked = 2131296446;
	
	public static final int chronometer = 2131296452;
	
	public static final int code_login_btn = 2131296474;
	
	/**
	 * The ten com_facebook_* ids fill 2131296479 through 2131296488 with no gaps.
	 */
	public static final int com_facebook_body_frame = 2131296479;
	
	public static final int com_facebook_button_xout = 2131296480;
	
	/**
	 * ResourceStrings also has a field with this name, holding 2131820647. Code that needs both
	 * must qualify them with the class name, because a static import of both fields leaves the
	 * simple name ambiguous.
	 */
	public static final int com_facebook_device_auth_instructions = 2131296481;
	
	public static final int com_facebook_fragment_container = 2131296482;
	
	public static final int com_facebook_login_fragment_progress_bar = 2131296483;
	
	public static final int com_facebook_smart_instructions_0 = 2131296484;
	
	public static final int com_facebook_smart_instructions_or = 2131296485;
	
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296486;
	
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131296487;
	
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296488;
	
	public static final int common_top_rv = 2131296489;
	
	public static final int confirmation_code = 2131296492;
	
	public static final int container = 2131296493;
	
	public static final int content = 2131296494;
	
	public static final int contentPanel = 2131296495;
	
	public static final int coordinator = 2131296504;
	
	public static final int custom = 2131296512;
	
	public static final int customPanel = 2131296513;
	
	public static final int dark = 2131296531;
	
	public static final int decor_content_parent = 2131296538;
	
	public static final int defaultStrategy = 2131296539;
	
	public static final int default_activity_button = 2131296540;
	
	public static final int design_bottom_sheet = 2131296546;
	
	public static final int design_menu_item_action_area = 2131296547;
	
	public static final int design_menu_item_action_area_stub = 2131296548;
	
	public static final int design_menu_item_text = 2131296549;
	
	public static final int design_navigation_view = 2131296550;
	
	public static final int dialog_button = 2131296551;
	
	public static final int display_always = 2131296563;
	
	public static final int edit_query = 2131296596;
	
	public static final int end = 2131296603;
	
	public static final int end_padder = 2131296604;
	
	public static final int expand_activities_button = 2131296619;
	
	public static final int expanded_menu = 2131296620;
	
	public static final int fill = 2131296622;
	
	public static final int filled = 2131296628;
	
	public static final int fixed = 2131296634;
	
	public static final int forever = 2131296648;
	
	public static final int ghost_view = 2131296653;
	
	public static final int glide_custom_view_target_tag = 2131296655;
	
	public static final int glide_tag_id = 2131296656;
	
	public static final int gone = 2131296657;
	
	public static final int group_divider = 2131296661;
	
	public static final int home = 2131296671;
	
	public static final int icon = 2131296676;
	
	public static final int icon_group = 2131296677;
	
	public static final int icon_only = 2131296678;
	
	public static final int image = 2131296683;
	
	public static final int info = 2131296699;
	
	public static final int inline = 2131296700;
	
	public static final int inputExtractAccessories = 2131296703;
	
	public static final int inputExtractAction = 2131296704;
	
	public static final int invisible = 2131296705;
	
	public static final int italic = 2131296706;
	
	public static final int item_touch_helper_previous_elevation = 2131296707;
	
	/**
	 * iv_main follows item_touch_helper_previous_elevation by 82 (2131296789 − 2131296707), one of
	 * the widest steps in the table.
	 */
	public static final int iv_main = 2131296789;
	
	public static final int labeled = 2131296795;
	
	public static final int large = 2131296797;
	
	public static final int largeLabel = 2131296798;
	
	public static final int left = 2131296810;
	
	public static final int light = 2131296812;
	
	public static final int line = 2131296813;
	
	/**
	 * line1 (2131296814) and line3 (2131296816) have no line2 between them in this class, and
	 * 2131296815 is unassigned here.
	 */
	public static final int line1 = 2131296814;
	
	public static final int line3 = 2131296816;
	
	public static final int listMode = 2131296819;
	
	public static final int list_item = 2131296820;
	
	public static final int load_more_load_end_view = 2131296839;
	
	public static final int load_more_load_fail_view = 2131296840;
	
	public static final int load_more_loading_view = 2131296841;
	
	public static final int loading_progress = 2131296844;
	
	public static final int loading_text = 2131296845;
	
	/**
	 * login_btm_policy and login_btm_tip also exist in ResourceStrings, as 2131820864 and
	 * 2131820865, so the simple names alone do not identify which table is meant.
	 */
	public static final int login_btm_menu_rl = 2131296848;
	
	public static final int login_btm_policy = 2131296849;
	
	public static final int login_btm_tip = 2131296850;
	
	public static final int login_btn_with_facebook_btn = 2131296851;
	
	public static final int login_btn_with_google_btn = 2131296852;
	
	public static final int login_get_code_btn = 2131296853;
	
	public static final int login_get_code_fl = 2131296854;
	
	public static final int login_phone_area_img_tv = 2131296855;
	
	public static final int login_phone_area_tv = 2131296856;
	
	public static final int login_phone_clear = 2131296857;
	
	public static final int login_phone_edit_et = 2131296858;
	
	public static final int login_phone_err_msg_tv = 2131296859;
	
	public static final int login_phone_text_tip = 2131296860;
	
	public static final int logo = 2131296861;
	
	public static final int masked = 2131296864;
	
	public static final int media_actions = 2131296865;
	
	public static final int message = 2131296876;
	
	public static final int mini = 2131296906;
	
	public static final int mtrl_child_content_container = 2131296928;
	
	public static final int mtrl_internal_children_alpha_tag = 2131296929;
	
	public static final int multiply = 2131296940;
	
	public static final int navigation_header_container = 2131296944;
	
	public static final int never_display = 2131296946;
	
	public static final int nonExistent = 2131296952;
	
	public static final int none = 2131296953;
	
	public static final int normal = 2131296954;
	
	public static final int notification_background = 2131296955;
	
	public static final int notification_main_column = 2131296956;
	
	public static final int notification_main_column_container = 2131296957;
	
	public static final int off = 2131296964;
	
	public static final int on = 2131296965;
	
	public static final int open_graph = 2131296967;
	
	public static final int outline = 2131296975;
	
	public static final int packed = 2131296978;
	
	public static final int page = 2131296979;
	
	/**
	 * parallax sits 43 above page (2131297022 − 2131296979), another wide step that arithmetic on
	 * neighbouring ids would miss.
	 */
	public static final int parallax = 2131297022;
	
	public static final int parent = 2131297023;
	
	public static final int parentPanel = 2131297024;
	
	public static final int parent_matrix = 2131297026;
	
	public static final int percent = 2131297063;
	
	public static final int phone = 2131297065;
	
	public static final int phone_area_code = 2131297066;
	
	public static final int phone_area_count = 2131297067;
	
	public static final int phone_area_count_img = 2131297068;
	
	public static final int phone_area_list = 2131297069;
	
	public static final int pin = 2131297084;
	
	public static final int progressBar1 = 2131297119;
	
	public static final int progress_bar = 2131297120;
	
	public static final int progress_circular = 2131297121;
	
	public static final int progress_horizontal = 2131297122;
	
	public static final int radio = 2131297123;
	
	public static final int recyclerView = 2131297133;
	
	public static final int right = 2131297139;
	
	public static final int right_icon = 2131297140;
	
	public static final int right_side = 2131297142;
	
	public static final int save_non_transition_alpha = 2131297167;
	
	public static final int screen = 2131297174;
	
	public static final int scrollIndicatorDown = 2131297176;
	
	public static final int scrollIndicatorUp = 2131297177;
	
	public static final int scrollView = 2131297178;
	
	public static final int scrollable = 2131297179;
	
	public static final int search_badge = 2131297180;
	
	public static final int search_bar = 2131297181;
	
	public static final int search_button = 2131297182;
	
	public static final int search_close_btn = 2131297183;
	
	public static final int search_edit_frame = 2131297184;
	
	public static final int search_go_btn = 2131297185;
	
	public static final int search_mag_icon = 2131297186;
	
	public static final int search_plate = 2131297187;
	
	public static final int search_src_text = 2131297188;
	
	public static final int search_voice_btn = 2131297189;
	
	public static final int select_dialog_listview = 2131297193;
	
	public static final int selected = 2131297195;
	
	public static final int shortcut = 2131297198;
	
	public static final int small = 2131297206;
	
	public static final int smallLabel = 2131297207;
	
	public static final int snackbar_action = 2131297208;
	
	public static final int snackbar_text = 2131297209;
	
	public static final int spacer = 2131297212;
	
	public static final int split_action_bar = 2131297215;
	
	public static final int spread = 2131297216;
	
	public static final int spread_inside = 2131297217;
	
	public static final int src_atop = 2131297219;
	
	public static final int src_in = 2131297220;
	
	public static final int src_over = 2131297221;
	
	public static final int standard = 2131297224;
	
	public static final int start = 2131297225;
	
	public static final int status_bar_latest_event_content = 2131297235;
	
	public static final int stretch = 2131297239;
	
	public static final int submenuarrow = 2131297240;
	
	public static final int submit_area = 2131297242;
	
	public static final int swipeLayout = 2131297246;
	
	public static final int tabMode = 2131297247;
	
	/**
	 * The tag_* constants run from 2131297248 to 2131297256. The value 2131297252 is skipped
	 * between tag_accessibility_pane_title and tag_screen_reader_focusable.
	 */
	public static final int tag_accessibility_actions = 2131297248;
	
	public static final int tag_accessibility_clickable_spans = 2131297249;
	
	public static final int tag_accessibility_heading = 2131297250;
	
	public static final int tag_accessibility_pane_title = 2131297251;
	
	public static final int tag_screen_reader_focusable = 2131297253;
	
	public static final int tag_transition_group = 2131297254;
	
	public static final int tag_unhandled_key_event_manager = 2131297255;
	
	public static final int tag_unhandled_key_listeners = 2131297256;
	
	public static final int text = 2131297263;
	
	public static final int text2 = 2131297264;
	
	public static final int textSpacerNoButtons = 2131297266;
	
	public static final int textSpacerNoTitle = 2131297267;
	
	public static final int textinput_counter = 2131297275;
	
	public static final int textinput_error = 2131297276;
	
	public static final int textinput_helper_text = 2131297277;
	
	public static final int time = 2131297281;
	
	public static final int title = 2131297284;
	
	public static final int titleDividerNoCustom = 2131297286;
	
	public static final int title_template = 2131297288;
	
	public static final int toolbar = 2131297296;
	
	public static final int top = 2131297298;
	
	public static final int topPanel = 2131297300;
	
	public static final int top_title_back = 2131297304;
	
	public static final int top_title_right_text = 2131297305;
	
	public static final int top_title_text = 2131297306;
	
	public static final int touch_outside = 2131297307;
	
	public static final int transition_current_scene = 2131297311;
	
	public static final int transition_layout_save = 2131297312;
	
	public static final int transition_position = 2131297313;
	
	public static final int transition_scene_layoutid_cache = 2131297314;
	
	public static final int transition_transform = 2131297315;
	
	public static final int tvErrorTips = 2131297353;
	
	public static final int tvResend = 2131297406;
	
	public static final int tvTips = 2131297415;
	
	public static final int tv_prompt = 2131297462;
	
	public static final int unchecked = 2131297474;
	
	public static final int uniform = 2131297475;
	
	public static final int unknown = 2131297476;
	
	public static final int unlabeled = 2131297477;
	
	public static final int up = 2131297479;
	
	public static final int verifyCodeEt = 2131297497;
	
	/**
	 * verify_code1 to verify_code4 are consecutive (2131297498 to 2131297501), so verify_code1 + 3
	 * equals verify_code4 for these values. This is unlike the accessibility_custom_action run,
	 * where name order and numeric suffix differ.
	 */
	public static final int verify_code1 = 2131297498;
	
	public static final int verify_code2 = 2131297499;
	
	public static final int verify_code3 = 2131297500;
	
	public static final int verify_code4 = 2131297501;
	
	public static final int view_offset_helper = 2131297515;
	
	public static final int visible = 2131297522;
	
	public static final int webView = 2131297535;
	
	public static final int wide = 2131297539;
	
	public static final int wrap = 2131297543;
	
	/**
	 * wrap_content holds 2131297544, the largest value in this class and the top of its range.
	 */
	public static final int wrap_content = 2131297544;
}
