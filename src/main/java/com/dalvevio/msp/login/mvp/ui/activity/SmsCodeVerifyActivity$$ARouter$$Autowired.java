/*
 * Fills SmsCodeVerifyActivity's routed fields: routeExtra is parsed from the intent's "extra"
 * string through the registered SerializationService, and userInfoService is fetched by its route
 * path.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class SmsCodeVerifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any other target type makes this cast throw ClassCastException.
    SmsCodeVerifyActivity substitute = (SmsCodeVerifyActivity)target;
    // Without a registered SerializationService only an error is logged and routeExtra keeps its
    // prior value.
    if (null != serializationService) {
      substitute.routeExtra = serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'SmsCodeVerifyActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
  }
}
