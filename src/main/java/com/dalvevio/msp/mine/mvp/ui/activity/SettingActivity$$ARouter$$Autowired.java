/*
 * Fills SettingActivity's three service fields through ARouter when the activity is injected. Each
 * build(path).navigation() result is cast to the interface of its field. No intent extras are
 * read.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class SettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettingActivity substitute = (SettingActivity) target;
    substitute.appConfigService = (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    // The AppParameterService field comes from this /main/service path; the cast throws
    // ClassCastException if the object found there does not implement AppParameterService.
    substitute.appParameterService = (AppParameterService) ARouter.getInstance().build("/main/service/FinoChatService").navigation();
  }
}
