package com.vellafen.wupin.response;

/**
 * Reply of payOrder for Alipay: the signed order string.
 */
public class PayAliInfo {

    private String code;
    private String orderInfo;

    public String getCode() {
        return code;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
