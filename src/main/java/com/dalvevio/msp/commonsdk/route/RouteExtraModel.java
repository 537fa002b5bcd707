/*
 * Carries the optional parameters attached to an EbizRoute: web page address and title, share
 * content, scan and ID options, tracking data, toolbar buttons and page-flow switches. Most
 * switches are strings read by a paired boolean method that is true only for the exact value "1",
 * so null, "0", "true" or "1 " all read as false. Apart from accessors and those checks the class
 * holds no logic, and targetRoute lets one extra point to a further EbizRoute, so routes can
 * chain.
 */
package com.dalvevio.msp.commonsdk.route;

import android.graphics.Bitmap;

import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.dalvevio.msp.commonsdk.model.ToolBarBtn;

import java.util.List;

/**
 * Description: 路由的额外参数
 */
public class RouteExtraModel {
    // webview 地址
    private String url;
    // webview 标题
    private String title;
    // webview 是否需要登录 ("1" 为需要)
    private String login;
    // 需要传到下一界面的数据
    private Object data;

    private String name;
    // 分享内容
    private String content;
    // 图片
    private String img;
    private String idAuth;
    private String number;
    // 消息详情 id
    private String messageId;
    // 是否有回调
    private boolean isCallBack;
    // 第三方 openId
    private String openId;
    // 是否为身份证正面
    private boolean isIdCardFront;
    // 是否打开扫码
    private boolean isOpenScan;

    /**
     * Code and display name are stored separately and never cross-checked here.
     */
    private String messageTypeCode;
    private String messageTypeName;
    /**
     * Kept alongside base64 and img; nothing in this class converts between them, so each is set
     * and read on its own.
     */
    private Bitmap bitmap;

    private String base64;
    /**
     * Primitive, so an unset role or shareType reads as 0, not null, and cannot be told apart from
     * an explicit 0.
     */
    private int role;
    // 分享场景
    private String shareScene;
    // 分享类型
    private int shareType;
    // 路由标识
    private String flag;
    // 返回拦截 ("1" 为拦截)
    private String backIntercept;
    // h5 是否需要全局刷新
    private String needRefresh;
    // h5 是否需要局部刷新
    private String needPartRefresh;
    // h5 是否需要下拉刷新
    private String pullRefresh;
    // 返回时 回到首页
    private String backToFirst;
    /**
     * Follows the same "1" convention as backToFirst and is read through shouldBackToLogin.
     */
    private String backToLogin;
    // 禁止右划返回
    private String forbidSwipeBack;
    // 小程序 ID
    private String appletId;
    /**
     * Stored beside appletId, with no link between the two enforced here.
     */
    private String appName;
    // H5埋点
    private String gatherEvent;
    // H5埋点
    private String gatherTrack;

    // H5埋点
    private String h5Stage;
    // h5埋点参数
    private Object gatherParam;
    // h5埋点参数 --客户信息
    private Object gatherCustInfo;

    // tab 是否需要刷新
    private String tabRefresh;

    // 目标路由
    private EbizRoute targetRoute;

    /**
     * Sub-button entries typed as RouteItemModel, unlike rightBtns, which uses ToolBarBtn; null
     * when unset.
     */
    private List<RouteItemModel> subBtns;

    // 右上角 按钮数据
    private List<ToolBarBtn> rightBtns;

    // 是否关闭上一页面
    private String closePreviousPage;

    // 是否保留当前页面
    private String reserveCurrentPage;
    // 是否监听app 运行状态
    private String needAppRunningState;
    // 是否记录当前时间戳
    private String needTimeStamp;
    // 是否监听应用安装
    private String monitorInstalledApps;

    // 文件相关
    private String fileName;
    /**
     * Kept separate from fileName; nothing here joins the two, so whether fileName already
     * includes the extension is up to callers.
     */
    private String fileExtension;

    /**
     * Nested route for the next hop; because EbizRoute itself holds a RouteExtraModel, a chain A
     * -> B -> C is built by setting each extra's targetRoute, and the chain ends where it is null.
     */
    public EbizRoute getTargetRoute() {
        return targetRoute;
    }

