/*
 * Fills a MainActivity's fields through ARouter. It looks up five service objects by route path
 * and, when a SerializationService is registered, parses the intent's string extra "extra" into a
 * RouteExtraModel. The target must be a MainActivity, or the cast throws ClassCastException.
 * Without a SerializationService, routeExtra is left as it was and only an error is logged.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationService;
import com.dalvevio.msp.commonservice.message.MessageService;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up again on each inject call. A null result selects the logging branch below.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Each assignment below replaces the field with whatever navigation() returns for that path,
    // which can be null if nothing is registered there.
    MainActivity substitute = (MainActivity)target;
    substitute.appConfigService = (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
    // The result is cast to AppParameterService, so the object registered at this path must
    // implement that interface.
    substitute.appParameterService = (AppParameterService) ARouter.getInstance().build("/main/service/FinoChatService").navigation();
    substitute.messageService = (MessageService) ARouter.getInstance().build("/message/service/MessageService").navigation();
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    substitute.navigationService = (NavigationService) ARouter.getInstance().build("/main/service/NavigationService").navigation();
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the generic type RouteExtraModel to
      // parseObject. The source string is whatever the launching intent stored under "extra".
      substitute.routeExtra = serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'MainActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
