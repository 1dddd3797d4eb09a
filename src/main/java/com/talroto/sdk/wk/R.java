package com.talroto.sdk.wk;

public final class R {
  private R() {
  }

  public final static class anim {
    public final static int sim_fw_left_in = 0x7f010001;

    public final static int sim_fw_left_out = 0x7f010002;

    public final static int sim_top_in_anim = 0x7f010003;

    public final static int sim_top_out_anim = 0x7f010004;

    private anim() {
    }
  }


  public final static class animator {
    public final static int sim_objanima = 0x7f020000;

    private animator() {
    }
  }


  public final static class color {
    public final static int background_light_dark = 0x7f040000;

    public final static int black = 0x7f040001;

    public final static int colorAccent = 0x7f040002;

    public final static int colorControlActivated = 0x7f040003;

    public final static int colorPrimaryDark = 0x7f040004;

    public final static int colorSplashBackground = 0x7f040005;

    public final static int colorToolbarText = 0x7f040006;

    public final static int colorTransparent = 0x7f040007;

    public final static int defaultDivisionLine = 0x7f040008;

    public final static int defaultHintText = 0x7f040009;

    public final static int defaultLinkText = 0x7f04000a;

    public final static int defaultMainText = 0x7f04000b;

    public final static int sim_auxi_color = 0x7f040013;

    public final static int sim_bg_listview_color_select = 0x7f040014;

    public final static int sim_black = 0x7f040015;

    public final static int sim_bule_color = 0x7f040016;

    public final static int sim_bule_color2 = 0x7f040017;

    public final static int sim_color_black = 0x7f040018;

    public final static int sim_color_white = 0x7f040019;

    public final static int sim_dimgray_color = 0x7f04001a;

    public final static int sim_float_title_color = 0x7f04001b;

    public final static int sim_gray_color = 0x7f04001c;

    public final static int sim_gray_txt_color = 0x7f04001d;

    public final static int sim_line_color = 0x7f04001e;

    public final static int sim_line_color_deep = 0x7f04001f;

    public final static int sim_main_text_color = 0x7f040020;

    public final static int sim_red_color = 0x7f040021;

    public final static int switch_blue = 0x7f040022;

    public final static int w1 = 0x7f040023;

    public final static int w2 = 0x7f040024;

    public final static int w3 = 0x7f040025;

    public final static int w4 = 0x7f040026;

    public final static int w5 = 0x7f040027;

    public final static int white = 0x7f040028;

    private color() {
    }
  }


  public final static class dimen {
    public final static int mohist_utility_large_pad_min_height = 0x7f050007;

    public final static int mohist_utility_large_pad_min_width = 0x7f050008;

    private dimen() {
    }
  }


  public final static class drawable {
    public final static int sdk_splash_land = 0x7f06000f;

    public final static int sdk_splash_port = 0x7f060010;

    public final static int sdk_splash_port1 = 0x7f060011;

    public final static int sim_bg_progress_load = 0x7f060012;

    public final static int sim_checkbox_icon = 0x7f060014;

    public final static int sim_checkbox_icon_nike = 0x7f060015;

    public final static int sim_checkbox_white = 0x7f060016;

    public final static int sim_close_eye_icon = 0x7f060017;

    public final static int sim_close_icon = 0x7f060018;

    public final static int sim_close_icon_gary = 0x7f060019;

    public final static int sim_confirm_btn_no = 0x7f06001a;

    public final static int sim_confirm_btn_ok = 0x7f06001b;

    public final static int sim_confirm_top_bg = 0x7f06001c;

    public final static int sim_drop_down_icon = 0x7f06001d;

    public final static int sim_edit_bg = 0x7f06001e;

    public final static int sim_eye_open_icon = 0x7f06001f;

    public final static int sim_fillet_white_bg = 0x7f060020;

    public final static int sim_float_button_icon = 0x7f060021;

    public final static int sim_float_gift_icon_f = 0x7f060022;

    public final static int sim_float_gift_icon_t = 0x7f060023;

    public final static int sim_float_icon_inleft = 0x7f060024;

    public final static int sim_float_icon_inright = 0x7f060025;

    public final static int sim_float_id_icon = 0x7f060026;

