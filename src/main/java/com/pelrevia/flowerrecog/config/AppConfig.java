/*
 * Holds process-wide settings in static fields. These cover the signed-in user and screen size,
 * which BaseApplication.onCreate fills in, and flags for the main page and the guide page. They
 * also cover preference key names, the settings of the SMS and voice verification service, and the
 * square list endpoint.
 */
package com.pelrevia.flowerrecog.config;

public class AppConfig {
    // 主页面已打开
    public static boolean mainPageOpened = false;
    // 当前用户: id, 昵称, 头像地址
    public static String userId = "";
    public static String userNickName = "";
    public static String userHeadImageUrl = "";
    /**
     * Width and height in pixels, set at startup; zero before BaseApplication.onCreate runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    // 升级后重新显示引导页
    public static boolean showGuideAfterUpgrade = false;

    public static final String PREF_KEY_VERSION_CODE = "version_code";
    public static final String PREF_KEY_COUNT = "launch_count";
    public static final String PREF_KEY_PHONE = "login_phone";
    public static final String PREF_KEY_LOGIN_CODE = "login_code";

    // 容联云通讯短信/语音验证码
    public static final String SMS_SERVER_HOST = "app.cloopen.com";
    public static final String SMS_SERVER_PORT = "8883";
    public static final String SMS_ACCOUNT_SID = "";
    public static final String SMS_AUTH_TOKEN = "";
    public static final String SMS_ALT_APP_ID = "";
    public static final String SMS_TEMPLATE_ID = "1";

    public static final String SQUARE_LIST_API = "https://service.example/api/Recog/SquareList";
}
