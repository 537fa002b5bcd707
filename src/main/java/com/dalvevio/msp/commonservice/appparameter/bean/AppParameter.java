/*
 * Holds app parameter values delivered to AppParameterListener.getAppParameterSuccess, and has no
 * logic of its own. Eight entries are typed String and seven are typed Object, which leaves the
 * structure of the Object entries to the code that reads them. Each of the fifteen fields has a
 * matching getter and setter, and every field starts as null.
 */
package com.dalvevio.msp.commonservice.appparameter.bean;

public class AppParameter {
    private String cvn;
    private String terms;                 //条款
    private String about;                 //关于
    private String join_us;               //加入我们
    private String me_center;             //我
    private String help;                  //帮助
    private String message;               //消息
    private String my_clients;            //我的客户
    /**
     * Because this is typed Object, callers must check the runtime type before casting it, and the
     * same applies to the six Object fields after it.
     */
    private Object privacy_policy;        //隐私政策
    private Object service_agreement;     //服务协议
    private Object app_share;             //APP分享
    private Object fassCustomer;
    private Object customerTrack;         //客户轨迹
    private Object shareInfoLogin;
    private Object signIn;              //签到

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    /**
     * Accessor names keep the field's underscore spelling, so renaming a field means renaming its
     * getter and setter as well.
     */
    public String getMe_center() {
        return me_center;
    }

    public void setMe_center(String me_center) {
        this.me_center = me_center;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJoin_us() {
        return join_us;
    }

    public void setJoin_us(String join_us) {
        this.join_us = join_us;
    }

    public String getMy_clients() {
        return my_clients;
    }

    public void setMy_clients(String my_clients) {
        this.my_clients = my_clients;
    }

    /**
     * Returns the stored Object unchanged, with no conversion or type check here.
     */
    public Object getApp_share() {
        return app_share;
    }

    public void setApp_share(Object app_share) {
        this.app_share = app_share;
    }

    public Object getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(Object privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public Object getService_agreement() {
        return service_agreement;
    }

    public void setService_agreement(Object service_agreement) {
        this.service_agreement = service_agreement;
    }

    public Object getShareInfoLogin() {
        return shareInfoLogin;
    }

    public void setShareInfoLogin(Object shareInfoLogin) {
        this.shareInfoLogin = shareInfoLogin;
    }

    public Object getFassCustomer() {
        return fassCustomer;
    }

    public void setFassCustomer(Object fassCustomer) {
        this.fassCustomer = fassCustomer;
    }

    public Object getCustomerTrack() {
        return customerTrack;
    }

    public void setCustomerTrack(Object customerTrack) {
        this.customerTrack = customerTrack;
    }

    /**
     * Like every field here, signIn returns null if nothing has set it.
     */
    public Object getSignIn() {
        return signIn;
    }

    public void setSignIn(Object signIn) {
        this.signIn = signIn;
    }
}
