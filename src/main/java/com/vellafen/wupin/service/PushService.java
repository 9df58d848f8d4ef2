/*
 * Empty subclass of JPush's JCommonService, adding no behaviour.
 */
package com.vellafen.wupin.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
