/*
 * Supplies networking setup and lifecycle hooks through the arms framework's ConfigModule
 * contract. applyOptions registers the image loader, HeaderInterceptor as the HTTP handler and
 * ResponseErrorHandler as the error listener. It also registers three callbacks that the framework
 * later calls with its own Gson, OkHttp and RxCache builders. The inject methods add one handler
 * for application lifecycles and one for activity lifecycles, and none for fragments.
 */
package com.dalvevio.msp.commonsdk.core;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dalvevio.msp.commonsdk.core.lifecycle.ActivityLifecycleHandler;
import com.dalvevio.msp.commonsdk.core.lifecycle.AppLifecycleHandler;
import com.dalvevio.msp.commonsdk.http.HttpResultGsonDeserializer;
import com.dalvevio.msp.commonsdk.http.SslConfig;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.http.imageloader.DefaultImageLoader;
import com.calvatra.arms.http.log.RequestInterceptor;
import com.calvatra.arms.integration.ConfigModule;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.GsonBuilder;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rx_cache2.internal.RxCache;
import me.jessyan.progressmanager.ProgressManager;
import okhttp3.OkHttpClient;

public class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // The framework's request logging is off. HTTP traffic can still be inspected through the
        // Stetho network interceptor added in configureOkHttp.
        builder.httpLogLevel(RequestInterceptor.Level.NONE);
        builder.imageLoader(new DefaultImageLoader())
                .httpHandler(new HeaderInterceptor(context))
                .errorListener(new ResponseErrorHandler())

                .gsonConfiguration((context1, gson) -> configureGson(context1, gson))

                .okHttpConfiguration((context1, okhttpClient) -> configureOkHttp(context1, okhttpClient))

                .rxCacheConfiguration((context1, builder1) -> configureRxCache(context1, builder1));
    }

    /**
     * Nulls are written out, and maps with complex keys serialize as arrays of entries. HttpResult
     * and all its subtypes are read through HttpResultGsonDeserializer.
     */
    private static void configureGson(Context context, GsonBuilder builder) {
        builder.serializeNulls().enableComplexMapKeySerialization()
                .registerTypeHierarchyAdapter(HttpResult.class, new HttpResultGsonDeserializer());
    }

    /**
     * 配置 OkHttp
     */
    private static void configureOkHttp(Context context, OkHttpClient.Builder builder) {
        // NO_PROXY makes connections go direct, ignoring any system proxy. The TLS socket factory,
        // trust manager and hostname check all come from SslConfig. Timeouts are 15 s to connect
        // and 20 s to write, and the read timeout keeps the builder's default.
        builder.proxy(Proxy.NO_PROXY);
        builder.sslSocketFactory(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager());
        builder.hostnameVerifier(SslConfig.getHostnameVerifier());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        /* 使用拦截器记录http请求 */
        builder.addNetworkInterceptor(new StethoInterceptor());

        //获取进度回调监听
        ProgressManager.getInstance().with(builder);
    }

    /**
     * 配置 RxCache
     */
    private static RxCache configureRxCache(Context context, RxCache.Builder builder) {
        // Expired cache entries are served when fresh data cannot be loaded.
        builder.useExpiredDataIfLoaderNotAvailable(true);
        return null;
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        //向Application的生命周期中注入一些操作
        lifecycles.add(new AppLifecycleHandler());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        //向Activity的生命周期中注入一些操作
        lifecycles.add(new ActivityLifecycleHandler());
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
    }
}
