/*
 * Fills BankCardOcrActivity.routeExtra from the launching intent. inject looks up ARouter's
 * SerializationService, reads the string extra "extra" and parses it as a RouteExtraModel. Without
 * that service it only logs an error and leaves routeExtra unassigned, so the activity then sees
 * null.
 */
package com.calvatra.megvii.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;

public class BankCardOcrActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BankCardOcrActivity substitute = (BankCardOcrActivity)target;
    if (serializationService != null) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime, so the parser knows
      // which class to build.
      substitute.routeExtra = (RouteExtraModel) serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'BankCardOcrActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
