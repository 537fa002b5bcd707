/*
 * Client type string and the user and CMS token header names used by the API interfaces.
 */
package com.drarara.sdk.api;

import kotlin.Metadata;

@Metadata
public final class HttpParamsKt {
    public static final String CLIENT_TYPE = "Android";

    public final static String HEADER_USER_TOKEN = "x-ycore-auth-user-token";

    public final static String HEADER_CMS_TOKEN = "x-ycore-cms-token";
}
