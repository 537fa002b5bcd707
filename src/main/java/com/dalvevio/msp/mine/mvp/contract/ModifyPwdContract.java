/*
 * Password-change contract. The model sends the token, old password, new password, its
 * confirmation and a validation code as one Observable request. The view's closeView lets the
 * screen be dismissed.
 */
package com.dalvevio.msp.mine.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface ModifyPwdContract {
    interface ModifyPwdContractView extends EbizLoadingView {
        void closeView();
    }

    interface ModifyPwdContractModel extends BaseModel2 {
        Observable<HttpResult<BaseResp>> modifyPwd(String token, String oldPsw, String newPsw, String confirmPsw, String validateCode);
    }
}
