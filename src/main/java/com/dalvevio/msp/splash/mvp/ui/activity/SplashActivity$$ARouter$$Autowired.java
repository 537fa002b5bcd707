/*
 * Fills SplashActivity's userInfoService through ARouter when inject is called with that activity.
 */
package com.dalvevio.msp.splash.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class SplashActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SplashActivity substitute = (SplashActivity)target;
    // The service is looked up by the path "/login/service/UserInfoService" and cast, so the
    // target has to be a SplashActivity and the path has to resolve to a UserInfoService.
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
  }
}
