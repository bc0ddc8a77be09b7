/*
 * Holds named int values as static members of one final class, read elsewhere as IdRes2.name. Most
 * are compile-time constants written inline and are copied into calling code when it is compiled.
 * The iv_, layout_, tv_ and progress-bar names are blank finals assigned in the static block, so
 * they are read at run time and first trigger class initialization. Every value here shares the
 * upper half 0x7f0a and differs in the lower 16 bits.
 */
package app.update;

/**
 * Final, so it cannot be subclassed, and it declares only static members.
 */
public final class IdRes2 {
	public static final int NO_DEBUG = 0x7f0a000b;
	public static final int SHOW_ALL = 0x7f0a000d;
	public static final int SHOW_PATH = 0x7f0a000e;
	public static final int SHOW_PROGRESS = 0x7f0a000f;
	public static final int accelerate = 0x7f0a0017;
	public static final int action_bar = 0x7f0a003d;
	public static final int action_bar_activity_content = 0x7f0a003e;
	public static final int action_bar_container = 0x7f0a003f;
	public static final int action_bar_root = 0x7f0a0040;
	public static final int action_bar_spinner = 0x7f0a0041;
	public static final int action_bar_subtitle = 0x7f0a0042;
	public static final int action_bar_title = 0x7f0a0043;
	public static final int action_container = 0x7f0a0044;
	public static final int action_context_bar = 0x7f0a0045;
	public static final int action_divider = 0x7f0a0046;
	public static final int action_image = 0x7f0a0047;
	public static final int action_menu_divider = 0x7f0a0048;
	public static final int action_menu_presenter = 0x7f0a0049;
	public static final int action_mode_bar = 0x7f0a004a;
	public static final int action_mode_bar_stub = 0x7f0a004b;
	public static final int action_mode_close_button = 0x7f0a004c;
	public static final int action_text = 0x7f0a004d;
	public static final int actions = 0x7f0a004e;
	public static final int activity_chooser_view_content = 0x7f0a004f;
	public static final int add = 0x7f0a0050;
	public static final int alertTitle = 0x7f0a0059;
	public static final int aligned = 0x7f0a005a;
	public static final int animateToEnd = 0x7f0a005f;
	public static final int animateToStart = 0x7f0a0060;
	public static final int asConfigured = 0x7f0a0064;
	public static final int async = 0x7f0a0065;
	public static final int autoComplete = 0x7f0a0067;
	public static final int autoCompleteToEnd = 0x7f0a0068;
	public static final int autoCompleteToStart = 0x7f0a0069;
	public static final int baseline = 0x7f0a006e;
	public static final int blocking = 0x7f0a0074;
	public static final int bottom = 0x7f0a0076;
	public static final int bounce = 0x7f0a0079;
	public static final int buttonPanel = 0x7f0a007e;
	public static final int center = 0x7f0a0089;
	public static final int chain = 0x7f0a008d;
	public static final int checkbox = 0x7f0a0097;
	public static final int chronometer = 0x7f0a009e;
	public static final int content = 0x7f0a0166;
	public static final int contentPanel = 0x7f0a0167;
	public static final int cos = 0x7f0a016f;
	public static final int custom = 0x7f0a0175;
	public static final int customPanel = 0x7f0a0176;
	public static final int decelerate = 0x7f0a017c;
	public static final int decelerateAndComplete = 0x7f0a017d;
	public static final int decor_content_parent = 0x7f0a017e;
	public static final int default_activity_button = 0x7f0a017f;
	public static final int deltaRelative = 0x7f0a0180;
	public static final int dragDown = 0x7f0a0193;
	public static final int dragEnd = 0x7f0a0194;
	public static final int dragLeft = 0x7f0a0195;
	public static final int dragRight = 0x7f0a0196;
	public static final int dragStart = 0x7f0a0197;
	public static final int dragUp = 0x7f0a0198;
	public static final int easeIn = 0x7f0a019b;
	public static final int easeInOut = 0x7f0a019c;
	public static final int easeOut = 0x7f0a019d;
	public static final int edit_query = 0x7f0a01a0;
	public static final int end = 0x7f0a01a3;
	public static final int expand_activities_button = 0x7f0a01dd;
	public static final int expanded_menu = 0x7f0a01de;
	public static final int flip = 0x7f0a01f7;
	public static final int forever = 0x7f0a01ff;
	public static final int gone = 0x7f0a0218;
	public static final int group_divider = 0x7f0a021c;
	public static final int guideline = 0x7f0a021f;
	/**
	 * guideline10 is placed before guideline2 because the names are in string order, where '1'
	 * sorts before '2', and its value 0x7f0a0220 is one below guideline2's 0x7f0a0221.
	 */
	public static final int guideline10 = 0x7f0a0220;
	public static final int guideline2 = 0x7f0a0221;
	public static final int guideline3 = 0x7f0a0222;
	public static final int guideline4 = 0x7f0a0223;
	public static final int guideline5 = 0x7f0a0224;
	public static final int guideline6 = 0x7f0a0225;
	public static final int guideline7 = 0x7f0a0226;
	public static final int guideline8 = 0x7f0a0227;
	public static final int guideline9 = 0x7f0a0228;
	public static final int home = 0x7f0a0233;
	public static final int honorRequest = 0x7f0a0235;
	public static final int icon = 0x7f0a0238;
	public static final int icon_group = 0x7f0a023a;
	public static final int ignore = 0x7f0a023e;
	public static final int ignoreRequest = 0x7f0a023f;
	public static final int image = 0x7f0a0240;
	public static final int info = 0x7f0a025e;
	public static final int invisible = 0x7f0a025f;
	public static final int italic = 0x7f0a0261;
	/**
	 * Blank final with no initializer: the static block must assign it exactly once, or
	 * compilation fails. It is not a constant expression, so it cannot be used as a switch case
	 * label or an annotation value, unlike the inline fields.
	 */
	public static final int iv_cancel;
	public static final int iv_continue;
	public static final int iv_download_continue;
	public static final int iv_download_install;
	public static final int iv_download_pause;
	public static final int iv_update_cancel;
	public static final int iv_update_ok;
	public static final int iv_update_update;
	/**
	 * The values assigned in the static block fall in gaps of the inline sequence. For example,
	 * iv_cancel gets 0x7f0a0267, between italic at 0x7f0a0261 and jumpToEnd here at 0x7f0a02bf.
	 * Moving a name from one form to the other therefore does not change its value.
	 */
	public static final int jumpToEnd = 0x7f0a02bf;
	public static final int jumpToStart = 0x7f0a02c0;
	/**
	 * layout_cancel_update and layout_no_link, declared next, take 0x7f0a050f and 0x7f0a0510,
	 * directly after this value and before left at 0x7f0a0512.
	 */
	public static final int layout = 0x7f0a050e;
	public static final int layout_cancel_update;
	public static final int layout_no_link;
	public static final int left = 0x7f0a0512;
	public static final int line1 = 0x7f0a0518;
	public static final int line3 = 0x7f0a0519;
	public static final int linear = 0x7f0a051a;
	public static final int listMode = 0x7f0a051d;
	public static final int list_item = 0x7f0a051e;
	public static final int message = 0x7f0a056d;
	public static final int middle = 0x7f0a0574;
	public static final int motion_base = 0x7f0a057d;
	public static final int multiply = 0x7f0a0596;
	public static final int none = 0x7f0a05b3;
	public static final int normal = 0x7f0a05b4;
	public static final int notification_background = 0x7f0a05b6;
	public static final int notification_main_column = 0x7f0a05b8;
	public static final int notification_main_column_container = 0x7f0a05b9;
	public static final int packed = 0x7f0a05d7;
	public static final int parent = 0x7f0a05d9;
	public static final int parentPanel = 0x7f0a05da;
	public static final int parentRelative = 0x7f0a05db;
	public static final int path = 0x7f0a05de;
	public static final int pathRelative = 0x7f0a05df;
	public static final int pb = 0x7f0a05e0;
	public static final int percent = 0x7f0a05e4;
	public static final int position = 0x7f0a05ec;
	public static final int postLayout = 0x7f0a05ed;
	public static final int progress_circular = 0x7f0a05f4;
	public static final int progress_horizontal = 0x7f0a05f5;
	public static final int radio = 0x7f0a05f7;
	public static final int rectangles = 0x7f0a05fa;
	public static final int reverseSawtooth = 0x7f0a0602;
	public static final int right = 0x7f0a0603;
	public static final int right_icon = 0x7f0a0605;
	public static final int right_side = 0x7f0a0606;
	public static final int sawtooth = 0x7f0a0613;
	public static final int screen = 0x7f0a0615;
	public static final int scrollIndicatorDown = 0x7f0a0617;
	public static final int scrollIndicatorUp = 0x7f0a0618;
	public static final int scrollView = 0x7f0a0619;
	public static final int search_badge = 0x7f0a061b;
	public static final int search_bar = 0x7f0a061c;
	public static final int search_button = 0x7f0a061d;
	public static final int search_close_btn = 0x7f0a061e;
	public static final int search_edit_frame = 0x7f0a061f;
	public static final int search_go_btn = 0x7f0a0620;
	public static final int search_mag_icon = 0x7f0a0621;
	public static final int search_plate = 0x7f0a0622;
	public static final int search_src_text = 0x7f0a0623;
	public static final int search_voice_btn = 0x7f0a0624;
	public static final int select_dialog_listview = 0x7f0a0628;
	public static final int shortcut = 0x7f0a0634;
	public static final int sin = 0x7f0a0638;
	public static final int spacer = 0x7f0a0648;
	public static final int spline = 0x7f0a0650;
	public static final int split_action_bar = 0x7f0a0651;
	public static final int spread = 0x7f0a0652;
	public static final int spread_inside = 0x7f0a0653;
	public static final int square = 0x7f0a0655;
	public static final int src_atop = 0x7f0a0656;
	public static final int src_in = 0x7f0a0657;
	public static final int src_over = 0x7f0a0658;
	public static final int standard = 0x7f0a0659;
	public static final int start = 0x7f0a065a;
	public static final int startHorizontal = 0x7f0a065b;
	public static final int startVertical = 0x7f0a065d;
	public static final int staticLayout = 0x7f0a0661;
	public static final int staticPostLayout = 0x7f0a0662;
	public static final int stop = 0x7f0a0664;
	public static final int submenuarrow = 0x7f0a0666;
	public static final int submit_area = 0x7f0a0667;
	public static final int tabMode = 0x7f0a066b;
	public static final int tag_transition_group = 0x7f0a0675;
	public static final int tag_unhandled_key_event_manager = 0x7f0a0676;
	public static final int tag_unhandled_key_listeners = 0x7f0a0677;
	public static final int text = 0x7f0a067d;
	public static final int text2 = 0x7f0a067e;
	public static final int textSpacerNoButtons = 0x7f0a0681;
	public static final int textSpacerNoTitle = 0x7f0a0682;
	public static final int time = 0x7f0a0699;
	public static final int title = 0x7f0a069b;
	public static final int titleDividerNoCustom = 0x7f0a069f;
	public static final int title_template = 0x7f0a06a1;
	public static final int top = 0x7f0a06a4;
	public static final int topPanel = 0x7f0a06a5;
	public static final int triangle = 0x7f0a06b0;
	public static final int uniform = 0x7f0a06e3;
	public static final int up = 0x7f0a06ea;
	public static final int utvBottomIconView = 0x7f0a06ec;
	public static final int utvLeftIconView = 0x7f0a06ed;
	public static final int utvRightIconView = 0x7f0a06ee;
	public static final int utvTopIconView = 0x7f0a06ef;
	public static final int visible = 0x7f0a0703;
	public static final int wrap = 0x7f0a070e;
	public static final int wrap_content = 0x7f0a070f;
	/**
	 * These six further blank finals are declared after the inline block. Java does not require
	 * the static block to assign them in declaration order.
	 */
	public static final int download_progressbar;
	public static final int progress_bar;
	public static final int tv_update_content;
	public static final int tv_update_title;
	public static final int tv_download_size;
	public static final int tv_download_precent;

	static {
		// Runs once, when the class is initialized. Assigning any of these names a second time, or
		// adding an inline initializer to one of them as well, is a compile error. Leaving one
		// unassigned is also a compile error.
		download_progressbar = 0x7f0a0190;
		iv_cancel = 0x7f0a0267;
		iv_continue = 0x7f0a0268;
		iv_download_continue = 0x7f0a026a;
		iv_download_install = 0x7f0a026b;
		iv_download_pause = 0x7f0a026c;
		iv_update_cancel = 0x7f0a026f;
		iv_update_ok = 0x7f0a0270;
		iv_update_update = 0x7f0a0271;
		layout_cancel_update = 0x7f0a050f;
		layout_no_link = 0x7f0a0510;
		progress_bar = 0x7f0a05f3;
		tv_download_precent = 0x7f0a06cf;
		tv_download_size = 0x7f0a06d0;
		tv_update_content = 0x7f0a06dc;
		tv_update_title = 0x7f0a06dd;
	}
}
