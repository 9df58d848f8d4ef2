/*
 * Declares one callback that delivers an untyped Object result, so casting is left to the
 * implementer.
 */
package com.vellafen.wupin.listener;

/**
 * 返回监听接口
 */
public interface ResultListener {
    public void onResultLisener(Object result);
}
