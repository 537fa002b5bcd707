/*
 * Holds the app's remote configuration as a plain mutable bean: many endpoint strings, several
 * identifiers, speech settings, and nested groups for H5 pages, a mini program,
 * screenshot-restricted routes and one more settings group. It has no logic of its own. Each
 * private field has a getter that returns it and a setter that overwrites it, while a handful of
 * fields are public and are read or assigned directly. Nothing is validated or defaulted, so a
 * field never filled stays null, 0 or 0.0f, and callers must check before using it. Several on/off
 * switches are kept as text, so callers decide how to read them.
 */
package com.dalvevio.msp.commonservice.appconfig.bean;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance starts with
 * every field empty and is filled afterwards through setters or public fields.
 */
public class AppConfig {

    /**
     * These two strings are independent: nothing requires both to be set together, so a caller
     * using them as a pair must check each for null.
     */
    private String wxAppId;
    private String wxSecretId;

    /**
     * Kept as free text; the class never compares them against a fixed set of allowed values.
     */
    private String caChannel;
    private String caEncType;

    //Api 相关的参数
    private String h5DomainUrl;
    /**
     * Like every endpoint string in this class, this one is only stored and handed back; no base
     * URL is joined to it here, so it is returned exactly as it was set.
     */
    private String appLoadingApi;

    private String mineConfigApi;

    /**
     * The four config endpoints below have no field comments, but they follow the same pattern as
     * the rest: null until set, with one getter and one setter each.
     */
    private String appParameterApi;
    private String tabConfigApi;
    private String homeConfigApi;
    private String serviceConfigApi;
    /**
     * 活码获取
     */
    private String graphIdApi;
    /**
     * 获取活码图
     */
    private String showGraphApi;
    /**
     * 发送验证码
     */
    private String sendSmsCodeApi;
    /**
     * 登录
     */
    private String loginApi;
    /**
     * 用户信息
     */
    private String userInfoApi;
    /**
     * 忘记密码
     */
    private String forgetPwdApi;
    /**
     * 修改密码
     */
    private String modifyPwdApi;
    /**
     * 退出登录
     */
    private String logoutApi;
    /**
     * 邀请注册
     **/
    private String inviteApi;
    /**
     * 注册
     **/
    private String registerApi;
    /**
     * 我的收益
     **/
    private String myIncomeApi;
    /**
     * 添加流量到员工
     **/
    private String addEmployeeShareApi;
    /**
     * 获取消息类型
     **/
    private String getMsgTypeApi;
    /**
     * 阅读消息
     **/
    private String markMsgReadApi;
    /**
     * 查询消息列表
     **/
    private String queryMsgListApi;
    /**
     * 删除消息
     **/
    private String deleteMsgApi;
    /**
     * 图片获取
     **/
    private String imageStreamApi;
    /**
     * 应用配置
     **/
    private String appConfigApi;

    /**
     * 图片上传
     **/
    private String uploadImgApiOne;
    /**
     * 图片展示
     **/
    private String uploadImgApiTwo;

    /**
     * 上报事件和信息
     **/
    private String fassStatisticsApi;
    /**
     * 上报用户轨迹
     **/
    private String fassLocusApi;

    /**
     * 工作台
     **/
    private String workBenchApi;
    /**
     * 我的
     **/
    private String profileFragmentApi;
    /**
     * 校验 token
     **/
    private String checkTokenApi;
    /**
     * 采集数据
     **/
    private String gatherDataApi;
    /**
     * 公告
     **/
    private String bbsTopListApi;

