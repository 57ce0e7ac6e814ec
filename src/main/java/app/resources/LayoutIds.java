/*
 * Holds a flat table of 507 named integer values, each a mutable public static int field on a
 * final class that has no methods, so readers get a number only by naming its field. Values rise
 * with declaration order from 2131558428 to 2131559502, except for six fields near the end, and no
 * two fields share a value. Nothing here ties a name to its number: any code can overwrite a
 * field, and later reads then see the new number. Class initialization assigns every field on
 * first access to the class, so no setup call is needed before reading.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance holds no state of its own, because every field is static and
 * is reached through the class.
 */
public final class LayoutIds {
    /**
     * None of these fields is final, so none is a compile-time constant. A value cannot serve as a
     * switch case label or an annotation argument, and callers read the field's current value at
     * run time instead of a copy fixed when they were compiled. A write made by one thread is only
     * guaranteed visible to another after some synchronization, because nothing here is volatile.
     * This field holds the smallest value in the table, 2131558428.
     */
    public static int action_menu = 2131558428;
    /**
     * Declaration order here has no meaning at run time: listing these fields by reflection
     * returns them in no guaranteed order. Code that needs a given value must use the field's
     * name, not its position.
     */
    public static int activity_about = 2131558429;
    public static int activity_all_community_guidelines = 2131558430;
    /**
     * This value is 2131558432, so 2131558431 belongs to no field. No field's value can be worked
     * out by adding one to a neighbour's. From here the values run one apart for 85 fields, up to
     * 2131558516 at the end of the activity_ names.
     */
    public static int activity_app_setting = 2131558432;
    public static int activity_banned_appeal = 2131558433;
    public static int activity_black_list = 2131558434;
    public static int activity_bonus_points = 2131558435;
    public static int activity_browser_mode = 2131558436;
    public static int activity_candidate = 2131558437;
    public static int activity_charge_push = 2131558438;
    public static int activity_child_detail = 2131558439;
    public static int activity_cirme_report_push = 2131558440;
    public static int activity_comment_list = 2131558441;
    public static int activity_current_task_ranking_list = 2131558442;
    public static int activity_daily_layout = 2131558443;
    public static int activity_desk_widget_guid = 2131558444;
    public static int activity_desk_widget_quick_add = 2131558445;
    public static int activity_discovery_media = 2131558446;
    public static int activity_discuss_faction = 2131558447;
    public static int activity_earthquake_info = 2131558448;
    public static int activity_election = 2131558449;
    public static int activity_election_candidate_more = 2131558450;
    public static int activity_event_news = 2131558451;
    public static int activity_exchange_points = 2131558452;
    public static int activity_exchange_reading = 2131558453;
    public static int activity_favor = 2131558454;
    public static int activity_followed_media = 2131558455;
    public static int activity_force_news_push = 2131558456;
    public static int activity_full_screen_insert_native_ad = 2131558457;
    public static int activity_full_screen_native_ad = 2131558458;
    public static int activity_history_task_ranking_list = 2131558459;
    public static int activity_history_today_push = 2131558460;
    public static int activity_hot_news = 2131558461;
    public static int activity_image_viewer = 2131558462;
    public static int activity_language_select = 2131558463;
    public static int activity_local_follow_city_settings = 2131558464;
    public static int activity_local_setting = 2131558465;
    public static int activity_location = 2131558466;
    public static int activity_location_guide = 2131558467;
    public static int activity_location_permission_guide = 2131558468;
    public static int activity_login = 2131558469;
    /**
     * Here is a worked case of the skipped value above. This field is 41 declarations after
     * action_menu, yet its value, 2131558470, is 42 above action_menu's 2131558428. The difference
     * comes from 2131558431, which no field holds, so counting declarations gives an offset one
     * short.
     */
    public static int activity_main = 2131558470;
    public static int activity_modify_nick_name = 2131558471;
    public static int activity_my_content = 2131558472;
    public static int activity_new_guide_country = 2131558473;
    public static int activity_new_guide_location = 2131558474;
    public static int activity_news_comment = 2131558475;
    public static int activity_news_detail = 2131558476;
    public static int activity_news_link = 2131558477;
    public static int activity_news_notification_category_settings = 2131558478;
    public static int activity_news_notification_settings = 2131558479;
    public static int activity_normal_push = 2131558480;
    public static int activity_normal_push_coustom = 2131558481;
    public static int activity_normal_push_mostdiscussed = 2131558482;
    public static int activity_notice_list = 2131558483;
    public static int activity_notice_setting = 2131558484;
    public static int activity_person_detail = 2131558485;
    public static int activity_post = 2131558486;
    public static int activity_post_quote = 2131558487;
    public static int activity_preference = 2131558488;
    public static int activity_preference_settings = 2131558489;
    public static int activity_privacy_setting = 2131558490;
    public static int activity_privacy_terms = 2131558491;
    public static int activity_product = 2131558492;
    public static int activity_read_news = 2131558493;
    public static int activity_relate_news = 2131558494;
    public static int activity_replies_list = 2131558495;
    public static int activity_safety_map_select_city = 2131558496;
    public static int activity_safety_maps = 2131558497;
    public static int activity_safety_report = 2131558498;
    public static int activity_schedule_detail = 2131558499;
    public static int activity_search = 2131558500;
    public static int activity_search_city = 2131558501;
    public static int activity_select_pic = 2131558502;
    public static int activity_select_subject = 2131558503;
    public static int activity_share_app = 2131558504;
    public static int activity_splash = 2131558505;
    /**
     * Names that differ only by a trailing digit are still separate fields with their own values:
     * activity_splash is 2131558505 and this one is 2131558506. Code that picks one of them must
     * name the field, because the digit in the name is not added to anything here.
     */
    public static int activity_splash2 = 2131558506;
    public static int activity_subject_news = 2131558507;
    public static int activity_task = 2131558508;
    public static int activity_test = 2131558509;
    public static int activity_topics_manager = 2131558510;
    public static int activity_user_home_page = 2131558511;
    public static int activity_video_detail = 2131558512;
    public static int activity_weather_alert_detail = 2131558513;
    public static int activity_weather_detail = 2131558514;
    public static int activity_weather_push = 2131558515;
    public static int activity_weather_warning_push = 2131558516;
    /**
     * These three fields continue the unbroken run to 2131558519. The field after them jumps by
     * 159, and the one after that by 170, so the gap between neighbours cannot predict a field's
     * value.
     */
    public static int ad_full_screen_insert_native = 2131558517;
    public static int ad_full_screen_open_screen_native = 2131558518;
    public static int ad_video_item = 2131558519;
    /**
     * banner_ad_view stands alone between two large steps: 2131558519 to 2131558678 before it and
     * 2131558678 to 2131558848 after it. None of the 329 values on either side of it belongs to
     * any field in this table.
     */
    public static int banner_ad_view = 2131558678;
    /**
     * The three fields from here hold 2131558848 to 2131558850, one apart. The dialog_ run that
     * follows starts 31 higher, at 2131558881.
     */
    public static int common_empty = 2131558848;
    public static int common_video_info = 2131558849;
    public static int coupon_header_recommend = 2131558850;
    /**
     * The dialog_ fields run from 2131558881 to 2131558955, with 2131558911 skipped once inside
     * the run. That makes 75 fields across 75 of the 76 values in that span.
     */
    public static int dialog_ad_blockads = 2131558881;
    public static int dialog_ad_reward_retain = 2131558882;
    public static int dialog_add_safety_map_widget_tip = 2131558883;
    public static int dialog_add_top_news_widget_tip = 2131558884;
    public static int dialog_add_trends_widget_tip = 2131558885;
    public static int dialog_add_weather_widget_tip = 2131558886;
    public static int dialog_ai_summary_report = 2131558887;
    public static int dialog_banned_tip = 2131558888;
    public static int dialog_calendar_permission = 2131558889;
    public static int dialog_camera_permission = 2131558890;
    public static int dialog_clean_cache = 2131558891;
    public static int dialog_comment_list_bottom = 2131558892;
    public static int dialog_comment_menu = 2131558893;
    public static int dialog_common = 2131558894;
    public static int dialog_common_single_btn = 2131558895;
    public static int dialog_common_title_btn = 2131558896;
    public static int dialog_community_guidelines = 2131558897;
    public static int dialog_contact_us = 2131558898;
    public static int dialog_deep_link_crime_map = 2131558899;
    public static int dialog_del_comment = 2131558900;
    public static int dialog_election_schedule_subscription = 2131558901;
    public static int dialog_favor_news_menu = 2131558902;
    public static int dialog_fsi_permission = 2131558903;
    public static int dialog_future_weather = 2131558904;
    public static int dialog_hint_activity = 2131558905;
    public static int dialog_hint_post = 2131558906;
    public static int dialog_hint_reward_without_ad = 2131558907;
    public static int dialog_hint_switch_language = 2131558908;
    public static int dialog_home_calendar_view = 2131558909;
    public static int dialog_load_video_insert = 2131558910;
    /**
     * A range test is not a membership test. A check that a number lies between the first and last
     * dialog_ values, 2131558881 and 2131558955, also accepts 2131558911, which no field holds.
     * This field takes the next value after that hole, 2131558912.
     */
    public static int dialog_loading_success = 2131558912;
    public static int dialog_local_accept_notice_tip = 2131558913;
    public static int dialog_location_choose = 2131558914;
    public static int dialog_location_guide = 2131558915;
    public static int dialog_location_guide_ip_different = 2131558916;
    public static int dialog_location_mock = 2131558917;
    public static int dialog_location_permission = 2131558918;
    public static int dialog_main_history_today_news = 2131558919;
    public static int dialog_main_post_guide = 2131558920;
    public static int dialog_new_guide_location = 2131558921;
    public static int dialog_news_custom_report = 2131558922;
    public static int dialog_news_report = 2131558923;
    public static int dialog_news_tags = 2131558924;
    public static int dialog_notice_list_more = 2131558925;
    public static int dialog_notice_permission = 2131558926;
    public static int dialog_notice_permission_new = 2131558927;
    public static int dialog_notice_permission_tip = 2131558928;
    public static int dialog_permission_accept = 2131558929;
    public static int dialog_permission_accept_all = 2131558930;
    public static int dialog_permission_accept_fsi = 2131558931;
    public static int dialog_permission_accept_notification = 2131558932;
    public static int dialog_permission_fsi_retention = 2131558933;
    public static int dialog_permission_how_fsi = 2131558934;
    public static int dialog_permission_how_notice = 2131558935;
    public static int dialog_permission_notice_retention = 2131558936;
    public static int dialog_preference_follow_guide = 2131558937;
    public static int dialog_push_control_test = 2131558938;
    public static int dialog_reaction_detail = 2131558939;
    public static int dialog_read_media_images_permission = 2131558940;
    public static int dialog_reading_activity_rule = 2131558941;
    public static int dialog_reading_master = 2131558942;
    public static int dialog_recommend_news = 2131558943;
    public static int dialog_report_comment = 2131558944;
    public static int dialog_report_user = 2131558945;
    public static int dialog_search_city_no_find = 2131558946;
    public static int dialog_share = 2131558947;
    public static int dialog_share_image_to = 2131558948;
    public static int dialog_time_trends_type_select = 2131558949;
    public static int dialog_type_face_font = 2131558950;
    public static int dialog_update = 2131558951;
    public static int dialog_upgraded = 2131558952;
    public static int dialog_video_hot_news = 2131558953;
    public static int dialog_video_subscription_guide_a = 2131558954;
    public static int dialog_video_subscription_guide_b = 2131558955;
    /**
     * This field (2131558957) and exo_video_item (2131558968) are the only two fields between the
     * dialog_ run and the follow_/fragment_ run. The values 2131558956, 2131558958 to 2131558967,
     * and 2131558969 around them belong to no field.
     */
    public static int election_discuss_empty = 2131558957;
    public static int exo_video_item = 2131558968;
    public static int follow_news_expand_item = 2131558970;
    /**
     * The fragment_ fields start at 2131558971 and step by one for 40 fields to 2131559010.
     * Counting follow_news_expand_item at 2131558970 just above, the values run unbroken for 41
     * fields.
     */
    public static int fragment_card_news = 2131558971;
    public static int fragment_card_news_content = 2131558972;
    public static int fragment_charge_crime_report = 2131558973;
    public static int fragment_charge_news = 2131558974;
    public static int fragment_comment_list = 2131558975;
    public static int fragment_common_list = 2131558976;
    public static int fragment_daily_history_news = 2131558977;
    public static int fragment_discovery = 2131558978;
    public static int fragment_earthquake = 2131558979;
    public static int fragment_election = 2131558980;
    public static int fragment_follow_news = 2131558981;
    public static int fragment_foryou_news = 2131558982;
    public static int fragment_home_daily = 2131558983;
    public static int fragment_home_video = 2131558984;
    public static int fragment_home_without_follow = 2131558985;
    public static int fragment_local_guide = 2131558986;
    public static int fragment_local_news = 2131558987;
    public static int fragment_location_setting = 2131558988;
    public static int fragment_lottery_home = 2131558989;
    public static int fragment_main_local = 2131558990;
    public static int fragment_main_world = 2131558991;
    public static int fragment_me = 2131558992;
    public static int fragment_my_content = 2131558993;
    public static int fragment_my_content_comment = 2131558994;
    public static int fragment_news = 2131558995;
    public static int fragment_news_content = 2131558996;
    public static int fragment_news_list = 2131558997;
    public static int fragment_news_video_list = 2131558998;
    public static int fragment_news_web_content = 2131558999;
    public static int fragment_nor_local_news = 2131559000;
    public static int fragment_notice = 2131559001;
    public static int fragment_notice_custom_tab = 2131559002;
    public static int fragment_preference_news = 2131559003;
    public static int fragment_product = 2131559004;
    public static int fragment_push_news = 2131559005;
    public static int fragment_read_news = 2131559006;
    public static int fragment_safety_warning_home = 2131559007;
    public static int fragment_search_city = 2131559008;
    public static int fragment_search_list = 2131559009;
    public static int fragment_search_news = 2131559010;
    /**
     * The last four fragment_ fields hold 2131559012 to 2131559015, after 2131559011 is skipped.
     * Three more values, 2131559016 to 2131559018, are then skipped before the item_ fields begin.
     */
    public static int fragment_today_news = 2131559012;
    public static int fragment_top_news = 2131559013;
    public static int fragment_topic_news = 2131559014;
    public static int fragment_user_content = 2131559015;
    /**
     * The item_ fields begin at 2131559019 and run unbroken for 91 fields, through
     * item_lottery_loteca at 2131559109. Within that stretch, subtracting 2131559019 from a value
     * gives the field's position among those 91.
     */
    public static int item_ad_style_card = 2131559019;
    public static int item_ad_style_detail_news_paragraph = 2131559020;
    public static int item_ad_style_detail_recommend = 2131559021;
    public static int item_ad_style_hmtl = 2131559022;
    public static int item_ad_style_image_viewer = 2131559023;
    public static int item_ad_style_normal = 2131559024;
    public static int item_ad_style_small = 2131559025;
    public static int item_add_news_desk_widget_tip = 2131559026;
    public static int item_alert_detail = 2131559027;
    public static int item_banned_tip = 2131559028;
    public static int item_big_image_view = 2131559029;
    public static int item_black_holder = 2131559030;
    public static int item_bonus_point = 2131559031;
    public static int item_bottom_common = 2131559032;
    public static int item_bottom_election_schedule = 2131559033;
    public static int item_bottom_more = 2131559034;
    public static int item_card_news_img = 2131559035;
    public static int item_category_setting_nor_holder = 2131559036;
    public static int item_category_setting_top_holder = 2131559037;
    public static int item_city = 2131559038;
    public static int item_city_location = 2131559039;
    public static int item_city_tab = 2131559040;
    public static int item_comment_header = 2131559041;
    public static int item_comment_main = 2131559042;
    public static int item_comment_more_hint = 2131559043;
    public static int item_comment_no_more_hint = 2131559044;
    public static int item_comment_secondary = 2131559045;
    public static int item_common_toolbar_pop = 2131559046;
    public static int item_country_and_language = 2131559047;
    public static int item_country_laguage_list = 2131559048;
    public static int item_country_single_language = 2131559049;
    public static int item_coupon = 2131559050;
    public static int item_coupon_recommend = 2131559051;
    public static int item_crime_top_category = 2131559052;
    public static int item_detail_comments = 2131559053;
    public static int item_detail_relate_news = 2131559054;
    public static int item_discovery_category = 2131559055;
    public static int item_discovery_media = 2131559056;
    public static int item_earthquake = 2131559057;
    public static int item_earthquake_info = 2131559058;
    public static int item_earthquake_info_detial = 2131559059;
    public static int item_earthquake_info_detial_table = 2131559060;
    public static int item_earthquake_last = 2131559061;
    public static int item_earthquake_nor = 2131559062;
    public static int item_earthquake_title = 2131559063;
    public static int item_election_banner = 2131559064;
    public static int item_election_candidate_biography = 2131559065;
    public static int item_election_candidate_detail = 2131559066;
    public static int item_election_candidate_h2h = 2131559067;
    public static int item_election_candidate_summary = 2131559068;
    public static int item_election_cartogram = 2131559069;
    public static int item_election_condidate = 2131559070;
    public static int item_election_discuss = 2131559071;
    public static int item_election_schedule = 2131559072;
    public static int item_election_schedule2 = 2131559073;
    public static int item_election_schedule_today = 2131559074;
    public static int item_election_vote_result = 2131559075;
    public static int item_exchange_point = 2131559076;
    public static int item_exchange_reading = 2131559077;
    public static int item_federal_prize_row = 2131559078;
    public static int item_follow_medias_header = 2131559079;
    public static int item_follow_top_media = 2131559080;
    public static int item_follow_top_media_discover = 2131559081;
    public static int item_follow_top_media_last = 2131559082;
    public static int item_foryou_lable = 2131559083;
    public static int item_foryou_location = 2131559084;
    public static int item_foryou_top_news = 2131559085;
    public static int item_foryou_top_tab = 2131559086;
    public static int item_google_trend = 2131559087;
    public static int item_google_trend_wigdet = 2131559088;
    public static int item_history_push_news = 2131559089;
    public static int item_home_hot = 2131559090;
    public static int item_hottest_news = 2131559091;
    public static int item_language_pop = 2131559092;
    public static int item_latest_record = 2131559093;
    public static int item_list_pop = 2131559094;
    public static int item_local_expand = 2131559095;
    public static int item_local_follow_city = 2131559096;
    public static int item_local_history_follow_city = 2131559097;
    public static int item_local_service = 2131559098;
    public static int item_local_top_location_weather = 2131559099;
    public static int item_local_top_news = 2131559100;
    public static int item_local_top_news_big = 2131559101;
    public static int item_local_top_news_small = 2131559102;
    public static int item_location_result = 2131559103;
    public static int item_long_news_desk_widget = 2131559104;
    public static int item_lottery = 2131559105;
    public static int item_lottery_double_draw = 2131559106;
    public static int item_lottery_easy_lot = 2131559107;
    public static int item_lottery_federal = 2131559108;
    public static int item_lottery_loteca = 2131559109;
    /**
     * From here to item_news_paragraph_content the item_ values are sparse, with steps between
     * neighbours ranging from 1 to 15. The largest step is from item_media_detail_header
     * (2131559121) to item_menu (2131559136). An offset from the start of the item_ run no longer
     * matches a count of declarations.
     */
    public static int item_lottery_millionaire = 2131559118;
    public static int item_media_detail_header = 2131559121;
    public static int item_menu = 2131559136;
    public static int item_missing_child = 2131559144;
    public static int item_missing_person = 2131559145;
    public static int item_new_guide_interest = 2131559146;
    public static int item_new_guide_interest_selected = 2131559147;
    public static int item_news_common_first_paragraph = 2131559148;
    /**
     * This value, 2131559159, is 11 above item_news_common_first_paragraph's 2131559148. The ten
     * values 2131559149 to 2131559158 between them belong to no field in the table.
     */
    public static int item_news_detail_style = 2131559159;
    public static int item_news_detail_style_compact = 2131559162;
    public static int item_news_detail_style_small = 2131559163;
    public static int item_news_first_paragraph_content = 2131559164;
    public static int item_news_hot_key = 2131559165;
    public static int item_news_hot_key_holder = 2131559166;
    /**
     * This value is 2131559177, and the field above holds 2131559166. Of the ten values between
     * them, 2131559170 to 2131559173 belong to the four layout_resident_notification_ fields
     * declared much later, so file order and numeric order part here.
     */
    public static int item_news_html_first_paragraph_content = 2131559177;
    /**
     * The next field holds 2131559187. Of the values between it and this field's 2131559181,
     * 2131559185 and 2131559186 belong to layout_update_notification and
     * layout_update_notification_12, which are declared further down.
     */
    public static int item_news_html_paragraph_content = 2131559181;
    public static int item_news_image_content = 2131559187;
    public static int item_news_last_paragraph_content = 2131559189;
    public static int item_news_notice = 2131559201;
    /**
     * From here the item_ values are unbroken again for 59 fields, from 2131559202 to 2131559260
     * at item_vip_notice_setting_view. After that, item_weather_info skips 2131559261 to land on
     * 2131559262.
     */
    public static int item_news_paragraph_content = 2131559202;
    public static int item_news_style_card = 2131559203;
    public static int item_news_style_compact = 2131559204;
    public static int item_news_style_default = 2131559205;
    public static int item_news_style_small = 2131559206;
    public static int item_news_stylel_normal = 2131559207;
    public static int item_nor_post_default = 2131559208;
    public static int item_notice = 2131559209;
    public static int item_notice_divider = 2131559210;
    public static int item_operable_tag = 2131559211;
    public static int item_person_img = 2131559212;
    public static int item_post_discuss_paragraph_content = 2131559213;
    public static int item_post_pic = 2131559214;
    public static int item_post_tag = 2131559215;
    public static int item_preference = 2131559216;
    public static int item_preference_change = 2131559217;
    public static int item_preference_cheked = 2131559218;
    public static int item_preference_expand = 2131559219;
    public static int item_preference_uncheked = 2131559220;
    public static int item_preference_uncheked_title = 2131559221;
    public static int item_reaction_and_post = 2131559222;
    public static int item_recommended_topics = 2131559223;
    public static int item_relate_ai_news = 2131559224;
    public static int item_relate_news = 2131559225;
    public static int item_reply_list_comment_main = 2131559226;
    public static int item_safety_map_news = 2131559227;
    public static int item_safety_report = 2131559228;
    public static int item_safety_report_push = 2131559229;
    public static int item_safety_report_tip = 2131559230;
    public static int item_search_city_report = 2131559231;
    public static int item_search_history = 2131559232;
    public static int item_search_media = 2131559233;
    public static int item_select_country_and_language = 2131559234;
    public static int item_select_country_laguage_list = 2131559235;
    public static int item_select_country_title = 2131559236;
    public static int item_select_pic = 2131559237;
    public static int item_select_pic_path = 2131559238;
    public static int item_select_tag = 2131559239;
    public static int item_settings_menu = 2131559240;
    public static int item_settings_permission_menu = 2131559241;
    public static int item_short_video_sub = 2131559242;
    public static int item_shorts_video = 2131559243;
    public static int item_shorts_video_item = 2131559244;
    public static int item_soccer_match_row = 2131559245;
    public static int item_sub = 2131559246;
    public static int item_tag = 2131559247;
    public static int item_task = 2131559248;
    public static int item_task_holder = 2131559249;
    public static int item_task_ranking_list_nor = 2131559250;
    public static int item_task_ranking_list_top = 2131559251;
    public static int item_task_redeem_info = 2131559252;
    public static int item_top_news = 2131559253;
    public static int item_top_news_detail_history_today = 2131559254;
    public static int item_top_news_for_search = 2131559255;
    public static int item_topic_fragment_tag = 2131559256;
    public static int item_user_my_content = 2131559257;
    public static int item_user_my_content_comment_video = 2131559258;
    public static int item_video = 2131559259;
    public static int item_vip_notice_setting_view = 2131559260;
    public static int item_weather_info = 2131559262;
    /**
     * The layout_ fields start at 2131559263 and, together with the local_header and
     * local_hint_more_city fields after them, climb one apart to 2131559330. Two exceptions apply:
     * 2131559274 is skipped before layout_city_follow_tip_pop, and six fields inside the run hold
     * far lower values.
     */
    public static int layout_ad_native_banner = 2131559263;
    public static int layout_ad_native_card = 2131559264;
    public static int layout_ad_native_detail = 2131559265;
    public static int layout_ad_native_image = 2131559266;
    public static int layout_ad_native_listen = 2131559267;
    public static int layout_ad_native_normal = 2131559268;
    public static int layout_ad_native_paragraph = 2131559269;
    public static int layout_ad_native_video = 2131559270;
    public static int layout_ad_tip_pop = 2131559271;
    public static int layout_add_desk_widget_tip_pop = 2131559272;
    public static int layout_add_weather_desk_widget_tip_pop = 2131559273;
    public static int layout_city_follow_tip_pop = 2131559275;
    public static int layout_city_no_find_tip_pop = 2131559276;
    public static int layout_comment_notice_empty = 2131559277;
    public static int layout_comment_view = 2131559278;
    public static int layout_common_empty = 2131559279;
    public static int layout_common_home_top = 2131559280;
    public static int layout_common_no_network = 2131559281;
    public static int layout_common_search_empty = 2131559282;
    public static int layout_common_toolbar_pop = 2131559283;
    public static int layout_crime_top_category = 2131559284;
    public static int layout_deep_link_news_pop = 2131559285;
    public static int layout_dialog_future_weather_item = 2131559286;
    public static int layout_dialog_permission_fsi = 2131559287;
    public static int layout_dialog_permission_notification = 2131559288;
    public static int layout_election_cartogram = 2131559289;
    public static int layout_home_calendar_item_view = 2131559290;
    public static int layout_home_tab_170_view = 2131559291;
    public static int layout_home_tab_item_view = 2131559292;
    public static int layout_home_tab_news_today_item_view = 2131559293;
    public static int layout_home_tab_news_today_view = 2131559294;
    public static int layout_home_tab_view = 2131559295;
    public static int layout_hot_comments_stub = 2131559296;
    public static int layout_interaction_hot_comment_view = 2131559297;
    public static int layout_item_task_ranking_list_amazon_card = 2131559298;
    public static int layout_language_pop = 2131559299;
    public static int layout_load_fail_stub = 2131559300;
    public static int layout_local_empty = 2131559301;
    public static int layout_media_home = 2131559302;
    public static int layout_most_comment_pop = 2131559303;
    public static int layout_news_detail_loading = 2131559304;
    public static int layout_notice = 2131559305;
    /**
     * Here too a trailing _0 or _1 only marks a separate field. This one holds 2131559306 and the
     * next 2131559307, and the suffix digit is never added to a base value by this class.
     */
    public static int layout_permission_accept_all_0 = 2131559306;
    public static int layout_permission_accept_all_1 = 2131559307;
    public static int layout_permission_accept_fsi = 2131559308;
    public static int layout_permission_accept_fsi_0 = 2131559309;
    public static int layout_permission_accept_fsi_1 = 2131559310;
    public static int layout_permission_accept_notification = 2131559311;
    public static int layout_permission_accept_notification_0 = 2131559312;
    public static int layout_permission_accept_notification_1 = 2131559313;
    public static int layout_permission_allow_fsi = 2131559314;
    public static int layout_permission_allow_notification = 2131559315;
    public static int layout_permission_fsi_accept = 2131559316;
    public static int layout_permission_notification_accept = 2131559317;
    public static int layout_post_success_tip_pop = 2131559318;
    public static int layout_push_news_empty = 2131559319;
    public static int layout_rate = 2131559320;
    public static int layout_recommend_news_pop = 2131559321;
    public static int layout_recommend_news_pop_small = 2131559322;
    /**
     * These four fields break the ascending order. Their values, 2131559170 to 2131559173, lie
     * below every layout_ neighbour and fill the hole between item_news_hot_key_holder
     * (2131559166) and item_news_html_first_paragraph_content (2131559177). A lookup that assumes
     * the fields are sorted by value, such as a binary search in declaration order, would miss
     * them.
     */
    public static int layout_resident_notification_48 = 2131559170;
    public static int layout_resident_notification_48_1 = 2131559171;
    public static int layout_resident_notification_64 = 2131559172;
    public static int layout_resident_notification_64_1 = 2131559173;
    /**
     * Ascending order resumes here. 2131559323 follows layout_recommend_news_pop_small's
     * 2131559322, so the run on both sides of the four lower fields has no gap.
     */
    public static int layout_safety_maps_top = 2131559323;
    public static int layout_show_black_content_tip_pop = 2131559324;
    /**
     * Like the four resident notification fields, these two hold low values, 2131559185 and
     * 2131559186, between item_news_html_paragraph_content (2131559181) and
     * item_news_image_content (2131559187). With them, six fields in the table are out of
     * declaration order.
     */
    public static int layout_update_notification = 2131559185;
    public static int layout_update_notification_12 = 2131559186;
    /**
     * 2131559325 carries on from layout_show_black_content_tip_pop's 2131559324 two fields back.
     * The run continues unbroken to local_hint_more_city at 2131559330.
     */
    public static int layout_voice_player = 2131559325;
    public static int layout_weather_detail_widget_tip = 2131559326;
    public static int layout_weather_push_ac_item = 2131559327;
    public static int layout_weather_push_ac_weather_item = 2131559328;
    public static int local_header = 2131559329;
    public static int local_hint_more_city = 2131559330;
    /**
     * Past 2131559330 the steps widen again. The value rises by 6 to reach main_action_menu, by 48
     * to news_header_weather, and by 17 to pop_accept_local_notice_tip. No unused value in those
     * gaps can be taken to belong to any field here.
     */
    public static int main_action_menu = 2131559336;
    public static int news_header_weather = 2131559384;
    public static int news_hint_header = 2131559385;
    public static int notice_tab_view = 2131559386;
    /**
     * The eight pop_ fields hold 2131559403 to 2131559410, one apart. toast_task then jumps 22 to
     * 2131559432, and the four toolbar_ fields continue one apart to 2131559436.
     */
    public static int pop_accept_local_notice_tip = 2131559403;
    public static int pop_action_revoke = 2131559404;
    public static int pop_emoji_select_label = 2131559405;
    public static int pop_emoji_select_view = 2131559406;
    public static int pop_follow_event = 2131559407;
    public static int pop_like = 2131559408;
    public static int pop_list = 2131559409;
    public static int pop_safe_event_item = 2131559410;
    public static int toast_task = 2131559432;
    public static int toolbar_detail = 2131559433;
    public static int toolbar_post_ac = 2131559434;
    public static int toolbar_post_link = 2131559435;
    public static int toolbar_vip = 2131559436;
    /**
     * view_avatar opens the last run, 34 above toolbar_vip, at 2131559470. The view_ values then
     * rise one apart to 2131559485, skip 2131559486, and go on to 2131559500.
     */
    public static int view_avatar = 2131559470;
    public static int view_big_news_desk_widget = 2131559471;
    public static int view_big_safety_map_desk_widget = 2131559472;
    public static int view_big_trends_desk_widget = 2131559473;
    public static int view_big_weather_desk_widget = 2131559474;
    public static int view_common_select_country_item = 2131559475;
    public static int view_float_tts = 2131559476;
    public static int view_interaction = 2131559477;
    public static int view_interaction_with_comment = 2131559478;
    public static int view_like_share = 2131559479;
    public static int view_long_news_desk_widget = 2131559480;
    public static int view_long_weather_desk_widget = 2131559481;
    public static int view_min_news_desk_widget = 2131559482;
    public static int view_min_safety_map_desk_widget = 2131559483;
    public static int view_min_trends_desk_widget = 2131559484;
    public static int view_min_weather_desk_widget = 2131559485;
    /**
     * Because 2131559486 is skipped just before this field, counting declarations from view_avatar
     * again falls one short. This field is 16 declarations after view_avatar but 17 above it in
     * value (2131559487 against 2131559470).
     */
    public static int view_news_list_item_top = 2131559487;
    public static int view_position = 2131559488;
    public static int view_quote_news = 2131559489;
    public static int view_quote_video = 2131559490;
    public static int view_reading_master_item = 2131559491;
    public static int view_reading_master_status = 2131559492;
    public static int view_share_black_screenshot = 2131559493;
    public static int view_share_image_to_screenshot = 2131559494;
    public static int view_share_item = 2131559495;
    public static int view_share_item_to_image = 2131559496;
    public static int view_tab = 2131559497;
    public static int view_text_today_hot = 2131559498;
    public static int view_video_top_news = 2131559499;
    public static int view_vip_guide = 2131559500;
    /**
     * The last field holds 2131559502, the largest value in the table, after 2131559501 is
     * skipped. It is still about 15.9 million below Integer.MAX_VALUE (2147483647). So every value
     * here fits in an int, and adding one to any of them cannot overflow.
     */
    public static int webview_video_item = 2131559502;
}
