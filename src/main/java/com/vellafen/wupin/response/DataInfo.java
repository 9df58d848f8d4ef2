package com.vellafen.wupin.response;

/**
 * One entry of an option list: its name and the list it belongs to (Config.DATA_ROOMS or
 * Config.DATA_LOCATION).
 */
public class DataInfo {

    public String name;
    private String content;

    public DataInfo(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
