/*
 * Holds a flat table of named int constants in one final class, with no methods and no instance
 * state. Fields are declared in ASCII order of their names, and their values strictly rise in that
 * same order, so no two fields share a value. Most fields are compile-time constants, which javac
 * copies into any class that reads them. Four fields are blank finals set in the static
 * initializer, so a read of one of those loads the field at run time and first triggers
 * initialization of ViewIds.
 */
package app.ui;

/**
 * Marked final so it cannot be subclassed; since no constructor is declared, Java still supplies a
 * public no-argument one, but an instance holds nothing because every field is static.
 */
public final class ViewIds {
  /**
   * Names starting with capitals come first because uppercase letters sort before lowercase ones
   * in ASCII; that run ends with TOP_START at 2131361815, and the next field, accelerate, takes
   * 2131361816, so the rise continues unbroken.
   */
  public static final int BOTTOM_END=2131361793;

  public static final int BOTTOM_START=2131361794;

  public static final int NO_DEBUG=2131361800;

  public static final int SHOW_ALL=2131361806;

  public static final int SHOW_PATH=2131361807;

  public static final int SHOW_PROGRESS=2131361808;

  public static final int TOP_END=2131361814;

  public static final int TOP_START=2131361815;

  public static final int accelerate=2131361816;

  public static final int accessibility_action_clickable_span=2131361817;

  /**
   * These names sort as strings, not as numbers, so _10 through _19 follow _1 directly and _2
   * comes after _19; the values follow that order, giving _10 the value 2131361820 but _2 the
   * value 2131361830, so a suffix cannot be turned into a value by adding it to a base.
   */
  public static final int accessibility_custom_action_0=2131361818;

  public static final int accessibility_custom_action_1=2131361819;

  public static final int accessibility_custom_action_10=2131361820;

  public static final int accessibility_custom_action_11=2131361821;

  public static final int accessibility_custom_action_12=2131361822;

  public static final int accessibility_custom_action_13=2131361823;

  public static final int accessibility_custom_action_14=2131361824;

  public static final int accessibility_custom_action_15=2131361825;

  public static final int accessibility_custom_action_16=2131361826;

  public static final int accessibility_custom_action_17=2131361827;

  public static final int accessibility_custom_action_18=2131361828;

  public static final int accessibility_custom_action_19=2131361829;

  public static final int accessibility_custom_action_2=2131361830;

  public static final int accessibility_custom_action_20=2131361831;

  public static final int accessibility_custom_action_21=2131361832;

  public static final int accessibility_custom_action_22=2131361833;

  public static final int accessibility_custom_action_23=2131361834;

  public static final int accessibility_custom_action_24=2131361835;

  public static final int accessibility_custom_action_25=2131361836;

  public static final int accessibility_custom_action_26=2131361837;

  public static final int accessibility_custom_action_27=2131361838;

  public static final int accessibility_custom_action_28=2131361839;

  public static final int accessibility_custom_action_29=2131361840;

  public static final int accessibility_custom_action_3=2131361841;

  public static final int accessibility_custom_action_30=2131361842;

  public static final int accessibility_custom_action_31=2131361843;

  public static final int accessibility_custom_action_4=2131361844;

  public static final int accessibility_custom_action_5=2131361845;

  public static final int accessibility_custom_action_6=2131361846;

  public static final int accessibility_custom_action_7=2131361847;

  public static final int accessibility_custom_action_8=2131361848;

  public static final int accessibility_custom_action_9=2131361849;

  /**
   * action0 sorts ahead of action_bar because the digit 0 comes before the underscore in ASCII;
   * its value 2131361852 skips 2131361850 and 2131361851, one of many gaps, so the values are not
   * contiguous.
   */
  public static final int action0=2131361852;

  public static final int action_bar=2131361857;

  public static final int action_bar_activity_content=2131361858;

  public static final int action_bar_container=2131361859;

  public static final int action_bar_root=2131361860;

  public static final int action_bar_spinner=2131361861;

  public static final int action_bar_subtitle=2131361862;

  public static final int action_bar_title=2131361863;

  public static final int action_container=2131361866;

  public static final int action_context_bar=2131361867;

  public static final int action_divider=2131361868;

  public static final int action_image=2131361869;

  public static final int action_menu_divider=2131361871;

  public static final int action_menu_presenter=2131361872;

  public static final int action_mode_bar=2131361874;

  public static final int action_mode_bar_stub=2131361875;

  public static final int action_mode_close_button=2131361876;

  public static final int action_text=2131361882;

  /**
   * actions follows action_text because the underscore sorts before the letter s; a name placed
   * between them would need a value strictly between 2131361882 and 2131361883, and no such int
   * exists, so it could not keep the rising order.
   */
  public static final int actions=2131361883;

