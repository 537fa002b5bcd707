/*
 * Collects framework options through a Builder and hands them out through the provide methods,
 * which fill in defaults for unset values: log level ALL, a new DefaultImageLoader and an error
 * listener that does nothing. The HTTP handler and the two configuration callbacks have no default
 * and come back null when unset. A module can only be made through builder() and build(), and
 * every field is final, so a built module never changes.
 */
package com.calvatra.arms.di.module;

import android.content.Context;

import com.calvatra.arms.http.HttpHandler;
import com.calvatra.arms.http.imageloader.DefaultImageLoader;
import com.calvatra.arms.http.log.RequestInterceptor;
import com.google.gson.GsonBuilder;

import io.rx_cache2.internal.RxCache;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.OkHttpClient;

/**
 * The options every ConfigModule's applyOptions adds to, merged into one before the AppComponent
 * is built.
 */
public class GlobalConfigModule {
    /** Every API method passes a full @Url, so Retrofit's base URL is only a placeholder. */
    public static final String DEFAULT_BASE_URL = "http://localhost/";

    private final RequestInterceptor.Level printHttpLogLevel;
    private final DefaultImageLoader loaderStrategy;
    private final HttpHandler handler;
    private final ResponseErrorListener errorListener;
    private final GsonConfiguration gsonConfiguration;
    private final OkHttpConfiguration okHttpConfiguration;

    /**
     * Copies each Builder field once, so setter calls on the same Builder after build() do not
     * reach this module.
     */
    private GlobalConfigModule(Builder builder) {
        this.printHttpLogLevel = builder.printHttpLogLevel;
        this.loaderStrategy = builder.loaderStrategy;
        this.handler = builder.handler;
        this.errorListener = builder.errorListener;
        this.gsonConfiguration = builder.gsonConfiguration;
        this.okHttpConfiguration = builder.okHttpConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public RequestInterceptor.Level providePrintHttpLogLevel() {
        // Unset means ALL, so request and response logging is on unless a module asks for NONE.
        return printHttpLogLevel == null ? RequestInterceptor.Level.ALL : printHttpLogLevel;
    }

    public DefaultImageLoader provideImageLoaderStrategy() {
        // With none set, every call builds a fresh DefaultImageLoader, so two calls return
        // different instances.
        return loaderStrategy == null ? new DefaultImageLoader() : loaderStrategy;
    }

    public HttpHandler provideHttpHandler() {
        // Null when no module set one.
        return handler;
    }

    public ResponseErrorListener provideResponseErrorListener() {
        // The fallback listener ignores both the context and the throwable, so errors are dropped
        // without notice.
        return errorListener == null ? (context, t) -> { } : errorListener;
    }

    public GsonConfiguration provideGsonConfiguration() {
        // Null when unset; the callback edits a GsonBuilder in place and returns nothing.
        return gsonConfiguration;
    }

    public OkHttpConfiguration provideOkHttpConfiguration() {
        return okHttpConfiguration;
    }

    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    public interface OkHttpConfiguration {
        void configOkHttp(Context context, OkHttpClient.Builder builder);
    }

    /**
     * Unlike the other two callbacks, this one must build the RxCache itself from the given
     * builder and return it.
     */
    public interface RxCacheConfiguration {
        RxCache configRxCache(Context context, RxCache.Builder builder);
    }

    public static final class Builder {
        private RequestInterceptor.Level printHttpLogLevel;
        private DefaultImageLoader loaderStrategy;
        private HttpHandler handler;
        private ResponseErrorListener errorListener;
        private GsonConfiguration gsonConfiguration;
        private OkHttpConfiguration okHttpConfiguration;
        /** Kept for the module's RxCache set-up; no service is read through RxCache. */
        private RxCacheConfiguration rxCacheConfiguration;

        /**
         * A second call replaces the first value, so when several modules set the same option, the
         * last one applied wins.
         */
        public Builder httpLogLevel(RequestInterceptor.Level level) {
            this.printHttpLogLevel = level;
            return this;
        }

        public Builder imageLoader(DefaultImageLoader loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder httpHandler(HttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder errorListener(ResponseErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration gsonConfiguration) {
            this.gsonConfiguration = gsonConfiguration;
            return this;
        }

        public Builder okHttpConfiguration(OkHttpConfiguration okHttpConfiguration) {
            this.okHttpConfiguration = okHttpConfiguration;
            return this;
        }

        public Builder rxCacheConfiguration(RxCacheConfiguration rxCacheConfiguration) {
            this.rxCacheConfiguration = rxCacheConfiguration;
            return this;
        }

        /**
         * Each call makes a new module, so one Builder can produce several modules that share the
         * same option objects.
         */
        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
