/*
 * Says where recordings go: local only, local plus remote, or a third-party platform.
 */
package com.drarara.sdk.data.type;

public enum RecordType {
    /**
     * 本地
     */
    LOCAL,

    /**
     * 本地及远程
     */
    BOTH,

    /**
     * 三方平台
     */
    TRIPARTITE
}
