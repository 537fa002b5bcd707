/*
 * Contract for the "me" screen between view and model. The view renders the mine configuration,
 * income, function list and auth configuration. The model exposes network calls that each take a
 * token and return an RxJava Observable wrapped in HttpResult. The model also inherits the
 * image-upload operations declared by EbizUploadImageApi, and the view inherits the loading-view
 * methods of EbizLoadingView.
 */
package com.dalvevio.msp.mine.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.base.EbizUploadImageApi;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionListResp;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeInfo;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeResp;
import com.dalvevio.msp.mine.mvp.model.entity.MineConfig;
import com.dalvevio.msp.mine.mvp.model.entity.UpdateAgentInfoRequest;

import io.reactivex.Observable;

import java.util.List;

public interface MineContract {
    interface MineContractView extends EbizLoadingView {
        void showMineConfig(MineConfig mineConfig);

        void showIncome(IncomeInfo incomeInfo);

        void showFunctions(List<FunctionModel> functions);

        void showAuthConfig(AuthConfig authConfig);
    }

    interface MineContractModel extends EbizUploadImageApi {
        Observable<HttpResult<MineConfig>> getMineConfig(String token);

        Observable<HttpResult<IncomeResp>> getIncome(String token);

        Observable<HttpResult<FunctionListResp>> getFunctionList(String token);

        Observable<HttpResult<BaseResp>> updateAgentInfo(String token, UpdateAgentInfoRequest request);

        /**
         * The only call here that needs more than the token; the company id and name are passed
         * through as given.
         */
        Observable<HttpResult<AuthConfigResp>> getAuthConfig(String token, String companyId, String companyName);
    }
}
