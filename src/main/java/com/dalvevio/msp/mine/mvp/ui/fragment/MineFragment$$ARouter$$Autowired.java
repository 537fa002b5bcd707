/*
 * Fills the two service fields of a MineFragment by looking each one up in ARouter by its route
 * path. Until inject runs with the fragment as target, both fields stay null.
 */
package com.dalvevio.msp.mine.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class MineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a MineFragment.
    MineFragment substitute = (MineFragment)target;
    // The route path string must match the path the service is registered under, or navigation
    // finds nothing for it.
    substitute.userInfoService = 
        (UserInfoService)ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    substitute.appConfigService = 
        (AppConfigService)ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
  }
}
