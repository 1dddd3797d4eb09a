/*
 * Holds the shared string keys and codes used across the SDK: operation names, key names for
 * stored and requested values, SMS verification-code types, event codes, field names for reported
 * role data, and a few settings for the privacy prompt. Most members are final constants.
 * TT_APPID, TT_APPNAME, every EVENT_ code, userUrl, policyUrl, isShowPolicy, policyTips and
 * applyPermission are non-final statics, so any code can reassign them at runtime, and later
 * readers see the new value.
 */
package com.talroto.sdk.msdk.model;

public class SDKConstant {

    /**
     * These operation names are plain lowercase strings, so compare them with equals rather than
     * by reference.
     */
    public static final String SDK_INIT = "init";  //初始化
    public static final String SDK_LOGIN = "login";  //登录
    public static final String SDK_PAY = "pay"; //支付

    /**
     * These hold key names, not the login flag, account or password themselves.
     */
    public static final String USER_ISLOGIN = "user_islogin";//是否已登录
    public static final String USER_ACCOUNTNAME = "user_accountname"; //帐号

    public static final String USER_PASSWORD = "user_accountpwd"; //密码

    /**
     * Unlike FT_GAME_CONFIG below, neither of these two names carries a file extension.
     */
    public static final String FT_VERSION_CONFIG = "SDKgame_info"; //请求基本数据
    public static final String MULTI_CONFIG_FILE = "SDKmulti_info";

    public static final String FT_GAME_CONFIG = "SDKGame_config.xml"; // 游戏初始化配置信息

    public static final String FT_PREFS = "simgame_prefs"; //通用参数

    public static final String FT_GAME_VERSION = "version"; //版本号
    public static final String FT_GAME_DEV = "dev"; //设备标识
    public static final String FT_GAME_MAC = "device_mac"; //设备
    public static final String FT_GAME_IMEI = "device_imei"; //设备标识

    public static final String FT_GAME_TIME = "time"; //时间戳

    public static final String FT_GAME_SVERSION = "sversion"; //系统版本
    public static final String FT_GAME_SCUT = "scut"; // 安装包自定义id
    public static final String FT_GAME_SIGN = "sign"; // 签名验证

    public static final String FT_USER_AGENT = "user_agent"; //userAgent
    /**
     * Its comment says 0 turns debug off; the value held here is "1".
     */
    public static final String FT_HTTP_DEBUG = "1"; //0不使用debug模式

    public static final String FT_SAVE_IMG = "save_img"; //保存二维码地址

    /**
     * Starts with "META-INF/" and ends in a hyphen; it is used as given.
     */
    public static final String REPORT_DATA_FLAG = "META-INF/9IENP2B76U-";

    public static final String REPORT_DATA_FLAG_JRTT = "JRTT";

    public static final String FT_GAME_CDATA = "login_cdata";


    public static final String OAID = "oaid"; //设备OAID

    /**
     * Neither field is final or initialised by this class, so TT_APPID stays 0 and TT_APPNAME
     * stays empty until some code assigns them.
     */
    public static int TT_APPID;//今日头条appid
    public static String TT_APPNAME = "";

    /**
     * These are key names for the app id, app key, channel id and package id; the values are
     * supplied elsewhere.
     */
    public static final String GAME_APPID = "appid"; //平台ID
    public static final String GAME_APPKEY = "appkey"; //平台KEY
    public static final String GAME_CCHID = "cchid"; // 渠道id
    public static final String GAME_MDID = "mdid"; //模板id，分包id
    public static final String GAME_APPCCHID = "app_cch_id";

    public static final String LOGIN_TOKEN = "login_token"; //token
    public static final String LOGIN_UTYPE = "login_utype"; //用户注册类型
    public static final String LOGIN_UINFO = "login_uinfo"; //用户注册信息
    public static final String LOGIN_USERID = "login_userid"; //用户注册信息
    public static final String LOGIN_USERNAME = "login_username"; //帐号

    // 短信验证码类型 1注册时发送 2绑定手机时需要 3找回密码时需要 4修改密码时需要 6手机验证码登录
    public static final String REG_PHONE_VCODE = "1";
    public static final String BIND_PHONE_VCODE = "2";
    public static final String FIND_PWD_VCODE = "3";
    public static final String CHANGE_PWD_VCODE = "4";
    /**
     * The type codes are strings, not ints, and no constant here uses code 5, so the sequence
     * jumps from 4 to 6.
     */
    public static final String LOGIN_BY_PHONE_VCODE = "6";

