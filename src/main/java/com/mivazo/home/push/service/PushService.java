/*
 * Empty JCommonService subclass, so all behavior comes from the JPush base class.
 */
package com.mivazo.home.push.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
