/*
 * Fills a LoginActivity's routed fields when inject is given that activity; any other target fails
 * the cast. Three service fields are looked up by ARouter path. routeExtra is parsed from the
 * "extra" intent string through the registered SerializationService.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looked up again on every inject call. If no SerializationService is registered it is
        // null, the error below is logged and routeExtra keeps its previous value.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LoginActivity substitute = (LoginActivity)target;
        substitute.appConfigService = (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
        substitute.userInfoService = (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic RouteExtraModel type available
            // at runtime, so parseObject knows what to build.
            substitute.routeExtra = serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'LoginActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        substitute.appParameterService = (AppParameterService) ARouter.getInstance().build("/main/service/FinoChatService").navigation();

    }
}
