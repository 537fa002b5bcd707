/*
 * Holds a flat set of public string constants, one per message kind, and has no behavior of its
 * own. When one of them is passed as a name, only its literal value counts, not the field name. A
 * change to a literal therefore changes the key that both sides must agree on, while renaming a
 * field changes nothing at runtime. All values listed here are distinct, so no two constants
 * collide as keys.
 */
package com.dalvevio.msp.commonsdk.webview;

public class HandlerName {
    /**
     * The literal, not the field name, is the key. Here the two match, but TRIGGER_JS_HANDLER
     * holds "js_handler", so search by value when tracing a name through the code.
     */
    public static final String BRIDGE = "bridge";

    /**
     * 消息通知
     */
    public static final String UPDATE_MESSAGE_BADGE = "update_message_badge";
    /**
     * 触发js端的函数 省去每个地方新建一个handler
     */
    public static final String TRIGGER_JS_HANDLER = "js_handler";

    /**
     * 重载页面回调
     */
    public static final String TRIGGER_PART_RELOAD = "part_reload";

    /**
     * app生命周期发生变化
     */
    public static final String TRIGGER_LIFECYCLE_CHANGED = "lifecycle_changed";

    /**
     * app运行态变化
     */
    public static final String TRIGGER_APP_RUNNING_STATE = "appRunningState";

    /**
     * webview左上角按钮关闭
     */
    public static final String TRIGGER_WEBVIEW_CLOSE = "webview_close";


    /**
     * WebSocket消息
     */
    public static final String WEB_SOCKET_MESSAGE = "web_socket_message";

    /**
     * 绑定微信账号返回
     */
    public static final String WX_LOGIN_BIND = "wx_login_bind";

    /**
     * 小程序订阅消息
     */
    public static final String WX_MESSAGE_SUBSCRIBE = "wx_msg_subscribe";
    /**
     * 触发选择通讯录返回
     */
    public static final String TRIGGER_CONTACTLIST_SELECTED = "contactList_selected";
    /**
     * webview左上角按钮
     */
    public static final String WEBVIEW_LEFT_BUTTON = "webview_left_button";
    /**
     * webview右上角按钮
     */
    public static final String WEBVIEW_RIGHT_BUTTON = "webview_right_button";
    /**
     * 触发左上角按钮点击事件
     */
    public static final String TRIGGER_LEFT_BUTTON_CLICK = "left_button_click";

    /**
     * 触发右上角按钮点击事件
     */
    public static final String TRIGGER_RIGHT_BUTTON_CLICK = "right_button_click";

    /**
     * 触发微信分享
     */
    public static final String TRIGGER_WEIXIN_SHARE = "weixin_share";

    /**
     * 微信分享被点击
     */
    public static final String TRIGGER_WEIXIN_SHARE_CLICKED = "wx_share_clicked";

    /**
     * 用户信息更新
     */
    public static final String USER_UPDATE = "user_update";

    /**
     * 录像
     */
    public static final String VCS_RECORD = "vcs_record";

    /**
     * Values mix snake_case and camelCase, as "webLoadTrack" here beside "vcs_record" above. Copy
     * each literal exactly, since a case or underscore difference gives a different key.
     */
    public static final String WEB_LOAD_TRACK = "webLoadTrack";

    /**
     * VCS拒绝
     */
    public static final String VCS_REJECT = "vcs_reject";

    /**
     * vcs创建会话
     */
    public static final String VCS_CREATE = "vcs_create";


    /**
     * The literal is shorter than the field name: the field ends in LOCAL_STORAGE, but the value
     * stops at "removeWebviewLocal".
     */
    public static final String REMOVE_WEBVIEW_LOCAL_STORAGE = "removeWebviewLocal";

    /**
     * The camel-cased "homePage" is its own key, separate from "tabBar" and "tabRefresh" below.
     */
    public static final String HOME_PAGE = "homePage";

    /**
     * 切换tab
     */
    public static final String TAB_BAR = "tabBar";

    /**
     * 切换tab刷新
     */
    public static final String TAB_REFRESH = "tabRefresh";
    /**
     * h5导航栏
     */
    public static final String NAVIGATION = "navigation";


    public static final String GO_BACK = "goBack";

    /**
     * 检查通知权限
     */
    public static final String CHECK_NOTIFICATION_PERMISSION = "checkNotificationPermission";

    /**
     * 拨打电话
     */
    public static final String CALl_SYSTEM = "callSystem";
    /**
     * 打开地图导航
     */
    public static final String MAP_NAV = "map_nav";

    /**
     * 保存视频
     */
    public static final String SAVE_VIDEO = "saveVideo";

    /**
     * 当前屏幕共享通知
     */
    public static final String SAME_SCREEN_SHARE = "sameScreenShare";

