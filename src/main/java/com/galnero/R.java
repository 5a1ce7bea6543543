package com.galnero;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int a = 2131165225;
        public static int a_round = 2131165226;
        public static int baseline_more_vert_24 = 2131165308;
        public static int bg1 = 2131165309;
        public static int editor_text_select_start = 2131165328;
        public static int ic_alpha_a = 2131165329;
        public static int ic_alpha_b = 2131165330;
        public static int ic_alpha_c = 2131165331;
        public static int ic_alpha_d = 2131165332;
        public static int ic_alpha_e = 2131165333;
        public static int ic_alpha_f = 2131165334;
        public static int ic_alpha_g = 2131165335;
        public static int ic_alpha_h = 2131165336;
        public static int ic_alpha_i = 2131165337;
        public static int ic_alpha_j = 2131165338;
        public static int ic_alpha_k = 2131165339;
        public static int ic_alpha_l = 2131165340;
        public static int ic_alpha_m = 2131165341;
        public static int ic_alpha_n = 2131165342;
        public static int ic_alpha_o = 2131165343;
        public static int ic_alpha_p = 2131165344;
        public static int ic_alpha_q = 2131165345;
        public static int ic_alpha_r = 2131165346;
        public static int ic_alpha_s = 2131165347;
        public static int ic_alpha_t = 2131165348;
        public static int ic_alpha_u = 2131165349;
        public static int ic_alpha_v = 2131165350;
        public static int ic_alpha_w = 2131165351;
        public static int ic_alpha_x = 2131165352;
        public static int ic_alpha_y = 2131165353;
        public static int ic_alpha_z = 2131165354;
        public static int ic_arrow_left_right = 2131165356;
        public static int ic_code_braces = 2131165359;
        public static int ic_color_lens = 2131165360;
        public static int ic_content_save_outline = 2131165361;
        public static int ic_insert_photo = 2131165362;
        public static int ic_language = 2131165364;
        public static int ic_launcher_background = 2131165365;
        public static int ic_launcher_foreground = 2131165366;
        public static int ic_menu = 2131165370;
        public static int ic_more_vert_black_20dp = 2131165371;
        public static int ic_music_note_eighth = 2131165376;
        public static int ic_pound = 2131165377;
        public static int ic_pound_box = 2131165378;
        public static int ic_qqchat = 2131165379;
        public static int ic_redo = 2131165380;
        public static int ic_search = 2131165381;
        public static int ic_settings = 2131165383;
        public static int ic_sora_handle_drop = 2131165384;
        public static int ic_spoken_language = 2131165385;
        public static int ic_toggle_switch_off_outline = 2131165386;
        public static int ic_toggle_switch_outline = 2131165387;
        public static int ic_undo = 2131165388;
        public static int ic_web = 2131165389;
        public static int icon = 2131165390;
        public static int magnifier_background = 2131165403;
        public static int round_content_copy_20 = 2131165464;
        public static int round_content_cut_20 = 2131165465;
        public static int round_content_paste_20 = 2131165466;
        public static int round_save_20 = 2131165467;
        public static int round_select_all_20 = 2131165468;
        public static int side_nav_bar = 2131165469;
        public static int spinner_bg = 2131165470;

        private drawable() {
        }
    }

    public static final class id {
        public static int activitymainButton1 = 2131230791;
        public static int activitymainTextView1 = 2131230792;
        public static int appbar = 2131230803;
        public static int button1 = 2131230825;
        public static int button2 = 2131230826;
        public static int cardview = 2131230832;
        public static int codeeditor = 2131230851;
        public static int color_panel = 2131230853;
        public static int coloritemColorText = 2131230855;
        public static int coloritemTitle = 2131230856;
        public static int coordinator = 2131230865;
        public static int copycode = 2131230866;
        public static int detailpopupLinearLayout1 = 2131230886;
        public static int detailpopupTextView1 = 2131230887;
        public static int editmode = 2131230917;
        public static int imageview1 = 2131230968;
        public static int language = 2131230980;
        public static int linear = 2131230987;
        public static int panel_btn_code = 2131231079;
        public static int panel_btn_color = 2131231080;
        public static int panel_btn_copy = 2131231081;
        public static int panel_btn_cut = 2131231082;
        public static int panel_btn_file = 2131231083;
        public static int panel_btn_language = 2131231084;
        public static int panel_btn_long_select = 2131231085;
        public static int panel_btn_paste = 2131231086;
        public static int panel_btn_pound = 2131231087;
        public static int panel_btn_search = 2131231088;
        public static int panel_btn_select_all = 2131231089;
        public static int panel_hv = 2131231090;
        public static int panel_root = 2131231091;
        public static int pic = 2131231102;
        public static int popupeditButton1 = 2131231104;
        public static int popupeditButton2 = 2131231105;
        public static int popupeditLinearLayout1 = 2131231106;
        public static int popupeditTextView1 = 2131231107;
        public static int redo = 2131231116;
        public static int save = 2131231127;
        public static int scroll_view = 2131231137;
        public static int set = 2131231166;
        public static int spinner1 = 2131231184;
        public static int spinner2 = 2131231185;
        public static int spinner3 = 2131231186;
        public static int sponsorship = 2131231189;
        public static int symbol_input = 2131231210;
        public static int symbol_input_container = 2131231211;
        public static int textleft = 2131231243;
        public static int textright = 2131231244;
        public static int textview1 = 2131231245;
        public static int textview2 = 2131231246;
        public static int textview3 = 2131231247;
        public static int textview4 = 2131231248;
        public static int textview5 = 2131231249;
        public static int toolbar = 2131231255;
        public static int undo = 2131231268;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class color {
        public static int aliceblue = 2131034139;
        public static int antiquewhite = 2131034142;
        public static int aqua = 2131034143;
        public static int aquamarine = 2131034144;
        public static int azure = 2131034145;
        public static int beige = 2131034150;
        public static int bisque = 2131034151;
        public static int black = 2131034152;
        public static int black2 = 2131034153;
        public static int blanchedalmond = 2131034154;
        public static int blue = 2131034155;
        public static int blueviolet = 2131034156;
        public static int brown = 2131034163;
        public static int burlywood = 2131034164;
        public static int button1 = 2131034165;
        public static int button2 = 2131034166;
        public static int button3 = 2131034167;
        public static int button4 = 2131034168;
        public static int cadetblue = 2131034171;
        public static int chartreuse = 2131034176;
        public static int chocolate = 2131034177;
        public static int colorPrimary = 2131034179;
        public static int coral = 2131034181;
        public static int cornflowerblue = 2131034182;
        public static int cornsilk = 2131034183;
        public static int crimson = 2131034184;
        public static int cyan = 2131034185;
        public static int darkblue = 2131034186;
        public static int darkcyan = 2131034187;
        public static int darkgoldenrod = 2131034188;
        public static int darkgray = 2131034189;
        public static int darkgreen = 2131034190;
        public static int darkkhaki = 2131034191;
        public static int darkmagenta = 2131034192;
        public static int darkolivegreen = 2131034193;
        public static int darkorange = 2131034194;
        public static int darkorchid = 2131034195;
        public static int darkred = 2131034196;
        public static int darksalmon = 2131034197;
        public static int darkseagreen = 2131034198;
        public static int darkslateblue = 2131034199;
        public static int darkslategray = 2131034200;
        public static int darkturquoise = 2131034201;
        public static int darkviolet = 2131034202;
        public static int deeppink = 2131034203;
        public static int deepskyblue = 2131034204;
        public static int dimgray = 2131034249;
        public static int dodgerblue = 2131034250;
        public static int firebrick = 2131034253;
        public static int floralwhite = 2131034254;
        public static int forestgreen = 2131034257;
        public static int fuchsia = 2131034258;
        public static int gainsboro = 2131034259;
        public static int ghostwhite = 2131034260;
        public static int gold = 2131034261;
        public static int goldenrod = 2131034262;
        public static int grassgreen = 2131034263;
        public static int gray = 2131034264;
        public static int gray_8f = 2131034265;
        public static int gray_cc = 2131034266;
        public static int green = 2131034267;
        public static int greenyellow = 2131034268;
        public static int honeydew = 2131034272;
        public static int hotpink = 2131034273;
        public static int indianred = 2131034274;
        public static int indigo = 2131034275;
        public static int ivory = 2131034276;
        public static int khaki = 2131034277;
        public static int lavender = 2131034278;
        public static int lavenderblush = 2131034279;
        public static int lawngreen = 2131034280;
        public static int lemonchiffon = 2131034281;
        public static int lightblue = 2131034282;
        public static int lightcoral = 2131034283;
        public static int lightcyan = 2131034284;
        public static int lightgoldenrodyellow = 2131034285;
        public static int lightgray = 2131034286;
        public static int lightgreen = 2131034287;
        public static int lightpink = 2131034288;
        public static int lightsalmon = 2131034289;
        public static int lightseagreen = 2131034290;
        public static int lightskyblue = 2131034291;
        public static int lightslategray = 2131034292;
        public static int lightsteelblue = 2131034293;
        public static int lightyellow = 2131034294;
        public static int lime = 2131034295;
        public static int limegreen = 2131034296;
        public static int linen = 2131034297;
        public static int maroon = 2131034710;
        public static int mediumaquamarine = 2131034867;
        public static int mediumblue = 2131034868;
        public static int mediumorchid = 2131034869;
        public static int mediumpurple = 2131034870;
        public static int mediumseagreen = 2131034871;
        public static int mediumslateblue = 2131034872;
        public static int mediumspringgreen = 2131034873;
        public static int mediumturquoise = 2131034874;
        public static int mediumvioletred = 2131034875;
        public static int midnightblue = 2131034876;
        public static int mintcream = 2131034877;
        public static int mistyrose = 2131034878;
        public static int moccasin = 2131034879;
        public static int navajowhite = 2131034935;
        public static int navy = 2131034936;
        public static int oldlace = 2131034940;
        public static int olive = 2131034941;
        public static int olivedrab = 2131034942;
        public static int orange = 2131034943;
        public static int orangered = 2131034944;
        public static int orchid = 2131034945;
        public static int palegoldenrod = 2131034946;
        public static int palegreen = 2131034947;
        public static int paleturquoise = 2131034948;
        public static int palevioletred = 2131034949;
        public static int papayawhip = 2131034950;
        public static int peachpuff = 2131034951;
        public static int peru = 2131034952;
        public static int pink = 2131034953;
        public static int plum = 2131034954;
        public static int powderblue = 2131034955;
        public static int purple = 2131034964;
        public static int red = 2131034965;
        public static int rosybrown = 2131034968;
        public static int royalblue = 2131034969;
        public static int saddlebrown = 2131034970;
        public static int salmon = 2131034971;
        public static int sandybrown = 2131034972;
        public static int seagreen = 2131034973;
        public static int seashell = 2131034974;
        public static int sienna = 2131034979;
        public static int silver = 2131034980;
        public static int skyblue = 2131034981;
        public static int slateblue = 2131034982;
        public static int slategray = 2131034983;
        public static int snow = 2131034984;
        public static int springgreen = 2131034985;
        public static int steelblue = 2131034986;
        public static int tan = 2131034993;
        public static int teal = 2131034994;
        public static int thistle = 2131034997;
        public static int tomato = 2131034998;
        public static int transparent = 2131035001;
        public static int turquoise = 2131035002;
        public static int violet = 2131035003;
        public static int wheat = 2131035004;
        public static int white = 2131035005;
        public static int whitesmoke = 2131035006;
        public static int yellow = 2131035007;

        private color() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int codeedit = 2131427358;
        public static int coloritem = 2131427359;
        public static int detailspopup = 2131427377;
        public static int fontpopup = 2131427380;
        public static int layout_about = 2131427381;
        public static int layout_color_configuration = 2131427382;
        public static int main_set = 2131427390;
        public static int popup_edit = 2131427452;
        public static int popup_loading = 2131427453;
        public static int popup_pic = 2131427454;
        public static int popup_translation = 2131427455;
        public static int symbolpopup = 2131427460;
        public static int text_compose_panel_2 = 2131427462;

        private layout() {
        }
    }

    public static final class menu {
        public static int manual = 2131558400;
        public static int menu_main = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class style {
        public static int AppBarLayout = 2131820553;
        public static int AppBarLayout2 = 2131820554;
        public static int AppTheme = 2131820555;
        public static int AppTheme2 = 2131820556;
        public static int Base_AppTheme = 2131820562;
        public static int CodeEditor = 2131820833;
        public static int MenuItemTextAppearance = 2131820854;
        public static int N = 2131820855;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
