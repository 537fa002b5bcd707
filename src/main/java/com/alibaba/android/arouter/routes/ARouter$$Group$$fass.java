/*
 * Registers the two routes of the "fass" group into the map ARouter passes in, one fragment route
 * and one provider route. ARouter$$Root$$fass maps the group name "fass" to this class, and each
 * entry repeats that name as its group argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevio.msp.fass.mvp.ui.fragment.FassFragment;
import com.dalvevio.msp.fass.service.impl.FassServiceImpl;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates (kept as source; no processor runs). */
public class ARouter$$Group$$fass implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/fass/FassFragment", RouteMeta.build(RouteType.FRAGMENT, FassFragment.class, "/fass/fassfragment", "fass", null, -1, -2147483648));
    atlas.put("/fass/service/FassService", RouteMeta.build(RouteType.PROVIDER, FassServiceImpl.class, "/fass/service/fassservice", "fass", null, -1, -2147483648));
  }
}
