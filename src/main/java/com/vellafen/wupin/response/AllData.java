/*
 * Holds the reply to the request for all of a user's data: a code and message plus lists of
 * notifications, option rows and items. getAllData fills it with Gson, which matches fields by
 * name, so renaming a field breaks the mapping for its JSON key. A list whose key is absent stays
 * null, and getAllData then stores nothing.
 */
package com.vellafen.wupin.response;

import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;

import java.util.List;

public class AllData {

    private String msg;
    private String code;
    private List<NotifyBean> notifys;
    private List<OptionsBeansBean> optionsBeans;
    private List<ItemsBeansBean> itemsBeans;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<NotifyBean> getNotifys() {
        return notifys;
    }

    public void setNotifys(List<NotifyBean> notifys) {
        this.notifys = notifys;
    }

    public List<OptionsBeansBean> getOptionsBeans() {
        return optionsBeans;
    }

    public void setOptionsBeans(List<OptionsBeansBean> optionsBeans) {
        this.optionsBeans = optionsBeans;
    }

    public List<ItemsBeansBean> getItemsBeans() {
        return itemsBeans;
    }

    public void setItemsBeans(List<ItemsBeansBean> itemsBeans) {
        this.itemsBeans = itemsBeans;
    }
}
