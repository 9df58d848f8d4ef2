/*
 * Status code and the reminder rows, the same NotifyBean type the push receiver parses from
 * notification extras.
 */
package com.vellafen.wupin.response;

import com.vellafen.wupin.greendao.NotifyBean;

import java.util.List;

/**
 * Reply of getNotify.
 */
public class NotifyInfo {

    private String code;
    private List<NotifyBean> itemsBeans;

    public String getCode() {
        return code;
    }

    public List<NotifyBean> getItemsBeans() {
        return itemsBeans;
    }
}
