package de.dallavex.identityvideo.sdk;

/**
 * Holds the nested resource classes for layouts, integers and view identifiers.
 */
public final class R2 {
    /**
     * Each constant here is a static final int with a constant initializer, so Java copies its
     * value into every class that reads it at compile time. If a value is changed, every user must
     * be recompiled, or it will keep the old number.
     */
    public static final class layout {
        /**
         * Within each nested class, names are in ascending string order and values rise by one per
         * line. A new name must go at its sorted place, and every later value must shift by one to
         * keep that rule.
         */
        public static final int abc_action_bar_title_item = 1437;
        public static final int abc_action_bar_up_container = 1438;
        public static final int abc_action_menu_item_layout = 1439;
        public static final int abc_action_menu_layout = 1440;
        public static final int abc_action_mode_bar = 1441;
        public static final int abc_action_mode_close_item_material = 1442;
        public static final int abc_activity_chooser_view = 1443;
        public static final int abc_activity_chooser_view_list_item = 1444;
        public static final int abc_alert_dialog_button_bar_material = 1445;
        public static final int abc_alert_dialog_material = 1446;
        public static final int abc_alert_dialog_title_material = 1447;
        public static final int abc_cascading_menu_item_layout = 1448;
        public static final int abc_dialog_title_material = 1449;
        public static final int abc_expanded_menu_layout = 1450;
        public static final int abc_list_menu_item_checkbox = 1451;
        public static final int abc_list_menu_item_icon = 1452;
        public static final int abc_list_menu_item_layout = 1453;
        public static final int abc_list_menu_item_radio = 1454;
        public static final int abc_popup_menu_header_item_layout = 1455;
        public static final int abc_popup_menu_item_layout = 1456;
        public static final int abc_screen_content_include = 1457;
        public static final int abc_screen_simple = 1458;
        public static final int abc_screen_simple_overlay_action_mode = 1459;
        public static final int abc_screen_toolbar = 1460;
        public static final int abc_search_dropdown_item_icons_2line = 1461;
        public static final int abc_search_view = 1462;
        public static final int abc_select_dialog_material = 1463;
        public static final int abc_tooltip = 1464;
        /**
         * Names starting with abc_ come first because "a" sorts before "c". So custom_dialog
         * follows abc_tooltip at 1464 with 1465.
         */
        public static final int custom_dialog = 1465;
        /**
         * The itm_vsdk_ layouts form one block from 1466 to 1486, which is 21 entries. Renaming
         * one out of this prefix moves it in the order and changes the values of its neighbours.
         */
        public static final int itm_vsdk_activity_base = 1466;
        public static final int itm_vsdk_activity_identification = 1467;
        public static final int itm_vsdk_activity_info = 1468;
        public static final int itm_vsdk_activity_pdf_view = 1469;
        public static final int itm_vsdk_activity_permissions = 1470;
        public static final int itm_vsdk_activity_restart = 1471;
        public static final int itm_vsdk_activity_scan_qrcode = 1472;
        public static final int itm_vsdk_activity_start = 1473;
        public static final int itm_vsdk_activity_terms = 1474;
        public static final int itm_vsdk_activity_verificationresult = 1475;
        public static final int itm_vsdk_cam_window_mask = 1476;
        public static final int itm_vsdk_camera_light_buttons = 1477;
        public static final int itm_vsdk_dialog_info = 1478;
        public static final int itm_vsdk_fragment_chat = 1479;
        public static final int itm_vsdk_fragment_rate_me_dialog = 1480;
        public static final int itm_vsdk_fragment_summary = 1481;
        public static final int itm_vsdk_instruction_bar = 1482;
        public static final int itm_vsdk_view_item_chat_agent = 1483;
        public static final int itm_vsdk_view_item_chat_client = 1484;
        public static final int itm_vsdk_view_taninput = 1485;
        public static final int itm_vsdk_view_toolbar = 1486;
        /**
         * notification_ layouts take 1487 to 1501. They sit between itm_vsdk_ and select_ only
         * because of the sort order.
         */
        public static final int notification_action = 1487;
        public static final int notification_action_tombstone = 1488;
        public static final int notification_media_action = 1489;
        public static final int notification_media_cancel_action = 1490;
        public static final int notification_template_big_media = 1491;
        public static final int notification_template_big_media_custom = 1492;
        public static final int notification_template_big_media_narrow = 1493;
        public static final int notification_template_big_media_narrow_custom = 1494;
        public static final int notification_template_custom_big = 1495;
        public static final int notification_template_icon_group = 1496;
        public static final int notification_template_lines_media = 1497;
        public static final int notification_template_media = 1498;
        public static final int notification_template_media_custom = 1499;
        public static final int notification_template_part_chronometer = 1500;
        public static final int notification_template_part_time = 1501;
        public static final int select_dialog_item_material = 1502;
        public static final int select_dialog_multichoice_material = 1503;
        public static final int select_dialog_singlechoice_material = 1504;
        /**
         * This is the last layout value, 1505. No value in these classes is higher, so a new
         * layout appended at the end of the sort order would take 1506.
         */
        public static final int support_simple_spinner_dropdown_item = 1505;
    }

