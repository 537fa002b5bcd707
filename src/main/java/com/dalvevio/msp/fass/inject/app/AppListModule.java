/*
 * Builds the two objects the inject.app factories provide: a new empty list of menu items, and an
 * adapter bound to the list it is given.
 */
package com.dalvevio.msp.fass.inject.app;

import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.ui.adapter.FassAppAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AppListModule {

    static List<FassAppItemModel> newAppList() {
        return new ArrayList<FassAppItemModel>();
    }

    static FassAppAdapter newAppAdapter(List<FassAppItemModel> list) {
        return new FassAppAdapter(list);
    }

}
