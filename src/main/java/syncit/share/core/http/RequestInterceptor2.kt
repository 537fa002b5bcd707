package syncit.share.core.http

import app.rtc.config.AppConfig2
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the configured app tag (AppConfig2.appTag) to every request.
 */
class RequestInterceptor2 : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("appTag", AppConfig2.appTag).build())
    }
}
