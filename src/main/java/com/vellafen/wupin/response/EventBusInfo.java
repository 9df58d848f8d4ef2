package com.vellafen.wupin.response;

/**
 * An EventBus event: a code from Config.EVENTBUS_* and the data that goes with it.
 */
public class EventBusInfo {

    private Object data;
    private String code;

    public EventBusInfo(Object data, String code) {
        this.data = data;
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public String getCode() {
        return code;
    }
}
