/*
 * Collects ARouter path strings in one place: page routes for activities and fragments, then
 * service routes. ARouter takes the first path segment as the group, so sale, h5, single_h5,
 * webview, webview_default and product all fall in the webview group. SERVICE_PUSH is the path
 * ARouteServiceCenter uses for the push service, and SERVICE_PERMISSION equals the literal it uses
 * for permissions.
 */
package com.dalvevio.msp.commonsdk.route;

/**
 * Description: 路由路径汇总处
 */
public class RouteHub {

    /**
     * Sits outside the business-route section; like every path here, it begins with a slash and
     * ends without one.
     */
    public static final String SERVICE_PATH_JSON = "/service/json";

    /**
     * Description: 业务服务 路由/ 后面不要在加  "/"
     *
     */
    //消息中心
    public static final String message = "/message/MessagesActivity";

    /**
     * Differs from message by one letter but names a fragment rather than an activity, so picking
     * the wrong constant changes what kind of page is routed to.
     */
    public static final String messages = "/message/MessagesFragment";

    // 消息详情
    public static final String message_detail = "/message/MessageDetailActivity";
    // 启动页
    public static final String splash = "/splash/SplashActivity";
    // 登录
    public static final String login = "/login/LoginActivity";
    // sms 验证
    public static final String sms_verify = "/login/SmsCodeVerifyActivity";
    // 微信绑定
    public static final String wx_bind = "/login/WxBindActivity";
    // 忘记密码
    public static final String forget_pwd = "/login/ForgetPwdActivity";
    //加入我们
    public static final String join_us = "/login/JoinUsActivity";
    // 身份证 OCR
    public static final String id_ocr = "/auth/IdCardOcrActivity";
    // 活体认证
    public static final String face_auth = "/auth/LivenessPrepareActivity";
    // CA 签名
    public static final String ca_sign = "/auth/CaSignActivity";
    // 游客注册
    public static final String visitor_register = "/login/VisitorRegisterActivity";
    /**
     * Has no comment of its own; fass is both this page's group and, in SERVICE_FASS, a service's
     * group.
     */
    public static final String fass = "/fass/FassFragment";
    //保险
    public static final String sale = "/webview/InsureFragment";
    // h5 页面
    public static final String h5 = "/webview/WebViewActivity";
    // h5 单页面
    public static final String single_h5 = "/webview/SingleWebViewActivity";
    // 承载 H5
    public static final String webview = "/webview/WebViewFragment";
    /**
     * A second fragment in the webview group beside webview; the two value strings differ only
     * after the group segment.
     */
    public static final String webview_default = "/webview/DefaultFragment";

    // 我的页面
    public static final String mine = "/mine/mineFragment";
    // 设置页- 系统设置
    public static final String setting = "/mine/SettingActivity";
    // 修改密码页面
    public static final String modify_password = "/mine/ModifyPwdActivity";
    // 银行卡认证
    public static final String bank_ocr = "/auth/BankCardOcrActivity";

    // auth
    public static final String id_auth = "/auth/IDCardAuthActivity";
    // 扫码
    public static final String scan = "/home/QrCodeScanActivity";
    // 分享弹窗
    public static final String share = "/sdk/ShareDialog";
    // 拨打电话
    public static final String tel = "/sdk/tel";

    //首页
    public static final String home = "/home/HomeFragment";
    //服务
    public static final String service = "/services/ServiceFragment";
    //产品商城
    public static final String product = "/webview/ProductFragment";
    // 主页面
    public static final String main = "/main/MainActivity";


    // 测试页面
    public final static String test = "/main/TestActivity";
    //环境设置界面
    public static final String app_config_debug = "/appconfig/DebugActivity";



    /*              常用服务  */

    // 小程序参数服务
    public static final String SERVICE_APP_PARAMETER = "/main/service/FinoChatService";
    // 用户信息 登录&注册 操作
    public static final String SERVICE_USER_INFO = "/login/service/UserInfoService";
    // 主工程 基础参数配置
    public static final String SERVICE_APP_CONFIG = "/appconfig/service/AppConfigService";
    // 权限服务
    public static final String SERVICE_PERMISSION = "/permission/PermissionService";
    // 消息相关的服务管理
    public static final String SERVICE_MESSAGE = "/message/service/MessageService";
    /**
     * Shares the fass group with the fass page route, since both paths start with /fass/.
     */
    public static final String SERVICE_FASS = "/fass/service/FassService";
    // H5/原生页面管理
    public static final String SERVICE_NAVIGATION = "/main/service/NavigationService";
    // 推送服务
    public static final String SERVICE_PUSH = "/push/service/PushService";
    //旷视人脸识别服务
    public static final String SERVICE_FACE_VERIFY_MEGVII = "/megvii/service/MegviiFaceVerifyService";
}
