/*
 * Base request fields for every request type that extends it; pid, channel and version are filled
 * when the object is built, so GApp.instance() must already be available by then.
 */
package com.vellafen.wupin.reqInfo;

import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.utils.Utils;

import java.io.Serializable;

public class ReqBaseInfo implements Serializable {
    public String pid = Config.PID;
    public String channel = Utils.getVersionChannel(GApp.instance());
    public String version = Utils.getBaseAppVersionName(GApp.instance());
    public String osversion = "";
    public String model = "";
    /**
     * The only field without a default, so it stays null until assigned and toString then prints
     * it as null.
     */
    public String userid;

    @Override
    public String toString() {
        return "ReqBaseInfo{" +
                "pid='" + pid + '\'' +
                ", channel='" + channel + '\'' +
                ", version='" + version + '\'' +
                ", osversion='" + osversion + '\'' +
                ", model='" + model + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
