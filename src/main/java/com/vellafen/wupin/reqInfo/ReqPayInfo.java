/*
 * Adds payment fields to the base request; payType and vipType start at 0.
 */
package com.vellafen.wupin.reqInfo;

public class ReqPayInfo extends ReqBaseInfo {


    public String money = "";
    public String trade_type = "";
    public int payType;
    public int vipType;
}