  public static final int activity_chooser_view_content=2131361884;

  public static final int add=2131361895;

  public static final int adjust_height=2131361903;

  public static final int adjust_width=2131361904;

  /**
   * The value jumps by 128 here, from 2131361904 for adjust_width to 2131362032, so a field's
   * value says nothing about how many fields come before it.
   */
  public static final int alertTitle=2131362032;

  public static final int aligned=2131362034;

  public static final int animateToEnd=2131362039;

  public static final int animateToStart=2131362040;

  public static final int asConfigured=2131362050;

  public static final int async=2131362051;

  public static final int auto=2131362055;

  public static final int autoComplete=2131362056;

  public static final int autoCompleteToEnd=2131362057;

  public static final int autoCompleteToStart=2131362058;

  public static final int banner_image=2131362063;

  public static final int baseline=2131362065;

  public static final int blocking=2131362069;

  public static final int bottom=2131362071;

  public static final int bounce=2131362074;

  /**
   * btn_close, btn_help, btn_settings and webView are blank finals that get their values only in
   * the static block below; this means they are not constant variables, so javac does not copy
   * their values into other classes, each read loads the field at run time, and none of them can
   * be used as a case label in a switch.
   */
  public static final int btn_close;

  public static final int btn_help;

  public static final int btn_settings;

  /**
   * buttonPanel's value, 2131362088, sits just above btn_settings' 2131362086 from the static
   * block, so the rising order holds across both kinds of field, and no name is given 2131362087.
   */
  public static final int buttonPanel=2131362088;

  public static final int cancel_action=2131362092;

  public static final int cancel_button=2131362093;

  public static final int center=2131362096;

  public static final int chain=2131362102;

  public static final int checkbox=2131362106;

  /**
   * checked at 2131362119 lies 13 above checkbox at 2131362106, another gap between neighbouring
   * names.
   */
  public static final int checked=2131362119;

  public static final int chip=2131362120;

  public static final int chip_group=2131362124;

  public static final int chronometer=2131362125;

  public static final int clear_text=2131362135;

  public static final int confirm_button=2131362157;

  public static final int container=2131362162;

  public static final int content=2131362164;

  /**
   * A name that is a prefix of another sorts first, so content at 2131362164 comes before
   * contentPanel at 2131362165; the same rule places end before end_padder and chip before
   * chip_group.
   */
  public static final int contentPanel=2131362165;

  public static final int coordinator=2131362170;

  public static final int cos=2131362171;

  public static final int custom=2131362176;

  public static final int customPanel=2131362177;

  public static final int cut=2131362178;

  public static final int dark=2131362181;

  public static final int date_picker_actions=2131362182;

  public static final int decelerate=2131362183;

  public static final int decelerateAndComplete=2131362184;

  public static final int decor_content_parent=2131362185;

  public static final int default_activity_button=2131362186;

  public static final int deltaRelative=2131362187;

  public static final int design_bottom_sheet=2131362190;

  public static final int design_menu_item_action_area=2131362191;

  public static final int design_menu_item_action_area_stub=2131362192;

  public static final int design_menu_item_text=2131362193;

  public static final int design_navigation_view=2131362194;

  public static final int dialog_button=2131362196;

  public static final int dragDown=2131362208;

  public static final int dragEnd=2131362209;

  public static final int dragLeft=2131362210;

  public static final int dragRight=2131362211;

  public static final int dragStart=2131362212;

  public static final int dragUp=2131362213;

  public static final int dropdown_menu=2131362216;

  public static final int easeIn=2131362221;

  public static final int easeInOut=2131362222;

  public static final int easeOut=2131362223;

  public static final int edit_query=2131362225;

  public static final int end=2131362233;

  public static final int end_padder=2131362235;

  public static final int expand_activities_button=2131362241;

  public static final int expanded_menu=2131362242;

  public static final int fade=2131362245;

  public static final int fill=2131362246;

  public static final int filled=2131362249;

  public static final int fixed=2131362255;

  public static final int flip=2131362256;

  public static final int forever=2131362259;

  public static final int ghost_view=2131362293;

  public static final int ghost_view_holder=2131362294;

  public static final int gone=2131362297;

  public static final int group_divider=2131362301;

  public static final int home=2131362314;

  public static final int honorRequest=2131362316;

  public static final int icon=2131362372;

  public static final int icon_group=2131362375;

  public static final int icon_only=2131362377;

  public static final int ignore=2131362379;

  public static final int ignoreRequest=2131362380;

  public static final int image=2131362381;

  public static final int info=2131362392;

  public static final int invisible=2131362394;

  public static final int italic=2131362398;

  public static final int item_touch_helper_previous_elevation=2131362403;

