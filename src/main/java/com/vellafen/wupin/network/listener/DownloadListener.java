/*
 * Callbacks for a download: the saved path on success, a state on failure, and progress against a
 * total.
 */
package com.vellafen.wupin.network.listener;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义下载监听
 */

public interface DownloadListener {
    
    void onSuccess(String path, Response response, int tag);
    
    void onFailure(int state, Request request, int tag);
    
    void onProgress(long progress, long total);
    
}