    /**
     * No description is attached, but it is handled like the other endpoints, through
     * getProductListNewApi and setProductListNewApi.
     */
    private String productListNewApi;
    /**
     * 记录设备
     **/
    private String recordDeviceApi;
    /**
     * 查询超过了多少天
     **/
    private String checkOverDaysApi;
    /**
     * 校验短信
     **/
    private String checkSmsApi;
    /**
     * 首页头部banner
     **/
    private String activityBannerApi;
    /**
     * Fields from here to dcWebSocketBaseUri all sit behind matching accessors and are stored as
     * plain strings, including the app id and key values; nothing here parses or checks their
     * format.
     */
    private String authorApi;
    private String backlogApi;
    private String backlogLinkUrl;
    /**
     * A switch kept as a String rather than a boolean. Its JavaBeans property name is
     * isEnableBaidu, so its accessors are getIsEnableBaidu and setIsEnableBaidu, not an
     * is-prefixed boolean getter. Callers must decide how to read text values, and must also
     * handle null.
     */
    private String isEnableBaidu;
    private String dcFaceVerifyApi;
    private String dcFaceAppId;
    private String dcFacePrivateKey;
    private String dcWebSocketBaseUri;
    /**
     * 保存AI伴侣的微信信息
     **/
    private String saveAgentWxInfoUrl;
    /**
     * 查询AI伴侣的微信信息
     **/
    private String queryAgentWxInfoUrl;

    /**
     * The field name itself starts with get, so the bean-style accessors become getGetVersion and
     * setGetVersion; renaming the field changes both names.
     */
    private String getVersion;

    /**
     * A nested object that stays null until set; code that reaches into its public fields must
     * check it first.
     */
    private MiniProgram miniProgram;

    private String querySessionId;

    private String floatRobotApi;

    private String modifyPasswordUrl;

    private String wxBindStateApi;

    private String wxBindApi;

    private String loginedSendApi;

    private String wxSysbindApi;

    /**
     * Null until assigned, so chaining getH5Deploy().getFAQUrl() throws NullPointerException when
     * no H5Deploy was stored.
     */
    private H5Deploy h5Deploy;

    /**
     * A null array and an empty array are different states: one means nothing was set, the other
     * means a list with no entries.
     */
    private AntiScreenshot[] antiScreenshots;

    private String menuListApi;

    private String pageTrackApi;

    //保存AI的会话ID
    private String saveConversationIdApi;

    //AI发送会话
    private String sendConversationApi;

    //声音识别：用户定义热词
    private String audioRecognizeHotWordId;

    //语音播报人声
    private int voiceType;

    //语速
    private float voiceSpeed;

    /**
     * Public, with no getter or setter, unlike the private fields above, so callers read and
     * assign it directly.
     */
    public DraraRaConfig draraRa;

    // 是否启用 AI 语音播报功能
    private String enableAIVoice;

    /**
     * Public fields with no accessors. They are read and written straight on the instance.
     */
    public String tencentSecretId;
    public String tencentSecretKey;
    /**
     * An int, so when it is never set it reads 0, and 0 cannot be told apart from a missing value.
     */
    public int tencentAppId;
    public String vcsBaseApi;
    public String updateAgentInfoApi;

    /**
     * Each accessor pair from here on only returns or replaces its field, with no copying,
     * validation or notification; passing null to a setter clears the value.
     */
    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxSecretId() {
        return wxSecretId;
    }

    public void setWxSecretId(String wxSecretId) {
        this.wxSecretId = wxSecretId;
    }

    public String getCaChannel() {
        return caChannel;
    }

    public void setCaChannel(String caChannel) {
        this.caChannel = caChannel;
    }

    public String getCaEncType() {
        return caEncType;
    }

    public void setCaEncType(String caEncType) {
        this.caEncType = caEncType;
    }

    public String getH5DomainUrl() {
        return h5DomainUrl;
    }

    public void setH5DomainUrl(String h5DomainUrl) {
        this.h5DomainUrl = h5DomainUrl;
    }

    public String getAppLoadingApi() {
        return appLoadingApi;
    }

    public void setAppLoadingApi(String appLoadingApi) {
        this.appLoadingApi = appLoadingApi;
    }

