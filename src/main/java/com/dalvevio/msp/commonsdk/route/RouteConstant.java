/*
 * Holds string keys and fixed values that tag and parameterize page routes: flags naming a page
 * source or destination, the extra key, and a route-table file name. Many flag values, such as h5,
 * webview, tel and home, equal the names of RouteHub fields.
 */
package com.dalvevio.msp.commonsdk.route;

public class RouteConstant {

    /**
     * 路由项 --关于我们
     */
    public static final String ROUTER_ABOUT_US = "aboutMe";
    /**
     * 路由项 --设置界面
     */
    public static final String ROUTER_SETTING = "systemSetting";

    /**
     * 页面来源
     */
    // 启动页
    public static final String ROUTER_FLAG_SPLASH = "splash";
    /**
     * The splash value just above is what RouteExtraModel.isPageFromSplash compares with
     * String.equals, so the match is exact and case-sensitive.
     */
    public static final String ROUTER_FLAG_FASS = "fass";
    // 小程序
    public static final String ROUTER_FLAG_APPLET = "applet";

    /**
     * 路由 参数 OpenID
     */
    public static final String ROUTER_OPEN_ID = "openId";

    // 路由表文件名
    public static final String ROUTER_TABLE_FILE_NAME = "route_table.txt";
    /**
     * 路由 参数 flag 的固定值
     */
    public static final String ROUTER_VCS_CREATE = "vcs_create";
    public static final String ROUTER_VCS_RECORD = "vcs_record";
    public static final String ROUTER_VCS_REJECT = "vcs_reject";

    /**
     * 页面流转的路由参数,参数存放在该 Key 内 (key=extra)
     */
    public static final String KEY_ROUTER_EXTRA = "extra";


    /**
     * Distinct from ROUTER_FLAG_H5 and SINGLE_H5; their values equal the RouteHub field names
     * webview, h5 and single_h5, whose paths end in a fragment, an activity and a single-page
     * activity.
     */
    public static final String ROUTER_FLAG_WEBVIEW =    "webview";
    public static final String ROUTER_FLAG_H5 =         "h5";
    // 拨打电话
    public static final String ROUTER_FLAG_TEL =        "tel";
    // 分享
    public static final String ROUTER_FLAG_SHARE =      "share";
    // 扫码
    public static final String ROUTER_FLAG_SCAN =       "scan";
    public static final String ROUTER_FLAG_WEBVIEW_DEFAULT =       "webview_default";
    // 单个 H5
    public static final String SINGLE_H5 =              "single_h5";

    // H5 跳转路由
    public static final String ROUTER_FLAG_HOME = "home";
    public static final String ROUTER_FLAG_SERVICE = "service";
    public static final String ROUTER_FLAG_SALE = "sale";
    public static final String ROUTER_FLAG_MINE = "mine";
    public static final String ROUTER_FLAG_PRODUCT = "product";
    public static final String ROUTER_FLAG_CONTACT = "contact";
    public static final String ROUTER_FLAG_CONVERSATION = "conversation";
    public static final String ROUTER_FLAG_ADD_EMPLOYEE = "add_employee";
    public static final String ROUTER_FLAG_MODIFY_PASSWORD = "modify_password";
    public static final String ROUTER_FLAG_MORE = "more";

    /**
     * Not grouped with the H5 destinations above; login has a RouteHub path of the same name,
     * while app_update does not.
     */
    public static final String ROUTER_FLAG_LOGIN = "login";
    public static final String ROUTER_FLAG_APP_UPDATE = "app_update";


}