  public static final int jumpToEnd=2131362404;

  public static final int jumpToStart=2131362405;

  public static final int labeled=2131362406;

  public static final int layout=2131362408;

  public static final int left=2131362414;

  public static final int light=2131362420;

  /**
   * line1 and line3 hold the consecutive values 2131362421 and 2131362422, because a value follows
   * the name's sort position and not its digit, so no value lies between them.
   */
  public static final int line1=2131362421;

  public static final int line3=2131362422;

  public static final int linear=2131362423;

  /**
   * listMode comes before list_item because capital M sorts before the underscore in ASCII.
   */
  public static final int listMode=2131362425;

  public static final int list_item=2131362426;

  public static final int masked=2131362446;

  public static final int media_actions=2131362469;

  public static final int message=2131362471;

  public static final int middle=2131362474;

  public static final int mini=2131362475;

  public static final int month_grid=2131362480;

  public static final int month_navigation_bar=2131362481;

  public static final int month_navigation_fragment_toggle=2131362482;

  public static final int month_navigation_next=2131362483;

  public static final int month_navigation_previous=2131362484;

  public static final int month_title=2131362485;

  public static final int motion_base=2131362486;

  /**
   * The mtrl_calendar names take the unbroken run 2131362492 through 2131362499; the run goes on
   * to 2131362502, then skips 2131362503 before mtrl_picker_fullscreen.
   */
  public static final int mtrl_calendar_day_selector_frame=2131362492;

  public static final int mtrl_calendar_days_of_week=2131362493;

  public static final int mtrl_calendar_frame=2131362494;

  public static final int mtrl_calendar_main_pane=2131362495;

  public static final int mtrl_calendar_months=2131362496;

  public static final int mtrl_calendar_selection_frame=2131362497;

  public static final int mtrl_calendar_text_input_frame=2131362498;

  public static final int mtrl_calendar_year_selector_frame=2131362499;

  public static final int mtrl_card_checked_layer_id=2131362500;

  public static final int mtrl_child_content_container=2131362501;

  public static final int mtrl_internal_children_alpha_tag=2131362502;

  public static final int mtrl_picker_fullscreen=2131362504;

  public static final int mtrl_picker_header=2131362505;

  public static final int mtrl_picker_header_selection_text=2131362506;

  public static final int mtrl_picker_header_title_and_selection=2131362507;

  public static final int mtrl_picker_header_toggle=2131362508;

  public static final int mtrl_picker_text_input_date=2131362509;

  public static final int mtrl_picker_text_input_range_end=2131362510;

  public static final int mtrl_picker_text_input_range_start=2131362511;

  public static final int mtrl_picker_title_text=2131362512;

  public static final int multiply=2131362514;

  public static final int navigation_header_container=2131362522;

  public static final int none=2131362532;

  public static final int normal=2131362533;

  public static final int notification_background=2131362535;

  public static final int notification_main_column=2131362536;

  public static final int notification_main_column_container=2131362537;

  public static final int off=2131362539;

  /**
   * on at 2131362571 lies 32 above off at 2131362539, even though the two names are neighbours in
   * the table.
   */
  public static final int on=2131362571;

  public static final int outline=2131362582;

  public static final int packed=2131362586;

  public static final int parallax=2131362590;

  /**
   * parent, parentPanel, parentRelative and parent_matrix show the ordering rule in one place: the
   * bare prefix first, then capital P, then capital R, then the underscore, giving 2131362591
   * through 2131362594.
   */
  public static final int parent=2131362591;

  public static final int parentPanel=2131362592;

  public static final int parentRelative=2131362593;

  public static final int parent_matrix=2131362594;

  public static final int password_toggle=2131362596;

  public static final int path=2131362597;

  public static final int pathRelative=2131362598;

  public static final int percent=2131362601;

  public static final int pin=2131362602;

  public static final int position=2131362607;

  public static final int postLayout=2131362608;

  public static final int progress_circular=2131362627;

  public static final int progress_horizontal=2131362629;

  public static final int radio=2131362647;

  public static final int rectangles=2131362650;

  public static final int reverseSawtooth=2131362660;

  public static final int right=2131362668;

  public static final int right_icon=2131362671;

  public static final int right_side=2131362672;

  public static final int rounded=2131362675;

  public static final int save_non_transition_alpha=2131362678;

  public static final int save_overlay_view=2131362679;

  public static final int sawtooth=2131362680;

  public static final int scale=2131362681;

  public static final int screen=2131362682;

  public static final int scrollIndicatorDown=2131362684;

  public static final int scrollIndicatorUp=2131362685;

  public static final int scrollView=2131362686;

