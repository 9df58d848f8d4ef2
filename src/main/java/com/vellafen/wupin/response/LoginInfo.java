/*
 * Holds the result of a login call as a plain serializable bean: a status code and message,
 * membership fields and a nested user record. Callers fill it through setters and read it back
 * through getters. No method checks or converts a value, so every String field starts null and
 * every int starts 0 until set. The nested UserBeanBean carries the per-user details and a debug
 * toString; the outer class has no toString and prints in the default Object form.
 */
package com.vellafen.wupin.response;

import java.io.Serializable;

/**
 * Serializable, so a whole instance can go through Java object serialization. This works only
 * because the nested UserBeanBean is Serializable too; otherwise a non-null userBean would throw
 * NotSerializableException.
 */
public class LoginInfo implements Serializable{

    /**
     * These outer membership fields are separate from vip_time and vip_status inside UserBeanBean.
     * Nothing here copies one set into the other, so the two can disagree.
     */
    private String vip_desc;
    private String vipTime;
    private String vipStatus;
    /**
     * The result code is kept as a String, so any numeric check on it must parse it first.
     */
    private String code;
    private String msg;
    /**
     * Null until setUserBean is called. The getter returns the stored reference, so changes made
     * to that object show through this one.
     */
    private UserBeanBean userBean;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }
    public UserBeanBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBeanBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Static nested class, so it can be created and serialized without an outer LoginInfo
     * instance. The flags isOneself, isSharedOff and isWrite are plain ints with no range check,
     * and an absent value reads as 0.
     */
    public static class UserBeanBean implements Serializable {
        private String sharedPassword;
        private String create_time;
        private String user_name;
        private String user_id;
        private String channel;
        private String pid;
        private String version;
        private String img_url;
        private String associatedId;
        private int isOneself;
        private int isSharedOff;
        private int sortNum;
        private int isWrite;
        private int expNum;
        /**
         * id is an int while user_id is a String. They are independent fields and nothing keeps
         * them in step.
         */
        private int id;
        private String vip_time;
        /**
         * The money total is held as text, so arithmetic on it needs parsing first. A null here
         * means it was never set.
         */
        private String totalMoney;
        private String vip_status;
        private String model;
        private String osversion;

        public int getExpNum() {
            return expNum;
        }

        public void setExpNum(int expNum) {
            this.expNum = expNum;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getVip_time() {
            return vip_time;
        }

        public void setVip_time(String vip_time) {
            this.vip_time = vip_time;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }


        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAssociatedId() {
            return associatedId;
        }

        public void setAssociatedId(String associatedId) {
            this.associatedId = associatedId;
        }
        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getIsOneself() {
            return isOneself;
        }

        public void setIsOneself(int isOneself) {
            this.isOneself = isOneself;
        }


        public int getIsSharedOff() {
            return isSharedOff;
        }

        public void setIsSharedOff(int isSharedOff) {
            this.isSharedOff = isSharedOff;
        }

        public String getVip_status() {
            return vip_status;
        }

        public void setVip_status(String vip_status) {
            this.vip_status = vip_status;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOsversion() {
            return osversion;
        }

        public void setOsversion(String osversion) {
            this.osversion = osversion;
        }

        public String getSharedPassword() {
            return sharedPassword;
        }

        public void setSharedPassword(String sharedPassword) {
            this.sharedPassword = sharedPassword;
        }

        public int getIsWrite() {
            return isWrite;
        }

        public void setIsWrite(int isWrite) {
            this.isWrite = isWrite;
        }

        /**
         * Lists all twenty fields, in an order unlike their declaration. String fields are wrapped
         * in single quotes and ints are not, so a null name prints as user_name='null', the same
         * as the literal text null.
         */
        @Override
        public String toString() {
            return "UserBeanBean{" +
                    "expNum=" + expNum +
                    ", create_time='" + create_time + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", vip_time='" + vip_time + '\'' +
                    ", channel='" + channel + '\'' +
                    ", totalMoney='" + totalMoney + '\'' +
                    ", pid='" + pid + '\'' +
                    ", version='" + version + '\'' +
                    ", associatedId='" + associatedId + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", isOneself=" + isOneself +
                    ", isSharedOff=" + isSharedOff +
                    ", vip_status='" + vip_status + '\'' +
                    ", model='" + model + '\'' +
                    ", sortNum=" + sortNum +
                    ", id=" + id +
                    ", osversion='" + osversion + '\'' +
                    ", sharedPassword='" + sharedPassword + '\'' +
                    ", isWrite=" + isWrite +
                    '}';
        }
    }
}