    public String getTabConfigApi() {
        return tabConfigApi;
    }

    public void setTabConfigApi(String tabConfigApi) {
        this.tabConfigApi = tabConfigApi;
    }

    public String getHomeConfigApi() {
        return homeConfigApi;
    }

    public void setHomeConfigApi(String homeConfigApi) {
        this.homeConfigApi = homeConfigApi;
    }

    public String getServiceConfigApi() {
        return serviceConfigApi;
    }

    public void setServiceConfigApi(String serviceConfigApi) {
        this.serviceConfigApi = serviceConfigApi;
    }

    public String getMineConfigApi() {
        return mineConfigApi;
    }

    public void setMineConfigApi(String mineConfigApi) {
        this.mineConfigApi = mineConfigApi;
    }

    public String getAppParameterApi() {
        return appParameterApi;
    }

    public void setAppParameterApi(String appParameterApi) {
        this.appParameterApi = appParameterApi;
    }

    public String getGraphIdApi() {
        return graphIdApi;
    }

    public void setGraphIdApi(String graphIdApi) {
        this.graphIdApi = graphIdApi;
    }

    public String getShowGraphApi() {
        return showGraphApi;
    }

    public void setShowGraphApi(String showGraphApi) {
        this.showGraphApi = showGraphApi;
    }

    public String getSendSmsCodeApi() {
        return sendSmsCodeApi;
    }

    public void setSendSmsCodeApi(String sendSmsCodeApi) {
        this.sendSmsCodeApi = sendSmsCodeApi;
    }

    public String getLoginApi() {
        return loginApi;
    }

    public void setLoginApi(String loginApi) {
        this.loginApi = loginApi;
    }

    public String getUserInfoApi() {
        return userInfoApi;
    }

    public void setUserInfoApi(String userInfoApi) {
        this.userInfoApi = userInfoApi;
    }

    public String getForgetPwdApi() {
        return forgetPwdApi;
    }

    public void setForgetPwdApi(String forgetPwdApi) {
        this.forgetPwdApi = forgetPwdApi;
    }

    public String getModifyPwdApi() {
        return modifyPwdApi;
    }

    public void setModifyPwdApi(String modifyPwdApi) {
        this.modifyPwdApi = modifyPwdApi;
    }

    public String getLogoutApi() {
        return logoutApi;
    }

    public void setLogoutApi(String logoutApi) {
        this.logoutApi = logoutApi;
    }

    public String getInviteApi() {
        return inviteApi;
    }

    public void setInviteApi(String inviteApi) {
        this.inviteApi = inviteApi;
    }

    public String getRegisterApi() {
        return registerApi;
    }

    public void setRegisterApi(String registerApi) {
        this.registerApi = registerApi;
    }

    public String getMyIncomeApi() {
        return myIncomeApi;
    }

    public void setMyIncomeApi(String myIncomeApi) {
        this.myIncomeApi = myIncomeApi;
    }

    public String getAddEmployeeShareApi() {
        return addEmployeeShareApi;
    }

    public void setAddEmployeeShareApi(String addEmployeeShareApi) {
        this.addEmployeeShareApi = addEmployeeShareApi;
    }

    public String getGetMsgTypeApi() {
        return getMsgTypeApi;
    }

    public void setGetMsgTypeApi(String getMsgTypeApi) {
        this.getMsgTypeApi = getMsgTypeApi;
    }

    public String getMarkMsgReadApi() {
        return markMsgReadApi;
    }

    public void setMarkMsgReadApi(String markMsgReadApi) {
        this.markMsgReadApi = markMsgReadApi;
    }

    public String getQueryMsgListApi() {
        return queryMsgListApi;
    }

    public void setQueryMsgListApi(String queryMsgListApi) {
        this.queryMsgListApi = queryMsgListApi;
    }

    public String getDeleteMsgApi() {
        return deleteMsgApi;
    }

