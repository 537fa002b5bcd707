/*
 * Links each in-app web page to a title string resource and a URL. The URL comes from
 * WebApi.INSTANCE when the enum class is initialized. Because each URL is read only once at that
 * point, every constant keeps the value the getter returned then.
 */
package com.drarara.sdk.data.type;

import com.drarara.sdk.R;
import com.drarara.sdk.api.WebApi;

public enum WebType {
    /**
     * 平台规则
     */
    WebRules(R.string.drarara_title_web_type_rules, WebApi.INSTANCE.getRULES()),

    /**
     * 更新日志
     */
    WebUpdateLog(R.string.drarara_title_web_type_update_log, WebApi.INSTANCE.getUPDATE_LOG()),

    /**
     * FAQ
     */
    WebFAQ(R.string.drarara_title_web_type_faq, WebApi.INSTANCE.getFAQ()),

    /**
     * 创建工单
     */
    WebCreateTransaction(R.string.drarara_title_web_type_create_transaction, WebApi.INSTANCE.getCREATE_TRANSACTION()),

    /**
     * 编辑工单(与创建工单公用链接)
     */
    WebEditTransaction(R.string.drarara_title_web_type_edit_transaction, WebApi.INSTANCE.getCREATE_TRANSACTION()),

    /**
     * 重录提醒
     */
    WebRebutReason(R.string.drarara_title_web_type_rebut_transaction, WebApi.INSTANCE.getREBUT_REASON());

    private final int titleRes;
    /**
     * Holds the URL fixed at class initialization; it is not read again from WebApi afterwards.
     */
    private final String url;

    WebType(int titleRes, String url) {
        this.titleRes = titleRes;
        this.url = url;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getUrl() {
        return url;
    }
}
