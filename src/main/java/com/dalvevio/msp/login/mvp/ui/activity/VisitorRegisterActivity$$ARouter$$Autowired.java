/*
 * Fills a VisitorRegisterActivity with routed services and launch parameters: inject resolves two
 * service instances by route path through ARouter and copies four string extras from the
 * activity's intent into its fields.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class VisitorRegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisitorRegisterActivity substitute = (VisitorRegisterActivity)target;
    substitute.appParameterService = (AppParameterService) ARouter.getInstance().build("/main/service/FinoChatService").navigation();
    substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    // getStringExtra yields null for any extra the launcher did not put, so these fields may be
    // null; the activity checks mobile before using it.
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.smsId = substitute.getIntent().getStringExtra("smsId");
    substitute.smsCode = substitute.getIntent().getStringExtra("smsCode");
    substitute.openId = substitute.getIntent().getStringExtra("openId");
  }
}
