/*
 * Wraps a reply body string together with its OkHttp Response, plus a message that can be set
 * after construction; the constants are status codes, zero for success and negative for errors.
 */
package com.vellafen.wupin.network.parser;

import okhttp3.Response;

/**
 * 〈返回数据类〉
 */
public class ResultData {

    public static final int SUCCESS = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int NET_DATA_PARSE_ERROR = -2;
    public static final int NETWORK_ERROR = -4;

    /**
     * Fixed at construction; callers parse it as JSON themselves.
     */
    private final String dataStr;
    private Response response;
    private String msg;

    public ResultData(String dataStr, Response response) {
        this.dataStr = dataStr;
        this.response = response;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getDataStr() {
        return dataStr;
    }

    public Response getResponse() {
        return response;
    }
}
