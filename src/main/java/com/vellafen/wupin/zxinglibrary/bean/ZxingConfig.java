package com.vellafen.wupin.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Scanner options handed to CaptureActivity as the "zxingConfig" extra.
 */
public class ZxingConfig implements Serializable {

    private boolean fullScreenScan = true;

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
