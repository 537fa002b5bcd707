/*
 * Says where recognition runs: locally, at one of two remote sources, or at ALL of them.
 */
package com.drarara.sdk.data.type;

/**
 * 识别来源
 */
public enum RecognitionSource {
    LOCAL,
    REMOTE_1,
    REMOTE_2,
    ALL
}
