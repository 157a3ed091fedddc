/*
 * Subclasses the JPush common service without adding any behavior.
 */
package com.alsaria.android.foundation.business.push;

import cn.jpush.android.service.JCommonService;

public class JiGuangJpushService extends JCommonService {
}