    public void setTargetRoute(EbizRoute targetRoute) {
        this.targetRoute = targetRoute;
    }

    public List<ToolBarBtn> getRightBtns() {
        return rightBtns;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getRightBtns.
     */
    public void setRightBtns(List<ToolBarBtn> rightBtns) {
        this.rightBtns = rightBtns;
    }

    /**
     * Sets only url; every other field keeps its default, so every should* check starts false.
     */
    public RouteExtraModel(String url) {
        this.url = url;
    }

    public RouteExtraModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /**
     * Argument order is url, login, title, unlike the two-arg url, title form; passing ("a",
     * "Home", "1") would set login to "Home" and title to "1", making isNeedLogin false.
     */
    public RouteExtraModel(String url, String login, String title) {
        this.url = url;
        this.login = login;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogin() {
        return login;
    }

    /**
     * True only when login is exactly "1"; calling equals on the literal means a null login gives
     * false instead of an exception.
     */
    public boolean isNeedLogin() {
        return "1".equals(login);
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Leaves every field at its default, url included.
     */
    public RouteExtraModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getData() {
        return data;
    }

    /**
     * Takes any Object and records no type, so callers must know the runtime type when reading
     * getData back.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * This is the flag that isPageFromSplash tests.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIdAuth() {
        return idAuth;
    }

    public void setIdAuth(String idAuth) {
        this.idAuth = idAuth;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Under JavaBean naming these accessors describe a property called callBack, not isCallBack,
     * which matters to any bean-based serializer.
     */
    public boolean isCallBack() {
        return isCallBack;
    }

    public void setCallBack(boolean callBack) {
        isCallBack = callBack;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isIdCardFront() {
        return isIdCardFront;
    }

    /**
     * Defaults to false, so an extra built without this call reads as not the front side.
     */
    public void setIdCardFront(boolean idCardFront) {
        isIdCardFront = idCardFront;
    }

    public boolean isOpenScan() {
        return isOpenScan;
    }

    public void setOpenScan(boolean openScan) {
        isOpenScan = openScan;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(String needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getNeedPartRefresh() {
        return needPartRefresh;
    }

    public void setNeedPartRefresh(String needPartRefresh) {
        this.needPartRefresh = needPartRefresh;
    }

    public String getPullRefresh() {
        return pullRefresh;
    }

    public void setPullRefresh(String pullRefresh) {
        this.pullRefresh = pullRefresh;
    }

    public String getBackToFirst() {
        return backToFirst;
    }

    public void setBackToFirst(String backToFirst) {
        this.backToFirst = backToFirst;
    }

    public String getForbidSwipeBack() {
        return forbidSwipeBack;
    }

    public void setForbidSwipeBack(String forbidSwipeBack) {
        this.forbidSwipeBack = forbidSwipeBack;
    }

    /**
     * Each should* method below repeats the "1" test on its own field; for example,
     * forbidSwipeBack = "1" gives true, while "true" or null gives false.
     */
    public boolean shouldForbidSwipeBack() {
        return "1".equals(forbidSwipeBack);
    }

    public boolean shouldBackToFirst() {
        return "1".equals(backToFirst);
    }

    /**
     * needRefresh, needPartRefresh and pullRefresh are checked separately; setting one to "1"
     * leaves the others false.
     */
    public boolean shouldWebNeedRefresh() {
        return "1".equals(needRefresh);
    }

    public boolean shouldWebNeedPartRefresh() {
        return "1".equals(needPartRefresh);
    }

    public boolean shouldWebPullRefresh() {
        return "1".equals(pullRefresh);
    }

    public boolean shouldInterceptBack() {
        return "1".equals(backIntercept);
    }

    public boolean shouldBackToLogin() {
        return "1".equals(backToLogin);
    }

    public String getBackToLogin() {
        return backToLogin;
    }

    public void setBackToLogin(String backToLogin) {
        this.backToLogin = backToLogin;
    }

    public String getAppletId() {
        return appletId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getShareScene() {
        return shareScene;
    }

    public void setShareScene(String shareScene) {
        this.shareScene = shareScene;
    }

    public String getBackIntercept() {
        return backIntercept;
    }

    /**
     * Only "1" makes shouldInterceptBack true; the getter returns the raw string unchanged.
     */
    public void setBackIntercept(String backIntercept) {
        this.backIntercept = backIntercept;
    }

    public List<RouteItemModel> getSubBtns() {
        return subBtns;
    }

    public void setSubBtns(List<RouteItemModel> subBtns) {
        this.subBtns = subBtns;
    }

    public String getH5Stage() {
        return h5Stage;
    }

    public void setH5Stage(String h5Stage) {
        this.h5Stage = h5Stage;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGatherEvent() {
        return gatherEvent;
    }

    public void setGatherEvent(String gatherEvent) {
        this.gatherEvent = gatherEvent;
    }
    public String getGatherTrack() {
        return gatherTrack;
    }

    public void setGatherTrack(String gatherTrack) {
        this.gatherTrack = gatherTrack;
    }

    public Object getGatherParam() {
        return gatherParam;
    }

    /**
     * gatherParam and gatherCustInfo accept any Object, so their shape depends entirely on the
     * caller.
     */
    public void setGatherParam(Object gatherParam) {
        this.gatherParam = gatherParam;
    }

    public Object getGatherCustInfo() {
        return gatherCustInfo;
    }

    public void setGatherCustInfo(Object gatherCustInfo) {
        this.gatherCustInfo = gatherCustInfo;
    }

    public String getTabRefresh() {
        return tabRefresh;
    }

    public void setTabRefresh(String tabRefresh) {
        this.tabRefresh = tabRefresh;
    }

    /**
     * Same "1" rule for tabRefresh; this method uses an is- prefix where the others use should-,
     * so search for both when listing these switches.
     */
    public boolean isTabNeedRefresh() {
        return "1".equals(tabRefresh);
    }

    public String getClosePreviousPage() {
        return closePreviousPage;
    }

    public void setClosePreviousPage(String closePreviousPage) {
        this.closePreviousPage = closePreviousPage;
    }

    /**
     * closePreviousPage and reserveCurrentPage are independent; both can be "1" at once, and this
     * class does not reconcile them.
     */
    public boolean shouldClosePreviousPage(){
        return "1".equals(closePreviousPage);
    }

    public String getReserveCurrentPage() {
        return reserveCurrentPage;
    }

    public void setReserveCurrentPage(String reserveCurrentPage) {
        this.reserveCurrentPage = reserveCurrentPage;
    }

    public boolean shouldReserveCurrentPage(){
        return "1".equals(reserveCurrentPage);
    }

    public String getNeedAppRunningState() {
        return needAppRunningState;
    }

    public void setNeedAppRunningState(String needAppRunningState) {
        this.needAppRunningState = needAppRunningState;
    }

    /**
     * The method name differs from the field needAppRunningState, but the test is still "1" on
     * that field.
     */
    public boolean shouldListenAppRunningState(){
        return "1".equals(needAppRunningState);
    }

    public String getMonitorInstalledApps() {
        return monitorInstalledApps;
    }

    public void setMonitorInstalledApps(String monitorInstalledApps) {
        this.monitorInstalledApps = monitorInstalledApps;
    }

    public boolean shouldMonitorInstalledApps(){
        return "1".equals(monitorInstalledApps);
    }


    public String getNeedTimeStamp() {
        return needTimeStamp;
    }

    public void setNeedTimeStamp(String needTimeStamp) {
        this.needTimeStamp = needTimeStamp;
    }
    /**
     * Reads needTimeStamp and is true only for "1".
     */
    public boolean shouldRecordCurrentTimeStamp() {
        return "1".equals(needTimeStamp);
    }
    /**
     * Checks this extra's own flag field, not the flag of the EbizRoute holding it, so the splash
     * source must be set through setFlag on the extra.
     */
    public boolean isPageFromSplash() {
        return  RouteConstant.ROUTER_FLAG_SPLASH.equals(this.flag);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
