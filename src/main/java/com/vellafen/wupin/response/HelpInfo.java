/*
 * Holds a status code, the QQ number and group strings, and the help entries; with no setters or
 * constructors, its fields are filled only by reflection-based parsing of the reply.
 */
package com.vellafen.wupin.response;

import java.util.List;

/**
 * Reply of getHelp: the QQ contacts and the help entries.
 */
public class HelpInfo {

    private String code;
    private String qq_num;
    private String qq_group;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getQq_num() {
        return qq_num;
    }

    public String getQq_group() {
        return qq_group;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One help entry; a field missing from the reply stays null.
     */
    public static class DataBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
