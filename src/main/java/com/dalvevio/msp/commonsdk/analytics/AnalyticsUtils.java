/*
 * Process-wide singleton that forwards page and event calls to one AnalyticsService.
 */
package com.dalvevio.msp.commonsdk.analytics;

import android.app.Application;
import android.content.Context;

import com.tordarel.umanalytics.AnalyticsService;

import java.util.Map;

/**
 * 统计入口：页面与事件统计交给 init 传入的 AnalyticsService。preInit 只记下 Application，
 * 由 init 在服务上先做预初始化再初始化；init 之前的统计调用被忽略。
 */
public class AnalyticsUtils {

    private static final AnalyticsUtils INSTANCE = new AnalyticsUtils();

    private Application application;
    private AnalyticsService service;

    private AnalyticsUtils() {
    }

    public static AnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public static void preInit(Application application) {
        INSTANCE.application = application;
    }

    /**
     * A later init replaces the stored service. The application passed here may differ from the
     * preInit one, which goes only to the service's preInit.
     */
    public static void init(Application application, AnalyticsService service) {
        // The service's preInit runs only if preInit was called first, and it always runs before
        // the service's init.
        if (INSTANCE.application != null) {
            service.preInit(INSTANCE.application);
        }
        service.init(application);
        // Stored only after init returns, so the forwarding methods stay no-ops while the service
        // initialises and also if init throws.
        INSTANCE.service = service;
    }

    public void onPageStart(String pageName) {
        if (service != null) {
            service.pageStart(pageName);
        }
    }

    public void onPageEnd(String pageName) {
        if (service != null) {
            service.pageEnd(pageName);
        }
    }

    public void trackEvent(Context context, String eventId, Map<String, Object> params) {
        if (service != null) {
            service.onEvent(context, eventId, params);
        }
    }
}
