/*
 * Status code plus the item rows, read only through getters; the list stays null when the reply
 * lacks it.
 */
package com.vellafen.wupin.response;

import com.vellafen.wupin.greendao.ItemsBeansBean;

import java.util.List;

/**
 * Reply carrying a list of items.
 */
public class ItemsListInfo {

    private String code;
    private List<ItemsBeansBean> itemsBeans;

    public String getCode() {
        return code;
    }

    public List<ItemsBeansBean> getItemsBeans() {
        return itemsBeans;
    }
}
