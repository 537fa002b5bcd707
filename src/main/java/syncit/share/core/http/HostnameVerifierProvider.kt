package syncit.share.core.http

import javax.net.ssl.HostnameVerifier
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * The host name check of the share client: OkHttp's own.
 */
object HostnameVerifierProvider {
    val verifier: HostnameVerifier = OkHostnameVerifier
}
