// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served): an error found on the device.
package com.tencent.aai.exception;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
