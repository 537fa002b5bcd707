package com.dalvevio.msp.message.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;

/**
 * Fills the fragment's appConfigService by looking up a service path through the router.
 */
public class MessagesFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    MessagesFragment substitute = (MessagesFragment)target;
    // The path must match the route under which AppConfigService is registered.
    substitute.appConfigService = (AppConfigService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
  }
}
