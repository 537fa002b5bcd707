/*
 * Receives the result of AppParameterService.queryStringParameter; a failure carries no detail.
 */
package com.dalvevio.msp.commonservice.appparameter.service;

public interface QueryListener {
    void querySuccess(String str);

    void queryFailure();

}
