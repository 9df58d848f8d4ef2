/*
 * Builds the request bodies for the app's server calls and passes them, with the caller's
 * listener, to one shared HttpUtils. The WeChat sign-in lookups and file downloads go through the
 * same HttpUtils as GET and download calls. Most methods start from reqInfo(), which stamps the
 * stored user id, set only the fields their endpoint reads, and end in the private post. Several
 * endpoints reuse ReqInfo fields under other meanings, so the field that carries a value is fixed
 * by each method below rather than by the field's name.
 */
package com.vellafen.wupin.network;

import com.google.gson.Gson;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.network.listener.DownloadListener;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.reqInfo.ReqInfo;
import com.vellafen.wupin.reqInfo.ReqInfo2;
import com.vellafen.wupin.reqInfo.ReqPayInfo;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.utils.PrefManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call to the server. Each posts its request object, as Gson JSON in the form field
 * "param", to its HttpAddress endpoint; the caller's listener gets the raw reply.
 */
public class HttpManager {

    private static final String WX_SECRET = "YOUR_WX_SECRET";

    /**
     * Created lazily by getInstance; the synchronized method ensures concurrent first calls still
     * share one instance.
     */
    private static HttpManager instance;
    /**
     * One HttpUtils and one Gson serve every call made through the singleton.
     */
    private final HttpUtils httpUtils = new HttpUtils();
    private final Gson gson = new Gson();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private ReqInfo reqInfo() {
        ReqInfo req = new ReqInfo();
        // Reads the stored id on every call, so a request sent before the id is stored carries an
        // empty string rather than null.
        req.userid = PrefManager.getPrefString(Config.USER_ID, "");
        return req;
    }

    private void post(String url, HttpListener listener, Object req) {
        Map<String, String> params = new HashMap<>();
        // Gson leaves out null fields by default, so fields a method never sets do not appear in
        // the JSON.
        params.put("param", gson.toJson(req));
        httpUtils.post(url, listener, params, 0);
    }

    private void post(String url, HttpListener listener) {
        // Used by endpoints that need only the user id.
        post(url, listener, reqInfo());
    }

    public void openDevice(HttpListener listener) {
        post(HttpAddress.openDevice, listener);
    }

    public void getVersion(HttpListener listener) {
        post(HttpAddress.getVersion, listener);
    }

    public void getAgreement(HttpListener listener) {
        post(HttpAddress.getAgreement, listener);
    }

    public void getPrivacy(HttpListener listener) {
        post(HttpAddress.getPrivacy, listener);
    }

    public void getHelp(HttpListener listener) {
        post(HttpAddress.help, listener);
    }

    public void checkVip(HttpListener listener) {
        post(HttpAddress.checkVip, listener);
    }

    public void getVip(HttpListener listener) {
        post(HttpAddress.getVip, listener);
    }

    public void onReport(HttpListener listener) {
        post(HttpAddress.onReport, listener);
    }

    public void payOrder(HttpListener listener, int payType, int vipType, String money, String trade_type) {
        // Built apart from reqInfo() because the pay request is a different type, but its userid
        // comes from the same preference.
        ReqPayInfo req = new ReqPayInfo();
        req.userid = PrefManager.getPrefString(Config.USER_ID, "");
        req.payType = payType;
        req.vipType = vipType;
        req.money = money;
        req.trade_type = trade_type;
        post(HttpAddress.payOrder, listener, req);
    }

    public void insertUser(HttpListener listener, String openid, String nickname, String headimgurl) {
        ReqInfo req = reqInfo();
        req.openid = openid;
        req.nickname = nickname;
        req.headimgurl = headimgurl;
        post(HttpAddress.insertUser, listener, req);
    }

    public void login(HttpListener listener) {
        post(HttpAddress.login, listener);
    }

    public void deleteAll(HttpListener listener) {
        post(HttpAddress.deleteAll, listener);
    }

    public void getAllData(HttpListener listener) {
        post(HttpAddress.getAllData, listener);
    }

    public void getIsShared(HttpListener listener) {
        post(HttpAddress.getIsShared, listener);
    }

    public void setSharedUser(HttpListener listener, LoginInfo.UserBeanBean userBean) {
        ReqInfo req = reqInfo();
        // Copies the five sharing settings from the user record; the caller must pass a non-null
        // userBean.
        req.associatedId = userBean.getAssociatedId();
        req.sharedPassword = userBean.getSharedPassword();
        req.isWrite = userBean.getIsWrite();
        req.isOneself = userBean.getIsOneself();
        req.isSharedOff = userBean.getIsSharedOff();
        post(HttpAddress.setSharedUser, listener, req);
    }

    public void updataItems(HttpListener listener, ItemsBeansBean itemsBean) {
        ReqInfo req = reqInfo();
        // Appends to the list ReqInfo already holds, so it relies on beans starting as a non-null
        // list; exactly one item is sent.
        req.beans.add(itemsBean);
        post(HttpAddress.updataItems, listener, req);
    }

    public void addScan(HttpListener listener, ItemsBeansBean itemsBean) {
        ReqInfo req = reqInfo();
        req.beans.add(itemsBean);
        post(HttpAddress.addScan, listener, req);
    }

    public void checkUploadStatus(HttpListener listener, List<ItemsBeansBean> beans, String sort) {
        ReqInfo req = reqInfo();
        // Replaces the list outright, so the caller's list is what gets serialized.
        req.beans = beans;
        req.itemsSort = sort;
        post(HttpAddress.checkUploadStatus, listener, req);
    }

