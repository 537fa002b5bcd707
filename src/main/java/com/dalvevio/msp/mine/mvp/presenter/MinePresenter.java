/*
 * Drives the mine screen. Each load method fetches one resource through the model, runs it through
 * RxHttpHelper.httpTransformer with the view, and passes the outcome to the view or to a toast.
 * The head image upload is one chain: it builds a multipart part from a local file, uploads it,
 * sends the returned path in an agent-info update, and on success stores the new url in the cached
 * user info. appConfig and userInfo are fetched from RouteManager once, while the presenter is
 * built. The encodedPath field carries a value from one step of the upload chain to its last step.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.FileHelper;
import com.dalvevio.msp.commonsdk.helper.ImageUploader;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.mine.mvp.contract.MineContract;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionListResp;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeInfo;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeResp;
import com.dalvevio.msp.mine.mvp.model.entity.MineConfig;
import com.dalvevio.msp.mine.mvp.model.entity.UpdateAgentInfoRequest;
import com.calvatra.arms.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.net.URLEncoder;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class MinePresenter extends BasePresenter<MineContract.MineContractModel, MineContract.MineContractView> {
    /**
     * Set after construction by MinePresenter_MembersInjector, so it is still null while the
     * constructor and field initialisers run.
     */
    @Inject
    RxErrorHandler errorHandler;
    /**
     * Fetched once during construction; every API path used below is read from this object.
     */
    private final AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();

    /**
     * This same object is modified and saved after a successful head upload, so it must be
     * non-null by then.
     */
    private final UserInfo userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();

    @Inject
    public MinePresenter(MineContract.MineContractModel model, MineContract.MineContractView rootView) {
        super(model, rootView);
    }

    public void loadMineConfig() {
        model.getMineConfig(appConfig.getMineConfigApi())
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber<MineConfig>(errorHandler) {
                    @Override
                    public void onNext(MineConfig config) {
                        showMineConfig(config);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only this loader calls view.showErrorView; the other loaders and the
                        // upload route their errors to RxHttpHelper.handleError.
                        view.showErrorView(t);
                    }

                    private void showMineConfig(MineConfig config) {
                        view.showMineConfig(config);
                        view.showContentView();
                    }
                });
    }

    public void loadAuthConfig() {
        model.getAuthConfig(appConfig.getAuthorApi(), "appAuthor", "/app/my")
                .compose(RxHttpHelper.httpTransformer(view)).subscribe(new ErrorHandleSubscriber<AuthConfigResp>(errorHandler) {
            @Override
            public void onNext(AuthConfigResp authConfigResp) {
                showAuthConfig(authConfigResp);
            }

            private void showAuthConfig(AuthConfigResp authConfigResp) {
                // A response without content is ignored, and the view keeps whatever auth config
                // it already had.
                if (authConfigResp.getContent() != null) {
                    view.showAuthConfig(authConfigResp.getContent());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                RxHttpHelper.handleError(t);
            }
        });


    }

    public void loadIncome() {
        model.getIncome(appConfig.getMyIncomeApi())
                .compose(RxHttpHelper.httpTransformer(view)).subscribe(new ErrorHandleSubscriber<IncomeResp>(errorHandler) {
            @Override
            public void onNext(IncomeResp incomeResp) {
                showIncome(incomeResp);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                RxHttpHelper.handleError(t);
            }

            private void showIncome(IncomeResp incomeResp) {
                // Unlike loadFunctionList, a response that is not a success shows the server
                // message instead of being dropped.
                if (incomeResp.isSuccess()) {
                    if (incomeResp.getContent() == null) {
                        // An empty IncomeInfo, with null strings and BigDecimals and a zero count,
                        // means the view always receives an object on success.
                        view.showIncome(new IncomeInfo());
                    } else {
                        view.showIncome(incomeResp.getContent());
                    }
                } else {
                    ToastUtils.showShort(incomeResp.getResultMessage());
                }
            }
        });
    }

    public void loadFunctionList() {
        model.getFunctionList(appConfig.getProfileFragmentApi())
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber<FunctionListResp>(errorHandler) {
                    @Override
                    public void onNext(FunctionListResp functionListResp) {
                        showFunctions(functionListResp);
                    }

                    private void showFunctions(FunctionListResp functionListResp) {
                        // Runs before the success check, so the refresh is reported as finished
                        // successfully even when the response fails or has no content.
                        view.finishRefresh(true);
                        if (functionListResp.isSuccess()) {
                            if (functionListResp.getContent() == null) {
                                return;
                            }
                            view.showFunctions(functionListResp.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Reports the refresh as failed; this happens only for errors that reach
                        // onError.
                        view.finishRefresh(false);
                        RxHttpHelper.handleError(t);
                    }
                });
    }

    /**
     * Written in handleUploadResult before the update request is sent, and read in handleResponse
     * once that request answers.
     */
    private String encodedPath;

    public void uploadHeadImage(final String path) {
        // The cache directory is both the key for building the image part and the directory
        // emptied once the upload answers.
        String imageKey = FileHelper.getCacheDirPath(view.getContext());
        // The steps referenced in each flatMap declare throws Exception, which RxJava 2's Function
        // allows; anything thrown there ends the chain in onError.
        ImageUploader.createImagePart(view, path, imageKey)
                .flatMap(part -> uploadImage(part))
                .flatMap(result -> handleUploadResult(imageKey, result))
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    public void handleResponse(BaseResp result) {
                        // This is the result of the agent-info update, not of the image upload;
                        // upload failures arrive through onError as a ServerException.
                        if (result.isSuccess()) {
                            // The local user gets the URL-encoded path, while the server was sent
                            // the unencoded path, so the two stored forms differ.
                            userInfo.setHeadUrl(encodedPath);
                            RouteManager.getInstance().getUserInfoService()
                                    .saveUserInfo(userInfo, true, true);
                            ToastUtils.showShort("头像上传成功");
                        } else {
                            ToastUtils.showShort(result.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Wraps the model call so the chain can use it as a method reference.
     */
    private ObservableSource<HttpResult<UploadImageResult>> uploadImage(MultipartBody.Part part) throws Exception {
        return model.uploadImage(appConfig.getUploadImgApiTwo(), part);
    }

    /**
     * FileUtils.deleteAllInDir runs on the cache dir before the result is checked, so it runs on success and on
     * failure alike. A failed outer result and a failed content both end the chain with the same
     * ServerException, so onError treats them as one case.
     */
    private ObservableSource<HttpResult<BaseResp>> handleUploadResult(String imageKey, HttpResult<UploadImageResult> result) throws Exception {
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(imageKey);
        if (result.isSuccess()) {
            UploadImageResult uploadResult = result.getContent();
            if (uploadResult != null && uploadResult.isSuccess()) {
                // The named-charset form of URLEncoder.encode throws the checked
                // UnsupportedEncodingException, which is one reason this method declares throws
                // Exception.
                encodedPath = URLEncoder.encode(uploadResult.getPath(), "UTF-8");
                UpdateAgentInfoRequest request = new UpdateAgentInfoRequest();
                request.setAgentInfoDTO(
                        new UpdateAgentInfoRequest.AgentInfoDTO(uploadResult.getNoEncryptionPath()));
                // The observable returned here replaces the upload result, so the subscriber's
                // onNext receives the update response.
                return model.updateAgentInfo(appConfig.updateAgentInfoApi, request);
            } else {
                return Observable.error(new ServerException("1", "头像上传失败"));
            }
        } else {
            return Observable.error(new ServerException("1", "头像上传失败"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base cleanup; subscribers created earlier already hold their own
        // reference to the handler.
        this.errorHandler = null;
    }
}
