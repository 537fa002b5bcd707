/*
 * Fills ModifyPwdActivity's router-injected fields when the activity is injected through ARouter.
 * inject looks up the AppConfigService by its route path. Only when a SerializationService is
 * registered does it parse the intent's "extra" string into a RouteExtraModel. Without one,
 * routeExtra is left as it was and an error is logged.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;

public class ModifyPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyPwdActivity substitute = (ModifyPwdActivity) target;
    substitute.appConfigService = (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
    if (serializationService != null) {
      // The anonymous TypeWrapper subclass carries the generic type RouteExtraModel, so the
      // serialization service knows which class to build from the string.
      substitute.routeExtra = serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'ModifyPwdActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
