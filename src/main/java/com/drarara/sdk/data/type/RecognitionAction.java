/*
 * Holds the two commands for recognition: start it or stop it.
 */
package com.drarara.sdk.data.type;

public enum RecognitionAction {
    START,
    STOP,
}
