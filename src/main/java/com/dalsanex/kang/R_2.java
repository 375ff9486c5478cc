/*
 * Holds int identifiers grouped into nested classes named after Android resource kinds, in the
 * shape of a generated R class. No class here can be instantiated from outside, so code reads the
 * static fields directly, for example R_2.layout.activity_main. The fields are not final, so they
 * are not compile-time constants: every use reads the field at run time, and any code may reassign
 * them.
 */
package com.dalsanex.kang;

public final class R_2 {

    /**
     * The private constructor means the outer class serves only to scope the nested groups.
     */
    private R_2() {
    }

    /**
     * Colour ids. As in every group here, entries are listed in name order and their numbers rise
     * with that order, but with gaps, so no group forms a contiguous range that could be stepped
     * through.
     */
    public static final class color {

        /**
         * Each group repeats the private-constructor pattern, so only its static fields are
         * usable.
         */
        private color() {
        }

        /**
         * Each value is passed to a Resources lookup at run time. If it differs from the id in the
         * packaged resource table, the lookup throws Resources.NotFoundException or finds a
         * different resource, so change these numbers only together with the resources.
         */
        public static int colorAccent = 2131034162;
        public static int colorGray = 2131034163;
        public static int colorLighterGray = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int colorTransparentrGray = 2131034167;
        public static int error = 2131034234;
        public static int ic_launcher_background = 2131034241;
        public static int text = 2131034735;
        public static int textLink = 2131034736;
    }

    /**
     * Dimension ids. The group a field sits in is only a naming convention: every field is a plain
     * int, and the compiler does not stop a colour id being passed where a dimension is expected.
     */
    public static final class dimen {

        private dimen() {
        }

        public static int activity_horizontal_margin = 2131099730;
        public static int activity_vertical_margin = 2131099731;
        public static int fab_margin = 2131099814;
    }

    /**
     * faceboook_logo and facebook_logo are separate entries with different numbers, so each name
     * resolves on its own.
     */
    public static final class drawable {

        private drawable() {
        }

        public static int account = 2131165269;
        public static int bg = 2131165272;
        public static int bg_splash = 2131165273;
        public static int button_back = 2131165282;
        public static int button_back_pressed = 2131165283;
        public static int button_error = 2131165284;
        public static int button_facebook_selector = 2131165285;
        public static int button_selector = 2131165286;
        public static int check_off = 2131165287;
        public static int check_on = 2131165288;
        public static int cross = 2131165327;
        public static int cross_white = 2131165328;
        public static int facebook_button_back = 2131165334;
        public static int facebook_button_pressed = 2131165335;
        public static int facebook_logo = 2131165336;
        public static int faceboook_logo = 2131165337;
        public static int header_popup = 2131165340;
        public static int i = 2131165341;
        public static int ic_launcher_foreground = 2131165344;
        public static int ic_notification = 2131165352;
        public static int letter = 2131165353;
        public static int lock = 2131165354;
        public static int maintenance_mobile = 2131165363;
        public static int phone = 2131165397;
        public static int splash = 2131165398;
        public static int textfield_back = 2131165401;
    }

    public static final class font {

        private font() {
        }

        public static int montserrat_bold = 2131230720;
        public static int montserrat_regular = 2131230721;
    }

    /**
     * View ids. When one is passed to findViewById, the result is null if the current view tree
     * holds no view with that id, so callers must check the result.
     */
    public static final class id {

        private id() {
        }

        public static int activity_main_webview = 2131296327;
        public static int barrier = 2131296348;
        public static int create_account = 2131296415;
        public static int email = 2131296457;
        public static int email_sign_in_button = 2131296458;
        public static int error_message = 2131296464;
        public static int facebookLogin = 2131296468;
        public static int facebookLogin_custom = 2131296469;
        public static int facebook_merge_message = 2131296470;
        public static int fb_message = 2131296472;
        public static int imageViewBG = 2131296507;
        public static int login_form = 2131296530;
        public static int login_form_layout = 2131296531;
        public static int login_progress = 2131296532;
        public static int login_root = 2131296533;
        public static int lost_password = 2131296534;
        public static int maintenanceLayout = 2131296535;
        public static int mntjpg = 2131296562;
        public static int password = 2131296627;
        public static int progressBar = 2131296636;
        public static int progressBarTop = 2131296637;
        public static int separator = 2131296674;
        public static int splash = 2131296693;
        public static int splashView = 2131296694;
        public static int textConnect = 2131296737;
        public static int tvHnid = 2131296768;
    }

    /**
     * The field holds the id of the integer resource, not its value; the value has to be read
     * through Resources.getInteger.
     */
    public static final class integer {

        private integer() {
        }

        public static int facebook_visibility = 2131361800;
    }

    /**
     * Layout ids, each naming one layout that can be inflated.
     */
    public static final class layout {

        private layout() {
        }

        public static int activity_login = 2131492892;
        public static int activity_main = 2131492893;
    }

    /**
     * Launcher icon ids in the mipmap group.
     */
    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    /**
     * String ids. Each field is the id of a string, not its text: getString supplies the text,
     * which can differ with the device language.
     */
    public static final class string {

        private string() {
        }

        public static int BackgroundImage = 2131755008;
        public static int action_createaccount = 2131755036;
        public static int action_forgotpassword = 2131755037;
        public static int action_sign_in = 2131755038;
        public static int action_sign_in_short = 2131755039;
        public static int allow = 2131755040;
        public static int app_name = 2131755042;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755051;
        public static int default_web_client_id = 2131755094;
        public static int deny = 2131755095;
        public static int diag_internet_text = 2131755096;
        public static int diag_internet_title = 2131755097;
        public static int diag_quit_text = 2131755098;
        public static int diag_quit_title = 2131755099;
        public static int error_field_required = 2131755100;
        public static int error_incorrect_password = 2131755102;
        public static int error_invalid_email = 2131755103;
        public static int error_invalid_password = 2131755104;
        public static int facebook_app_id = 2131755108;
        public static int facebook_login_button = 2131755109;
        public static int fb_login_protocol_scheme = 2131755113;
        public static int fb_message = 2131755114;
        public static int fermer = 2131755116;
        public static int firebase_database_url = 2131755117;
        public static int gcm_defaultSenderId = 2131755118;
        public static int google_api_key = 2131755119;
        public static int google_app_id = 2131755120;
        public static int google_crash_reporting_api_key = 2131755121;
        public static int google_storage_bucket = 2131755122;
        public static int logo = 2131755126;
        public static int logout = 2131755127;
        public static int or = 2131755209;
        public static int permission = 2131755215;
        public static int permission_internet = 2131755216;
        public static int project_id = 2131755217;
        public static int prompt_connection = 2131755218;
        public static int prompt_email = 2131755219;
        public static int prompt_password = 2131755220;
        public static int title_activity_connexion = 2131755223;
        public static int well_connected = 2131755224;
    }

    /**
     * Style and theme ids; a wrong number here changes the look of every screen that applies the
     * style.
     */
    public static final class style {

        private style() {
        }

        public static int AppTheme = 2131820552;
        public static int AppTheme_AppBarOverlay = 2131820553;
        public static int AppTheme_NoActionBar = 2131820554;
        public static int AppTheme_PopupOverlay = 2131820555;
        public static int FacebookLoginButton = 2131820825;
        public static int MyTextInputLayout = 2131820845;
        public static int dialog = 2131821579;
    }
}