  /**
   * scrollView at 2131362686 comes before scrollable at 2131362689 because capital V sorts before
   * lowercase a.
   */
  public static final int scrollable=2131362689;

  public static final int search_badge=2131362691;

  public static final int search_bar=2131362692;

  public static final int search_button=2131362693;

  public static final int search_close_btn=2131362694;

  public static final int search_edit_frame=2131362695;

  public static final int search_go_btn=2131362696;

  public static final int search_mag_icon=2131362697;

  public static final int search_plate=2131362698;

  public static final int search_src_text=2131362699;

  public static final int search_voice_btn=2131362700;

  public static final int select_dialog_listview=2131362704;

  public static final int selected=2131362705;

  public static final int shortcut=2131362712;

  public static final int sin=2131362717;

  public static final int slide=2131362720;

  public static final int snackbar_action=2131362722;

  public static final int snackbar_text=2131362723;

  public static final int spacer=2131362728;

  public static final int spline=2131362734;

  public static final int split_action_bar=2131362735;

  public static final int spread=2131362736;

  public static final int spread_inside=2131362737;

  public static final int square=2131362739;

  public static final int src_atop=2131362740;

  public static final int src_in=2131362742;

  public static final int src_over=2131362744;

  public static final int standard=2131362745;

  public static final int start=2131362747;

  public static final int startHorizontal=2131362748;

  public static final int startVertical=2131362750;

  public static final int staticLayout=2131362752;

  public static final int staticPostLayout=2131362753;

  public static final int status_bar_latest_event_content=2131362754;

  public static final int stop=2131362755;

  public static final int stretch=2131362757;

  public static final int submenuarrow=2131362758;

  public static final int submit_area=2131362759;

  public static final int tabMode=2131362793;

  /**
   * The tag_ names skip from 2131362799 to 2131362803 and then to 2131362805, so even names that
   * share a prefix do not always have consecutive values.
   */
  public static final int tag_accessibility_actions=2131362796;

  public static final int tag_accessibility_clickable_spans=2131362797;

  public static final int tag_accessibility_heading=2131362798;

  public static final int tag_accessibility_pane_title=2131362799;

  public static final int tag_screen_reader_focusable=2131362803;

  public static final int tag_transition_group=2131362805;

  public static final int tag_unhandled_key_event_manager=2131362806;

  public static final int tag_unhandled_key_listeners=2131362807;

  public static final int test_checkbox_android_button_tint=2131362813;

  public static final int test_checkbox_app_button_tint=2131362814;

  public static final int text=2131362817;

  public static final int text2=2131362818;

  /**
   * After text and text2, textSpacerNoButtons follows because the digit 2 sorts before capital S,
   * and text_input_end_icon comes later still because the underscore sorts after the capitals.
   */
  public static final int textSpacerNoButtons=2131362820;

  public static final int textSpacerNoTitle=2131362821;

  public static final int text_input_end_icon=2131362831;

  public static final int text_input_start_icon=2131362833;

  public static final int textinput_counter=2131362836;

  public static final int textinput_error=2131362837;

  public static final int textinput_helper_text=2131362838;

  public static final int time=2131362842;

  public static final int title=2131362843;

  public static final int titleDividerNoCustom=2131362844;

  public static final int title_template=2131362847;

  public static final int top=2131362852;

  public static final int topPanel=2131362853;

  public static final int touch_outside=2131362855;

  public static final int transition_current_scene=2131362858;

  public static final int transition_layout_save=2131362859;

  public static final int transition_position=2131362860;

  public static final int transition_scene_layoutid_cache=2131362861;

  public static final int transition_transform=2131362862;

  public static final int triangle=2131362863;

  public static final int unchecked=2131362865;

  public static final int uniform=2131362866;

  public static final int unlabeled=2131362868;

  public static final int up=2131362869;

  public static final int view_offset_helper=2131362882;

  public static final int visible=2131362887;

  /**
   * webView is the fourth blank final; its value, set below as 2131362890, falls between visible
   * at 2131362887 and wide at 2131362906, so it keeps the same rising order as the constant
   * fields.
   */
  public static final int webView;

  public static final int wide=2131362906;

  public static final int wrap=2131362909;

  /**
   * wrap_content holds the largest value, 2131362910, which is 16120737 below Integer.MAX_VALUE;
   * every value is positive and the span from BOTTOM_END is only 1117, so subtracting one value
   * from another cannot overflow an int.
   */
  public static final int wrap_content=2131362910;

  static {
    // This block runs once, while ViewIds is initialized, and a read of any of these four fields
    // from another class triggers that; a read of any other field does not, because javac replaces
    // such a read with the value itself.
    btn_close=2131362084;
    btn_help=2131362085;
    btn_settings=2131362086;
    webView=2131362890;
  }
}
