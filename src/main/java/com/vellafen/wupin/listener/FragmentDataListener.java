/*
 * Declares one callback that hands five integer values to its implementer.
 */
package com.vellafen.wupin.listener;

public interface FragmentDataListener {

    //fragment 数据保存
    void dataChanege(int firstIime,int timeChoose,int timesitem,int charti,int usertext);

}