    /**
     * These codes are non-final strings. Each success/failure pair shares its first three digits,
     * ending in 1 for success and 0 for failure: 1011/1010, 1061/1060 and 1121/1120.
     */
    public static String EVENT_INIT_SUCCESS = "1011";
    public static String EVENT_INIT_FAIL = "1010";
    public static String EVENT_LOGIN_ENTER = "1051";
    public static String EVENT_SHOW_LOGINVIEW = "1041";
    public static String EVENT_SHOW_USERREGVIEW = "1021";
    public static String EVENT_SHOW_PHONEREGVIEW = "1031";
    public static String EVENT_LOGIN_SUCCESS = "1061";
    public static String EVENT_LOGIN_FAIL = "1060";
    public static String EVENT_ENTER_GAME = "1071";
    public static String EVENT_CLICK_FLOAT = "1081";
    public static String EVENT_PAY_ENTER = "1091";
    public static String EVENT_ORDER_SUCCESS = "1101";
    public static String EVENT_PAY_SUCCESS = "1121";
    public static String EVENT_PAY_FAIL = "1120";
    public static String EVENT_EXIT_ENTER = "1131";

    /**
     * SUBMIT_ACTION_TYPE is the key; the three constants after it are the values it can take:
     * enter, create, up_level.
     */
    public static final String SUBMIT_ACTION_TYPE = "action"; //动作
    public static final String SUBMIT_ACTION_ENTER = "enter";
    public static final String SUBMIT_ACTION_CREATE = "create";
    public static final String SUBMIT_ACTION_UPGRADE = "up_level";


    /**
     * The SUBMIT_ keys are camelCase field names for server, guild, role and currency data.
     */
    public static final String SUBMIT_SERVER_ID="serverId"; //服务器Id
    public static final String SUBMIT_SERVER_NAME="serverName"; //服务器名称

    public static final String SUBMIT_PARTY_ID="partyId"; // 帮派/公会ID
    public static final String SUBMIT_PARTY_NAME="partyName"; // 帮派/公会名称
    public static final String SUBMIT_PARTY_POSITION="partyPosition"; //帮派职务
    public static final String SUBMIT_PARTY_RANK ="partyRank"; //帮派等级

    public static final String SUBMIT_ROLE_ID="roleId"; // 角色Id
    public static final String SUBMIT_ROLE_NAME="roleName"; // 角色名称
    public static final String SUBMIT_CAMP_ID="campId"; // 阵营Id;
    public static final String SUBMIT_CAMP_NAME="campName"; //阵营名称
    public static final String SUBMIT_ROLE_SEX="roleSex"; //角色性别
    public static final String SUBMIT_ROLE_TYPE="roleType"; // 角色类型
    public static final String SUBMIT_ROLE_LEVEL="roleLevel"; //角色等级
    public static final String SUBMIT_POWER="power"; // 战斗力
    public static final String SUBMIT_VIP="vip"; // VIP等级
    public static final String SUBMIT_POINT="point"; // 积分
    public static final String SUBMIT_BALANCE="balance"; // 游戏币/余额
    public static final String SUBMIT_CURRENCY_TOTAL="currencyTotal"; //总充值金额
    public static final String SUBMIT_EXTRA="extra"; //额外参数


    //预留 TT字段
    public static final String SUBMIT_TIME_CREATE = "timeCreate";
    public static final String SUBMIT_TIME_LEVELUP = "timeLevelUp";
    public static final String SUBMIT_CARRER_LEVEL = "careerLevel";
    public static final String SUBMIT_PREFECTURE_ID = "prefectureId";
    public static final String SUBMIT_PREFECTURE_NAME = "prefectureName";


    /**
     * Both URLs start empty and isShowPolicy starts false; they keep those values until other code
     * reassigns them.
     */
    public static String userUrl = "";//用户隐私协议

    public static String policyUrl = "";//隐私政策

    public static boolean isShowPolicy = false;//是否显示隐私协议和隐私政策

    /**
     * Default consent text naming the privacy policy and user service agreement. It is non-final,
     * so it can be replaced.
     */
    public static String policyTips="感谢您信任并使用本游戏！本游戏服务需联网，申请储存限于读取或储存照片和文件、申请电话状态（读取设备标识信息）权限用于管理用户账号和提供游戏道具购买等服务。点击“同意”即表示您同意上述内容及《隐私政策》与《用户服务协议》。";

    /**
     * Starts true and is non-final, so other code can switch it off.
     */
    public static boolean applyPermission = true;

}
