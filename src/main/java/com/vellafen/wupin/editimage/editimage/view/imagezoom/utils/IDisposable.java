package com.vellafen.wupin.editimage.editimage.view.imagezoom.utils;

/**
 * Disposable Interface.<br>
 * save the memory resource.<br>
 * 
 */
public interface IDisposable {

    /**
     * free the resource
     */
    void dispose();
}
