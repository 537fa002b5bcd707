/*
 * Fills InsureFragment.routeExtra2 from the fragment's arguments. The string under key "extra" is
 * parsed into a RouteExtraModel by ARouter's SerializationService, which is looked up again on
 * every inject call.
 */
package com.dalvevio.msp.webview.mvp.ui.fragment;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;

public class InsureFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InsureFragment substitute = (InsureFragment)target;
    if (serializationService != null) {
      // The anonymous TypeWrapper keeps the generic target type for the parser. getArguments() is
      // dereferenced directly, so it must be non-null here.
      substitute.routeExtra2 = serializationService.parseObject(substitute.getArguments().getString("extra"), new TypeWrapper<RouteExtraModel>(){}.getType());
    } else {
      // Without a serialization service the field keeps its old value and only an error is logged.
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'InsureFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
