/*
 * Loads the service list and turns it into grid rows for the view. loadServices asks the model for
 * the list at the app config's service URL, flattens the response in toServiceItems into header
 * and item rows, then applies RxHttpHelper.plainTransformer before subscribing. A successful list
 * ends the refresh and shows either the empty view or the content; any error ends the refresh as
 * failed and shows the error view. errorHandler is set by member injection after construction,
 * must be present before loadServices runs, and is cleared in destroy.
 */
package com.dalvevio.msp.service.mvp.presenter;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.service.mvp.contract.ServiceContract;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.dalvevio.msp.service.mvp.model.entity.ServiceListResp;
import com.calvatra.arms.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ServicePresenter extends BasePresenter<ServiceContract.Model, ServiceContract.View> {
    /**
     * Package-private so ServicePresenter_MembersInjector can assign it; it stays null until
     * injected and is null again after destroy.
     */
    RxErrorHandler errorHandler;

    public ServicePresenter(ServiceContract.Model model, ServiceContract.View view) {
        super(model, view);
    }

    public void loadServices(AppConfig appConfig) {

        // appConfig must not be null, because its service config API value becomes the request
        // url.
        model.requestServiceList(appConfig.getServiceConfigApi())
                .flatMap(this::toServiceItems)
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber<List<ServiceItem>>(errorHandler) {

                    @Override
                    public void onNext(List<ServiceItem> serviceItems) {
                        renderServiceItems(serviceItems);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The inherited handling runs first and passes the error to errorHandler;
                        // after that the view ends its refresh as failed.
                        super.onError(t);
                        view.finishRefresh(false);
                        view.showErrorView(t);
                    }

                    private void renderServiceItems(List<ServiceItem> serviceItems) {
                        view.finishRefresh(true);
                        // An empty list still counts as a successful refresh and only switches to
                        // the empty view.
                        if (serviceItems.size() == 0) {
                            view.showEmptyView();
                        } else {
                            view.showContentView();
                            view.showServiceList(serviceItems);
                        }
                    }
                });
    }

    private ObservableSource<List<ServiceItem>> toServiceItems(HttpResult<ServiceListResp> result) throws Exception {
        // handleResult decides whether the response counts as success; a failing result becomes a
        // ServerException carrying the whole result, which reaches onError in loadServices.
        if (RxHttpHelper.handleResult(errorHandler, result)) {
            List<ServiceItem> dataList = new ArrayList<>();
            List<ServiceListResp.SectionsBean> sections = result.getContent().getSections();
            for (int i = 0; i < sections.size(); i++) {
                ServiceListResp.SectionsBean section = sections.get(i);
                // A header row is added only for a non-empty section, so an empty section adds
                // nothing. Example: sections A with 2 items, B with 0 and C with 1 give header A
                // (first), a1, a2, header C, c1.
                if (section.getItems().size() > 0) {
                    // i == 0 flags only the header of the section at index 0; if that section is
                    // empty, no row carries the flag.
                    dataList.add(new ServiceItem(true, i == 0, section.getName()));
                }
                dataList.addAll(section.getItems());
            }
            return Observable.just(dataList);
        } else {
            return Observable.error(new ServerException(result));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
    }
}
