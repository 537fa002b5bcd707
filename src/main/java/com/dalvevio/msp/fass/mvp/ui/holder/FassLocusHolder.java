/*
 * Shows locus entries in a FassMarqueeView inside one list row. Data comes from the constructor or
 * from updateLocusItems, and both updates and bindItem redraw through refreshMarquee. Tapping the
 * row fetches app parameters and navigates to the route parsed from their customer-track value.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.view.View;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.fass.R2;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusItemModel;
import com.dalvevio.msp.fass.mvp.ui.adapter.LocusMarqueeAdapter;
import com.dalvevio.msp.fass.mvp.ui.widget.FassMarqueeView;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

public class FassLocusHolder extends BaseHolder<FassAppItemModel> {
    /**
     * Created on the first refresh that has data and reused afterwards, so later updates only swap
     * its data.
     */
    LocusMarqueeAdapter locusAdapter;
    @BindView(R2.id.marquee_locus)
    FassMarqueeView mLocusMarquee;

    private List<FassLocusItemModel> locusItems;

    public FassLocusHolder(View itemView, List<FassLocusItemModel> locusItems) {
        super(itemView);
        this.locusItems = locusItems;

    }

    /**
     * 更新数据
     */
    public void updateLocusItems(List<FassLocusItemModel> list) {
        this.locusItems = list;
        refreshMarquee();
    }

    @Override
    public void bindItem(List<FassAppItemModel> list, FassAppItemModel item, int position) {
        refreshMarquee();
    }

    private void refreshMarquee() {

        // With a null list the marquee is left untouched and the row gets no click listener.
        if (locusItems == null) {
            return;
        }
        // A single entry shows one line; any other size, including 0 or 3, shows two.
        mLocusMarquee.setItemCount(locusItems.size() == 1 ? 1 : 2);
        mLocusMarquee.setFlippingLessCount(false);

        if (locusAdapter == null) {
            locusAdapter = new LocusMarqueeAdapter(locusItems);
            mLocusMarquee.setAdapter(locusAdapter);
        } else {
            locusAdapter.setDatas(locusItems);
        }
        itemView.setOnClickListener(this::onLocusClick);
    }

    private void onLocusClick(View view) {

        // The route is read from freshly fetched app parameters on every tap; on failure the error
        // goes to RxHttpHelper.handleError and nothing is opened.
        RouteManager.getInstance().getAppParameterService().fetchAppParameter(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), false, true, new AppParameterListener() {
            @Override
            public void getAppParameterSuccess(AppParameter appParameter) {
                EbizRoute ebizRoute = RouteUtil.parseRoute(appParameter.getCustomerTrack());

                RouteManager.getInstance().navigation(itemView.getContext(), ebizRoute);
            }

            @Override
            public void getAppParameterFailure(Throwable throwable) {
                RxHttpHelper.handleError(throwable);
            }
        });
    }

    @Override
    protected void releaseViews() {
        mLocusMarquee = null;
    }

    /**
     * Returns null once releaseViews has run.
     */
    public FassMarqueeView getLocusMarquee() {
        return mLocusMarquee;
    }
}
