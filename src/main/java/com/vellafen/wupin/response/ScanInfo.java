/*
 * Status code, a message and the item rows found for a scanned barcode. The outer reply is not
 * Serializable but each row is, so a single row can be put into an Intent or Bundle on its own.
 */
package com.vellafen.wupin.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getScanItems: what is known of a scanned barcode.
 */
public class ScanInfo {

    private String code;
    private String msg;
    private List<ItemsBeansBean> itemsBeans;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ItemsBeansBean> getItemsBeans() {
        return itemsBeans;
    }

    /**
     * Every field is a string, price included, and stays null when the reply leaves it out.
     */
    public static class ItemsBeansBean implements Serializable {

        private String img_url;
        private String items_name;
        private String brand;
        private String price;
        private String remarks;
        private String author;
        private String gtin;
        private String mark;

        public String getImg_url() {
            return img_url;
        }

        public String getItems_name() {
            return items_name;
        }

        public String getBrand() {
            return brand;
        }

        public String getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getAuthor() {
            return author;
        }

        public String getGtin() {
            return gtin;
        }

        /**
         * The only setter, so gtin is the one field callers can overwrite after parsing.
         */
        public void setGtin(String gtin) {
            this.gtin = gtin;
        }

        public String getMark() {
            return mark;
        }
    }
}
