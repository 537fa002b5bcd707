/*
 * Registers FassServiceImpl under the full name of the FassService interface, so the provider can
 * be found by its service type as well as by the path /fass/service/FassService in
 * ARouter$$Group$$fass.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dalvevio.msp.fass.service.impl.FassServiceImpl;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates (kept as source; no processor runs). */
public class ARouter$$Providers$$fass implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dalvevio.msp.commonservice.fass.FassService", RouteMeta.build(RouteType.PROVIDER, FassServiceImpl.class, "/fass/service/fassservice", "fass", null, -1, -2147483648));
  }
}
