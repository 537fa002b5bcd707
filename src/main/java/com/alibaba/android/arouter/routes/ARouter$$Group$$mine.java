/*
 * Registers the three routes of the "mine" group into the map ARouter passes in: one fragment and
 * two activities. ARouter$$Root$$mine maps "mine" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevio.msp.mine.mvp.ui.activity.ModifyPwdActivity;
import com.dalvevio.msp.mine.mvp.ui.activity.SettingActivity;
import com.dalvevio.msp.mine.mvp.ui.fragment.MineFragment;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates (kept as source; no processor runs). */
public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path, while the path stored in the meta is lower-cased; the
    // group argument matches the key's first segment.
    atlas.put("/mine/mineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/mine/minefragment", "mine", null, -1, -2147483648));
    atlas.put("/mine/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/settingactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/ModifyPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyPwdActivity.class, "/mine/modifypwdactivity", "mine", null, -1, -2147483648));
  }
}
