/*
 * Fills HomeFragment's router-injected fields: three services are looked up by route path, and the
 * "extra" argument string is parsed into a RouteExtraModel only when a SerializationService is
 * registered.
 */
package com.dalvevio.msp.home.mvp.ui.fragment;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationService;

public class HomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serializer is looked up again on every inject call and stored in the field; the local
    // copy below shadows that field for the rest of the method.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeFragment substitute = (HomeFragment)target;
    substitute.appConfigService = (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    substitute.navigationService = (NavigationService) ARouter.getInstance().build("/main/service/NavigationService").navigation();
    SerializationService serializationService = this.serializationService;
    if (null != serializationService) {
      // getArguments() returns null for a fragment created without arguments, so this line needs
      // an arguments bundle to be set.
      substitute.mExtra = serializationService.parseObject(substitute.getArguments().getString("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      // Without a serializer only mExtra is left unset; the three services above have already been
      // injected.
      Log.e("ARouter::", "You want automatic inject the field 'mExtra' in class 'HomeFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
