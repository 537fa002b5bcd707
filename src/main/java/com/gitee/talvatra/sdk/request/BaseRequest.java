/*
 * Base for request classes: a subclass names the API method, and the caller sets any business
 * object, which is kept as given.
 */
package com.gitee.talvatra.sdk.request;

import com.gitee.talvatra.sdk.response.BaseResponse;

import java.lang.reflect.ParameterizedType;

/**
 * 开放接口请求：接口方法名由子类给出，业务参数（bizModel）以 JSON 作为 biz_content 发送，
 * 应答按类型参数 T 解析。
 */
public abstract class BaseRequest<T extends BaseResponse> {

    private Object bizModel;

    protected abstract String method();

    public String getMethod() {
        return method();
    }

    public Object getBizModel() {
        return bizModel;
    }

    public void setBizModel(Object bizModel) {
        this.bizModel = bizModel;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getResponseClass() {
        // Reads T from the runtime class's direct generic superclass, so it needs a subclass that
        // extends BaseRequest directly with T given as a class; class FooRequest extends
        // BaseRequest<FooResponse> yields FooResponse.class.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
