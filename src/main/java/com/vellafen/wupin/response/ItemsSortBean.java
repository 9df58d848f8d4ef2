/*
 * Status code and a list of per-sort rows for one room, each row keeping its name, count and image
 * reference as strings.
 */
package com.vellafen.wupin.response;

import java.util.List;

/**
 * Reply of getRoomSort: the sorts of a room, each with its item count and image.
 */
public class ItemsSortBean {

    private String code;
    private List<OptionsBeanBean> optionsBean;

    public String getCode() {
        return code;
    }

    public List<OptionsBeanBean> getOptionsBean() {
        return optionsBean;
    }

    /**
     * One sort row; unlike the outer class it has setters, so rows can also be built or changed by
     * hand.
     */
    public static class OptionsBeanBean {

        private String name;
        /**
         * Kept as a String, so callers must parse it before doing arithmetic or numeric sorting.
         */
        private String count;
        private String imgSort;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getImgSort() {
            return imgSort;
        }

        public void setImgSort(String imgSort) {
            this.imgSort = imgSort;
        }
    }
}
