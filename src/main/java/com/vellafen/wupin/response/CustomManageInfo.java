package com.vellafen.wupin.response;

import com.vellafen.wupin.greendao.OptionsBeansBean;

import java.util.List;

/**
 * Reply of getCustomManage: the option row of the asked list.
 */
public class CustomManageInfo {

    private String code;
    private List<OptionsBeansBean> itemsBeans;

    public String getCode() {
        return code;
    }

    public List<OptionsBeansBean> getItemsBeans() {
        return itemsBeans;
    }
}
