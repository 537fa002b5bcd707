/*
 * Fills the extraModel field of a QrCodeScanActivity from its intent's "extra" string, using the
 * SerializationService that ARouter resolves to parse it into a RouteExtraModel. If no such
 * service is found, it logs an error and leaves the field untouched.
 */
package com.dalvevio.msp.home.mvp.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;

public class QrCodeScanActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QrCodeScanActivity substitute = (QrCodeScanActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type, so the service knows to build a
      // RouteExtraModel.
      substitute.extraModel = serializationService.parseObject(substitute.getIntent().getStringExtra("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'QrCodeScanActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