    /**
     * Identifier values run 1094 to 1430, giving 1430 - 1094 + 1 = 337 entries. The three nested
     * classes share one number space without overlap: id 1094..1430, integer 1431..1436, layout
     * 1437..1505. A value reused across classes would let a lookup by number match the wrong kind
     * of resource.
     */
    public static final class id {
        /**
         * Upper-case names sort before lower-case ones, so NO_DEBUG through SHOW_PROGRESS take the
         * lowest values, 1094 to 1097, ahead of accelerate.
         */
        public static final int NO_DEBUG = 1094;
        public static final int SHOW_ALL = 1095;
        public static final int SHOW_PATH = 1096;
        public static final int SHOW_PROGRESS = 1097;
        public static final int accelerate = 1098;
        public static final int accept_reject_buttons = 1099;
        public static final int accessibility_action_clickable_span = 1100;
        /**
         * The numbered accessibility actions follow string order, not numeric order. _0, _1, _10
         * ... _19 come before _2, so accessibility_custom_action_2 is 1113, not 1103. Do not
         * derive an action's value by adding its number to _0.
         */
        public static final int accessibility_custom_action_0 = 1101;
        public static final int accessibility_custom_action_1 = 1102;
        public static final int accessibility_custom_action_10 = 1103;
        public static final int accessibility_custom_action_11 = 1104;
        public static final int accessibility_custom_action_12 = 1105;
        public static final int accessibility_custom_action_13 = 1106;
        public static final int accessibility_custom_action_14 = 1107;
        public static final int accessibility_custom_action_15 = 1108;
        public static final int accessibility_custom_action_16 = 1109;
        public static final int accessibility_custom_action_17 = 1110;
        public static final int accessibility_custom_action_18 = 1111;
        public static final int accessibility_custom_action_19 = 1112;
        /**
         * Here _2 comes after _19 and before _20, as string order requires. For example, _20 is
         * 1114 and _3 is 1124.
         */
        public static final int accessibility_custom_action_2 = 1113;
        public static final int accessibility_custom_action_20 = 1114;
        public static final int accessibility_custom_action_21 = 1115;
        public static final int accessibility_custom_action_22 = 1116;
        public static final int accessibility_custom_action_23 = 1117;
        public static final int accessibility_custom_action_24 = 1118;
        public static final int accessibility_custom_action_25 = 1119;
        public static final int accessibility_custom_action_26 = 1120;
        public static final int accessibility_custom_action_27 = 1121;
        public static final int accessibility_custom_action_28 = 1122;
        public static final int accessibility_custom_action_29 = 1123;
        public static final int accessibility_custom_action_3 = 1124;
        public static final int accessibility_custom_action_30 = 1125;
        public static final int accessibility_custom_action_31 = 1126;
        public static final int accessibility_custom_action_4 = 1127;
        public static final int accessibility_custom_action_5 = 1128;
        public static final int accessibility_custom_action_6 = 1129;
        public static final int accessibility_custom_action_7 = 1130;
        public static final int accessibility_custom_action_8 = 1131;
        public static final int accessibility_custom_action_9 = 1132;
        /**
         * action0 sorts before action_bar because the digit '0' is lower than '_' in character
         * order.
         */
        public static final int action0 = 1133;
        public static final int action_bar = 1134;
        public static final int action_bar_activity_content = 1135;
        public static final int action_bar_container = 1136;
        public static final int action_bar_root = 1137;
        public static final int action_bar_spinner = 1138;
        public static final int action_bar_subtitle = 1139;
        public static final int action_bar_title = 1140;
        public static final int action_container = 1141;
        public static final int action_context_bar = 1142;
        public static final int action_divider = 1143;
        public static final int action_image = 1144;
        public static final int action_menu_divider = 1145;
        public static final int action_menu_presenter = 1146;
        public static final int action_mode_bar = 1147;
        public static final int action_mode_bar_stub = 1148;
        public static final int action_mode_close_button = 1149;
        public static final int action_text = 1150;
        public static final int actions = 1151;
        public static final int activity_chooser_view_content = 1152;
        public static final int add = 1153;
        public static final int adjust_height = 1154;
        public static final int adjust_width = 1155;
        /**
         * alertTitle sorts among lower-case names by its first letter. The capital T only affects
         * order against names sharing the prefix "alert".
         */
        public static final int alertTitle = 1156;
        public static final int aligned = 1157;
        public static final int animateToEnd = 1158;
        public static final int animateToStart = 1159;
        public static final int asConfigured = 1160;
        public static final int async = 1161;
        public static final int auto = 1162;
        public static final int autoComplete = 1163;
        public static final int autoCompleteToEnd = 1164;
        public static final int autoCompleteToStart = 1165;
        public static final int baseline = 1166;
        public static final int blocking = 1167;
        public static final int bottom = 1168;
        public static final int bounce = 1169;
        public static final int btQrScan = 1170;
        public static final int btRestart = 1171;
        public static final int btn_start = 1172;
        public static final int buttonPanel = 1173;
        public static final int button_accept = 1174;
        public static final int button_reject = 1175;
        public static final int button_swap_camera = 1176;
        public static final int button_swap_light = 1177;
        public static final int cam_window = 1178;
        public static final int cam_window_mask = 1179;
        public static final int cancel_action = 1180;
        public static final int center = 1181;
        public static final int chain = 1182;
        public static final int chatFragment = 1183;
        public static final int chatView = 1184;
        public static final int chat_divider = 1185;
        public static final int chat_list = 1186;
        public static final int checkbox = 1187;
        public static final int checked = 1188;
        public static final int chronometer = 1189;
        public static final int content = 1190;
        public static final int contentPanel = 1191;
        public static final int contentView = 1192;
        public static final int cos = 1193;
        public static final int credentialsInputContainer = 1194;
        public static final int custom = 1195;
        public static final int customPanel = 1196;
        public static final int dark = 1197;
        public static final int decelerate = 1198;
        public static final int decelerateAndComplete = 1199;
        public static final int decor_content_parent = 1200;
        public static final int default_activity_button = 1201;
        public static final int deltaRelative = 1202;
        public static final int dialog_button = 1203;
        /**
         * digit_1 through digit_5 are consecutive, 1204 to 1208. Code that indexes them as digit_1
         * + n relies on this run staying unbroken.
         */
        public static final int digit_1 = 1204;
        public static final int digit_2 = 1205;
        public static final int digit_3 = 1206;
        public static final int digit_4 = 1207;
        public static final int digit_5 = 1208;
        public static final int dragDown = 1209;
        public static final int dragEnd = 1210;
        public static final int dragLeft = 1211;
        public static final int dragRight = 1212;
        public static final int dragStart = 1213;
        public static final int dragUp = 1214;

