/*
 * Fetches the FASS workbench data (permission config, statistics, recent locus records and the
 * grouped app list) through the injected data source and passes the results to the view. Each load
 * method builds a request against an endpoint read from the AppConfig. It runs the request through
 * an RxHttpHelper transformer and subscribes with an ErrorHandleSubscriber built on the
 * field-injected errorHandler. The app list first goes through two flatMap steps. One flattens the
 * groups into a single list of titles, app items and blank placeholders laid out five per row, and
 * the other inserts line breaks into long names. The load methods need errorHandler to be set
 * before they are called, and destroy clears it.
 */
package com.dalvevio.msp.fass.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.fass.mvp.contract.FassContract;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppListResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsResp;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.arms.utils.ServiceProviderFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * <p>Description: Fass 工作台</p>
 */
public class FassPresenter extends BasePresenter<FassContract.FassDataSource, FassContract.FassView> {
    /**
     * Read once, when the presenter is built; every request below takes its endpoint URL from it.
     */
    private final AppConfig appConfig;

    /**
     * Assigned after construction by FassPresenter_MembersInjector rather than by the constructor,
     * and set to null in destroy; every subscriber below is built on it.
     */
    RxErrorHandler errorHandler;

    public FassPresenter(FassContract.FassDataSource model, FassContract.FassView rootView) {
        super(model, rootView);
        appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
    }