    public void deleteItems(HttpListener listener, List<ItemsBeansBean> beans, String itemsSort, String room) {
        ReqInfo req = reqInfo();
        req.beans = beans;
        req.itemsSort = itemsSort;
        req.room = room;
        post(HttpAddress.deleteItems, listener, req);
    }

    /**
     * Sets the option list keyName to content. oldName and newName name a renamed, added ("",
     * new) or deleted (old, "") entry; the server carries the change through to the items.
     */
    public void updataName(HttpListener listener, String keyName, String content, String oldName, String newName) {
        ReqInfo req = reqInfo();
        // keyName travels in room, oldName in itemsName and newName in nickname, reusing fields
        // that other endpoints read with their own meaning.
        req.room = keyName;
        req.content = content;
        req.itemsName = oldName;
        req.nickname = newName;
        post(HttpAddress.updataName, listener, req);
    }

    public void getRoomsData(HttpListener listener) {
        post(HttpAddress.getRoomsData, listener);
    }

    public void getRoomSort(HttpListener listener, String room) {
        ReqInfo req = reqInfo();
        req.room = room;
        post(HttpAddress.getRoomSort, listener, req);
    }

    public void getLocationSort(HttpListener listener, String room, String itemsSort) {
        ReqInfo req = reqInfo();
        req.room = room;
        req.itemsSort = itemsSort;
        post(HttpAddress.getLocationSort, listener, req);
    }

    public void getCustomManage(HttpListener listener, String type) {
        ReqInfo req = reqInfo();
        // The category type is carried in the room field.
        req.room = type;
        post(HttpAddress.getCustomManage, listener, req);
    }

    public void getSortType(HttpListener listener) {
        post(HttpAddress.getSortType, listener);
    }

    public void getItemsList(HttpListener listener, String room, String location, String itemsSort) {
        ReqInfo req = reqInfo();
        req.room = room;
        req.location = location;
        req.itemsSort = itemsSort;
        post(HttpAddress.getItemsList, listener, req);
    }

    public void getItemsData(HttpListener listener, long itemsId) {
        ReqInfo req = reqInfo();
        // Only the item's id is sent besides the user id.
        req.itemsId = itemsId;
        post(HttpAddress.getItemsData, listener, req);
    }

    public void getAllItemsList(HttpListener listener) {
        post(HttpAddress.getAllItemsList, listener);
    }

    public void searchData(HttpListener listener, String text) {
        ReqInfo req = reqInfo();
        // The search text travels in content.
        req.content = text;
        post(HttpAddress.searchData, listener, req);
    }

    /**
     * type 1: items already expired; type 2: items whose expiry date is still ahead.
     */
    public void getlimitItems(HttpListener listener, int type) {
        ReqInfo req = reqInfo();
        req.type = type;
        post(HttpAddress.getlimitItems, listener, req);
    }

    public void getDetails(HttpListener listener) {
        post(HttpAddress.getDetails, listener);
    }

    /**
     * isFinish 1: the active notifies; 2: the finished ones.
     */
    public void getNotify(HttpListener listener, int isFinish) {
        ReqInfo req = reqInfo();
        // isFinish is sent as given; values other than 1 and 2 are passed to the server unchecked.
        req.isFinish = isFinish;
        post(HttpAddress.getNotify, listener, req);
    }

    /**
     * deleteNum 1 deletes the notify; any other value adds or updates it.
     */
    public void disposeNotify(HttpListener listener, NotifyBean notifyBean, int deleteNum) {
        ReqInfo req = reqInfo();
        // As in updataItems, appends to a list ReqInfo already holds, so exactly one notify is
        // sent, with deleteNum choosing the action.
        req.notifys.add(notifyBean);
        req.deleteNum = deleteNum;
        post(HttpAddress.disposeNotify, listener, req);
    }

    public void getScanItems(HttpListener listener, String gtin, int type) {
        ReqInfo req = reqInfo();
        // The scanned code is sent in the isbn field alongside type.
        req.isbn = gtin;
        req.type = type;
        post(HttpAddress.getScanItems, listener, req);
    }

    public void proposal(HttpListener listener, String contact, String content, String userName) {
        ReqInfo req = reqInfo();
        req.contact = contact;
        req.content = content;
        // The sender's name travels in nickname.
        req.nickname = userName;
        post(HttpAddress.proposal, listener, req);
    }

    /**
     * The upload credentials lie outside the app's "items/" API, under "wardrobe/", which takes
     * ReqInfo2 and its fixed pid.
     */
    public void getOssToken(HttpListener listener) {
        // A fresh ReqInfo2 is sent as built, without the stored user id.
        post(HttpAddress.getOssToken, listener, new ReqInfo2());
    }

    public void postWechat(HttpListener listener, String code) {
        // The query is built by plain concatenation onto getCodeRequest, which must already end
        // where a parameter can start.
        httpUtils.get(HttpAddress.getCodeRequest + "appid=" + Config.WX_APPID + "&secret=" + WX_SECRET
                + "&code=" + code + "&grant_type=authorization_code", listener, null, 0);
    }

    public void getWechat(HttpListener listener, String access_token, String openid) {
        // Same pattern as postWechat: the access token and openid are appended to getUserInfo as
        // query parameters.
        httpUtils.get(HttpAddress.getUserInfo + "access_token=" + access_token + "&openid=" + openid, listener, null, 0);
    }

    public void downPic(DownloadListener listener, String path, String destDir) {
        // Fetches path into destDir, reporting through a DownloadListener rather than an
        // HttpListener.
        httpUtils.download(path, destDir, listener, 0);
    }
}