    public final static int sim_float_more_icon_f = 0x7f060027;

    public final static int sim_float_more_icon_t = 0x7f060028;

    public final static int sim_float_selector_img_floattitle = 0x7f060029;

    public final static int sim_float_selector_img_gift = 0x7f06002a;

    public final static int sim_float_selector_img_more = 0x7f06002b;

    public final static int sim_float_selector_img_service = 0x7f06002c;

    public final static int sim_float_selector_img_user = 0x7f06002d;

    public final static int sim_float_selector_txt = 0x7f06002e;

    public final static int sim_float_service_icon_f = 0x7f06002f;

    public final static int sim_float_service_icon_t = 0x7f060030;

    public final static int sim_float_user_icon_f = 0x7f060031;

    public final static int sim_float_user_icon_t = 0x7f060032;

    public final static int sim_go_back = 0x7f060033;

    public final static int sim_gray_btn_bg = 0x7f060034;

    public final static int sim_loading_out = 0x7f06003e;

    public final static int sim_loading_progress = 0x7f06003f;

    public final static int sim_login_bg = 0x7f060040;

    public final static int sim_login_bg_n = 0x7f060041;

    public final static int sim_login_pwd_icon = 0x7f060042;

    public final static int sim_login_user_icon = 0x7f060043;

    public final static int sim_logo = 0x7f060044;

    public final static int sim_logo_progress = 0x7f060045;

    public final static int sim_message_icon = 0x7f060046;

    public final static int sim_open_eye_icon = 0x7f060047;

    public final static int sim_phone_icon = 0x7f060048;

    public final static int sim_selector_btn_bg = 0x7f06004a;

    public final static int sim_selector_btn_pure_bg = 0x7f06004b;

    public final static int sim_update_progressbar = 0x7f06004d;

    public final static int sim_web_close = 0x7f06004e;

    public final static int sim_white_frame_bg = 0x7f06004f;

    public final static int wk_loading_bg = 0x7f060051;

    private drawable() {
    }
  }


  public final static class id {
    public final static int account = 0x7f070000;

    public final static int accountTv = 0x7f070001;

    public final static int bottom = 0x7f07000c;

    public final static int btn_changeAccount = 0x7f07000d;

    public final static int cancel = 0x7f07000e;

    public final static int confirm = 0x7f070018;

    public final static int content = 0x7f070019;

    public final static int delete = 0x7f07001b;

    public final static int dialog_bg = 0x7f07001d;

    public final static int fw_content = 0x7f070024;

    public final static int header = 0x7f070027;

    public final static int hide_btn = 0x7f070028;

    public final static int hide_view = 0x7f070029;

    public final static int layout_change_account_title = 0x7f07002e;

    public final static int layout_exit_btns = 0x7f07002f;

    public final static int layout_tips_btns = 0x7f070030;

    public final static int layout_title = 0x7f070031;

    public final static int loading = 0x7f070035;

    public final static int login3 = 0x7f070036;

    public final static int login4 = 0x7f070037;

    public final static int login5 = 0x7f070038;

    public final static int login6 = 0x7f070039;

    public final static int message = 0x7f07003c;

    public final static int policy = 0x7f070043;

    public final static int progress = 0x7f070044;

    public final static int progress_view = 0x7f070045;

    public final static int progressbar = 0x7f070046;

    public final static int pwdTv = 0x7f070047;

    public final static int sdkVersion = 0x7f07004b;

    public final static int sim_auto_layout = 0x7f07004e;

    public final static int sim_bindphone_tips = 0x7f07004f;

    public final static int sim_btn_enter_bbs = 0x7f070050;

    public final static int sim_btn_exit_game = 0x7f070051;

    public final static int sim_cert_completeBtn = 0x7f070052;

    public final static int sim_cert_name = 0x7f070053;

    public final static int sim_cert_userId = 0x7f070054;

    public final static int sim_close_btn = 0x7f070055;

    public final static int sim_common_dialog_bg = 0x7f070056;

    public final static int sim_common_dialog_cancel = 0x7f070057;

    public final static int sim_common_dialog_confirm = 0x7f070058;

    public final static int sim_common_dialog_message = 0x7f070059;

