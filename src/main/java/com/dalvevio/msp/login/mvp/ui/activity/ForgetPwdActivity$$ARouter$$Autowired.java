/*
 * Fills ForgetPwdActivity's AppConfigService field. inject(target) casts the target to
 * ForgetPwdActivity, so any other type fails. It then resolves the service from its route path
 * through ARouter and casts the result. It also stores a SerializationService in its own field.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;

public class ForgetPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPwdActivity substitute = (ForgetPwdActivity)target;
    substitute.appConfigService = (AppConfigService)ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
  }
}
