// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served): an error answered by the recognition service.
package com.tencent.aai.exception;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
