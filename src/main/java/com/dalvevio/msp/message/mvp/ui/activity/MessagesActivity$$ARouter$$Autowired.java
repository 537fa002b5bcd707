/*
 * Sets MessagesActivity's app config service by looking it up under its ARouter path. inject casts
 * target to MessagesActivity, so it must be called with that activity.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessagesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessagesActivity substitute = (MessagesActivity)target;
    substitute.appConfigService = (com.dalvevio.msp.commonservice.appconfig.service.AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
  }
}