    public void setDeleteMsgApi(String deleteMsgApi) {
        this.deleteMsgApi = deleteMsgApi;
    }

    public String getImageStreamApi() {
        return imageStreamApi;
    }

    public void setImageStreamApi(String imageStreamApi) {
        this.imageStreamApi = imageStreamApi;
    }

    public String getAppConfigApi() {
        return appConfigApi;
    }

    public void setAppConfigApi(String appConfigApi) {
        this.appConfigApi = appConfigApi;
    }

    public String getUploadImgApiOne() {
        return uploadImgApiOne;
    }

    public void setUploadImgApiOne(String uploadImgApiOne) {
        this.uploadImgApiOne = uploadImgApiOne;
    }

    public String getUploadImgApiTwo() {
        return uploadImgApiTwo;
    }

    public void setUploadImgApiTwo(String uploadImgApiTwo) {
        this.uploadImgApiTwo = uploadImgApiTwo;
    }

    public String getFassStatisticsApi() {
        return fassStatisticsApi;
    }

    public void setFassStatisticsApi(String fassStatisticsApi) {
        this.fassStatisticsApi = fassStatisticsApi;
    }

    public String getFassLocusApi() {
        return fassLocusApi;
    }

    public void setFassLocusApi(String fassLocusApi) {
        this.fassLocusApi = fassLocusApi;
    }

    public String getWorkBenchApi() {
        return workBenchApi;
    }

    public void setWorkBenchApi(String workBenchApi) {
        this.workBenchApi = workBenchApi;
    }

    public String getProfileFragmentApi() {
        return profileFragmentApi;
    }

    public void setProfileFragmentApi(String profileFragmentApi) {
        this.profileFragmentApi = profileFragmentApi;
    }

    public String getCheckTokenApi() {
        return checkTokenApi;
    }

    public void setCheckTokenApi(String checkTokenApi) {
        this.checkTokenApi = checkTokenApi;
    }

    public String getGatherDataApi() {
        return gatherDataApi;
    }

    public void setGatherDataApi(String gatherDataApi) {
        this.gatherDataApi = gatherDataApi;
    }

    public String getBbsTopListApi() {
        return bbsTopListApi;
    }

    public void setBbsTopListApi(String bbsTopListApi) {
        this.bbsTopListApi = bbsTopListApi;
    }

    public String getProductListNewApi() {
        return productListNewApi;
    }

    public void setProductListNewApi(String productListNewApi) {
        this.productListNewApi = productListNewApi;
    }

    public String getRecordDeviceApi() {
        return recordDeviceApi;
    }

    public void setRecordDeviceApi(String recordDeviceApi) {
        this.recordDeviceApi = recordDeviceApi;
    }

    public String getCheckOverDaysApi() {
        return checkOverDaysApi;
    }

    public void setCheckOverDaysApi(String checkOverDaysApi) {
        this.checkOverDaysApi = checkOverDaysApi;
    }

    public String getCheckSmsApi() {
        return checkSmsApi;
    }

    public void setCheckSmsApi(String checkSmsApi) {
        this.checkSmsApi = checkSmsApi;
    }

    public String getActivityBannerApi() {
        return activityBannerApi;
    }

    public void setActivityBannerApi(String activityBannerApi) {
        this.activityBannerApi = activityBannerApi;
    }

    /**
     * Returns the stored object itself, so changes made through the returned H5Deploy show up in
     * this config.
     */
    public H5Deploy getH5Deploy() {
        return h5Deploy;
    }

    public void setH5Deploy(H5Deploy h5Deploy) {
        this.h5Deploy = h5Deploy;
    }

    public String getAuthorApi() {
        return authorApi;
    }

    public void setAuthorApi(String authorApi) {
        this.authorApi = authorApi;
    }

    public String getBacklogApi() {
        return backlogApi;
    }

    public void setBacklogApi(String backlogApi) {
        this.backlogApi = backlogApi;
    }

