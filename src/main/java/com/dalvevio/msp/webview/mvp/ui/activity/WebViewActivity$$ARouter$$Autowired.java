/*
 * Fills a WebViewActivity's injected fields through ARouter. inject asks for a
 * SerializationService to turn the intent's "extra" string into a RouteExtraModel, then looks up
 * the user-info and app-config services by route path. The activity reads these fields later, so
 * until this runs they hold no value.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  /**
   * Looked up again on every inject call and kept only for that call.
   */
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the generic type RouteExtraModel to the
      // serializer.
      substitute.routeExtra = serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>() {}.getType());
    } else {
      // With no serializer, routeExtra is not set, and the activity's initDataSafe then loads no
      // URL.
      Log.e("ARouter::", "You want automatic inject the field 'mExtra' in class 'WebViewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    substitute.appConfigService = (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
  }
}
