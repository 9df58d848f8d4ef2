package com.vellafen.wupin.response;

/**
 * Reply of getVersion: the newest version, the download address of its APK and its notes.
 */
public class UpdateInfo {

    private String code;
    private String msg;
    private String version;
    private String url;
    private String content;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
