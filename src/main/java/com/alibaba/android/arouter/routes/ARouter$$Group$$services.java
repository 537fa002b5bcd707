package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevio.msp.service.mvp.ui.fragment.ServiceFragment;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates (kept as source; no processor runs). */
public class ARouter$$Group$$services implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/services/ServiceFragment", RouteMeta.build(RouteType.FRAGMENT, ServiceFragment.class, "/services/servicefragment", "services", null, -1, -2147483648));
  }
}