    public String getBacklogLinkUrl() {
        return backlogLinkUrl;
    }

    public void setBacklogLinkUrl(String backlogLinkUrl) {
        this.backlogLinkUrl = backlogLinkUrl;
    }

    /**
     * Returns the raw text. Any string other than what callers look for, including null, is left
     * for them to interpret.
     */
    public String getIsEnableBaidu() {
        return isEnableBaidu;
    }

    public void setIsEnableBaidu(String isEnableBaidu) {
        this.isEnableBaidu = isEnableBaidu;
    }

    public String getDcFaceVerifyApi() {
        return dcFaceVerifyApi;
    }

    public void setDcFaceVerifyApi(String dcFaceVerifyApi) {
        this.dcFaceVerifyApi = dcFaceVerifyApi;
    }


    public String getDcFaceAppId() {
        return dcFaceAppId;
    }

    public void setDcFaceAppId(String dcFaceAppId) {
        this.dcFaceAppId = dcFaceAppId;
    }

    public String getDcFacePrivateKey() {
        return dcFacePrivateKey;
    }

    public void setDcFacePrivateKey(String dcFacePrivateKey) {
        this.dcFacePrivateKey = dcFacePrivateKey;
    }

    public String getDcWebSocketBaseUri() {
        return dcWebSocketBaseUri;
    }

    public void setDcWebSocketBaseUri(String dcWebSocketBaseUri) {
        this.dcWebSocketBaseUri = dcWebSocketBaseUri;
    }

    public String getSaveAgentWxInfoUrl() {
        return saveAgentWxInfoUrl;
    }

    public void setSaveAgentWxInfoUrl(String saveAgentWxInfoUrl) {
        this.saveAgentWxInfoUrl = saveAgentWxInfoUrl;
    }

    public String getQueryAgentWxInfoUrl() {
        return queryAgentWxInfoUrl;
    }

    public void setQueryAgentWxInfoUrl(String queryAgentWxInfoUrl) {
        this.queryAgentWxInfoUrl = queryAgentWxInfoUrl;
    }

    /**
     * A doubled prefix that comes from the field being named getVersion; it returns that field's
     * string unchanged.
     */
    public String getGetVersion() {
        return getVersion;
    }

    public void setGetVersion(String getVersion) {
        this.getVersion = getVersion;
    }

    /**
     * Returns the live MiniProgram. Its fields are public, so a caller can change this config's
     * values through it.
     */
    public MiniProgram getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(MiniProgram miniProgram) {
        this.miniProgram = miniProgram;
    }

    public String getQuerySessionId() {
        return querySessionId;
    }

    public void setQuerySessionId(String querySessionId) {
        this.querySessionId = querySessionId;
    }

    public String getFloatRobotApi() {
        return floatRobotApi;
    }

    public void setFloatRobotApi(String floatRobotApi) {
        this.floatRobotApi = floatRobotApi;
    }

    public String getModifyPasswordUrl() {
        return modifyPasswordUrl;
    }

    public void setModifyPasswordUrl(String modifyPasswordUrl) {
        this.modifyPasswordUrl = modifyPasswordUrl;
    }

    public String getWxBindStateApi() {
        return wxBindStateApi;
    }

    public void setWxBindStateApi(String wxBindStateApi) {
        this.wxBindStateApi = wxBindStateApi;
    }

    public String getWxBindApi() {
        return wxBindApi;
    }

    public void setWxBindApi(String wxBindApi) {
        this.wxBindApi = wxBindApi;
    }

    public String getLoginedSendApi() {
        return loginedSendApi;
    }

    public void setLoginedSendApi(String loginedSendApi) {
        this.loginedSendApi = loginedSendApi;
    }

    public String getWxSysbindApi() {
        return wxSysbindApi;
    }

    public void setWxSysbindApi(String wxSysbindApi) {
        this.wxSysbindApi = wxSysbindApi;
    }

