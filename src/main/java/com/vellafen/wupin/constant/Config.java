package com.vellafen.wupin.constant;

import android.Manifest;

/**
 * App-wide constants: preference keys, event codes, option keys and addresses.
 */
public class Config {

    /**
     * The image host in front of a relative img_url. The system property "wupin.host" points it,
     * like every server address of the app, at another host.
     */
    public static final String HOST = System.getProperty("wupin.host", "https://example-bucket.oss-cn-shenzhen.aliyuncs.com/");

    public static final String PACKAGE = "com.vellafen.wupin";
    public static final String PID = "1001";
    public static final String LOG_CODE = "wupin";
    public static final String WX_APPID = "YOUR_WX_APPID";

    /** Intent extra carrying the OpenDeviceInfo from the splash screen. */
    public static final String OPEN_INFO = "open_info";

    // 偏好设置
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_URL = "user_url";
    // 共享信息，也是共享口令里的键
    public static final String associatedId = "associatedId";
    public static final String sharedPassword = "sharedPassword";
    public static final String isWrite = "isWrite";
    public static final String isOneself = "isOneself";
    public static final String isSharedOff = "isSharedOff";

    // EventBus 事件码：接收方用 contains 比较，所以都是四位数，没有一个是另一个的子串
    public static final String EVENTBUS_UPDAT_REFRESH = "1000";
    public static final String EVENTBUS_LOGIN_REFRESH = "1001";
    public static final String EVENTBUS_UPDAT_NOTIFY = "1002";
    public static final String EVENTBUS_UPDAT_SPELL = "1003";
    public static final String EVENTBUS_UPDAT_REPLACE = "1004";
    public static final String EVENTBUS_REFRESH_WP = "1005";

    // 选项列表的键
    public static final String DATA_ROOMS = "rooms";
    public static final String DATA_LOCATION = "locations";

    /** Default sort names; sorts[i] goes with the drawable img_(i+1). */
    public static final String[] sorts = {"日用品", "衣物", "食品", "药品", "电器", "化妆品", "文具", "工具", "厨具", "玩具"};

    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 1 WeChat, 2 Alipay; set by the pay dialog. */
    public static int payType = 1;
}
