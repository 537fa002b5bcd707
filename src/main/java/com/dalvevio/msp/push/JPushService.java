package com.dalvevio.msp.push;

import cn.jpush.android.service.JCommonService;

/**
 * 内部服务
 */

public class JPushService extends JCommonService {

}
