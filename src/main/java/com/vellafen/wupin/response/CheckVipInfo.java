/*
 * Holds a reply with a code and message, user details and VIP fields, each read and written
 * through a getter and setter pair. Nothing here parses or checks the values: unset String fields
 * stay null and expNum stays 0.
 */
package com.vellafen.wupin.response;

public class CheckVipInfo {
    /**
     * Kept as text, like the code in the other replies, so compare it as a String rather than a
     * number.
     */
    private String code;
    private String msg;
    private String userid;
    private String vipStatus;
    private String userName;
    private String vip_desc;
    /**
     * The only numeric field, so a missing value reads as 0 rather than null.
     */
    private int expNum;
    private String userHeardUrl;
    private String examine;
    private String vipTime;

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
