// Stand-in for Agora RTM SDK (io.agora.rtm:rtm-sdk, not served): ResultCallback, called members only.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