    /**
     * 获取权限配置信息
     */
    public void loadAuthConfig() {
        model.getAuthConfig(appConfig.getAuthorApi(), "appAuthor", "/app/fass")
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber<AuthConfigResp>(errorHandler) {
                    @Override
                    public void onNext(AuthConfigResp resp) {
                        handleAuthConfig(resp);
                    }

                    private void handleAuthConfig(AuthConfigResp resp) {
                        // A success with null content leaves the view untouched; only non-null
                        // content is shown.
                        if (resp.getContent() != null) {
                            view.showAuthConfig(resp.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed auth request also ends the view's refresh with false, the same
                        // way a failed app-list load does.
                        view.finishRefresh(false);
                        RxHttpHelper.handleError(t);
                    }
                });
    }

    /**
     * 获取统计信息
     */
    public void loadFassStatistics(String dateType, boolean isSwitchDate) {
        // The transformer gets the negation of isSwitchDate, so a date switch passes false and any
        // other call passes true.
        model.getStatistics(appConfig.getFassStatisticsApi(), dateType)
                .compose(RxHttpHelper.httpTransformer(view, !isSwitchDate))
                .subscribe(new ErrorHandleSubscriber<FassStatisticsResp>(errorHandler) {
                    @Override
                    public void onNext(FassStatisticsResp resp) {
                        handleStatistics(resp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                        view.showErrorView(t);
                    }

                    private void handleStatistics(FassStatisticsResp resp) {
                        // An unsuccessful response becomes a ServerException with code "1" and the
                        // server's message, so it reaches showErrorView just like a transport
                        // error does in onError.
                        if (resp.isSuccess()) {
                            view.showContentView();
                            List<FassStatisticsModel> statistics = resp.getContent();
                            view.showStatistics(statistics);
                        } else {
                            view.showErrorView(new ServerException("1", resp.getResultMessage()));
                        }
                    }
                });
    }

    /**
     * 获取轨迹信息
     */
    public void loadLocus() {
        // Failures here never reach the view: a transport error goes only to
        // RxHttpHelper.handleError, and an unsuccessful response only to a short toast of its
        // message.
        model.getLocus(appConfig.getFassLocusApi())
                .compose(RxHttpHelper.httpTransformer(view, false))
                .subscribe(new ErrorHandleSubscriber<FassLocusResp>(errorHandler) {
                    @Override
                    public void onNext(FassLocusResp resp) {
                        handleLocus(resp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    private void handleLocus(FassLocusResp resp) {
                        if (resp.isSuccess()) {
                            FassLocusResp.ContentBean locusBean = resp.getContent();
                            if (locusBean != null) {
                                List<FassLocusItemModel> data = locusBean.getLocus();
                                // A null locus list becomes an empty list, so the prompt below can
                                // still be added to it.
                                if (data == null) {
                                    data = new ArrayList<>();
                                }
                                //没有记录或者只有一条记录时补一条提示
                                if (data.size() == 0 || data.size() == 1) {
                                    // With zero records the view gets only the prompt; with one
                                    // record it gets that record followed by the prompt; two or
                                    // more records pass through unchanged.
                                    data.add(new FassLocusItemModel("近7天无新纪录，保持活跃度才能维持客户关系", null));
                                }
                                view.showLocus(data);
                            } else {
                                // Null content is treated like an empty record list: the view gets
                                // a list holding just the prompt.
                                List<FassLocusItemModel> data = new ArrayList<>();
                                //没有内容时给一条提示
                                data.add(new FassLocusItemModel("近7天无新纪录，保持活跃度才能维持客户关系", null));
                                view.showLocus(data);
                            }
                        } else {
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * 获取App列表
     */
    public void loadAppList() {
        model.getAppList(appConfig.getWorkBenchApi(), "fass")
                .flatMap(new Function<HttpResult<FassAppListResp>, ObservableSource<List<FassAppItemModel>>>() {
                    @Override
                    public ObservableSource<List<FassAppItemModel>> apply(HttpResult<FassAppListResp> httpResult) throws Exception {
                        return buildAppList(httpResult);
                    }

                    private ObservableSource<List<FassAppItemModel>> buildAppList(HttpResult<FassAppListResp> httpResult) throws Exception {
                        // When handleResult rejects the result, the chain emits a ServerException
                        // built from it instead, and that ends in the subscriber's onError below.
                        if (RxHttpHelper.handleResult(errorHandler, httpResult)) {
                            List<FassAppItemModel> modelList = new ArrayList<>();
                            // Bottom spacing for the items of each group's last row: 26 dp
                            // converted to pixels for the view's context.
                            int space = ServiceProviderFactory.dp2px(view.getContext(), 26);
                            List<FassAppListResp.ContentBean.GroupDTOListBean> list = httpResult.getContent().getContent().getGroupDTOList();
                            for (int i = 0; i < list.size(); i++) {
                                FassAppListResp.ContentBean.GroupDTOListBean groupDTOListBean = list.get(i);
                                List<FassAppItemModel> data = groupDTOListBean.getAppInfoList();

                                int size = data.size();
                                // An empty group adds neither a title nor placeholders, and the
                                // addAll below adds nothing for it.
                                if (size > 0) {
                                    //每个分组增加标题
                                    modelList.add(new FassAppItemModel(true, i == 0, groupDTOListBean.getName()));

                                    //每行5个，不足一行时补齐空白项占位
                                    int residual = size % 5;
                                    // Pads the group to a multiple of five by appending to the
                                    // list returned by getAppInfoList; for example, 7 apps give
                                    // residual 2, so 3 placeholders make 10 items.
                                    if (residual != 0) {
                                        for (int j = 0; j < 5 - residual; j++) {
                                            data.add(new FassAppItemModel(true));
                                        }
                                    }

                                    //从尾部向前找出最后一行，为该行的每一项设置底部空白view
                                    for (int j = data.size() - 1; j >= 0; j--) {
                                        // After padding, the size is a multiple of five, so the
                                        // first index visited (size - 1) has j % 5 == 4 and is
                                        // marked last; the scan then reaches the start of the last
                                        // row. For 10 items, j = 9 is marked last and j = 5 is the
                                        // row start.
                                        if (j % 5 == 4) {
                                            //标记最后一行的最后一项
                                            data.get(j).setBottomLastView(true);
                                        } else if (j % 5 == 0) {
                                            //标记最后一行的第一项
                                            data.get(j).setBottomFirstView(true);
                                            // The five items from the row start to the end get the
                                            // bottom spacing; j + 4 is always in range because
                                            // padding leaves exactly five items from j onward.
                                            data.get(j).setBottomView(true, space);
                                            data.get(j + 1).setBottomView(true, space);
                                            data.get(j + 2).setBottomView(true, space);
                                            data.get(j + 3).setBottomView(true, space);
                                            data.get(j + 4).setBottomView(true, space);
                                            // Stops after the last row, so earlier rows get no
                                            // bottom flags here.
                                            break;
                                        }
                                    }
                                }
                                // The padded group list, placeholders included, is appended after
                                // its title, if one was added.
                                modelList.addAll(data);
                            }
                            return Observable.just(modelList);
                        }
                        return Observable.error(new ServerException(httpResult));
                    }
                })
                .flatMap(new Function<List<FassAppItemModel>, ObservableSource<List<FassAppItemModel>>>() {
                    @Override
                    public ObservableSource<List<FassAppItemModel>> apply(List<FassAppItemModel> list) throws Exception {
                        return formatAppNames(list);
                    }

                    // Runs on every item, titles and placeholders included; null names and names
                    // of four characters or fewer stay as they are.
                    private ObservableSource<List<FassAppItemModel>> formatAppNames(List<FassAppItemModel> list) throws Exception {
                        for (int i = 0; i < list.size(); i++) {
                            FassAppItemModel model = list.get(i);
                            String appName = model.getName();
                            if (appName != null && appName.length() > 4) {
                                StringBuilder stringBuilder = new StringBuilder();
                                char[] chars = appName.toCharArray();
                                for (int j = 0; j < chars.length; j++) {
                                    stringBuilder.append(chars[j]);
                                    // After each fourth character (indices 3, 7, 11, ...) a
                                    // newline is inserted unless that character is an ASCII letter
                                    // or digit. For example, a six-character name whose fourth
                                    // character is not alphanumeric becomes four characters, a
                                    // newline, then two, while "abcdefgh" stays on one line.
                                    if (j != 0 && (j + 1) % 4 == 0) {
                                        String text = String.valueOf(chars[j]);
                                        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]$");
                                        if (!pattern.matcher(text).matches()) {
                                            stringBuilder.append("\n");
                                        }
                                    }
                                }
                                // The name is replaced on the existing item, so the same list
                                // instance is emitted below.
                                model.setName(stringBuilder.toString());
                            }
                        }
                        return Observable.just(list);
                    }
                })
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber<List<FassAppItemModel>>(errorHandler) {
                    @Override
                    public void onNext(List<FassAppItemModel> list) {
                        handleAppList(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.finishRefresh(false);
                        RxHttpHelper.handleError(t);
                    }

                    // On success the refresh is ended with true before the list is shown.
                    private void handleAppList(List<FassAppItemModel> content) {
                        view.finishRefresh(true);
                        view.showAppList(content);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after super.destroy; a load started after this builds its subscriber with a null
        // handler.
        errorHandler = null;
    }
}
