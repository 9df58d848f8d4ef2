/*
 * Holds a membership response: status code and message, channel, version, show_pay, the user's
 * name, id and membership state, plus a list of VipDataBean entries. Every field is set and read
 * through its own accessor, with no validation or conversion.
 */
package com.vellafen.wupin.response;

import java.util.List;

public class VipDataInfo  {

    private String code;
    private String channel;
    private String show_pay;
    private String version;

    /**
     * vipdesc and vip_desc are two distinct fields with their own accessors. Setting one leaves
     * the other null.
     */
    private String vipdesc;
    private String vipStatus;
    private String vipTime;
    private String userName;
    private String userHeardUrl;
    private String userid;
    private String vip_desc;
    /**
     * Null until setVipData runs. The setter stores the caller's list and the getter hands back
     * that same reference, so edits by either side are shared.
     */
    private List<VipDataBean> vipData;

    public String getShow_pay() {
        return show_pay;
    }

    public void setShow_pay(String show_pay) {
        this.show_pay = show_pay;
    }
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared after its accessors. Where a field sits in a Java class body does not affect the
     * getters above it.
     */
    private String msg;

    public String getUserHeardUrl() {
        return userHeardUrl;
    }

    public void setUserHeardUrl(String userHeardUrl) {
        this.userHeardUrl = userHeardUrl;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVipdesc() {
        return vipdesc;
    }

    public void setVipdesc(String vipdesc) {
        this.vipdesc = vipdesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<VipDataBean> getVipData() {
        return vipData;
    }

    public void setVipData(List<VipDataBean> vipData) {
        this.vipData = vipData;
    }

    /**
     * One entry of vipData. item is an int that reads 0 if unset. viptext, momey and vipdate are
     * kept as text with no parsing, so sorting or summing them needs conversion first.
     */
    public static class VipDataBean {

        private String viptext;
        private int item;
        private String momey;
        private String vipdate;

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getViptext() {
            return viptext;
        }

        public void setViptext(String viptext) {
            this.viptext = viptext;
        }

        public String getMomey() {
            return momey;
        }

        public void setMomey(String momey) {
            this.momey = momey;
        }

        public String getVipdate() {
            return vipdate;
        }

        public void setVipdate(String vipdate) {
            this.vipdate = vipdate;
        }

    }
}
