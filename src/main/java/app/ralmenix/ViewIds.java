/*
 * Holds a flat table of named int ids as public static final fields of one holder class, with no
 * methods and no instance state. Most fields get their value in place as compile-time constants;
 * the rest are blank finals that the static initializer at the end assigns once, when the class is
 * first initialized. Fields are declared in char-code order of their names, and in that order the
 * values climb by one from the first field to the last. The static block therefore fills the
 * numeric gaps left between the in-place constants. Callers only read these fields, and nothing
 * changes after class initialization.
 */
package app.ralmenix;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-arg one, but an instance would hold nothing, and all access goes through
 * the class name. The two kinds of field behave differently for callers. Reading an in-place
 * constant is folded into the calling class at compile time and does not initialize ViewIds.
 * Reading a blank final does initialize it, so the static block has run before the caller sees the
 * value.
 */
public final class ViewIds {

    // @formatter:off
    public static final int ALT = 2131296256;
    /**
     * Names in capitals come first because uppercase letters have lower char codes than lowercase
     * ones. ALT takes 2131296256, and BOTTOM_END takes the next integer, 2131296257. Sorting is by
     * raw char code, not by case-insensitive dictionary order, and that explains several orderings
     * further down.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * The four BaseQuickAdapter_ entries take 2131296259 through 2131296262 and are ordered by
     * their suffixes (databinding, dragging, swiping, viewholder). They follow BOTTOM_START (…258)
     * because at the second character 'O' (79) sorts below 'a' (97).
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * CTRL (…263) follows the BaseQuickAdapter_ group because 'C' comes after 'B'. ChasingDots
     * (…264) comes right after CTRL because, at the second character, 'T' (84) sorts below 'h'
     * (104).
     */
    public static final int CTRL = 2131296263;
    public static final int ChasingDots = 2131296264;
    /**
     * Circle here (2131296265) and circle further down (2131296453) are two separate fields, since
     * Java names are case-sensitive. Using one in place of the other still compiles but reads a
     * value 188 higher or lower. The same trap exists for several other pairs that differ only in
     * case or underscores.
     */
    public static final int Circle = 2131296265;
    public static final int CropOverlayView = 2131296266;
    public static final int CropProgressBar = 2131296267;
    public static final int CubeGrid = 2131296268;
    public static final int DoubleBounce = 2131296269;
    /**
     * FUNCTION (…270) sits between DoubleBounce and FadingCircle. At the second character, 'U'
     * (85) sorts below 'a' (97), so FUNCTION comes before FadingCircle even though both start with
     * 'F'.
     */
    public static final int FUNCTION = 2131296270;
    public static final int FadingCircle = 2131296271;
    public static final int FoldingCube = 2131296272;
    /**
     * ImageView_image (…273) mixes cases and an underscore but still sorts with the capitalised
     * names by its first letter, 'I'. That places it after FoldingCube (…272) and before META
     * (…274).
     */
    public static final int ImageView_image = 2131296273;
    public static final int META = 2131296274;
    public static final int MultiplePulse = 2131296275;
    public static final int MultiplePulseRing = 2131296276;
    public static final int NO_DEBUG = 2131296277;
    public static final int Pulse = 2131296278;
    public static final int PulseRing = 2131296279;
    public static final int RotatingCircle = 2131296280;
    public static final int RotatingPlane = 2131296281;
    /**
     * SHIFT (…282) precedes SHOW_ALL (…283) because "SHI" sorts below "SHO". The three SHOW_
     * entries then run 283 to 285 in suffix order: ALL, PATH, PROGRESS.
     */
    public static final int SHIFT = 2131296282;
    public static final int SHOW_ALL = 2131296283;
    public static final int SHOW_PATH = 2131296284;
    public static final int SHOW_PROGRESS = 2131296285;
    public static final int SYM = 2131296286;
    public static final int TOP_END = 2131296287;
    public static final int TOP_START = 2131296288;
    public static final int ThreeBounce = 2131296289;
    public static final int WanderingCubes = 2131296290;
    /**
     * Wave (…291) is the last capitalised name. The next line, accelerate, takes …292, so the
     * value sequence runs straight across the boundary between uppercase-first and lowercase-first
     * names with no gap.
     */
    public static final int Wave = 2131296291;
    public static final int accelerate = 2131296292;
    public static final int accessibility_action_clickable_span = 2131296293;
    /**
     * These 32 numbered entries are ordered as text, not as numbers. _0 takes 2131296294, _1 takes
     * …295, and _10 takes …296, because "_10" sorts before "_2". So the numeric suffix is not an
     * offset from a base value: _n does not equal the value of _0 plus n.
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
    /**
     * Worked example of the text ordering: _19 is 2131296305 and _2 is 2131296306, so _2 lands
     * eleven places after _1 (…295) rather than one place after it. _20 then continues at …307.
     */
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
    /**
     * _3 (…317) follows _29 (…316) for the same reason as _2 follows _19. _30 and _31 then take
     * …318 and …319, and _4 resumes at …320. The group ends with _9 at …325.
     */
    public static final int accessibility_custom_action_3 = 2131296317;
    public static final int accessibility_custom_action_30 = 2131296318;
    public static final int accessibility_custom_action_31 = 2131296319;
    public static final int accessibility_custom_action_4 = 2131296320;
    public static final int accessibility_custom_action_5 = 2131296321;
    public static final int accessibility_custom_action_6 = 2131296322;
    public static final int accessibility_custom_action_7 = 2131296323;
    public static final int accessibility_custom_action_8 = 2131296324;
    public static final int accessibility_custom_action_9 = 2131296325;
    /**
     * action0 (…326) comes after the accessibility_ group because "acc" sorts below "act". It
     * comes before action_bar because the digit '0' (48) sorts below '_' (95).
     */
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
     * actionbar_menu (…344) follows action_text (…343) because '_' (95) sorts below 'b' (98).
     * Names that look alike are therefore not always next to each other in the list.
     */
    public static final int actionbar_menu = 2131296344;
    public static final int actions = 2131296345;
    public static final int activity_chooser_view_content = 2131296346;
    public static final int add = 2131296347;
    public static final int adjust_height = 2131296348;
    public static final int adjust_width = 2131296349;
    /**
     * First of the blank finals. It has no initializer here, and the static block assigns it
     * 2131296350, which fills the gap between adjust_width (…349) and alertTitle (…351). Because
     * it is not a compile-time constant, it cannot be used as a switch case label or an annotation
     * element. Every blank final here needs exactly one assignment in the static block: dropping
     * that line or adding a second one is a compile error.
     */
    public static final int alert;
    public static final int alertTitle = 2131296351;
    public static final int aligned = 2131296352;
    public static final int all = 2131296353;
    public static final int always = 2131296354;
    /**
     * animItem1 to animItem3 are blank finals that get …355 to …357 in the static block. That is
     * why the in-place constants jump from always (…354) straight to animateToEnd (…358).
     */
    public static final int animItem1;
    public static final int animItem2;
    public static final int animItem3;
    /**
     * animateToEnd (…358) resumes the in-place constants right after the three animItem values. In
     * "animateTo" the 'e' (101) sorts above 'I' (73), so the animItem names come first.
     */
    public static final int animateToEnd = 2131296358;
    public static final int animateToStart = 2131296359;
    public static final int arrow = 2131296360;
    public static final int asConfigured = 2131296361;
    public static final int async = 2131296362;
    public static final int auto = 2131296363;
    public static final int autoComplete = 2131296364;
    public static final int autoCompleteToEnd = 2131296365;
    public static final int autoCompleteToStart = 2131296366;
    public static final int automatic = 2131296367;
    /**
     * awAllTab, awInterest and awSelectTab get …368 to …370 in the static block and fill the gap
     * between automatic (…367) and back (…371). They are read at run time rather than copied into
     * callers at compile time.
     */
    public static final int awAllTab;
    public static final int awInterest;
    public static final int awSelectTab;
    public static final int back = 2131296371;
    public static final int back_btn = 2131296372;
    public static final int back_ic = 2131296373;
    public static final int barrier = 2131296374;
    public static final int baseline = 2131296375;
    public static final int battery_and_time = 2131296376;
    public static final int beginOnFirstDraw = 2131296377;
    public static final int beginning = 2131296378;
    public static final int bg = 2131296379;
    public static final int blackCover = 2131296380;
    public static final int blocking = 2131296381;
    public static final int bottom = 2131296382;
    /**
     * bottomLine (…383) and bottom_line, on the next line (…384), are distinct fields. 'L' (76)
     * sorts below '_' (95), which is why the camel-case name comes first.
     */
    public static final int bottomLine = 2131296383;
    /**
     * bottom_line is the in-place twin of bottomLine, one value higher. Code that needs the other
     * spelling must name it exactly. Neither field refers to the other.
     */
    public static final int bottom_line = 2131296384;
    public static final int bottom_view = 2131296385;
    public static final int bounce = 2131296386;
    public static final int box_count = 2131296387;
    public static final int browser_actions_header_text = 2131296388;
    public static final int browser_actions_menu_item_icon = 2131296389;
    public static final int browser_actions_menu_item_text = 2131296390;
    public static final int browser_actions_menu_items = 2131296391;
    public static final int browser_actions_menu_view = 2131296392;
    /**
     * btnCall is a blank final (…393, set in the static block), while its neighbour btnCancel is
     * an in-place constant (…394). So a switch over these ids can use `case ViewIds.btnCancel:`
     * but not `case ViewIds.btnCall:`, and an if-chain or a map lookup is needed for the latter.
     */
    public static final int btnCall;
    /**
     * A change to an in-place value like this one reaches other classes only when they are
     * recompiled, because the compiler copied the old number into them. Blank finals are read at
     * run time, so a changed value there is picked up without recompiling callers.
     */
    public static final int btnCancel = 2131296394;
    public static final int btnCheck = 2131296395;
    public static final int btnOk = 2131296396;
    public static final int btnReadItem = 2131296397;
    public static final int btnRemoveItem = 2131296398;
    /**
     * btnReport, btnReportBlock and btnSetOff take …399 to …401 from the static block. They sit
     * between btnRemoveItem (…398) and btnSubmit (…402).
     */
    public static final int btnReport;
    public static final int btnReportBlock;
    public static final int btnSetOff;
    public static final int btnSubmit = 2131296402;
    /**
     * btn_cancel (…403), btnCancel (…394), cancel_btn (…425), cancel_button (…426), tv_cancel
     * (…438) and tvCancel (…334) are six separate fields with six different values. Picking one by
     * a similar-looking name silently reads a different int.
     */
    public static final int btn_cancel = 2131296403;
    public static final int btn_commit = 2131296404;
    public static final int btn_go_to_upload = 2131296405;
    public static final int btn_player_update = 2131296406;
    public static final int btn_remove_follow = 2131296407;
    public static final int btn_save = 2131296408;
    public static final int button = 2131296409;
    /**
     * Seven of the button* names here are blank finals, filled in the static block with …410 to
     * …414 and …416 to …418. buttonPanel (…415) is the only in-place constant among them and keeps
     * the run unbroken at its place in the sort.
     */
    public static final int buttonAudioMessage;
    public static final int buttonCall;
    public static final int buttonCamera;
    public static final int buttonEmoji;
    public static final int buttonGift;
    public static final int buttonPanel = 2131296415;
    public static final int buttonSendMessage;
    public static final int buttonStartRecord;
    public static final int buttonTextMessage;
    public static final int button_download = 2131296419;
    public static final int button_upgrade = 2131296420;
    public static final int cache_measures = 2131296421;
    /**
     * callRecords (…422) is filled in the static block and closes the gap between cache_measures
     * (…421) and cameraView (…423).
     */
    public static final int callRecords;
    public static final int cameraView = 2131296423;
    public static final int cancel_action = 2131296424;
    public static final int cancel_btn = 2131296425;
    public static final int cancel_button = 2131296426;
    public static final int capture_layout = 2131296427;
    /**
     * The four cb* fields take …428 to …431 from the static block. The in-place cb_original (…432)
     * follows them, since the capital letters after "cb" sort below '_'.
     */
    public static final int cbAudioSpeaker;
    public static final int cbSwitchCamera;
    public static final int cbVideoMute;
    public static final int cbVideoSpeaker;
    public static final int cb_original = 2131296432;
    public static final int cc = 2131296433;
    public static final int center = 2131296434;
    public static final int centerCrop = 2131296435;
    public static final int centerInside = 2131296436;
    public static final int centerLine = 2131296437;
    public static final int center_horizontal = 2131296438;
    public static final int center_vertical = 2131296439;
    public static final int chain = 2131296440;
    public static final int chains = 2131296441;
    public static final int chat = 2131296442;
    public static final int chatIc = 2131296443;
    public static final int check = 2131296444;
    public static final int checkbox = 2131296445;
    public static final int checked = 2131296446;
    public static final int chip = 2131296447;
    public static final int chip1 = 2131296448;
    public static final int chip2 = 2131296449;
    public static final int chip3 = 2131296450;
    public static final int chip_group = 2131296451;
    public static final int chronometer = 2131296452;
    /**
     * circle (2131296453) is the lowercase twin of Circle near the top (2131296265). It belongs to
     * the lowercase block, which is why the two are far apart in both position and value.
     */
    public static final int circle = 2131296453;
    /**
     * The cl* names mix the two kinds of field. clAnchorCoins, clAudioRoot and clAudioUserInfo
     * (…454 to …456) come from the static block, clBg (…457) is in place, and clCall, clChat and
     * clCoin (…458 to …460) again come from the block.
     */
    public static final int clAnchorCoins;
    public static final int clAudioRoot;
    public static final int clAudioUserInfo;
    /**
     * clBg is an in-place constant wedged between blank finals, so the constants on this stretch
     * alone skip values. The full sequence is unbroken only once the static block's assignments
     * are counted.
     */
    public static final int clBg = 2131296457;
    public static final int clCall;
    public static final int clChat;
    public static final int clCoin;
    public static final int clContent = 2131296461;
    public static final int clEmpty = 2131296462;
    public static final int clFollow = 2131296463;
    public static final int clParent = 2131296464;
    /**
     * clSurfaceRoot, clVideoRoot, clVideoUserInfo and clVip take …465 to …468 from the static
     * block. The in-place cl_content (…469) follows because '_' sorts above the capitals.
     */
    public static final int clSurfaceRoot;
    public static final int clVideoRoot;
    public static final int clVideoUserInfo;
    public static final int clVip;
    /**
     * cl_content (…469) and clContent (…461) are separate fields eight values apart, with the same
     * letters and different separators.
     */
    public static final int cl_content = 2131296469;
    public static final int clear_text = 2131296470;
    public static final int clip_horizontal = 2131296471;
    public static final int clip_vertical = 2131296472;
    public static final int close = 2131296473;
    public static final int code_login_btn = 2131296474;
    public static final int coin = 2131296475;
    public static final int coinBg = 2131296476;
    public static final int coins = 2131296477;
    public static final int collapseActionView = 2131296478;
    public static final int com_facebook_body_frame = 2131296479;
    public static final int com_facebook_button_xout = 2131296480;
    public static final int com_facebook_device_auth_instructions = 2131296481;
    public static final int com_facebook_fragment_container = 2131296482;
    public static final int com_facebook_login_fragment_progress_bar = 2131296483;
    public static final int com_facebook_smart_instructions_0 = 2131296484;
    public static final int com_facebook_smart_instructions_or = 2131296485;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296486;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296487;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296488;
    public static final int common_top_rv = 2131296489;
    public static final int compatible = 2131296490;
    public static final int confirm_button = 2131296491;
    public static final int confirmation_code = 2131296492;
    public static final int container = 2131296493;
    public static final int content = 2131296494;
    public static final int contentPanel = 2131296495;
    public static final int content_container = 2131296496;
    public static final int control_center_layout = 2131296497;
    public static final int control_download_btn = 2131296498;
    public static final int control_layout = 2131296499;
    public static final int controller_tis = 2131296500;
    public static final int controller_tis_layout = 2131296501;
    public static final int controls_shadow = 2131296502;
    public static final int controls_wrapper = 2131296503;
    public static final int coordinator = 2131296504;
    public static final int cos = 2131296505;
    public static final int count = 2131296506;
    /**
     * countdownGroup gets …507 in the static block. It lies between count (…506) and coverTop
     * (…508) because "countd" sorts above "count" as the longer string with the same start.
     */
    public static final int countdownGroup;
    public static final int coverTop = 2131296508;
    public static final int cropImageView = 2131296509;
    public static final int crop_image_cancel = 2131296510;
    public static final int crop_image_ok = 2131296511;
    public static final int custom = 2131296512;
    public static final int customPanel = 2131296513;
    public static final int custom_dialog_text_view = 2131296514;
    public static final int cut = 2131296515;
    public static final int damaku_botton_guide_layout = 2131296516;
    public static final int damaku_et = 2131296517;
    public static final int damaku_et_view = 2131296518;
    public static final int damaku_input_guide_layout = 2131296519;
    public static final int damaku_send = 2131296520;
    public static final int danmaku_botton_guide_img = 2131296521;
    public static final int danmaku_btn = 2131296522;
    public static final int danmaku_button_guide_view = 2131296523;
    public static final int danmaku_input = 2131296524;
    public static final int danmaku_input_guide_img = 2131296525;
    public static final int danmaku_input_guide_view = 2131296526;
    public static final int danmaku_tips = 2131296527;
    public static final int danmaku_tips_cancle = 2131296528;
    public static final int danmaku_tips_close = 2131296529;
    public static final int danmaku_view = 2131296530;
    public static final int dark = 2131296531;
    public static final int dateTimePicker = 2131296532;
    public static final int date_picker_actions = 2131296533;
    public static final int date_tip = 2131296534;
    public static final int dayPicker_layout_date = 2131296535;
    public static final int decelerate = 2131296536;
    public static final int decelerateAndComplete = 2131296537;
    public static final int decor_content_parent = 2131296538;
    public static final int defaultStrategy = 2131296539;
    public static final int default_activity_button = 2131296540;
    public static final int deltaRelative = 2131296541;
    public static final int dependency_ordering = 2131296542;
    public static final int des = 2131296543;
    public static final int des1 = 2131296544;
    public static final int des_title = 2131296545;
    public static final int design_bottom_sheet = 2131296546;
    public static final int design_menu_item_action_area = 2131296547;
    public static final int design_menu_item_action_area_stub = 2131296548;
    public static final int design_menu_item_text = 2131296549;
    public static final int design_navigation_view = 2131296550;
    public static final int dialog_button = 2131296551;
    public static final int dialog_cancel = 2131296552;
    public static final int dialog_content = 2131296553;
    public static final int dialog_ok_Btn = 2131296554;
    public static final int dialog_select_border = 2131296555;
    public static final int dialog_submit = 2131296556;
    public static final int dialog_title = 2131296557;
    public static final int dimensions = 2131296558;
    public static final int direct = 2131296559;
    public static final int disableHome = 2131296560;
    public static final int disablePostScroll = 2131296561;
    public static final int disableScroll = 2131296562;
    public static final int display_always = 2131296563;
    public static final int divider = 2131296564;
    public static final int divider_line = 2131296565;
    public static final int download = 2131296566;
    public static final int downloadProgressBackground = 2131296567;
    public static final int downloadProgressForeground = 2131296568;
    public static final int downloadProgressText = 2131296569;
    public static final int dragDown = 2131296570;
    public static final int dragEnd = 2131296571;
    public static final int dragLeft = 2131296572;
    public static final int dragRight = 2131296573;
    public static final int dragStart = 2131296574;
    public static final int dragUp = 2131296575;
    public static final int dropdown_menu = 2131296576;
    public static final int duration = 2131296577;
    public static final int easeIn = 2131296578;
    public static final int easeInOut = 2131296579;
    public static final int easeOut = 2131296580;
    public static final int easy_alert_dialog_edit_text = 2131296581;
    public static final int easy_alert_dialog_layout = 2131296582;
    public static final int easy_dialog_btn_divide_view = 2131296583;
    public static final int easy_dialog_list_view = 2131296584;
    public static final int easy_dialog_message_2 = 2131296585;
    public static final int easy_dialog_message_text_view = 2131296586;
    public static final int easy_dialog_negative_btn = 2131296587;
    public static final int easy_dialog_positive_btn = 2131296588;
    public static final int easy_dialog_title_button = 2131296589;
    public static final int easy_dialog_title_text_view = 2131296590;
    public static final int easy_dialog_title_view = 2131296591;
    public static final int easy_edit_dialog_root = 2131296592;
    public static final int easy_progress_bar = 2131296593;
    public static final int easy_progress_dialog_message = 2131296594;
    /**
     * editTextMessage takes …595 from the static block, between easy_progress_dialog_message
     * (…594) and edit_query (…596). "editT" sorts below "edit_" because 'T' is 84 and '_' is 95.
     */
    public static final int editTextMessage;
    public static final int edit_query = 2131296596;
    public static final int edit_text_length = 2131296597;
    public static final int emoj_tab_view = 2131296598;
    public static final int emoj_tab_view_container = 2131296599;
    public static final int emoji = 2131296600;
    public static final int emptyNoShowG = 2131296601;
    /**
     * emptyViewStub (…602) follows emptyNoShowG (…601) because 'V' sorts above 'N'. Its value
     * comes from the static block.
     */
    public static final int emptyViewStub;
    public static final int end = 2131296603;
    public static final int end_padder = 2131296604;
    public static final int enterAlways = 2131296605;
    public static final int enterAlwaysCollapsed = 2131296606;
    public static final int esmlItemRoot = 2131296607;
    public static final int esml_follow_item = 2131296608;
    public static final int etContactInfo = 2131296609;
    public static final int etDes = 2131296610;
    /**
     * etExchange, etName and etUid take …611 to …613 from the static block. etWebUrl (…614) is in
     * place, and et_nickname, et_search_language and et_user_input (…615 to …617) are again blank
     * finals, after the camel-case names because '_' sorts above capitals.
     */
    public static final int etExchange;
    public static final int etName;
    public static final int etUid;
    public static final int etWebUrl = 2131296614;
    /**
     * et_nickname (…615) and etName (…612) are different fields. A lookup that means one but names
     * the other gets a value three apart.
     */
    public static final int et_nickname;
    public static final int et_search_language;
    public static final int et_user_input;
    public static final int exitUntilCollapsed = 2131296618;
    public static final int expand_activities_button = 2131296619;
    public static final int expanded_menu = 2131296620;
    public static final int fade = 2131296621;
    public static final int fill = 2131296622;
    public static final int fillCenter = 2131296623;
    public static final int fillEnd = 2131296624;
    public static final int fillStart = 2131296625;
    public static final int fill_horizontal = 2131296626;
    public static final int fill_vertical = 2131296627;
    public static final int filled = 2131296628;
    public static final int first_image = 2131296629;
    public static final int fitCenter = 2131296630;
    public static final int fitEnd = 2131296631;
    public static final int fitStart = 2131296632;
    public static final int fitToContents = 2131296633;
    public static final int fixed = 2131296634;
    public static final int flAddVideoParent = 2131296635;
    public static final int flBack = 2131296636;
    public static final int flDeleteVideo = 2131296637;
    public static final int flFail = 2131296638;
    /**
     * flHoverContainer gets …639 from the static block, between flFail (…638) and flParent (…640).
     * The same holds a few lines down for flVideoContainer.
     */
    public static final int flHoverContainer;
    public static final int flParent = 2131296640;
    public static final int flPay = 2131296641;
    /**
     * flVideoContainer takes …642 from the static block. That is why flPay (…641) is followed in
     * place directly by fl_remove_block_list (…643).
     */
    public static final int flVideoContainer;
    public static final int fl_remove_block_list = 2131296643;
    public static final int flip = 2131296644;
    public static final int floating = 2131296645;
    public static final int folder_list = 2131296646;
    public static final int following = 2131296647;
    public static final int forever = 2131296648;
    public static final int front = 2131296649;
    public static final int galleryLine = 2131296650;
    public static final int gem = 2131296651;
    public static final int gender = 2131296652;
    public static final int ghost_view = 2131296653;
    public static final int ghost_view_holder = 2131296654;
    public static final int glide_custom_view_target_tag = 2131296655;
    public static final int glide_tag_id = 2131296656;
    public static final int gone = 2131296657;
    public static final int graph = 2131296658;
    public static final int graph_wrap = 2131296659;
    /**
     * groupEmpty is a blank final (…660), set ahead of group_divider (…661). Both spellings start
     * with "group", and 'E' sorts below '_'.
     */
    public static final int groupEmpty;
    public static final int group_divider = 2131296661;
    public static final int grouping = 2131296662;
    public static final int groups = 2131296663;
    public static final int guideline1 = 2131296664;
    public static final int guideline2 = 2131296665;
    public static final int guideline3 = 2131296666;
    public static final int guideline4 = 2131296667;
    public static final int has_played = 2131296668;
    public static final int height = 2131296669;
    public static final int hideable = 2131296670;
    public static final int home = 2131296671;
    public static final int homeAsUp = 2131296672;
    public static final int honorRequest = 2131296673;
    public static final int hour = 2131296674;
    public static final int ib_delete = 2131296675;
    /**
     * icon is a blank final (…676), while icon_group (…677) and icon_only (…678) on the next lines
     * are in place. A switch can take the latter two as case labels but not icon itself.
     */
    public static final int icon;
    public static final int icon_group = 2131296677;
    public static final int icon_only = 2131296678;
    public static final int id_recycler = 2131296679;
    public static final int ifRoom = 2131296680;
    public static final int ignore = 2131296681;
    public static final int ignoreRequest = 2131296682;
    public static final int image = 2131296683;
    public static final int imageView = 2131296684;
    public static final int image_flash = 2131296685;
    public static final int image_preview = 2131296686;
    public static final int image_switch = 2131296687;
    public static final int image_view_crop = 2131296688;
    public static final int image_view_logo = 2131296689;
    public static final int image_view_state_aspect_ratio = 2131296690;
    public static final int image_view_state_rotate = 2131296691;
    public static final int image_view_state_scale = 2131296692;
    public static final int imgEmoji = 2131296693;
    public static final int img_update = 2131296694;
    public static final int img_update_close = 2131296695;
    public static final int immersion_fits_layout_overlap = 2131296696;
    public static final int immersion_navigation_bar_view = 2131296697;
    public static final int immersion_status_bar_view = 2131296698;
    public static final int info = 2131296699;
    public static final int inline = 2131296700;
    public static final int input = 2131296701;
    /**
     * inputDivider (…702) is set in the static block. It is followed by inputExtractAccessories
     * (…703), because 'D' sorts below 'E'.
     */
    public static final int inputDivider;
    public static final int inputExtractAccessories = 2131296703;
    public static final int inputExtractAction = 2131296704;
    public static final int invisible = 2131296705;
    public static final int italic = 2131296706;
    public static final int item_touch_helper_previous_elevation = 2131296707;
    public static final int ivAdd = 2131296708;
    public static final int ivAddImage = 2131296709;
    public static final int ivAddVideo = 2131296710;
    /**
     * ivAnimHeart opens a long iv* run where blank finals and in-place constants interleave.
     * ivAnimHeart is …711 from the static block, ivArrow …712 and ivArtist …713 are in place, then
     * ivAudioAnswer to ivBadge (…714 to …719) are blank finals. Reading the run needs both
     * sections of this class.
     */
    public static final int ivAnimHeart;
    public static final int ivArrow = 2131296712;
    public static final int ivArtist = 2131296713;
    public static final int ivAudioAnswer;
    public static final int ivAudioBack;
    public static final int ivAudioHangup;
    public static final int ivAvatar;
    public static final int ivBack;
    public static final int ivBadge;
    public static final int ivBanner = 2131296720;
    public static final int ivBestOffer = 2131296721;
    public static final int ivBg = 2131296722;
    public static final int ivCall;
    public static final int ivCamera;
    public static final int ivClearInput;
    public static final int ivClose;
    public static final int ivCloseMsg;
    public static final int ivCoin;
    public static final int ivCoinsHelp;
    public static final int ivCommonBack;
    public static final int ivContent = 2131296731;
    public static final int ivCover;
    /**
     * ivDel (…733, from the static block) and ivDelete on the next line (…734, in place) differ
     * only by a suffix but are separate ids. Only ivDelete can serve as a case label.
     */
    public static final int ivDel;
    public static final int ivDelete = 2131296734;
    public static final int ivEmpty = 2131296735;
    public static final int ivExClose;
    public static final int ivExSucClose;
    public static final int ivExceedClose;
    public static final int ivFirstPay;
    public static final int ivFollow = 2131296740;
    public static final int ivGemNew;
    public static final int ivHead = 2131296742;
    public static final int ivHeadimg;
    public static final int ivImage = 2131296744;
    public static final int ivInterestEmp;
    public static final int ivIntimacy;
    public static final int ivIntimacySel;
    public static final int ivIntroVideo;
    public static final int ivItemBg = 2131296749;
    public static final int ivKillTime;
    public static final int ivKillTimeSel;
    public static final int ivLock;
    public static final int ivMakeFriend;
    public static final int ivMakeFriendSel;
    /**
     * ivNo (…755) is in place, while ivNoClose (…756) and ivOff (…757) show the pattern flipping
     * from line to line. ivNoClose comes from the static block and ivOff is in place.
     */
    public static final int ivNo = 2131296755;
    public static final int ivNoClose;
    public static final int ivOff = 2131296757;
    public static final int ivOneNight;
    public static final int ivOneNightSel;
    public static final int ivOnline;
    public static final int ivPic;
    public static final int ivPicture = 2131296762;
    public static final int ivPlay;
    public static final int ivQuery;
    public static final int ivReport;
    public static final int ivSelect = 2131296766;
    public static final int ivSmallPreviewCover;
    public static final int ivSpFollow;
    public static final int ivSpTip;
    public static final int ivSwitchAudio;
    public static final int ivSwitchVideo;
    public static final int ivTab;
    public static final int ivUploadAvatar;
    public static final int ivUploadVideo;
    public static final int ivVideo;
    public static final int ivVideoAnswer;
    public static final int ivVideoBack;
    public static final int ivVideoHangup;
    public static final int ivVip;
    public static final int ivVipBorder = 2131296780;
    public static final int ivVipIcon;
    public static final int ivVipNew;
    /**
     * ivYes (…783) is the last camel-case iv name. iv_arrow_right (…784) follows, because names
     * with '_' after the prefix sort above capitals.
     */
    public static final int ivYes = 2131296783;
    public static final int iv_arrow_right = 2131296784;
    public static final int iv_chat = 2131296785;
    public static final int iv_dot = 2131296786;
    public static final int iv_head_portrait = 2131296787;
    public static final int iv_language_select = 2131296788;
    public static final int iv_main = 2131296789;
    public static final int iv_photo = 2131296790;
    public static final int iv_play = 2131296791;
    public static final int iv_video = 2131296792;
    public static final int jumpToEnd = 2131296793;
    public static final int jumpToStart = 2131296794;
    public static final int labeled = 2131296795;
    public static final int language = 2131296796;
    public static final int large = 2131296797;
    public static final int largeLabel = 2131296798;
    public static final int layout = 2131296799;
    /**
     * layoutAudioRecord (…800) and layoutEmoji (…802) are static-block values around the in-place
     * layoutDownload (…801). layout_aspect_ratio (…803) then begins the underscore names.
     */
    public static final int layoutAudioRecord;
    public static final int layoutDownload = 2131296801;
    public static final int layoutEmoji;
    public static final int layout_aspect_ratio = 2131296803;
    public static final int layout_player_update = 2131296804;
    public static final int layout_rotate_wheel = 2131296805;
    public static final int layout_scale_wheel = 2131296806;
    public static final int layout_scr_bottom = 2131296807;
    public static final int lblVideoFileInfo = 2131296808;
    public static final int lblVideoTimes = 2131296809;
    public static final int left = 2131296810;
    public static final int left_back = 2131296811;
    public static final int light = 2131296812;
    public static final int line = 2131296813;
    public static final int line1 = 2131296814;
    public static final int line2 = 2131296815;
    public static final int line3 = 2131296816;
    public static final int linear = 2131296817;
    public static final int linear_bg = 2131296818;
    public static final int listMode = 2131296819;
    public static final int list_item = 2131296820;
    /**
     * The ll* run has five blank finals: llBoy …821, llGirl …824, llLanguage …828, llLargePreview
     * …829 and llSmallPreview …833. The in-place names fill the remaining slots between them.
     */
    public static final int llBoy;
    public static final int llEndParent = 2131296822;
    public static final int llFeedbackBar = 2131296823;
    public static final int llGirl;
    public static final int llHotTitle = 2131296825;
    public static final int llImage = 2131296826;
    public static final int llInterest = 2131296827;
    public static final int llLanguage;
    public static final int llLargePreview;
    public static final int llMenu = 2131296830;
    public static final int llMiddleParent = 2131296831;
    public static final int llQuestions = 2131296832;
    public static final int llSmallPreview;
    public static final int llSubmit = 2131296834;
    public static final int llTagParent = 2131296835;
    public static final int llTopParent = 2131296836;
    public static final int llVideoParent = 2131296837;
    public static final int ll_picker_content = 2131296838;
    public static final int load_more_load_end_view = 2131296839;
    public static final int load_more_load_fail_view = 2131296840;
    public static final int load_more_loading_view = 2131296841;
    public static final int loading = 2131296842;
    public static final int loading_layout = 2131296843;
    public static final int loading_progress = 2131296844;
    public static final int loading_text = 2131296845;
    public static final int loading_view_layout = 2131296846;
    public static final int lock = 2131296847;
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
    public static final int longImg = 2131296862;
    public static final int lvVideo = 2131296863;
    public static final int masked = 2131296864;
    public static final int media_actions = 2131296865;
    public static final int media_image = 2131296866;
    public static final int meme_img = 2131296867;
    public static final int meme_layout = 2131296868;
    public static final int meme_tis = 2131296869;
    public static final int meme_tis_layout = 2131296870;
    public static final int menu_button = 2131296871;
    public static final int menu_crop = 2131296872;
    public static final int menu_dialog_items_root = 2131296873;
    public static final int menu_loader = 2131296874;
    public static final int menu_select_icon = 2131296875;
    public static final int message = 2131296876;
    public static final int messageFragmentContainer = 2131296877;
    /**
     * messageListView takes …878 from the static block, between messageFragmentContainer (…877)
     * and message_item_alert (…879).
     */
    public static final int messageListView;
    public static final int message_item_alert = 2131296879;
    public static final int message_item_audio_container = 2131296880;
    public static final int message_item_audio_duration = 2131296881;
    public static final int message_item_audio_playing_animation = 2131296882;
    public static final int message_item_audio_unread_indicator = 2131296883;
    public static final int message_item_avchat_state = 2131296884;
    public static final int message_item_avchat_type_img = 2131296885;
    public static final int message_item_body = 2131296886;
    public static final int message_item_content = 2131296887;
    public static final int message_item_location_address = 2131296888;
    public static final int message_item_location_image = 2131296889;
    public static final int message_item_name_icon = 2131296890;
    public static final int message_item_name_layout = 2131296891;
    public static final int message_item_nickname = 2131296892;
    public static final int message_item_notification_label = 2131296893;
    public static final int message_item_portrait_left = 2131296894;
    public static final int message_item_portrait_right = 2131296895;
    public static final int message_item_progress = 2131296896;
    public static final int message_item_thumb_progress_bar = 2131296897;
    public static final int message_item_thumb_progress_cover = 2131296898;
    public static final int message_item_thumb_progress_text = 2131296899;
    public static final int message_item_thumb_thumbnail = 2131296900;
    public static final int message_item_time = 2131296901;
    public static final int message_item_unsupport_image = 2131296902;
    public static final int messenger_send_button = 2131296903;
    public static final int middle = 2131296904;
    public static final int min = 2131296905;
    public static final int mini = 2131296906;
    public static final int mixed = 2131296907;
    public static final int money = 2131296908;
    public static final int moneyDes = 2131296909;
    public static final int monthPicker_layout_date = 2131296910;
    public static final int month_and_day = 2131296911;
    public static final int month_grid = 2131296912;
    public static final int month_navigation_bar = 2131296913;
    public static final int month_navigation_fragment_toggle = 2131296914;
    public static final int month_navigation_next = 2131296915;
    public static final int month_navigation_previous = 2131296916;
    public static final int month_title = 2131296917;
    public static final int motion_base = 2131296918;
    public static final int mtrl_calendar_day_selector_frame = 2131296919;
    public static final int mtrl_calendar_days_of_week = 2131296920;
    public static final int mtrl_calendar_frame = 2131296921;
    public static final int mtrl_calendar_main_pane = 2131296922;
    public static final int mtrl_calendar_months = 2131296923;
    public static final int mtrl_calendar_selection_frame = 2131296924;
    public static final int mtrl_calendar_text_input_frame = 2131296925;
    public static final int mtrl_calendar_year_selector_frame = 2131296926;
    public static final int mtrl_card_checked_layer_id = 2131296927;
    public static final int mtrl_child_content_container = 2131296928;
    public static final int mtrl_internal_children_alpha_tag = 2131296929;
    public static final int mtrl_motion_snapshot_view = 2131296930;
    public static final int mtrl_picker_fullscreen = 2131296931;
    public static final int mtrl_picker_header = 2131296932;
    public static final int mtrl_picker_header_selection_text = 2131296933;
    public static final int mtrl_picker_header_title_and_selection = 2131296934;
    public static final int mtrl_picker_header_toggle = 2131296935;
    public static final int mtrl_picker_text_input_date = 2131296936;
    public static final int mtrl_picker_text_input_range_end = 2131296937;
    public static final int mtrl_picker_text_input_range_start = 2131296938;
    public static final int mtrl_picker_title_text = 2131296939;
    public static final int multiply = 2131296940;
    public static final int music = 2131296941;
    public static final int musicSeekBar = 2131296942;
    public static final int mycoins = 2131296943;
    public static final int navigation_header_container = 2131296944;
    public static final int never = 2131296945;
    public static final int never_display = 2131296946;
    public static final int next_btn = 2131296947;
    public static final int nim_message_item_text_body = 2131296948;
    public static final int noMore = 2131296949;
    public static final int noScroll = 2131296950;
    public static final int no_network_view = 2131296951;
    public static final int nonExistent = 2131296952;
    public static final int none = 2131296953;
    public static final int normal = 2131296954;
    public static final int notification_background = 2131296955;
    public static final int notification_main_column = 2131296956;
    public static final int notification_main_column_container = 2131296957;
    public static final int np__decrement = 2131296958;
    public static final int np__increment = 2131296959;
    public static final int np__numberpicker_input = 2131296960;
    public static final int np_datetime_day = 2131296961;
    public static final int np_datetime_month = 2131296962;
    public static final int np_datetime_year = 2131296963;
    public static final int off = 2131296964;
    public static final int on = 2131296965;
    public static final int onTouch = 2131296966;
    public static final int open_graph = 2131296967;
    /**
     * operateGroup (…968) is a static-block value lying between open_graph (…967) and opp (…969).
     * In char-code order "ope" sorts below "opp".
     */
    public static final int operateGroup;
    public static final int opp = 2131296969;
    public static final int options1 = 2131296970;
    public static final int options2 = 2131296971;
    public static final int options3 = 2131296972;
    public static final int optionspicker = 2131296973;
    public static final int orientation = 2131296974;
    public static final int outline = 2131296975;
    public static final int outmost_container = 2131296976;
    public static final int oval = 2131296977;
    public static final int packed = 2131296978;
    public static final int page = 2131296979;
    public static final int pan_card_birth_icon = 2131296980;
    public static final int pan_card_date_picker = 2131296981;
    public static final int pan_card_ed_first_name = 2131296982;
    public static final int pan_card_ed_id = 2131296983;
    public static final int pan_card_ed_last_name = 2131296984;
    public static final int pan_card_ed_middle_name = 2131296985;
    public static final int pan_card_fail_btn = 2131296986;
    public static final int pan_card_fail_ic = 2131296987;
    public static final int pan_card_fail_tip = 2131296988;
    public static final int pan_card_fail_title = 2131296989;
    public static final int pan_card_first_name_err = 2131296990;
    public static final int pan_card_id_err = 2131296991;
    public static final int pan_card_img_icon = 2131296992;
    public static final int pan_card_info_frame = 2131296993;
    public static final int pan_card_last_name_err = 2131296994;
    public static final int pan_card_lv_first_name = 2131296995;
    public static final int pan_card_lv_id = 2131296996;
    public static final int pan_card_lv_last_name = 2131296997;
    public static final int pan_card_lv_middle_name = 2131296998;
    public static final int pan_card_lv_pic = 2131296999;
    public static final int pan_card_menu_frame = 2131297000;
    public static final int pan_card_middle_name_err = 2131297001;
    public static final int pan_card_pic_camera = 2131297002;
    public static final int pan_card_pic_cancel = 2131297003;
    public static final int pan_card_pic_err = 2131297004;
    public static final int pan_card_pic_gallery = 2131297005;
    public static final int pan_card_pic_sample_im = 2131297006;
    public static final int pan_card_rv_birth = 2131297007;
    public static final int pan_card_rv_select_state = 2131297008;
    public static final int pan_card_select_state_icon = 2131297009;
    public static final int pan_card_select_state_text = 2131297010;
    public static final int pan_card_select_title = 2131297011;
    public static final int pan_card_state_cancel_btn = 2131297012;
    public static final int pan_card_state_ok_btn = 2131297013;
    public static final int pan_card_state_recycler = 2131297014;
    public static final int pan_card_submit = 2131297015;
    public static final int pan_card_suc_btn = 2131297016;
    public static final int pan_card_suc_num = 2131297017;
    public static final int pan_card_tv_birth = 2131297018;
    public static final int pan_card_tv_pic = 2131297019;
    public static final int pan_card_tv_select_state = 2131297020;
    public static final int pan_native_frame = 2131297021;
    public static final int parallax = 2131297022;
    public static final int parent = 2131297023;
    public static final int parentPanel = 2131297024;
    public static final int parentRelative = 2131297025;
    public static final int parent_matrix = 2131297026;
    public static final int password_toggle = 2131297027;
    public static final int path = 2131297028;
    public static final int pathRelative = 2131297029;
    /**
     * payGroup (…1030) comes from the static block. It precedes the long in-place pay_ family
     * starting at pay_amount_title (…1031), because 'G' (71) sorts below '_' (95).
     */
    public static final int payGroup;
    public static final int pay_amount_title = 2131297031;
    public static final int pay_btn_card_delete = 2131297032;
    public static final int pay_btn_card_save = 2131297033;
    public static final int pay_complete_bg_iv = 2131297034;
    public static final int pay_complete_iv_icon = 2131297035;
    public static final int pay_complete_layout_fail = 2131297036;
    public static final int pay_complete_layout_fail2 = 2131297037;
    public static final int pay_complete_layout_pending = 2131297038;
    public static final int pay_complete_layout_success = 2131297039;
    public static final int pay_complete_tv_orderid = 2131297040;
    public static final int pay_complete_tv_title = 2131297041;
    public static final int pay_et_card_cvv = 2131297042;
    public static final int pay_et_card_expiry = 2131297043;
    public static final int pay_et_card_name = 2131297044;
    public static final int pay_et_card_number = 2131297045;
    public static final int pay_iv_empty = 2131297046;
    public static final int pay_iv_icon = 2131297047;
    public static final int pay_iv_icon_card_tip = 2131297048;
    public static final int pay_layout_card = 2131297049;
    public static final int pay_layout_empty = 2131297050;
    public static final int pay_native_complete_success_text = 2131297051;
    public static final int pay_selection_item_iv_icon = 2131297052;
    public static final int pay_selection_item_tv_text = 2131297053;
    public static final int pay_tv_amount = 2131297054;
    public static final int pay_tv_card_cvv_title = 2131297055;
    public static final int pay_tv_card_expiry_title = 2131297056;
    public static final int pay_tv_card_name_title = 2131297057;
    public static final int pay_tv_card_number_title = 2131297058;
    public static final int pay_tv_value = 2131297059;
    public static final int pay_web_frame = 2131297060;
    public static final int pb_loading = 2131297061;
    public static final int peekHeight = 2131297062;
    public static final int percent = 2131297063;
    public static final int performance = 2131297064;
    public static final int phone = 2131297065;
    public static final int phone_area_code = 2131297066;
    public static final int phone_area_count = 2131297067;
    public static final int phone_area_count_img = 2131297068;
    public static final int phone_area_list = 2131297069;
    public static final int pic1 = 2131297070;
    public static final int pic2 = 2131297071;
    public static final int pic3 = 2131297072;
    public static final int pic4 = 2131297073;
    public static final int pic4des = 2131297074;
    public static final int pictureLeftBack = 2131297075;
    public static final int picture_id_preview = 2131297076;
    public static final int picture_recycler = 2131297077;
    public static final int picture_right = 2131297078;
    public static final int picture_title = 2131297079;
    public static final int picture_tv_cancel = 2131297080;
    public static final int picture_tv_ok = 2131297081;
    public static final int picture_tv_photo = 2131297082;
    public static final int picture_tv_video = 2131297083;
    public static final int pin = 2131297084;
    public static final int play_btn = 2131297085;
    public static final int play_image = 2131297086;
    public static final int player_fast_backward_click_img1 = 2131297087;
    public static final int player_fast_backward_click_img2 = 2131297088;
    public static final int player_fast_backward_click_img3 = 2131297089;
    public static final int player_fast_backward_click_layout = 2131297090;
    public static final int player_fast_backward_ripple = 2131297091;
    public static final int player_fast_backward_title_img1 = 2131297092;
    public static final int player_fast_backward_title_img2 = 2131297093;
    public static final int player_fast_backward_title_img3 = 2131297094;
    public static final int player_fast_backward_title_layout = 2131297095;
    public static final int player_fast_backward_tx = 2131297096;
    public static final int player_fast_forward_click_img1 = 2131297097;
    public static final int player_fast_forward_click_img2 = 2131297098;
    public static final int player_fast_forward_click_img3 = 2131297099;
    public static final int player_fast_forward_click_layout = 2131297100;
    public static final int player_fast_forward_ripple = 2131297101;
    public static final int player_fast_forward_title_img1 = 2131297102;
    public static final int player_fast_forward_title_img2 = 2131297103;
    public static final int player_fast_forward_title_img3 = 2131297104;
    public static final int player_fast_forward_title_layout = 2131297105;
    public static final int player_fast_forward_tx = 2131297106;
    public static final int player_fast_ward_click_layout = 2131297107;
    public static final int player_fast_ward_layout = 2131297108;
    public static final int player_fast_ward_title_layout = 2131297109;
    public static final int player_fast_ward_title_tx = 2131297110;
    public static final int player_gesture_guide_view = 2131297111;
    public static final int player_title = 2131297112;
    public static final int player_ui_subtitle = 2131297113;
    public static final int position = 2131297114;
    public static final int postLayout = 2131297115;
    public static final int preview_image = 2131297116;
    public static final int preview_pager = 2131297117;
    public static final int previous_btn = 2131297118;
    public static final int progressBar1 = 2131297119;
    public static final int progress_bar = 2131297120;
    public static final int progress_circular = 2131297121;
    public static final int progress_horizontal = 2131297122;
    public static final int radio = 2131297123;
    public static final int ratio = 2131297124;
    public static final int rbIndicator1 = 2131297125;
    public static final int rbIndicator2 = 2131297126;
    public static final int rbIndicator3 = 2131297127;
    public static final int rbIndicator4 = 2131297128;
    public static final int rbIndicator5 = 2131297129;
    /**
     * rbOptionDefault (…1130) follows the five rbIndicator constants (…1125 to …1129), since 'O'
     * sorts above 'I'. Its value comes from the static block.
     */
    public static final int rbOptionDefault;
    public static final int rectangle = 2131297131;
    public static final int rectangles = 2131297132;
    /**
     * recyclerView (…1133, blank final) and recycler_view on the next line (…1134, in place)
     * differ only in separator. They are two ids, and only the second is a compile-time constant.
     */
    public static final int recyclerView;
    public static final int recycler_view = 2131297134;
    public static final int refreshing_indicator = 2131297135;
    public static final int reverseSawtooth = 2131297136;
    /**
     * rgIndicator and rgReport take …1137 and …1138 from the static block, which is why the
     * in-place values jump from reverseSawtooth (…1136) to right (…1139).
     */
    public static final int rgIndicator;
    public static final int rgReport;
    public static final int right = 2131297139;
    public static final int right_icon = 2131297140;
    public static final int right_layout = 2131297141;
    public static final int right_side = 2131297142;
    /**
     * rivItem1 to rivItem3 take …1143 to …1145 from the static block. As with the numbered ids
     * near the top, the suffix is not a separate offset: rivItem1 is not the base of a formula.
     */
    public static final int rivItem1;
    public static final int rivItem2;
    public static final int rivItem3;
    public static final int rlAlbum = 2131297146;
    public static final int rlSeekBar = 2131297147;
    public static final int rootView = 2131297148;
    public static final int rootViewBg = 2131297149;
    public static final int rotate_scroll_wheel = 2131297150;
    public static final int round = 2131297151;
    public static final int rounded = 2131297152;
    public static final int row_index_key = 2131297153;
    /**
     * rvCoins, rvContent, rvItem and rvPayList (…1154 to …1157) come from the static block.
     * rvPrice (…1158) is in place, and rvQuery and rvVip (…1159, …1160) are blank finals again.
     */
    public static final int rvCoins;
    public static final int rvContent;
    public static final int rvItem;
    public static final int rvPayList;
    public static final int rvPrice = 2131297158;
    public static final int rvQuery;
    public static final int rvVip;
    /**
     * rv_block_list and rv_follow_list (…1161, …1162) are blank finals, rv_gallery (…1163) is in
     * place, rv_language and rv_setting (…1164, …1165) are blank finals, and rv_topbar (…1166) is
     * in place. Whether an id can be a switch label has to be checked name by name.
     */
    public static final int rv_block_list;
    public static final int rv_follow_list;
    public static final int rv_gallery = 2131297163;
    public static final int rv_language;
    public static final int rv_setting;
    public static final int rv_topbar = 2131297166;
    public static final int save_non_transition_alpha = 2131297167;
    public static final int save_overlay_view = 2131297168;
    public static final int sawtooth = 2131297169;
    public static final int scale = 2131297170;
    public static final int scale_button = 2131297171;
    public static final int scale_scroll_wheel = 2131297172;
    public static final int scrPlugin = 2131297173;
    public static final int screen = 2131297174;
    public static final int scroll = 2131297175;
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
    public static final int seekbar = 2131297190;
    public static final int select = 2131297191;
    public static final int select_bar_layout = 2131297192;
    public static final int select_dialog_listview = 2131297193;
    public static final int select_img = 2131297194;
    public static final int selected = 2131297195;
    public static final int shadow_view = 2131297196;
    public static final int share = 2131297197;
    public static final int shortcut = 2131297198;
    public static final int showCustom = 2131297199;
    public static final int showHome = 2131297200;
    public static final int showTitle = 2131297201;
    public static final int simple_image_view = 2131297202;
    public static final int sin = 2131297203;
    public static final int skipCollapsed = 2131297204;
    public static final int slide = 2131297205;
    public static final int small = 2131297206;
    public static final int smallLabel = 2131297207;
    public static final int snackbar_action = 2131297208;
    public static final int snackbar_text = 2131297209;
    public static final int snap = 2131297210;
    public static final int snapMargins = 2131297211;
    public static final int spacer = 2131297212;
    public static final int speed_bar = 2131297213;
    public static final int spline = 2131297214;
    public static final int split_action_bar = 2131297215;
    public static final int spread = 2131297216;
    public static final int spread_inside = 2131297217;
    public static final int square = 2131297218;
    public static final int src_atop = 2131297219;
    public static final int src_in = 2131297220;
    public static final int src_over = 2131297221;
    /**
     * srl_follow_list and srl_refresh_layout take …1222 and …1223 from the static block. They sit
     * between src_over (…1221) and standard (…1224), since "sr" sorts above "sc" and below "st".
     */
    public static final int srl_follow_list;
    public static final int srl_refresh_layout;
    public static final int standard = 2131297224;
    public static final int start = 2131297225;
    public static final int startHorizontal = 2131297226;
    public static final int startVertical = 2131297227;
    public static final int state_aspect_ratio = 2131297228;
    public static final int state_location_ic = 2131297229;
    public static final int state_location_tx = 2131297230;
    public static final int state_rotate = 2131297231;
    public static final int state_scale = 2131297232;
    public static final int staticLayout = 2131297233;
    public static final int staticPostLayout = 2131297234;
    public static final int status_bar_latest_event_content = 2131297235;
    public static final int sticker_desc_label = 2131297236;
    public static final int sticker_thumb_image = 2131297237;
    public static final int stop = 2131297238;
    public static final int stretch = 2131297239;
    public static final int submenuarrow = 2131297240;
    public static final int submit = 2131297241;
    public static final int submit_area = 2131297242;
    public static final int subtitle_layout = 2131297243;
    public static final int subtitle_list = 2131297244;
    public static final int svInputPanel = 2131297245;
    /**
     * swipeLayout (…1246) is set in the static block, between svInputPanel (…1245) and tabMode
     * (…1247). It is the only sw name in the table.
     */
    public static final int swipeLayout;
    public static final int tabMode = 2131297247;
    public static final int tag_accessibility_actions = 2131297248;
    public static final int tag_accessibility_clickable_spans = 2131297249;
    public static final int tag_accessibility_heading = 2131297250;
    public static final int tag_accessibility_pane_title = 2131297251;
    public static final int tag_list_icon = 2131297252;
    public static final int tag_screen_reader_focusable = 2131297253;
    public static final int tag_transition_group = 2131297254;
    public static final int tag_unhandled_key_event_manager = 2131297255;
    public static final int tag_unhandled_key_listeners = 2131297256;
    /**
     * tag_view_language (…1257) comes from the static block, unlike the other tag_ names around
     * it, which are in place. The tag_ family is therefore split between both kinds of field.
     */
    public static final int tag_view_language;
    public static final int team_ack_msg = 2131297258;
    public static final int test_checkbox_android_button_tint = 2131297259;
    public static final int test_checkbox_app_button_tint = 2131297260;
    public static final int test_radiobutton_android_button_tint = 2131297261;
    public static final int test_radiobutton_app_button_tint = 2131297262;
    public static final int text = 2131297263;
    public static final int text2 = 2131297264;
    public static final int textEnd = 2131297265;
    public static final int textSpacerNoButtons = 2131297266;
    public static final int textSpacerNoTitle = 2131297267;
    public static final int textStart = 2131297268;
    public static final int textViewAlreadyRead = 2131297269;
    public static final int text_input_end_icon = 2131297270;
    public static final int text_input_start_icon = 2131297271;
    public static final int text_view_crop = 2131297272;
    public static final int text_view_rotate = 2131297273;
    public static final int text_view_scale = 2131297274;
    public static final int textinput_counter = 2131297275;
    public static final int textinput_error = 2131297276;
    public static final int textinput_helper_text = 2131297277;
    public static final int textinput_placeholder = 2131297278;
    public static final int textinput_prefix_text = 2131297279;
    public static final int textinput_suffix_text = 2131297280;
    public static final int time = 2131297281;
    public static final int timepicker = 2131297282;
    public static final int tip = 2131297283;
    public static final int title = 2131297284;
    public static final int titleBar = 2131297285;
    public static final int titleDividerNoCustom = 2131297286;
    public static final int title_part = 2131297287;
    public static final int title_template = 2131297288;
    /**
     * tlContent to tlMessage take …1289 to …1293 from the static block, while tlVideo (…1294)
     * right after them is in place. The last member of the family can be a case label and the
     * first five cannot.
     */
    public static final int tlContent;
    public static final int tlFollow;
    public static final int tlImage;
    public static final int tlMain;
    public static final int tlMessage;
    /**
     * tlVideo is in place at …1294, continuing the count directly from tlMessage's static-block
     * value.
     */
    public static final int tlVideo = 2131297294;
    public static final int toggle = 2131297295;
    public static final int toolbar = 2131297296;
    public static final int toolbar_title = 2131297297;
    public static final int top = 2131297298;
    public static final int topBg = 2131297299;
    public static final int topPanel = 2131297300;
    public static final int top_divider_line = 2131297301;
    public static final int top_line = 2131297302;
    public static final int top_title = 2131297303;
    public static final int top_title_back = 2131297304;
    public static final int top_title_right_text = 2131297305;
    public static final int top_title_text = 2131297306;
    public static final int touch_outside = 2131297307;
    public static final int trans_fail_icon = 2131297308;
    public static final int transitionToEnd = 2131297309;
    public static final int transitionToStart = 2131297310;
    public static final int transition_current_scene = 2131297311;
    public static final int transition_layout_save = 2131297312;
    public static final int transition_position = 2131297313;
    public static final int transition_scene_layoutid_cache = 2131297314;
    public static final int transition_transform = 2131297315;
    public static final int triangle = 2131297316;
    /**
     * tvAddress opens the largest interleaved run. Most camel-case tv names up to tvVipInfo are
     * blank finals from the static block, with in-place ones such as tvAppError (…1320), tvCheck
     * (…1335) and tvCoinNum (…1337) slotted between them. The values still rise by one along the
     * declarations.
     */
    public static final int tvAddress;
    public static final int tvAge;
    public static final int tvAnchorCoins;
    public static final int tvAppError = 2131297320;
    public static final int tvAtlas;
    public static final int tvAudioBalance;
    public static final int tvAudioNotice;
    public static final int tvAudioPay;
    public static final int tvAvatarTip;
    public static final int tvBadge;
    public static final int tvBirthday;
    public static final int tvBlockList;
    public static final int tvBottomText;
    public static final int tvBoy;
    public static final int tvBuy;
    public static final int tvCallRate;
    public static final int tvCamera;
    public static final int tvCancel;
    public static final int tvCheck = 2131297335;
    public static final int tvCoin;
    public static final int tvCoinNum = 2131297337;
    public static final int tvCoins;
    public static final int tvCommonRight;
    public static final int tvCommonTitle;
    public static final int tvConfirm;
    public static final int tvContent;
    public static final int tvContent1;
    public static final int tvContent2;
    public static final int tvContent3;
    public static final int tvCountDown;
    public static final int tvCurTextNum = 2131297347;
    public static final int tvDateTime = 2131297348;
    public static final int tvDes;
    public static final int tvDone = 2131297350;
    public static final int tvEmail = 2131297351;
    public static final int tvEmpty = 2131297352;
    public static final int tvErrorTips = 2131297353;
    public static final int tvExAlert;
    public static final int tvExConfirm;
    public static final int tvExRate;
    public static final int tvExSucOk;
    public static final int tvExcMoney;
    public static final int tvExceedCancel;
    public static final int tvExceedDes;
    public static final int tvExceedExchange = 2131297361;
    public static final int tvExchange;
    public static final int tvFollow;
    public static final int tvFollowerNum;
    public static final int tvFollowingNum;
    public static final int tvGirl;
    public static final int tvGot;
    public static final int tvGreetingTitle = 2131297368;
    public static final int tvIgnore;
    public static final int tvInstall;
    public static final int tvInterest;
    public static final int tvItem1 = 2131297372;
    public static final int tvItem2 = 2131297373;
    public static final int tvItem3 = 2131297374;
    public static final int tvKeep;
    public static final int tvKeepChat = 2131297376;
    public static final int tvLocation;
    public static final int tvLogout;
    public static final int tvMaxLength = 2131297379;
    public static final int tvMaxSize = 2131297380;
    public static final int tvMessage = 2131297381;
    public static final int tvMoney;
    public static final int tvMsg = 2131297383;
    public static final int tvMsgCount;
    public static final int tvName;
    public static final int tvNewFollow;
    /**
     * tvNickName (…1387) and tvNickname (…1388) are two fields that differ only in the case of one
     * letter. Both come from the static block. The capital 'N' (78) sorts below 'n' (110), which
     * fixes their order.
     */
    public static final int tvNickName;
    /**
     * Because the two nickname spellings are one value apart, confusing them reads a neighbouring
     * id rather than failing. The compiler accepts either spelling.
     */
    public static final int tvNickname;
    public static final int tvNo = 2131297389;
    public static final int tvNotification;
    public static final int tvOk;
    public static final int tvOnlineStatus;
    public static final int tvOverlayNotice = 2131297393;
    public static final int tvPayRate;
    public static final int tvPayTitle;
    public static final int tvPhoneNum = 2131297396;
    public static final int tvPlaybackFail = 2131297397;
    public static final int tvPrice = 2131297398;
    public static final int tvPriceAve = 2131297399;
    public static final int tvPriceDes = 2131297400;
    public static final int tvPrivate;
    public static final int tvPullBlack;
    public static final int tvPurpose;
    public static final int tvRate;
    public static final int tvReport;
    public static final int tvResend = 2131297406;
    public static final int tvSend;
    public static final int tvSendSuccess;
    public static final int tvSkip = 2131297409;
    public static final int tvSubTitle;
    public static final int tvSubmit;
    public static final int tvSuggestion = 2131297412;
    public static final int tvTime;
    public static final int tvTip;
    public static final int tvTips = 2131297415;
    public static final int tvTitle;
    public static final int tvTranslate = 2131297417;
    public static final int tvTry = 2131297418;
    public static final int tvTurnOn = 2131297419;
    public static final int tvUid;
    public static final int tvUpdateContent;
    public static final int tvUpdateTitle = 2131297422;
    public static final int tvUpload = 2131297423;
    public static final int tvUserId;
    public static final int tvVersion;
    public static final int tvVideoBalance;
    public static final int tvVideoCall = 2131297427;
    public static final int tvVideoNotice;
    public static final int tvVideoPay;
    public static final int tvVideoTip;
    public static final int tvVip;
    public static final int tvVipInfo;
    public static final int tvWeb = 2131297433;
    /**
     * tv_PlayPause (…1434), tv_Quit (…1435) and tv_Stop (…1436) come before tv_allow_all (…1437)
     * because their capital letters after "tv_" sort below lowercase ones. tvWeb (…1433) comes
     * before them all, since 'W' sorts below '_'.
     */
    public static final int tv_PlayPause = 2131297434;
    public static final int tv_Quit = 2131297435;
    public static final int tv_Stop = 2131297436;
    public static final int tv_allow_all = 2131297437;
    public static final int tv_cancel = 2131297438;
    public static final int tv_chosen = 2131297439;
    public static final int tv_confirm = 2131297440;
    public static final int tv_content = 2131297441;
    public static final int tv_duration = 2131297442;
    public static final int tv_empty = 2131297443;
    public static final int tv_folder_name = 2131297444;
    public static final int tv_gif = 2131297445;
    /**
     * tv_input_count (…1446) is the only blank final among the underscore tv_ names. Its
     * neighbours tv_gif (…1445) and tv_isGif (…1447) are in place.
     */
    public static final int tv_input_count;
    public static final int tv_isGif = 2131297447;
    public static final int tv_language = 2131297448;
    public static final int tv_loading = 2131297449;
    public static final int tv_long_chart = 2131297450;
    public static final int tv_media_num = 2131297451;
    public static final int tv_msg = 2131297452;
    public static final int tv_musicStatus = 2131297453;
    public static final int tv_musicTime = 2131297454;
    public static final int tv_musicTotal = 2131297455;
    public static final int tv_ok = 2131297456;
    public static final int tv_option_name = 2131297457;
    public static final int tv_permission_camera = 2131297458;
    public static final int tv_permission_microphone = 2131297459;
    public static final int tv_permission_phone = 2131297460;
    public static final int tv_permission_storage = 2131297461;
    public static final int tv_prompt = 2131297462;
    public static final int tv_selected = 2131297463;
    public static final int tv_sign = 2131297464;
    public static final int tv_tips = 2131297465;
    public static final int tv_title = 2131297466;
    public static final int tv_two = 2131297467;
    public static final int tv_user_location = 2131297468;
    public static final int tv_user_name = 2131297469;
    public static final int tv_value = 2131297470;
    public static final int ucrop = 2131297471;
    public static final int ucrop_frame = 2131297472;
    public static final int ucrop_photobox = 2131297473;
    public static final int unchecked = 2131297474;
    public static final int uniform = 2131297475;
    public static final int unknown = 2131297476;
    public static final int unlabeled = 2131297477;
    public static final int unreadNumberTip = 2131297478;
    public static final int up = 2131297479;
    public static final int update_show_float = 2131297480;
    public static final int useLogo = 2131297481;
    /**
     * vAudioTimer (…1482) comes from the static block. The v* run then alternates: vDashLine,
     * vDebug and vEmpty (…1483 to …1485) are in place, and vFollower and vFollowing (…1486, …1487)
     * are blank finals.
     */
    public static final int vAudioTimer;
    public static final int vDashLine = 2131297483;
    public static final int vDebug = 2131297484;
    public static final int vEmpty = 2131297485;
    public static final int vFollower;
    public static final int vFollowing;
    public static final int vLine = 2131297488;
    public static final int vOnlineStatus = 2131297489;
    public static final int vRed;
    public static final int vRoot = 2131297491;
    public static final int vScreenListener = 2131297492;
    public static final int vTimer;
    public static final int vUserInfo;
    public static final int vVideoClick;
    public static final int vVideoTimer;
    public static final int verifyCodeEt = 2131297497;
    public static final int verify_code1 = 2131297498;
    public static final int verify_code2 = 2131297499;
    public static final int verify_code3 = 2131297500;
    public static final int verify_code4 = 2131297501;
    public static final int video = 2131297502;
    public static final int videoCall = 2131297503;
    public static final int videoIcon = 2131297504;
    public static final int videoView = 2131297505;
    public static final int video_line = 2131297506;
    public static final int video_list = 2131297507;
    public static final int video_play_preview = 2131297508;
    public static final int video_view = 2131297509;
    public static final int viewBorder = 2131297510;
    public static final int viewClickMask = 2131297511;
    public static final int view_count_tag = 2131297512;
    public static final int view_divider = 2131297513;
    public static final int view_index_tag = 2131297514;
    public static final int view_offset_helper = 2131297515;
    public static final int view_overlay = 2131297516;
    public static final int view_pager_image = 2131297517;
    public static final int view_tag = 2131297518;
    public static final int view_wheel = 2131297519;
    public static final int viewpager = 2131297520;
    public static final int vip = 2131297521;
    public static final int visible = 2131297522;
    public static final int voice_trans_layout = 2131297523;
    public static final int voice_trans_text = 2131297524;
    /**
     * vpBanner to vpMessage take …1525 to …1529 from the static block, and vpVideo (…1530) is in
     * place. This repeats the tl* pattern, where the last member of the family is the only
     * compile-time constant.
     */
    public static final int vpBanner;
    public static final int vpContent;
    public static final int vpFollow;
    public static final int vpMain;
    public static final int vpMessage;
    public static final int vpVideo = 2131297530;
    /**
     * vsAudioPay and vsVideoPay (…1531, …1532) come from the static block and are its last two
     * assignments. They close the gap before want (…1533).
     */
    public static final int vsAudioPay;
    public static final int vsVideoPay;
    public static final int want = 2131297533;
    public static final int watch_image_view = 2131297534;
    public static final int webView = 2131297535;
    public static final int web_container_vdm_login = 2131297536;
    public static final int web_pay_webview = 2131297537;
    public static final int what = 2131297538;
    public static final int wide = 2131297539;
    public static final int width = 2131297540;
    public static final int withText = 2131297541;
    public static final int withinBounds = 2131297542;
    public static final int wrap = 2131297543;
    public static final int wrap_content = 2131297544;
    public static final int wrapper_controls = 2131297545;
    public static final int wrapper_reset_rotate = 2131297546;
    public static final int wrapper_rotate_by_angle = 2131297547;
    public static final int wrapper_states = 2131297548;
    public static final int wv_month = 2131297549;
    public static final int wv_year = 2131297550;
    public static final int yearPicker_layout_date = 2131297551;
    /**
     * Last field, at 2131297552. From ALT at 2131296256 that is a span of 1296, and the class
     * declares 1297 fields, the same as the count of integers from the first value to the last.
     * The top value leaves 16186095 below Integer.MAX_VALUE (2147483647), so none of these ints is
     * near overflow.
     */
    public static final int zero_corner_chip = 2131297552;

