package com.selvevel.core;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int sim_fw_left_in = 2130771969;
        public static final int sim_fw_left_out = 2130771970;
        public static final int sim_top_in_anim = 2130771971;
        public static final int sim_top_out_anim = 2130771972;
    }

    public static final class animator {
        private animator() {
        }

        public static final int sim_objanima = 2130837504;
    }

    public static final class color {
        private color() {
        }

        public static final int background_light_dark = 2130968576;
        public static final int black = 2130968577;
        public static final int colorAccent = 2130968578;
        public static final int colorControlActivated = 2130968579;
        public static final int colorPrimaryDark = 2130968580;
        public static final int colorSplashBackground = 2130968581;
        public static final int colorToolbarText = 2130968582;
        public static final int colorTransparent = 2130968583;
        public static final int defaultDivisionLine = 2130968584;
        public static final int defaultHintText = 2130968585;
        public static final int defaultLinkText = 2130968586;
        public static final int defaultMainText = 2130968587;
        public static final int sim_auxi_color = 2130968595;
        public static final int sim_bg_listview_color_select = 2130968596;
        public static final int sim_black = 2130968597;
        public static final int sim_bule_color = 2130968598;
        public static final int sim_bule_color2 = 2130968599;
        public static final int sim_color_black = 2130968600;
        public static final int sim_color_white = 2130968601;
        public static final int sim_dimgray_color = 2130968602;
        public static final int sim_float_title_color = 2130968603;
        public static final int sim_gray_color = 2130968604;
        public static final int sim_gray_txt_color = 2130968605;
        public static final int sim_line_color = 2130968606;
        public static final int sim_line_color_deep = 2130968607;
        public static final int sim_main_text_color = 2130968608;
        public static final int sim_red_color = 2130968609;
        public static final int switch_blue = 2130968610;
        public static final int w1 = 2130968611;
        public static final int w2 = 2130968612;
        public static final int w3 = 2130968613;
        public static final int w4 = 2130968614;
        public static final int w5 = 2130968615;
        public static final int white = 2130968616;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 2131034119;
        public static final int mohist_utility_large_pad_min_width = 2131034120;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int sdk_splash_land = 2131099663;
        public static final int sdk_splash_port = 2131099664;
        public static final int sdk_splash_port1 = 2131099665;
        public static final int sim_bg_progress_load = 2131099666;
        public static final int sim_checkbox_icon = 2131099668;
        public static final int sim_checkbox_icon_nike = 2131099669;
        public static final int sim_checkbox_white = 2131099670;
        public static final int sim_close_eye_icon = 2131099671;
        public static final int sim_close_icon = 2131099672;
        public static final int sim_close_icon_gary = 2131099673;
        public static final int sim_confirm_btn_no = 2131099674;
        public static final int sim_confirm_btn_ok = 2131099675;
        public static final int sim_confirm_top_bg = 2131099676;
        public static final int sim_drop_down_icon = 2131099677;
        public static final int sim_edit_bg = 2131099678;
        public static final int sim_eye_open_icon = 2131099679;
        public static final int sim_fillet_white_bg = 2131099680;
        public static final int sim_float_button_icon = 2131099681;
        public static final int sim_float_gift_icon_f = 2131099682;
        public static final int sim_float_gift_icon_t = 2131099683;
        public static final int sim_float_icon_inleft = 2131099684;
        public static final int sim_float_icon_inright = 2131099685;
        public static final int sim_float_id_icon = 2131099686;
        public static final int sim_float_more_icon_f = 2131099687;
        public static final int sim_float_more_icon_t = 2131099688;
        public static final int sim_float_selector_img_floattitle = 2131099689;
        public static final int sim_float_selector_img_gift = 2131099690;
        public static final int sim_float_selector_img_more = 2131099691;
        public static final int sim_float_selector_img_service = 2131099692;
        public static final int sim_float_selector_img_user = 2131099693;
        public static final int sim_float_selector_txt = 2131099694;
        public static final int sim_float_service_icon_f = 2131099695;
        public static final int sim_float_service_icon_t = 2131099696;
        public static final int sim_float_user_icon_f = 2131099697;
        public static final int sim_float_user_icon_t = 2131099698;
        public static final int sim_go_back = 2131099699;
        public static final int sim_gray_btn_bg = 2131099700;
        public static final int sim_loading_out = 2131099710;
        public static final int sim_loading_progress = 2131099711;
        public static final int sim_login_bg = 2131099712;
        public static final int sim_login_bg_n = 2131099713;
        public static final int sim_login_pwd_icon = 2131099714;
        public static final int sim_login_user_icon = 2131099715;
        public static final int sim_logo = 2131099716;
        public static final int sim_logo_progress = 2131099717;
        public static final int sim_message_icon = 2131099718;
        public static final int sim_open_eye_icon = 2131099719;
        public static final int sim_phone_icon = 2131099720;
        public static final int sim_selector_btn_bg = 2131099722;
        public static final int sim_selector_btn_pure_bg = 2131099723;
        public static final int sim_update_progressbar = 2131099725;
        public static final int sim_web_close = 2131099726;
        public static final int sim_white_frame_bg = 2131099727;
        public static final int wk_loading_bg = 2131099729;
    }

    public static final class id {
        private id() {
        }

        public static final int account = 2131165184;
        public static final int accountTv = 2131165185;
        public static final int bottom = 2131165196;
        public static final int btn_changeAccount = 2131165197;
        public static final int cancel = 2131165198;
        public static final int confirm = 2131165208;
        public static final int content = 2131165209;
        public static final int delete = 2131165211;
        public static final int dialog_bg = 2131165213;
        public static final int fw_content = 2131165220;
        public static final int header = 2131165223;
        public static final int hide_btn = 2131165224;
        public static final int hide_view = 2131165225;
        public static final int layout_change_account_title = 2131165230;
        public static final int layout_exit_btns = 2131165231;
        public static final int layout_tips_btns = 2131165232;
        public static final int layout_title = 2131165233;
        public static final int loading = 2131165237;
        public static final int login3 = 2131165238;
        public static final int login4 = 2131165239;
        public static final int login5 = 2131165240;
        public static final int login6 = 2131165241;
        public static final int message = 2131165244;
        public static final int policy = 2131165251;
        public static final int progress = 2131165252;
        public static final int progress_view = 2131165253;
        public static final int progressbar = 2131165254;
        public static final int pwdTv = 2131165255;
        public static final int sdkVersion = 2131165259;
        public static final int sim_auto_layout = 2131165262;
        public static final int sim_bindphone_tips = 2131165263;
        public static final int sim_btn_enter_bbs = 2131165264;
        public static final int sim_btn_exit_game = 2131165265;
        public static final int sim_cert_completeBtn = 2131165266;
        public static final int sim_cert_name = 2131165267;
        public static final int sim_cert_userId = 2131165268;
        public static final int sim_close_btn = 2131165269;
        public static final int sim_common_dialog_bg = 2131165270;
        public static final int sim_common_dialog_cancel = 2131165271;
        public static final int sim_common_dialog_confirm = 2131165272;
        public static final int sim_common_dialog_message = 2131165273;
        public static final int sim_exit_bg = 2131165274;
        public static final int sim_extend_game_close = 2131165275;
        public static final int sim_find_pwd_txt = 2131165276;
        public static final int sim_float_account_bt = 2131165277;
        public static final int sim_float_account_img = 2131165278;
        public static final int sim_float_account_txt = 2131165279;
        public static final int sim_float_dialog_line = 2131165280;
        public static final int sim_float_gift_bt = 2131165281;
        public static final int sim_float_gift_img = 2131165282;
        public static final int sim_float_gift_txt = 2131165283;
        public static final int sim_float_main_progress = 2131165284;
        public static final int sim_float_more_bt = 2131165285;
        public static final int sim_float_more_img = 2131165286;
        public static final int sim_float_more_txt = 2131165287;
        public static final int sim_float_service_bt = 2131165288;
        public static final int sim_float_service_img = 2131165289;
        public static final int sim_float_service_txt = 2131165290;
        public static final int sim_fw_ml_container_rl = 2131165291;
        public static final int sim_fw_ml_content_rl = 2131165292;
        public static final int sim_fw_ml_side_ll = 2131165293;
        public static final int sim_fw_over_layout = 2131165294;
        public static final int sim_game_web = 2131165297;
        public static final int sim_img_exit_res = 2131165298;
        public static final int sim_img_notice_close = 2131165299;
        public static final int sim_layout_notice_title = 2131165300;
        public static final int sim_line = 2131165301;
        public static final int sim_login_byphone_loginBtn = 2131165302;
        public static final int sim_login_close = 2131165303;
        public static final int sim_login_close_btn = 2131165304;
        public static final int sim_login_find_pwd_Btn = 2131165305;
        public static final int sim_login_find_pwd_eye = 2131165306;
        public static final int sim_login_find_pwd_getVerificationCode = 2131165307;
        public static final int sim_login_find_pwd_pwd = 2131165308;
        public static final int sim_login_find_pwd_userPhone = 2131165309;
        public static final int sim_login_find_pwd_verificationCode = 2131165310;
        public static final int sim_login_getVerificationCode = 2131165311;
        public static final int sim_login_home = 2131165312;
        public static final int sim_login_home_arrow = 2131165313;
        public static final int sim_login_home_arrowR1 = 2131165314;
        public static final int sim_login_home_by_phone = 2131165315;
        public static final int sim_login_home_fastRegister = 2131165316;
        public static final int sim_login_home_forgetPwd = 2131165317;
        public static final int sim_login_home_loginBtn = 2131165318;
        public static final int sim_login_home_logo = 2131165319;
        public static final int sim_login_home_phoneReg = 2131165320;
        public static final int sim_login_home_pwd = 2131165321;
        public static final int sim_login_home_regaccount = 2131165322;
        public static final int sim_login_home_username = 2131165323;
        public static final int sim_login_pb_btn = 2131165324;
        public static final int sim_login_pb_getVerificationCode = 2131165325;
        public static final int sim_login_pb_userPhone = 2131165326;
        public static final int sim_login_pb_verificationCode = 2131165327;
        public static final int sim_login_phonereg_eye = 2131165328;
        public static final int sim_login_phonereg_getVerificationCode = 2131165329;
        public static final int sim_login_phonereg_loginBtn = 2131165330;
        public static final int sim_login_phonereg_pwd = 2131165331;
        public static final int sim_login_phonereg_userPhone = 2131165332;
        public static final int sim_login_phonereg_verificationCode = 2131165333;
        public static final int sim_login_pwd_eye = 2131165334;
        public static final int sim_login_reg_accountCod = 2131165335;
        public static final int sim_login_reg_eye = 2131165336;
        public static final int sim_login_reg_phoneRegister = 2131165337;
        public static final int sim_login_reg_pwd = 2131165338;
        public static final int sim_login_reg_registerBtn = 2131165339;
        public static final int sim_login_title = 2131165340;
        public static final int sim_login_uname_layout = 2131165341;
        public static final int sim_login_user_agree = 2131165342;
        public static final int sim_login_user_phone = 2131165343;
        public static final int sim_login_verificationCode = 2131165344;
        public static final int sim_notice_dialog_close = 2131165345;
        public static final int sim_regist_user_aggrement = 2131165346;
        public static final int sim_regist_user_policy = 2131165347;
        public static final int sim_text_notice_title = 2131165348;
        public static final int sim_tips_dialog_cancel = 2131165349;
        public static final int sim_tips_dialog_confirm = 2131165350;
        public static final int sim_tips_dialog_message = 2131165351;
        public static final int sim_tips_title = 2131165352;
        public static final int sim_webview_notice = 2131165353;
        public static final int sim_webview_pb = 2131165354;
        public static final int stop_start_btn = 2131165357;
        public static final int textView2 = 2131165364;
        public static final int text_account = 2131165365;
        public static final int tv_content = 2131165369;
        public static final int tv_main = 2131165370;
        public static final int update_notice = 2131165371;
        public static final int update_size = 2131165372;
        public static final int user = 2131165374;
        public static final int wk_policy_bg = 2131165375;
        public static final int xy_img_notice_close = 2131165376;
        public static final int xy_layout_webview_title = 2131165377;
        public static final int xy_text_notice_title = 2131165378;
        public static final int yqgame_item_layout = 2131165379;
    }

    public static final class layout {
        private layout() {
        }

        public static final int sim_account_item = 2131296271;
        public static final int sim_auto_login_view = 2131296272;
        public static final int sim_certification_view = 2131296273;
        public static final int sim_common_dialog = 2131296274;
        public static final int sim_confirm_dialog = 2131296275;
        public static final int sim_exit_dialog = 2131296277;
        public static final int sim_float_main_layout = 2131296278;
        public static final int sim_float_webview_tips = 2131296279;
        public static final int sim_happy_game_activity = 2131296281;
        public static final int sim_login_agreement = 2131296282;
        public static final int sim_login_by_phone = 2131296283;
        public static final int sim_login_dialog = 2131296284;
        public static final int sim_login_find_account = 2131296285;
        public static final int sim_login_home_view = 2131296286;
        public static final int sim_login_reg = 2131296287;
        public static final int sim_login_reg_by_phone = 2131296288;
        public static final int sim_notice_dialog = 2131296289;
        public static final int sim_phone_binding = 2131296290;
        public static final int sim_progress_dialog = 2131296291;
        public static final int sim_save_pwd_img = 2131296292;
        public static final int sim_tips_dialog = 2131296293;
        public static final int sim_update_layout = 2131296294;
        public static final int wk__privacy_policy_view = 2131296295;
        public static final int wk_common_title_webview = 2131296296;
    }

    public static final class string {
        private string() {
        }

        public static final int hours_ago = 2131361793;
        public static final int just_now = 2131361794;
        public static final int minutes_ago = 2131361795;
    }

    public static final class style {
        private style() {
        }

        public static final int sim_Mdialog = 2131427341;
        public static final int sim_MyCheckBox = 2131427342;
        public static final int sim_MyDialogStyle = 2131427343;
        public static final int sim_common_Mdialog = 2131427344;
        public static final int sim_main_menu_animstyle = 2131427345;
        public static final int sim_progressDialog = 2131427346;
        public static final int sim_sim_top_animstyle = 2131427347;
        public static final int sim_style_pop_text_content = 2131427348;
    }
}
