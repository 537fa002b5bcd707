/*
 * Describes an analytics backend: set-up calls, start and end of page tracking, and named events
 * with optional parameters.
 */
package com.tordarel.umanalytics;

import android.content.Context;

import java.util.Map;

public interface AnalyticsService {

    void preInit(Context context);

    void init(Context context);

    void pageStart(String pageName);

    void pageEnd(String pageName);

    void onEvent(Context context, String eventId, Map<String, Object> params);
}
