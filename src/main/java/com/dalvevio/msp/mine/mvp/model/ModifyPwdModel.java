/*
 * Model for password changes that forwards the request to MineService.
 */
package com.dalvevio.msp.mine.mvp.model;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.mine.mvp.contract.ModifyPwdContract;
import com.dalvevio.msp.mine.mvp.model.api.service.MineService;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class ModifyPwdModel extends BaseModel implements ModifyPwdContract.ModifyPwdContractModel {

    public ModifyPwdModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<HttpResult<BaseResp>> modifyPwd(String token, String oldPsw, String newPsw, String confirmPsw, String validateCode) {
        // The service is looked up from the repository manager on each call instead of being kept
        // in a field. That is why onDestroy has nothing of its own to release and just defers to
        // the superclass.
        return mRepositoryManager.obtainRetrofitService(MineService.class)
                .modifyPwd(token, oldPsw, newPsw, confirmPsw, validateCode);
    }
}
