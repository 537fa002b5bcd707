/*
 * Configures an X5-backed JSBridge WebView for the SDK's pages. initWebSettings sets caching,
 * zoom, file access, geolocation, cookies, a tagged user agent and X5 video options. initWebClient
 * attaches the chrome client, a new EbizWebViewClient and the bridge handlers for one
 * IWebViewPage. Network images are blocked here and unblocked by EbizWebViewClient when a page
 * finishes. release tears the view down and ends in destroy(), so it must be the last call on the
 * view; equality is based on the attached page.
 */
package com.dalvevio.msp.commonsdk.webview.x5core;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dalvevio.msp.commonsdk.helper.FileHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.IWebViewPage;
import com.dalvevio.msp.commonsdk.webview.bridgecore.BridgeHandlerManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.calvatra.arms.base.BaseApplication;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;

import java.util.Objects;

public class EbizWebView extends BridgeWebView {

    /**
     * Set only by initWebClient, so it is null until then; equals and hashCode depend on it.
     */
    private IWebViewPage mWebPage;

    public EbizWebView(Context context) {
        super(context);
    }

    public EbizWebView(Context context,  AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void initWebSettings(WebSettings settings) {
        // The parent's defaults are applied first so every setting below overrides them.
        super.initWebSettings(settings);
        settings.setLoadWithOverviewMode(false);
        // 禁用本地表单数据保存
        settings.setSaveFormData(false);
        // 禁止密码保存
        settings.setSavePassword(false);
        //打开本地缓存提供JS调用
        settings.setAppCacheEnabled(true);
        //启用DOMStorage API
        settings.setDomStorageEnabled(true);
        //缓存模式
        //有网络时，希望不使用Webview默认缓存策略(按照http协议的Cache-Control等字段控制缓存)
        //建议设置为 LOAD_DEFAULT。
        //当应用没有网络，都希望 webview 尽可能加载缓存，无论其是否过期
        //建议设置为 LOAD_CACHE_ELSE_NETWORK
        //当应用不想使用缓存，即每次加载都需要从服务器端获取最新内容
        //建议设置为 LOAD_NO_CACHE
        //webview只加载缓存
        //建议设置为 LOAD_CACHE_ONLY
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //设置布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否支持变焦
        settings.setSupportZoom(true);
        //设置文字大小
        settings.setTextZoom(100);
        //设置是否显示缩放按钮
        settings.setBuiltInZoomControls(true);
        //设置视窗
        settings.setUseWideViewPort(true);
        //是否支持多窗口
        settings.setSupportMultipleWindows(false);
        //设置图片加载效果 true 不加载图片
        settings.setBlockNetworkImage(true);
        //赋予网页访问地理位置权限
        settings.setGeolocationEnabled(true);
        //设置应用缓存的最大尺寸
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置混合模式 兼容模式：HTTPS页面中仅允许图片、媒体等HTTP被动内容，不加载HTTP脚本
        settings.setMixedContentMode(2);
        //设置Cookie运行
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        //设置缓存路径
        settings.setAppCachePath(FileHelper.getCacheDir(BaseApplication.getInstance(), null).getAbsolutePath());
        //设置Ua追加
        String userAgentString = settings.getUserAgentString();
        // For example, the result is "<default UA>;dalvevio;ebiz_jobNO_<jobNo>;kk5;MAP". The
        // job number part is left out when no user info is available.
        userAgentString += ";dalvevio";
        // User info is read once, when settings are initialised; if no user is available at that
        // moment the job number part is left out and this method does not add it later.
        UserInfo userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();
        if (userInfo != null) {
            userAgentString += ";ebiz_jobNO_" + userInfo.getJobNo();
        }
        userAgentString += ";kk5;MAP";
        settings.setUserAgentString(userAgentString);
        // The video parameters go through the X5 extension, so they are applied only when
        // getX5WebViewExtension returns one; otherwise this step is skipped.
        if (getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);//建议所有非腾讯视频用户都添加这个参数
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * mWebPage must be set first because the new EbizWebViewClient and BridgeHandlerManager.init
     * both read it, the latter through the page's activity.
     */
    public void initWebClient(IWebViewPage webPage, EbizWebChromeClient ebizWebChromeClient) {
        this.mWebPage = webPage;
        //含图片兼容
        setWebChromeClient(ebizWebChromeClient);
        setWebViewClient(new EbizWebViewClient(this, mWebPage));
        //加载JSBridge
        BridgeHandlerManager.init(mWebPage.getActivity(), this);
    }


    @Override
    public void registerCustomHandlers() {
        //TODO 如果H5没有对应的Handler处理，但是Native注册了该handler处理.
        // 此时H5如果调用的该handler的不存在，默认调用的就该Handler.
        setDefaultHandler(new DefaultHandler());
    }

    /**
     * 释放WebView 销毁内存占用
     */
    public void release() {
        // The view is detached from its parent before anything else is torn down; the cast assumes
        // that parent is a ViewGroup.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        // Bridge handlers are released while the view is still alive, before destroy() ends it.
        BridgeHandlerManager.releaseBridgeHandlers(this);
        //清除子所有View释放占用,防止内存泄露
        removeAllViews();
        //加载空白页面并退出执行JS动作,防止内存泄露
        loadUrl("about:blank");
        //仅移除系统WebChromeClient拉取逻辑,拦截系统后续执行，防止内存泄露
        setWebChromeClient(null);
        //仅移除系统WebViewClient页面生命周期方法,拦截系统后续执行,防止内存泄露
        setWebViewClient(null);
        //释放WebView
        destroy();
    }


    @Override
    public boolean equals(Object o) {
        // Two views are equal when their pages are equal. Any two views that never had
        // initWebClient called both hold a null page, so they compare equal and share a hash code.
        if (this == o) {
            return true;
        }
        if (o instanceof EbizWebView) {
            EbizWebView that = (EbizWebView) o;
            return Objects.equals(mWebPage, that.mWebPage);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mWebPage);
    }
}
