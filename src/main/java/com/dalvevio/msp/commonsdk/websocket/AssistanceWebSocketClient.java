/*
 * A WebSocket client with empty callbacks; subclasses such as the anonymous one in
 * RemoteAssistanceService supply the behaviour. It adds a hostname check to TLS setup. On API 24
 * and above the library's default parameters are applied. Below that, the session's peer is
 * checked against the URI host with the platform's default hostname verifier, and a mismatch
 * throws.
 */
package com.dalvevio.msp.commonsdk.websocket;

import android.os.Build;

import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class AssistanceWebSocketClient extends WebSocketClient {

  public AssistanceWebSocketClient(URI serverUri) {
    super(serverUri);
  }

  @Override
  public void onOpen(ServerHandshake serverHandshake) {
  }

  @Override
  public void onMessage(String message) {}

  @Override
  public void onClose(int code, String reason, boolean remote) {}

  @Override
  public void onError(Exception e) {}

  @Override
  protected void onSetSSLParameters(SSLParameters sslParameters) {
    try {
      // the default SSL parameters are only applied from API 24 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        super.onSetSSLParameters(sslParameters);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      verifyHostname();
    }
  }

  private void verifyHostname() {
    // getSession waits for the TLS handshake to finish, so the peer certificate is available to
    // the verifier.
    SSLSession session = ((SSLSocket) getSocket()).getSession();
    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(getURI().getHost(), session)) {
      // Thrown out of onSetSSLParameters, so the connection attempt fails instead of continuing.
      throw new IllegalStateException("Server certificate does not match host " + getURI().getHost());
    }
  }
}