    // These ids are set at class initialization instead of as compile-time constants.
    static {
        // Runs once, when the class is initialized, and the JVM's initialization lock makes the
        // assigned values visible to any thread that reads them afterwards. The block holds 235
        // single assignments of int literals, none of which can throw, so class initialization
        // cannot fail here. The assignments appear in the same char-code order as the declarations
        // above.
        alert = 2131296350;
        animItem1 = 2131296355;
        animItem2 = 2131296356;
        animItem3 = 2131296357;
        awAllTab = 2131296368;
        awInterest = 2131296369;
        awSelectTab = 2131296370;
        // btnCall gets …393, between btnCheck's predecessor btnCancel (…394) region and
        // btnBack-free bg run. In declaration order it sits right before btnCancel, which is in
        // place. Keeping the values here in step with the declaration order lets the two sections
        // be read side by side.
        btnCall = 2131296393;
        btnReport = 2131296399;
        btnReportBlock = 2131296400;
        btnSetOff = 2131296401;
        buttonAudioMessage = 2131296410;
        buttonCall = 2131296411;
        buttonCamera = 2131296412;
        buttonEmoji = 2131296413;
        buttonGift = 2131296414;
        buttonSendMessage = 2131296416;
        buttonStartRecord = 2131296417;
        buttonTextMessage = 2131296418;
        callRecords = 2131296422;
        // The four cb* assignments (…428 to …431) fill the slot between capture_layout (…427) and
        // cb_original (…432). Each blank final must be assigned here exactly once for the class to
        // compile.
        cbAudioSpeaker = 2131296428;
        cbSwitchCamera = 2131296429;
        cbVideoMute = 2131296430;
        cbVideoSpeaker = 2131296431;
        // These six cl* assignments surround the in-place clBg (…457). The first three get …454 to
        // …456 and the next three …458 to …460, so the constant and the assigned values together
        // form an unbroken run.
        clAnchorCoins = 2131296454;
        clAudioRoot = 2131296455;
        clAudioUserInfo = 2131296456;
        clCall = 2131296458;
        clChat = 2131296459;
        clCoin = 2131296460;
        clSurfaceRoot = 2131296465;
        clVideoRoot = 2131296466;
        clVideoUserInfo = 2131296467;
        clVip = 2131296468;
        countdownGroup = 2131296507;
        // editTextMessage (…595) and emptyViewStub (…602) are the only static-block values between
        // …596 and …602; the values between them belong to in-place fields declared in the same
        // stretch above.
        editTextMessage = 2131296595;
        emptyViewStub = 2131296602;
        etExchange = 2131296611;
        etName = 2131296612;
        etUid = 2131296613;
        et_nickname = 2131296615;
        et_search_language = 2131296616;
        et_user_input = 2131296617;
        flHoverContainer = 2131296639;
        flVideoContainer = 2131296642;
        groupEmpty = 2131296660;
        // icon is assigned …676 here. Because it is a blank final, a class that reads it does so
        // at run time through this class, not through a number copied in at compile time.
        icon = 2131296676;
        inputDivider = 2131296702;
        // The iv* assignments start at ivAnimHeart (…711), which fills the gap between the
        // in-place ivAddVideo (…710) and ivArrow (…712). From here down to ivVipNew (…782), the
        // values skipped in this list belong to in-place iv fields.
        ivAnimHeart = 2131296711;
        ivAudioAnswer = 2131296714;
        ivAudioBack = 2131296715;
        ivAudioHangup = 2131296716;
        ivAvatar = 2131296717;
        ivBack = 2131296718;
        ivBadge = 2131296719;
        ivCall = 2131296723;
        ivCamera = 2131296724;
        ivClearInput = 2131296725;
        ivClose = 2131296726;
        ivCloseMsg = 2131296727;
        ivCoin = 2131296728;
        ivCoinsHelp = 2131296729;
        ivCommonBack = 2131296730;
        ivCover = 2131296732;
        ivDel = 2131296733;
        ivExClose = 2131296736;
        ivExSucClose = 2131296737;
        ivExceedClose = 2131296738;
        ivFirstPay = 2131296739;
        ivGemNew = 2131296741;
        ivHeadimg = 2131296743;
        ivInterestEmp = 2131296745;
        ivIntimacy = 2131296746;
        ivIntimacySel = 2131296747;
        ivIntroVideo = 2131296748;
        ivKillTime = 2131296750;
        ivKillTimeSel = 2131296751;
        ivLock = 2131296752;
        ivMakeFriend = 2131296753;
        ivMakeFriendSel = 2131296754;
        ivNoClose = 2131296756;
        ivOneNight = 2131296758;
        ivOneNightSel = 2131296759;
        ivOnline = 2131296760;
        ivPic = 2131296761;
        ivPlay = 2131296763;
        ivQuery = 2131296764;
        ivReport = 2131296765;
        ivSmallPreviewCover = 2131296767;
        ivSpFollow = 2131296768;
        ivSpTip = 2131296769;
        ivSwitchAudio = 2131296770;
        ivSwitchVideo = 2131296771;
        ivTab = 2131296772;
        ivUploadAvatar = 2131296773;
        ivUploadVideo = 2131296774;
        ivVideo = 2131296775;
        ivVideoAnswer = 2131296776;
        ivVideoBack = 2131296777;
        ivVideoHangup = 2131296778;
        ivVip = 2131296779;
        ivVipIcon = 2131296781;
        ivVipNew = 2131296782;
        // layoutAudioRecord (…800) and layoutEmoji (…802) skip …801, which is the in-place
        // layoutDownload. The ll* assignments that follow skip the in-place ll values in the same
        // way.
        layoutAudioRecord = 2131296800;
        layoutEmoji = 2131296802;
        llBoy = 2131296821;
        llGirl = 2131296824;
        llLanguage = 2131296828;
        llLargePreview = 2131296829;
        llSmallPreview = 2131296833;
        messageListView = 2131296878;
        operateGroup = 2131296968;
        payGroup = 2131297030;
        // rbOptionDefault (…1130) sits here, ahead of the r* view assignments. The values it and
        // its neighbours skip, such as …1131 and …1132 for rectangle and rectangles, are in-place
        // constants.
        rbOptionDefault = 2131297130;
        recyclerView = 2131297133;
        rgIndicator = 2131297137;
        rgReport = 2131297138;
        rivItem1 = 2131297143;
        rivItem2 = 2131297144;
        rivItem3 = 2131297145;
        // rvCoins to rvPayList are assigned …1154 to …1157, and the list then jumps to rvQuery
        // (…1159), skipping the in-place rvPrice (…1158).
        rvCoins = 2131297154;
        rvContent = 2131297155;
        rvItem = 2131297156;
        rvPayList = 2131297157;
        rvQuery = 2131297159;
        rvVip = 2131297160;
        rv_block_list = 2131297161;
        rv_follow_list = 2131297162;
        rv_language = 2131297164;
        rv_setting = 2131297165;
        srl_follow_list = 2131297222;
        srl_refresh_layout = 2131297223;
        swipeLayout = 2131297246;
        tag_view_language = 2131297257;
        // tlContent to tlMessage get …1289 to …1293, and the next assignment jumps to tvAddress at
        // …1317. The 23 values between them belong to in-place fields from tlVideo (…1294) to
        // triangle (…1316).
        tlContent = 2131297289;
        tlFollow = 2131297290;
        tlImage = 2131297291;
        tlMain = 2131297292;
        tlMessage = 2131297293;
        // The tv* assignments run from tvAddress (…1317) to tv_input_count (…1446). The in-place
        // tv names fill the integers this list skips, for example …1320 for tvAppError between
        // tvAnchorCoins and tvAtlas.
        tvAddress = 2131297317;
        tvAge = 2131297318;
        tvAnchorCoins = 2131297319;
        tvAtlas = 2131297321;
        tvAudioBalance = 2131297322;
        tvAudioNotice = 2131297323;
        tvAudioPay = 2131297324;
        tvAvatarTip = 2131297325;
        tvBadge = 2131297326;
        tvBirthday = 2131297327;
        tvBlockList = 2131297328;
        tvBottomText = 2131297329;
        tvBoy = 2131297330;
        tvBuy = 2131297331;
        tvCallRate = 2131297332;
        tvCamera = 2131297333;
        tvCancel = 2131297334;
        tvCoin = 2131297336;
        tvCoins = 2131297338;
        tvCommonRight = 2131297339;
        tvCommonTitle = 2131297340;
        tvConfirm = 2131297341;
        tvContent = 2131297342;
        tvContent1 = 2131297343;
        tvContent2 = 2131297344;
        tvContent3 = 2131297345;
        tvCountDown = 2131297346;
        tvDes = 2131297349;
        tvExAlert = 2131297354;
        tvExConfirm = 2131297355;
        tvExRate = 2131297356;
        tvExSucOk = 2131297357;
        tvExcMoney = 2131297358;
        tvExceedCancel = 2131297359;
        tvExceedDes = 2131297360;
        tvExchange = 2131297362;
        tvFollow = 2131297363;
        tvFollowerNum = 2131297364;
        tvFollowingNum = 2131297365;
        tvGirl = 2131297366;
        tvGot = 2131297367;
        tvIgnore = 2131297369;
        tvInstall = 2131297370;
        tvInterest = 2131297371;
        tvKeep = 2131297375;
        tvLocation = 2131297377;
        tvLogout = 2131297378;
        tvMoney = 2131297382;
        tvMsgCount = 2131297384;
        tvName = 2131297385;
        tvNewFollow = 2131297386;
        tvNickName = 2131297387;
        // tvNickname (…1388) follows tvNickName (…1387) on the line before, keeping the
        // case-sensitive pair one apart. Swapping these two assignments would silently exchange
        // their ids.
        tvNickname = 2131297388;
        tvNotification = 2131297390;
        tvOk = 2131297391;
        tvOnlineStatus = 2131297392;
        tvPayRate = 2131297394;
        tvPayTitle = 2131297395;
        tvPrivate = 2131297401;
        tvPullBlack = 2131297402;
        tvPurpose = 2131297403;
        tvRate = 2131297404;
        tvReport = 2131297405;
        tvSend = 2131297407;
        tvSendSuccess = 2131297408;
        tvSubTitle = 2131297410;
        tvSubmit = 2131297411;
        tvTime = 2131297413;
        tvTip = 2131297414;
        tvTitle = 2131297416;
        tvUid = 2131297420;
        tvUpdateContent = 2131297421;
        tvUserId = 2131297424;
        tvVersion = 2131297425;
        tvVideoBalance = 2131297426;
        tvVideoNotice = 2131297428;
        tvVideoPay = 2131297429;
        tvVideoTip = 2131297430;
        tvVip = 2131297431;
        tvVipInfo = 2131297432;
        // tv_input_count (…1446) is the only underscore tv_ name assigned here. The assignment
        // after it jumps to vAudioTimer (…1482), so the 35 values in between belong to in-place
        // fields.
        tv_input_count = 2131297446;
        vAudioTimer = 2131297482;
        vFollower = 2131297486;
        vFollowing = 2131297487;
        vRed = 2131297490;
        vTimer = 2131297493;
        vUserInfo = 2131297494;
        vVideoClick = 2131297495;
        vVideoTimer = 2131297496;
        // vpBanner to vpMessage take …1525 to …1529, and the list then jumps to vsAudioPay
        // (…1531), skipping the in-place vpVideo (…1530).
        vpBanner = 2131297525;
        vpContent = 2131297526;
        vpFollow = 2131297527;
        vpMain = 2131297528;
        vpMessage = 2131297529;
        vsAudioPay = 2131297531;
        // Last assignment in the block, giving vsVideoPay …1532. No blank final is declared after
        // this name, so nothing above depends on a later assignment.
        vsVideoPay = 2131297532;
    }
    // @formatter:on

}
