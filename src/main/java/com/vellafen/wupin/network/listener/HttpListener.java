/*
 * Callbacks for an HTTP request: a ResultData reply on success, or a state and the request on
 * failure.
 */
package com.vellafen.wupin.network.listener;

import com.vellafen.wupin.network.parser.ResultData;

import okhttp3.Request;

/**
 * 自定义http请求监听
 */
public interface HttpListener {

    void onSuccess(ResultData resultData, int tag);

    void onFailure(int state, Request request, int tag);

}
