package com.calvatra.syncit.rtc;

import android.content.Context;
import android.view.SurfaceView;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The entry of Agora's RTC SDK, whose native engine can't load on the JVM: create() records what
 * the app hands the SDK and answers as the SDK does when its native part doesn't come up (null);
 * CreateRendererView() gives the plain SurfaceView the SDK gives without GL ES 2.
 */
@Implements(value = RtcEngine.class, isInAndroidSdk = false)
public class ShadowRtcEngine {
    public static String appId;
    public static IRtcEngineEventHandler handler;

    @Implementation
    protected static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        ShadowRtcEngine.appId = appId;
        ShadowRtcEngine.handler = handler;
        return null;
    }

    @Implementation
    protected static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }
}
