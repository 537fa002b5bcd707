/*
 * Loads the home screen by requesting six endpoints named in AppConfig together and combining
 * their results into one HomeData passed to the view. Observable.zip waits for one result from
 * each request, then combineResults fills HomeData section by section through the apply methods,
 * each of which skips its section when RxHttpHelper.handleResult rejects the result or the body
 * reports failure. The apply methods share the one HomeData, and later ones extend objects that
 * earlier ones stored. A failure of any request or of combining ends in onError, which closes the
 * refresh as unsuccessful but still shows the content view.
 */
package com.dalvevio.msp.home.mvp.presenter;

import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.home.mvp.contract.HomeContract;
import com.dalvevio.msp.home.mvp.model.entity.ActivityData;
import com.dalvevio.msp.home.mvp.model.entity.ActivityResp;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityData;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityResp;
import com.dalvevio.msp.home.mvp.model.entity.HomeData;
import com.dalvevio.msp.home.mvp.model.entity.HomeOmsResp;
import com.dalvevio.msp.home.mvp.model.entity.ModuleTitleBean;
import com.dalvevio.msp.home.mvp.model.entity.ProductCategoryBean;
import com.dalvevio.msp.home.mvp.model.entity.ProductCategoryData;
import com.dalvevio.msp.home.mvp.model.entity.ProductListResp;
import com.dalvevio.msp.home.mvp.model.entity.ServiceData;
import com.calvatra.arms.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class HomePresenter extends BasePresenter<HomeContract.Model, HomeContract.View> {

    /**
     * Set by HomePresenterInjector after construction, not by the constructor; it is passed to
     * every handleResult call and to the subscriber, and destroy clears it.
     */
    RxErrorHandler errorHandler;

    public HomePresenter(HomeContract.Model model, HomeContract.View view) {
        super(model, view);
    }

    /**
     * Each call reloads the whole screen; success finishes the refresh with true and passes the
     * new HomeData to the view.
     */
    public void loadHomeData(AppConfig appConfig) {
        Observable<HttpResult<HomeOmsResp>> omsObservable = model.getHomeOms(appConfig.getHomeConfigApi());
        Observable<HttpResult<BacklogResp>> myBacklogListObservable = model.getBacklog(appConfig.getBacklogApi());
        Observable<HttpResult<ActivityResp>> activityListObservable = model.getActivity(appConfig.getActivityBannerApi());
        Observable<HttpResult<ECommunityResp>> eCommunityListObservable = model.getECommunity(appConfig.getBbsTopListApi(), "1", "3");
        Observable<HttpResult<ProductListResp>> productsObservable = model.getProductList(appConfig.getProductListNewApi(), "1", "", "dc-app");
        Observable<HttpResult<AuthConfigResp>> authObservable = model.getAuthConfig(appConfig.getAuthorApi(), "appAuthor", "/app/home");

        // zip pairs the first emission of every source, so combineResults runs once all six have
        // emitted; if any source errors, zip errors and no HomeData reaches the view.
        Observable.zip(omsObservable, myBacklogListObservable, activityListObservable, eCommunityListObservable, productsObservable, authObservable, this::combineResults)
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {

                    @Override
                    public void onNext(Object obj) {
                        // The zip combiner only ever produces HomeData, so this cast holds.
                        showHomeData((HomeData) obj);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError lets the injected error handler process the failure first;
                        // the view then ends the refresh as failed and keeps the content view
                        // shown.
                        super.onError(t);
                        view.finishRefresh(false);
                        view.showContentView();
                        RxHttpHelper.handleError(t);
                    }

                    public void showHomeData(HomeData homeData) {
                        view.finishRefresh(true);
                        view.showContentView();
                        view.showHomeData(homeData);
                    }
                });
    }

    /**
     * Order matters: applyHomeOms runs first because it stores the section objects that the
     * activity, community and product steps fetch again and extend, and because applyActivities
     * may then turn off the show flag the home config set. An exception from any step propagates
     * to zip and so to onError.
     */
    private HomeData combineResults(HttpResult<HomeOmsResp> omsResp,
                                    HttpResult<BacklogResp> myBacklogResp,
                                    HttpResult<ActivityResp> activityResp,
                                    HttpResult<ECommunityResp> communityResp,
                                    HttpResult<ProductListResp> productResp,
                                    HttpResult<AuthConfigResp> authResp) throws Exception {
        HomeData homeData = new HomeData();
        try {
            applyHomeOms(homeData, omsResp);
            applyBacklog(homeData, myBacklogResp);
            applyActivities(homeData, activityResp);
            applyECommunity(homeData, communityResp);
            applyProducts(homeData, productResp);
            applyAuthConfig(homeData, authResp);
        } catch (Exception e) {
            throw e;
        }
        return homeData;
    }

    /**
     * If the home config is rejected nothing here runs, so search, banners, icons and section
     * titles stay unset while the later sections still fill in.
     */
    private void applyHomeOms(HomeData homeData, HttpResult<HomeOmsResp> resp) {
        if (!RxHttpHelper.handleResult(errorHandler, resp)) {
            return;
        }
        HomeOmsResp homeOmsResp = resp.getContent();
        homeData.setDeviceHint(homeOmsResp.getAndroidHint());
        //搜索栏
        homeData.setSearch(homeOmsResp.getSearch());
        //滚动广告
        homeData.setBannerList(homeOmsResp.getTopBanner());
        // The user's branch type drives both icon filters below.
        UserInfo userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();
        List<RouteItemModel> topServiceList = new ArrayList<>();
        if (homeOmsResp.getTopIcon() != null) {
            //一、按身份显示图标
            for (RouteItemModel item : homeOmsResp.getTopIcon()) {
                // Visibility rule: an item with no branch type is shown to everyone; otherwise a
                // user with no branch type sees nothing, and a user sees it only when the item's
                // branch type string contains theirs, e.g. item "A,B" is kept for user "B" and
                // dropped for user "C".
                if (TextUtils.isEmpty(item.getBranchType())) {
                    topServiceList.add(item);
                } else if (TextUtils.isEmpty(userInfo.getBranchType())) {
                    continue;
                } else if (item.getBranchType().contains(userInfo.getBranchType())) {
                    topServiceList.add(item);
                }
            }
            homeData.setTopServiceList(topServiceList);
        }
        //二、按身份显示服务图标
        List<ServiceData> iconList = new ArrayList<>();
        // Same visibility rule as the top icons.
        for (ServiceData data : homeOmsResp.getIcon()) {
            //如果没有设置该图标的身份，所有人都可见。
            if (TextUtils.isEmpty(data.getBranchType())) {
                iconList.add(data);
            } else if (TextUtils.isEmpty(userInfo.getBranchType())) {
                continue;
            } else if (data.getBranchType().contains(userInfo.getBranchType())) {
                iconList.add(data);
            }
        }
        //补全icon size为4的倍数
        int leftSize = iconList.size() % 4;
        if (leftSize != 0) {
            for (int i = 0; i < 4 - leftSize; i++) {
                iconList.add(new ServiceData());
            }
        }
        homeData.setMiddleServiceList(iconList);
        //签到
        homeData.setSignInRoute(homeOmsResp.getSignInRoute());
        //活动板块、社区、商品分类
        ActivityData activityData = homeData.getActivityData();
        ModuleTitleBean bannerConfig = homeOmsResp.getBannerConfig();
        // The show flag starts from the config; applyActivities may later set it false.
        activityData.isShow = bannerConfig.isShow();
        activityData.titleData = bannerConfig;
        homeData.setActivityData(activityData);

        // The community and product title objects are stored now so applyECommunity and
        // applyCategoryTags add their lists to these same objects.
        ECommunityData eCommunityData = homeData.getECommunityData();
        eCommunityData.setTitleData(homeOmsResp.getBbsConfig());
        homeData.setECommunityData(eCommunityData);

        ProductCategoryData productCategoryData = homeData.getProductCategoryData();
        productCategoryData.setTitleData(homeOmsResp.getProductConfig());
        homeData.setProductCategoryData(productCategoryData);

        homeData.setRobot(homeOmsResp.getRobot());
    }

    /**
     * Attaches the backlog only when the wrapper is accepted and the body reports success;
     * otherwise backlogResp stays null.
     */
    private void applyBacklog(HomeData homeData, HttpResult<BacklogResp> backlogResp) {
        if (!RxHttpHelper.handleResult(errorHandler, backlogResp)) {
            return;
        }

        BacklogResp backlog = backlogResp.getContent();
        if (backlog == null || !backlog.isSuccess()) {
            return;
        }

        // A null or empty list is replaced by a single placeholder entry carrying a
        // no-pending-items message, so the backlog section always has one row to show.
        if (backlog.getContent() == null || backlog.getContent().size() == 0) {
            List<BacklogResp.BacklogBean> list = new ArrayList<>();
            list.add(new BacklogResp.BacklogBean("近15天无待办事项"));
            backlog.setContent(list);
        }
        homeData.setBacklogResp(backlog);
    }

    private void applyActivities(HomeData homeData, HttpResult<ActivityResp> activityResp) {
        if (!RxHttpHelper.handleResult(errorHandler, activityResp)) {
            return;
        }
        ActivityResp activity = activityResp.getContent();
        if (activity == null || !activity.isSuccess()) {
            return;
        }

        List<ActivityData.ActivityContentBean> activityList = activity.getContent();
        ActivityData activityData = homeData.getActivityData();
        // A null or empty list hides the section even if the home config enabled it; a non-empty
        // list is attached and the flag is left as set. If the home config was rejected, the flag
        // stays false on a fresh ActivityData.
        if (activityList == null || activityList.isEmpty()) {
            activityData.isShow = false;
        } else {
            activityData.activityList = activityList;
        }
        homeData.setActivityData(activityData);
    }

    /**
     * The post list is stored as received, including null, on the object that already holds the
     * community title when the home config was applied.
     */
    private void applyECommunity(HomeData homeData, HttpResult<ECommunityResp> houseConfig) {
        if (!RxHttpHelper.handleResult(errorHandler, houseConfig)) {
            return;
        }
        ECommunityResp community = houseConfig.getContent();
        if (community == null || !community.isSuccess()) {
            return;
        }
        ECommunityData eCommunityData = homeData.getECommunityData();
        eCommunityData.setBbsList(community.getContent());
        homeData.setECommunityData(eCommunityData);
    }

    private void applyProducts(HomeData homeData, HttpResult<ProductListResp> productResp) {
        if (!RxHttpHelper.handleResult(errorHandler, productResp)) {
            return;
        }
        ProductListResp resp = productResp.getContent();
        if (resp == null || !resp.isSuccess()) {
            return;
        }
        // content is read as a public field of the response; both the tags and the product list
        // come from it.
        ProductListResp.ContentBean contentBean = resp.content;
        if (contentBean == null) {
            return;
        }
        //Product Category Tags
        applyCategoryTags(homeData, contentBean.getCategoryTags());
        //Product List
        homeData.setProductList(contentBean.getProductList());
    }

    /**
     * Leaves the category section without a list when there are no tags; otherwise the tags go
     * into the same object that holds the product title when the home config was applied.
     */
    private void applyCategoryTags(HomeData homeData, List<ProductCategoryBean> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        ProductCategoryData productCategoryData = homeData.getProductCategoryData();
        productCategoryData.setCategoryList(tags);
        homeData.setProductCategoryData(productCategoryData);
    }

    /**
     * Stored last; HomeData.hasBanner reads this config to decide whether banners show.
     */
    private void applyAuthConfig(HomeData homeData, HttpResult<AuthConfigResp> authResp) {
        if (!RxHttpHelper.handleResult(errorHandler, authResp)) {
            return;
        }
        AuthConfigResp resp = authResp.getContent();
        if (resp == null || !resp.isSuccess()) {
            return;
        }
        homeData.setAuthConfig(resp.getContent());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the injected handler once the presenter is destroyed.
        this.errorHandler = null;
    }
}