    /**
     * 开始共享
     */
    public static final String SAME_SCREEN_RTC_START = "sameScreenRtcStart";
    /**
     * 停止共享
     */
    public static final String SAME_SCREEN_RTC_RELEASE = "sameScreenRtcRelease";
    /**
     * 获取共享人的imuserid
     */
    public static final String SAME_SCREEN_GET_USER_ID = "sameScreenGetUserId";

    /**
     * 设置导航栏颜色
     */
    public static final String NAVIGATION_COLOR = "navigation_color";

    /**
     * 是否可以刷新
     */
    public static final String ENABLE_REFRESH = "enableRefresh";

    public static final String APP_CALL_WEB_IN_JS = "appCallWebInJs";

    /**
     * 扫码回调
     */
    public static final String SCAN_CALLBACK = "scanCallback";

    /**
     * "login", "logout" (LOGOUT) and "wx_login_bind" (WX_LOGIN_BIND) are three separate keys that
     * share only part of their spelling.
     */
    public static final String LOGIN = "login";
    /**
     * js获取到时间戳
     */
    public static final String GET_TIMESTAMP = "getTimestamp";
    /**
     * 打开小程序
     */
    public static final String LAUNCH_MINI_PROGRAM = "launchMiniProgram";
    /**
     * Pairs with LAUNCH_MINI_PROGRAM above. Both use camelCase, unlike WX_MESSAGE_SUBSCRIBE
     * ("wx_msg_subscribe").
     */
    public static final String SHARE_MINI_PROGRAM = "shareMiniProgram";
    /**
     * "contactList" is a different key from TRIGGER_CONTACTLIST_SELECTED ("contactList_selected").
     * The shared prefix does not link them.
     */
    public static final String CONTACT_LIST = "contactList";
    public static final String GET_DEVICE_INFO = "getDeviceInfo";
    /**
     * 查询APP运行状态
     */
    public static final String APP_LIFECYCLE_TYPE = "appLifecycleType";
    /**
     * 查询当前APP是否有某一个小程序
     */
    public static final String GET_INSTALLED_APP = "getInstalledApp";

    /**
     * 获取当前app内的token
     */
    public static final String GET_TOKEN = "getToken";
    /**
     * Separate from GET_TOKEN ("getToken") above. One key does not stand in for the other.
     */
    public static final String CHECK_ACCESS_TOKEN = "checkAccessToken";
    /**
     * CONFIRM, ALERT, TOAST and SHARE are bare lowercase words. SHARE ("share") is a different key
     * from TRIGGER_WEIXIN_SHARE ("weixin_share").
     */
    public static final String CONFIRM = "confirm";
    public static final String ALERT = "alert";
    public static final String TOAST = "toast";
    public static final String SHARE = "share";
    public static final String GET_LOCATION = "getLocation";
    /**
     * The literal writes "Webview" as one word, while the field splits it as WEB_VIEW. Match the
     * literal, not the field.
     */
    public static final String CLEAR_WEB_VIEW_CACHE = "clearWebviewCache";
    /**
     * Keeps snake_case ("content_height") while its neighbours use camelCase.
     */
    public static final String CONTENT_HEIGHT = "content_height";
    public static final String CLOSE_MICRO_APP = "closeMicroApp";
    public static final String TRACK_EVENT = "trackEvent";
    public static final String REQUEST_PERMISSIONS = "requestPermissions";
    /**
     * 保存临时数据
     */
    public static final String STORAGE_PUT_TEMP_DATA = "putTempData";
    /**
     * The temp-data trio shares the STORAGE_ field prefix, but the literals ("putTempData",
     * "getTempData", "removeTempData") drop it.
     */
    public static final String STORAGE_GET_TEMP_DATA = "getTempData";
    public static final String STORAGE_REMOVE_TEMP_DATA = "removeTempData";
    /**
     * 保存信息
     */
    public static final String STORAGE_SET_INFO = "setInfo";
    /**
     * The info trio follows the same pattern: the STORAGE_ prefix is on the fields only, so the
     * keys are "setInfo", "getInfo" and "removeInfo".
     */
    public static final String STORAGE_GET_INFO = "getInfo";
    public static final String STORAGE_REMOVE_INFO = "removeInfo";
    /**
     * 退出登录
     */
    public static final String LOGOUT = "logout";
    /**
     * 用户信息
     */
    public static final String GET_USER_INFO = "getUserInfo";
    /**
     * 下载
     */
    public static final String DOWNLOAD = "download";
    /**
     * 上传图片
     */
    public static final String UPLOAD_IMG = "uploadImg";
    /**
     * 调用银行authing授权
     */
    public static final String BANK_AUTH = "bank_auth";
    /**
     * ca证书签名
     */
    public static final String CA_SIGN = "ca_sign";

    /**
     * 人脸识别
     */
    public static final String FACE_AUTH = "face_auth";

    /**
     * 人脸核验
     */
    public static final String FACE_VERIFY = "face_verify";

    /**
     * 输入信息验证
     */
    public static final String ID_AUTH = "id_auth";
}