        /**
         * Values continue without a break across the blank line: dragUp is 1214 and easeIn is
         * 1215.
         */
        public static final int easeIn = 1215;
        public static final int easeInOut = 1216;
        public static final int easeOut = 1217;
        public static final int edit_code = 1218;
        public static final int edit_lastname = 1219;
        public static final int edit_query = 1220;
        public static final int end = 1221;
        public static final int end_padder = 1222;
        public static final int expand_activities_button = 1223;
        public static final int expanded_menu = 1224;
        public static final int finish_button = 1225;
        public static final int flip = 1226;
        public static final int forever = 1227;
        public static final int fragment_container_view_tag = 1228;
        public static final int frame_camera_agent_loading = 1229;
        public static final int frame_camera_agent_message = 1230;
        public static final int frame_camera_agent_preview = 1231;
        public static final int frame_camera_own_preview = 1232;
        public static final int gone = 1233;
        public static final int group_divider = 1234;
        public static final int home = 1235;
        public static final int honorRequest = 1236;
        public static final int icon = 1237;
        public static final int icon_group = 1238;
        public static final int icon_only = 1239;
        public static final int ignore = 1240;
        public static final int ignoreRequest = 1241;
        public static final int image = 1242;
        public static final int indicatorProgress = 1243;
        public static final int info = 1244;
        public static final int info_call_button = 1245;
        public static final int info_data_protection_header = 1246;
        public static final int info_data_protection_icon = 1247;
        public static final int info_intro = 1248;
        public static final int info_security_header = 1249;
        public static final int info_security_icon = 1250;
        public static final int instruction_bar = 1251;
        public static final int instruction_message = 1252;
        public static final int instruction_message_detailed = 1253;
        public static final int invisible = 1254;
        public static final int italic = 1255;
        public static final int item_touch_helper_previous_elevation = 1256;
        /**
         * ivRating1 to ivRating5 are consecutive, 1257 to 1261, in the same way as the digit_
         * entries.
         */
        public static final int ivRating1 = 1257;
        public static final int ivRating2 = 1258;
        public static final int ivRating3 = 1259;
        public static final int ivRating4 = 1260;
        public static final int ivRating5 = 1261;
        public static final int iv_help_code = 1262;
        public static final int iv_help_surname = 1263;
        public static final int iv_logo = 1264;
        public static final int jumpToEnd = 1265;
        public static final int jumpToStart = 1266;
        public static final int layout = 1267;
        public static final int left = 1268;
        public static final int light = 1269;
        /**
         * line1 is followed directly by line3 at 1271. There is no line2 entry, so line1 + 1 is
         * line3.
         */
        public static final int line1 = 1270;
        public static final int line3 = 1271;
        public static final int linear = 1272;
        public static final int listMode = 1273;
        public static final int list_item = 1274;
        public static final int llRating = 1275;
        public static final int mask_bottom = 1276;
        public static final int mask_left = 1277;
        public static final int mask_right = 1278;
        public static final int mask_top = 1279;
        public static final int mask_window = 1280;
        public static final int media_actions = 1281;
        public static final int message = 1282;
        public static final int message_date = 1283;
        public static final int message_input = 1284;
        public static final int message_view = 1285;
        public static final int middle = 1286;
        public static final int motion_base = 1287;
        public static final int multiply = 1288;
        public static final int none = 1289;
        public static final int normal = 1290;
        public static final int notification_background = 1291;
        public static final int notification_main_column = 1292;
        public static final int notification_main_column_container = 1293;
        public static final int off = 1294;
        public static final int on = 1295;
        public static final int packed = 1296;
        public static final int parent = 1297;
        public static final int parentPanel = 1298;
        public static final int parentRelative = 1299;
        public static final int path = 1300;
        public static final int pathRelative = 1301;
        public static final int pdfview = 1302;
        public static final int percent = 1303;
        public static final int position = 1304;
        public static final int postLayout = 1305;
        public static final int progress_circular = 1306;
        public static final int progress_horizontal = 1307;
        public static final int progress_step_background = 1308;
        public static final int radio = 1309;
        public static final int rectangles = 1310;
        public static final int result_icon = 1311;
        public static final int result_message = 1312;
        public static final int reverseSawtooth = 1313;
        public static final int right = 1314;
        public static final int right_icon = 1315;
        public static final int right_side = 1316;
        public static final int sawtooth = 1317;
        public static final int screen = 1318;
        public static final int scrollIndicatorDown = 1319;
        public static final int scrollIndicatorUp = 1320;
        /**
         * scrollView and scrollview are separate entries, 1321 and 1322. The upper-case V sorts
         * first, and the names differ only in case, so the choice of spelling decides which view
         * is meant.
         */
        public static final int scrollView = 1321;
        public static final int scrollview = 1322;
        public static final int search_badge = 1323;
        public static final int search_bar = 1324;
        public static final int search_button = 1325;
        public static final int search_close_btn = 1326;
        public static final int search_edit_frame = 1327;
        public static final int search_go_btn = 1328;
        public static final int search_mag_icon = 1329;
        public static final int search_plate = 1330;
        public static final int search_src_text = 1331;
        public static final int search_voice_btn = 1332;
        public static final int select_dialog_listview = 1333;
        public static final int send_message = 1334;
        public static final int shortcut = 1335;
        public static final int sin = 1336;
        public static final int spacer = 1337;
        public static final int special_effects_controller_view_tag = 1338;
        public static final int spline = 1339;
        public static final int split_action_bar = 1340;
        public static final int spread = 1341;
        public static final int spread_inside = 1342;
        public static final int square = 1343;
        public static final int src_atop = 1344;
        public static final int src_in = 1345;
        public static final int src_over = 1346;
        public static final int standard = 1347;
        public static final int start = 1348;
        public static final int startHorizontal = 1349;
        public static final int startVertical = 1350;
        public static final int staticLayout = 1351;
        public static final int staticPostLayout = 1352;
        public static final int status_bar_latest_event_content = 1353;
        public static final int stop = 1354;
        public static final int submenuarrow = 1355;
        public static final int submit_area = 1356;
        public static final int summaryFragment = 1357;
        public static final int summaryView = 1358;
        public static final int summary_loading = 1359;
        public static final int summary_table = 1360;
        public static final int surfaceView = 1361;
        public static final int tabMode = 1362;
        public static final int tabbar = 1363;
        public static final int tabbar_button_left = 1364;
        public static final int tabbar_button_right = 1365;
        public static final int tabbar_chat_icon = 1366;
        public static final int tabbar_title = 1367;
        public static final int tag_accessibility_actions = 1368;
        public static final int tag_accessibility_clickable_spans = 1369;
        public static final int tag_accessibility_heading = 1370;
        public static final int tag_accessibility_pane_title = 1371;
        public static final int tag_on_apply_window_listener = 1372;
        public static final int tag_on_receive_content_listener = 1373;
        public static final int tag_on_receive_content_mime_types = 1374;
        public static final int tag_screen_reader_focusable = 1375;
        public static final int tag_state_description = 1376;
        public static final int tag_transition_group = 1377;
        public static final int tag_unhandled_key_event_manager = 1378;
        public static final int tag_unhandled_key_listeners = 1379;
        public static final int tag_window_insets_animation_callback = 1380;
        public static final int tan = 1381;
        public static final int tan_background = 1382;
        public static final int terms_checkbox = 1383;
        public static final int terms_checkbox_label = 1384;
        public static final int terms_view = 1385;
        public static final int text = 1386;
        public static final int text2 = 1387;
        public static final int textSpacerNoButtons = 1388;
        public static final int textSpacerNoTitle = 1389;
        public static final int textViewInformationDataProtectionText = 1390;
        public static final int textViewInformationSecurityText = 1391;
        public static final int text_status = 1392;
        public static final int time = 1393;
        public static final int title = 1394;
        public static final int titleDividerNoCustom = 1395;
        public static final int title_template = 1396;
        public static final int toggle_qr_scan_textBtn = 1397;
        /**
         * toolbarView sorts after toggle_qr_scan_textBtn because 'l' is after 'g'.
         */
        public static final int toolbarView = 1398;
        public static final int top = 1399;
        public static final int topPanel = 1400;
        public static final int triangle = 1401;
        public static final int tvImprint = 1402;
        public static final int tvMsg = 1403;
        public static final int tvRating = 1404;
        public static final int tv_cancel = 1405;
        public static final int tv_convenient_caption = 1406;
        public static final int tv_info = 1407;
        public static final int tv_input_credentials = 1408;
        public static final int tv_ok = 1409;
        public static final int tv_quick_caption = 1410;
        public static final int tv_rate = 1411;
        public static final int tv_secure_caption = 1412;
        public static final int tv_security_details = 1413;
        public static final int tv_security_header = 1414;
        public static final int tv_start = 1415;
        public static final int tv_welcome_body = 1416;
        public static final int tv_welcome_header = 1417;
        public static final int unchecked = 1418;
        public static final int uniform = 1419;
        public static final int up = 1420;
        public static final int version_number = 1421;
        public static final int view_tree_lifecycle_owner = 1422;
        public static final int view_tree_saved_state_registry_owner = 1423;
        public static final int view_tree_view_model_store_owner = 1424;
        public static final int visible = 1425;
        public static final int visible_removing_fragment_view_tag = 1426;
        public static final int webView = 1427;
        public static final int wide = 1428;
        public static final int wrap = 1429;
        /**
         * This is the highest identifier value, 1430. It is directly followed by the first integer
         * value, 1431.
         */
        public static final int wrap_content = 1430;
    }
    
    /**
     * Integer values run 1431 to 1436, giving six entries. Adding one here shifts every layout
     * value up by one, which is why callers holding the old numbers must be recompiled.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 1431;
        public static final int abc_config_activityShortDur = 1432;
        public static final int cancel_button_image_alpha = 1433;
        public static final int config_tooltipAnimTime = 1434;
        /**
         * google_play_services_version is only an identifier, 1435, like the rest. The version
         * number itself is not stored in this class.
         */
        public static final int google_play_services_version = 1435;
        /**
         * This is the last integer value, 1436. The first layout value follows at 1437.
         */
        public static final int status_bar_notification_info_maxnum = 1436;
    }

}
