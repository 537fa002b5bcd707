/*
 * Fills MessageDetailActivity's route-time fields. inject looks up the app config service by its
 * route path. When a SerializationService is registered, it also parses the intent's "extra"
 * string into a RouteExtraModel. Without that service, routeExtra keeps whatever value it had and
 * only an error is logged.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;

public class MessageDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageDetailActivity substitute = (MessageDetailActivity)target;
    substitute.appConfigService = (com.dalvevio.msp.commonservice.appconfig.service.AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures the generic type, so the parser knows to build
      // a RouteExtraModel.
      substitute.routeExtra =  serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mExtra' in class 'MessageDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
