/*
 * Fills the injectable fields of a SingleWebViewActivity. inject() asks ARouter for a
 * SerializationService and uses it to parse the intent's "extra" string into routeExtra, then
 * looks up the user-info and app-config services by route path. When no serialization service is
 * found, routeExtra is left unset and only an error is logged, but the two service fields are
 * still assigned.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SingleWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SingleWebViewActivity substitute = (SingleWebViewActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the generic type RouteExtraModel, so the parser
      // knows which class to build from the JSON string.
      substitute.routeExtra = serializationService.<com.dalvevio.msp.commonsdk.route.RouteExtraModel>parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<com.dalvevio.msp.commonsdk.route.RouteExtraModel>(){}.getType());

    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mExtra' in class 'SingleWebViewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.userInfoService = (com.dalvevio.msp.commonservice.login.service.UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    substitute.appConfigService = (com.dalvevio.msp.commonservice.appconfig.service.AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
  }
}
