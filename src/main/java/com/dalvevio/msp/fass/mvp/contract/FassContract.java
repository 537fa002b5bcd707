/*
 * Declares the two sides of the Fass screen's presenter wiring. FassView receives statistics,
 * locus entries, menu items and an auth config to display. FassDataSource fetches each of these as
 * an RxJava Observable wrapped in HttpResult. Every fetch takes its full request URL from the
 * caller instead of fixing it.
 */
package com.dalvevio.msp.fass.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppListResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import java.util.List;

/**
 * Fass 模块的 View 与数据源接口
 */
public interface FassContract {
    interface FassView extends EbizLoadingView {
        void showStatistics(List<FassStatisticsModel> list);

        void showLocus(List<FassLocusItemModel> list);

        void showAppList(List<FassAppItemModel> list);

        void showAuthConfig(AuthConfig authConfig);

    }

    //数据源
    interface FassDataSource extends BaseModel2 {
        /**
         * FassModel sends dateType unchanged as the form field dateType.
         */
        Observable<HttpResult<FassStatisticsResp>> getStatistics(String url, String dateType);

        Observable<HttpResult<FassLocusResp>> getLocus(String url);

        /**
         * FassModel names the second parameter columnCode and sends it as the form field
         * columnCode.
         */
        Observable<HttpResult<FassAppListResp>> getAppList(String url, String param);

        /**
         * In FassModel the two strings are an app id and an ebiz code, and they go to the shared
         * ApiService rather than FassApi.
         */
        Observable<HttpResult<AuthConfigResp>> getAuthConfig(String url, String str1, String str2);
    }

}
