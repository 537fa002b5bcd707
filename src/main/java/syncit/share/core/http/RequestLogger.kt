package syncit.share.core.http

import logging.core.Logger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the HTTP log of the remote-video and share clients to the app's log.
 */
object RequestLogger : HttpLoggingInterceptor.Logger {

    val logger: HttpLoggingInterceptor.Logger
        get() = this

    override fun log(message: String) {
        Logger.tag("SYNCIT_HTTP").d(message)
    }
}
