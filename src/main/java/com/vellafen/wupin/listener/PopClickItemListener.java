/*
 * Declares one callback that passes a single integer type code to its implementer.
 */
package com.vellafen.wupin.listener;

public interface PopClickItemListener {
    void onResultLisener(int type);
}