    /**
     * Static, so it can be created without an AppConfig instance. Under JavaBeans decapitalization
     * a name whose first two letters are both uppercase stays as it is, so the property name is
     * FAQUrl, matching the field.
     */
    public static class H5Deploy {
        private String FAQUrl;

        public String getFAQUrl() {
            return FAQUrl;
        }

        public void setFAQUrl(String FAQUrl) {
            this.FAQUrl = FAQUrl;
        }
    }

    /**
     * Holds public fields only, with no accessors; miniprogramType reads 0 when it is never set.
     */
    public static class MiniProgram {
        public String userName;
        public String subscribePath;
        /**
         * Spelled miniprogramType with a lowercase "p", unlike DraraRaConfig.miniProgramType.
         * Mapping by name treats them as two different keys.
         */
        public int miniprogramType;
    }

    /**
     * Pairs a route with a name. It does not override equals or hashCode, so two entries with the
     * same route are still different objects, and the array keeps both.
     */
    public static class AntiScreenshot {
        public String route;
        public String name;
    }

    /**
     * Returns the stored array itself rather than a copy: assigning an element through the result
     * changes this config. The result may be null.
     */
    public AntiScreenshot[] getAntiScreenshots() {
        return antiScreenshots;
    }

    /**
     * Stores the caller's array reference, so later writes by the caller to that array are visible
     * through getAntiScreenshots.
     */
    public void setAntiScreenshots(AntiScreenshot[] antiScreenshots) {
        this.antiScreenshots = antiScreenshots;
    }

    public String getMenuListApi() {
        return menuListApi;
    }

    public void setMenuListApi(String menuListApi) {
        this.menuListApi = menuListApi;
    }

    public String getPageTrackApi() {
        return pageTrackApi;
    }

    public void setPageTrackApi(String pageTrackApi) {
        this.pageTrackApi = pageTrackApi;
    }

    public String getSendConversationApi() {
        return sendConversationApi;
    }

    public void setSendConversationApi(String sendConversationApi) {
        this.sendConversationApi = sendConversationApi;
    }

    public String getSaveConversationIdApi() {
        return saveConversationIdApi;
    }

    public void setSaveConversationIdApi(String saveConversationIdApi) {
        this.saveConversationIdApi = saveConversationIdApi;
    }

    public String getAudioRecognizeHotWordId() {
        return audioRecognizeHotWordId;
    }

    public void setAudioRecognizeHotWordId(String audioRecognizeHotWordId) {
        this.audioRecognizeHotWordId = audioRecognizeHotWordId;
    }

    /**
     * Returns 0.0f when no speed was set, so callers that need a usable rate must treat zero as
     * unset.
     */
    public float getVoiceSpeed() {
        return voiceSpeed;
    }

    public void setVoiceSpeed(float voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
    }

    /**
     * Returns 0 when never set; the class does not say which voice 0 selects.
     */
    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * Settings group with public fields only. The draraRa field that holds it is null until
     * assigned.
     */
    public static class DraraRaConfig {
        /**
         * Both switches are strings, not booleans, so any check on them compares text and must
         * handle null.
         */
        public String environmentCheckEnabled;
        public String skipEnabled;
        public String remoteRecordVideoUrl;
        public String localRecordVideoUrl;
        public String tripartiteRecordVideoUrl;
        /**
         * An int that reads 0 when missing, so an unset value looks the same as an explicit 0.
         */
        public int miniProgramType;
        public String miniProgramId;
        public String miniProgramPath;
        public String miniProgramWebpageUrl;
    }

    /**
     * Returns the switch as text, or null when it was never set; choosing whether AI voice is on
     * is left to the caller.
     */
    public String getEnableAIVoice() {
        return enableAIVoice;
    }

    public void setEnableAIVoice(String enableAIVoice) {
        this.enableAIVoice = enableAIVoice;
    }
}
