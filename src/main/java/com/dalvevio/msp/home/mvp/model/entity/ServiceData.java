package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.RouteItemModel;

/**
 * One cell of the home service grid (title, icon, route, branch types). A blank instance fills the
 * last row up to four cells.
 */
public class ServiceData extends RouteItemModel {
}
