/*
 * Request body that carries the base fields plus every field used by the item, notification and
 * sharing requests; each item field starts as an empty string, an empty list or zero.
 */
package com.vellafen.wupin.reqInfo;

import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class ReqInfo extends ReqBaseInfo {

    public String openid = "";
    public String nickname = "";
    public String headimgurl = "";
    public String contact = "";
    public String content = "";
    public String room = "";
    public String location = "";
    public String itemsSort = "";
    public List<ItemsBeansBean> beans = new ArrayList<>();
    public List<NotifyBean> notifys = new ArrayList<>();
    public int deleteNum = 0;
    public int isRepeat = 0;
    public int isFinish = 0;
    public long itemId = 0;
    public long itemsId = 0;
    public int type = 0;
    public String itemsName = "";
    public String isbn = "";
    // 共享信息
    public String associatedId = PrefManager.getPrefString(Config.associatedId, "");
    public String sharedPassword = PrefManager.getPrefString(Config.sharedPassword, "");
    public int isWrite = PrefManager.getPrefInt(Config.isWrite, 0);
    public int isOneself = PrefManager.getPrefInt(Config.isOneself, 0);
    public int isSharedOff = PrefManager.getPrefInt(Config.isSharedOff, 0);
}
