/*
 * Settings contract. The model offers a single logout call that takes the token and yields a
 * generic BaseResp result, and the view is told through onLoggedOut.
 */
package com.dalvevio.msp.mine.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface SettingContract {
    interface SettingContractView extends EbizLoadingView {
        void onLoggedOut();
    }

    interface SettingContractModel extends BaseModel2 {
        Observable<HttpResult<BaseResp>> logout(String token);
    }
}
