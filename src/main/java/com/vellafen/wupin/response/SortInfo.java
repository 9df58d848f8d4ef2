/*
 * Holds a user-status response: code and message, user name, userid, userHeardUrl, an experience
 * number and membership fields. Everything is set and read through plain accessors with no checks.
 */
package com.vellafen.wupin.response;

/**
 * Unlike LoginInfo it is not Serializable, so it cannot go through Java object serialization as it
 * stands.
 */
public class SortInfo  {

    private String examine;
    private String msg;
    private String userHeardUrl;
    /**
     * The only int field, so it reads 0 when never set, while every String field reads null.
     */
    private int expNum;
    private String vip_desc;
    private String vipTime;
    private String code;
    private String userName;
    private String vipStatus;
    /**
     * Spelled userid here but user_id in LoginInfo.UserBeanBean. The two are unrelated fields.
     */
    private String userid;

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getExamine() {
        return examine;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserHeardUrl() {
        return userHeardUrl;
    }

    public void setUserHeardUrl(String userHeardUrl) {
        this.userHeardUrl = userHeardUrl;
    }
    public int getExpNum() {
        return expNum;
    }

    public void setExpNum(int expNum) {
        this.expNum = expNum;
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
}
