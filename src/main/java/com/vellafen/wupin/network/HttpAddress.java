/*
 * Holds the app's request URLs as constants, each made by appending an endpoint path to HOST, so
 * one base address serves every server endpoint. All HOST-based paths sit under "items/" except
 * getOssToken, which uses "wardrobe/". The values are computed once when this class is
 * initialized, so setting the wupin.host property after the class has loaded changes none of them.
 */
package com.vellafen.wupin.network;

public class HttpAddress {
    /**
     * The system property "wupin.host" points the server, and every other address of the app, at
     * another host; without it the given default stays.
     */
    public static final String HOST = System.getProperty("wupin.host", "http://www.server.example:8801/");

    public static final String ossCallBack = HOST + "items/ossCallBack2";

    public static final String openDevice = HOST + "items/openDevice";//开通设备
    public static final String getVip = HOST + "items/getVip";//获取VIP
    public static final String checkVip = HOST + "items/checkVip";//校验VIP
    public static final String payOrder = HOST + "items/payOrder";
    public static final String updataName = HOST + "items/updataName2";//修改用户名称
    public static final String updataItems = HOST + "items/updataItems2";//修改物品信息
    public static final String getNotify = HOST + "items/getNotify2";//返回消息数据
    public static final String disposeNotify = HOST + "items/disposeNotify2";
    public static final String searchData = HOST + "items/searchData2";
    public static final String setSharedUser = HOST + "items/setSharedUser2";
    public static final String insertUser = HOST + "items/insertUser";
    public static final String login = HOST + "items/login";
    public static final String getlimitItems = HOST + "items/getlimitItems";
    public static final String getItemsList = HOST + "items/getItemsList2";

    public static final String getAllItemsList = HOST + "items/getAllItemsList2";
    public static final String getAllData = HOST + "items/getAllData";
    public static final String getRoomsData = HOST + "items/getRoomsData2";
    public static final String getItemsData = HOST + "items/getItemsData2";
    public static final String getAgreement = HOST + "items/getAgreement";
    public static final String getPrivacy = HOST + "items/getPrivacy";
    public static final String getVersion = HOST + "items/getVersion";
    public static final String getSortType = HOST + "items/getSortType";
    public static final String getRoomSort = HOST + "items/getRoomSort2";
    public static final String getCustomManage = HOST + "items/getCustomManage2";
    public static final String getLocationSort = HOST + "items/getLocationSort2";
    public static final String getAllSort2 = HOST + "items/getAllSort2";
    public static final String getOssToken = HOST + "wardrobe/newGetOssToken";//获取oss授权的token
    public static final String proposal = HOST + "items/proposal";//建议与反馈
    public static final String addScan = HOST + "items/addScan";
    public static final String getIsShared = HOST + "items/getIsShared";
    public static final String onReport = HOST + "items/onReport";//举报
    public static final String checkUploadStatus = HOST + "items/checkUploadStatus";//检查上传状态
    public static final String getScanItems = HOST + "items/getScanItems";

    public static final String getDetails = HOST + "items/getDetails2";//获取详情
    public static final String deleteAll = HOST + "items/deleteAll2";//删除所有数据
    public static final String help = HOST + "items/help";//帮助
    public static final String deleteItems = HOST + "items/deleteItems2";//删除物品
    public static final String addScanItems = HOST + "items/addScanItems";

    public static final String share = HOST + "items/share";

    /**
     * 微信登陆
     */
    public  static  final String getCodeRequest = System.getProperty("wupin.host", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?";
    /**
     * Both WeChat addresses end in "?" so callers append the query string straight on; they read
     * the same wupin.host property as HOST, so setting it sends these to that host as well instead
     * of api.weixin.qq.com.
     */
    public  static  final String getUserInfo = System.getProperty("wupin.host", "https://api.weixin.qq.com/") + "sns/userinfo?";
}