    public final static int sim_exit_bg = 0x7f07005a;

    public final static int sim_extend_game_close = 0x7f07005b;

    public final static int sim_find_pwd_txt = 0x7f07005c;

    public final static int sim_float_account_bt = 0x7f07005d;

    public final static int sim_float_account_img = 0x7f07005e;

    public final static int sim_float_account_txt = 0x7f07005f;

    public final static int sim_float_dialog_line = 0x7f070060;

    public final static int sim_float_gift_bt = 0x7f070061;

    public final static int sim_float_gift_img = 0x7f070062;

    public final static int sim_float_gift_txt = 0x7f070063;

    public final static int sim_float_main_progress = 0x7f070064;

    public final static int sim_float_more_bt = 0x7f070065;

    public final static int sim_float_more_img = 0x7f070066;

    public final static int sim_float_more_txt = 0x7f070067;

    public final static int sim_float_service_bt = 0x7f070068;

    public final static int sim_float_service_img = 0x7f070069;

    public final static int sim_float_service_txt = 0x7f07006a;

    public final static int sim_fw_ml_container_rl = 0x7f07006b;

    public final static int sim_fw_ml_content_rl = 0x7f07006c;

    public final static int sim_fw_ml_side_ll = 0x7f07006d;

    public final static int sim_fw_over_layout = 0x7f07006e;

    public final static int sim_game_web = 0x7f070071;

    public final static int sim_img_exit_res = 0x7f070072;

    public final static int sim_img_notice_close = 0x7f070073;

    public final static int sim_layout_notice_title = 0x7f070074;

    public final static int sim_line = 0x7f070075;

    public final static int sim_login_byphone_loginBtn = 0x7f070076;

    public final static int sim_login_close = 0x7f070077;

    public final static int sim_login_close_btn = 0x7f070078;

    public final static int sim_login_find_pwd_Btn = 0x7f070079;

    public final static int sim_login_find_pwd_eye = 0x7f07007a;

    public final static int sim_login_find_pwd_getVerificationCode = 0x7f07007b;

    public final static int sim_login_find_pwd_pwd = 0x7f07007c;

    public final static int sim_login_find_pwd_userPhone = 0x7f07007d;

    public final static int sim_login_find_pwd_verificationCode = 0x7f07007e;

    public final static int sim_login_getVerificationCode = 0x7f07007f;

    public final static int sim_login_home = 0x7f070080;

    public final static int sim_login_home_arrow = 0x7f070081;

    public final static int sim_login_home_arrowR1 = 0x7f070082;

    public final static int sim_login_home_by_phone = 0x7f070083;

    public final static int sim_login_home_fastRegister = 0x7f070084;

    public final static int sim_login_home_forgetPwd = 0x7f070085;

    public final static int sim_login_home_loginBtn = 0x7f070086;

    public final static int sim_login_home_logo = 0x7f070087;

    public final static int sim_login_home_phoneReg = 0x7f070088;

    public final static int sim_login_home_pwd = 0x7f070089;

    public final static int sim_login_home_regaccount = 0x7f07008a;

    public final static int sim_login_home_username = 0x7f07008b;

    public final static int sim_login_pb_btn = 0x7f07008c;

    public final static int sim_login_pb_getVerificationCode = 0x7f07008d;

    public final static int sim_login_pb_userPhone = 0x7f07008e;

    public final static int sim_login_pb_verificationCode = 0x7f07008f;

    public final static int sim_login_phonereg_eye = 0x7f070090;

    public final static int sim_login_phonereg_getVerificationCode = 0x7f070091;

    public final static int sim_login_phonereg_loginBtn = 0x7f070092;

    public final static int sim_login_phonereg_pwd = 0x7f070093;

    public final static int sim_login_phonereg_userPhone = 0x7f070094;

    public final static int sim_login_phonereg_verificationCode = 0x7f070095;

    public final static int sim_login_pwd_eye = 0x7f070096;

    public final static int sim_login_reg_accountCod = 0x7f070097;

    public final static int sim_login_reg_eye = 0x7f070098;

    public final static int sim_login_reg_phoneRegister = 0x7f070099;

    public final static int sim_login_reg_pwd = 0x7f07009a;

