/*
 * Response envelope whose content is an IncomeInfo; MinePresenter.loadIncome swaps a null content
 * for an empty IncomeInfo.
 */
package com.dalvevio.msp.mine.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

public class IncomeResp extends BaseResp {

    private IncomeInfo content;

    public IncomeInfo getContent() {
        return content;
    }

    public void setContent(IncomeInfo content) {
        this.content = content;
    }

}
