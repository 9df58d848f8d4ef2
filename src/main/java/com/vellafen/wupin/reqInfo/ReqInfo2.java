/*
 * Serializable request that holds only a fixed pid, without any of the ReqBaseInfo fields.
 */
package com.vellafen.wupin.reqInfo;

import java.io.Serializable;

public class ReqInfo2 implements Serializable {

    public String pid = "901";
}