    public final static int sim_login_reg_registerBtn = 0x7f07009b;

    public final static int sim_login_title = 0x7f07009c;

    public final static int sim_login_uname_layout = 0x7f07009d;

    public final static int sim_login_user_agree = 0x7f07009e;

    public final static int sim_login_user_phone = 0x7f07009f;

    public final static int sim_login_verificationCode = 0x7f0700a0;

    public final static int sim_notice_dialog_close = 0x7f0700a1;

    public final static int sim_regist_user_aggrement = 0x7f0700a2;

    public final static int sim_regist_user_policy = 0x7f0700a3;

    public final static int sim_text_notice_title = 0x7f0700a4;

    public final static int sim_tips_dialog_cancel = 0x7f0700a5;

    public final static int sim_tips_dialog_confirm = 0x7f0700a6;

    public final static int sim_tips_dialog_message = 0x7f0700a7;

    public final static int sim_tips_title = 0x7f0700a8;

    public final static int sim_webview_notice = 0x7f0700a9;

    public final static int sim_webview_pb = 0x7f0700aa;

    public final static int stop_start_btn = 0x7f0700ad;

    public final static int textView2 = 0x7f0700b4;

    public final static int text_account = 0x7f0700b5;

    public final static int tv_content = 0x7f0700b9;

    public final static int tv_main = 0x7f0700ba;

    public final static int update_notice = 0x7f0700bb;

    public final static int update_size = 0x7f0700bc;

    public final static int user = 0x7f0700be;

    public final static int wk_policy_bg = 0x7f0700bf;

    public final static int xy_img_notice_close = 0x7f0700c0;

    public final static int xy_layout_webview_title = 0x7f0700c1;

    public final static int xy_text_notice_title = 0x7f0700c2;

    public final static int yqgame_item_layout = 0x7f0700c3;

    private id() {
    }
  }


  public final static class layout {
    public final static int sim_account_item = 0x7f09000f;

    public final static int sim_auto_login_view = 0x7f090010;

    public final static int sim_certification_view = 0x7f090011;

    public final static int sim_common_dialog = 0x7f090012;

    public final static int sim_confirm_dialog = 0x7f090013;

    public final static int sim_exit_dialog = 0x7f090015;

    public final static int sim_float_main_layout = 0x7f090016;

    public final static int sim_float_webview_tips = 0x7f090017;

    public final static int sim_happy_game_activity = 0x7f090019;

    public final static int sim_login_agreement = 0x7f09001a;

    public final static int sim_login_by_phone = 0x7f09001b;

    public final static int sim_login_dialog = 0x7f09001c;

    public final static int sim_login_find_account = 0x7f09001d;

    public final static int sim_login_home_view = 0x7f09001e;

    public final static int sim_login_reg = 0x7f09001f;

    public final static int sim_login_reg_by_phone = 0x7f090020;

    public final static int sim_notice_dialog = 0x7f090021;

    public final static int sim_phone_binding = 0x7f090022;

    public final static int sim_progress_dialog = 0x7f090023;

    public final static int sim_save_pwd_img = 0x7f090024;

    public final static int sim_tips_dialog = 0x7f090025;

    public final static int sim_update_layout = 0x7f090026;

    public final static int wk__privacy_policy_view = 0x7f090027;

    public final static int wk_common_title_webview = 0x7f090028;

    private layout() {
    }
  }


  public final static class string {
    public final static int hours_ago = 0x7f0a0001;

    public final static int just_now = 0x7f0a0002;

    public final static int minutes_ago = 0x7f0a0003;

    private string() {
    }
  }


  public final static class style {
    public final static int sim_Mdialog = 0x7f0b000d;

    public final static int sim_MyCheckBox = 0x7f0b000e;

    public final static int sim_MyDialogStyle = 0x7f0b000f;

    public final static int sim_common_Mdialog = 0x7f0b0010;

    public final static int sim_main_menu_animstyle = 0x7f0b0011;

    public final static int sim_progressDialog = 0x7f0b0012;

    public final static int sim_sim_top_animstyle = 0x7f0b0013;

    public final static int sim_style_pop_text_content = 0x7f0b0014;

    private style() {
    }
  }

}
