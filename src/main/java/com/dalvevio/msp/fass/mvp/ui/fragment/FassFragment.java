/*
 * Hosts the FAsS grid, and every row in it comes from one injected FassAppAdapter. Loading starts
 * in loadAuthConfig, which goes through the presenter. showAuthConfig then shows or hides the
 * statistics and locus headers and requests their data only when AuthChecker passes the matching
 * key. It then requests the app list whether or not either key passes. Presenter results reach the
 * adapter through the show methods, and a date tap in the statistics row reloads statistics via
 * changeDateType.
 */
package com.dalvevio.msp.fass.mvp.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.analytics.AnalyticsUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.R2;
import com.dalvevio.msp.fass.di.component.DaggerFassComponent;
import com.dalvevio.msp.fass.mvp.contract.FassContract;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsModel;
import com.dalvevio.msp.fass.mvp.presenter.FassPresenter;
import com.dalvevio.msp.fass.mvp.ui.adapter.FassAppAdapter;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;

import java.util.List;

import javax.inject.Inject;

public class FassFragment extends EbizBaseFragment<FassPresenter> implements FassContract.FassView {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv_services)
    RecyclerView mRvServices;

    @Inject
    FassAppAdapter adapter;

    /**
     * Statistics dimension last chosen by the user, starting at "day"; showAuthConfig reuses it so
     * a reload keeps the current day, week or month choice.
     */
    String dateType = "day";

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Dagger builds the component with this fragment as the module argument and fills the
        // @Inject adapter field; initView and initListeners dereference adapter, so this must run
        // before them.
        DaggerFassComponent.builder()
                .appComponent(appComponent)
                .fassModule(this)
                .build()
                .inject(this);
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fass_fragment;
    }


    @Override
    public void initView() {
        super.initView();
        mToolbar.setBottomLineVisibility(false);
        initRecyclerView();
        // With change animations off, a row updated in place, such as a refreshed header, is
        // redrawn without RecyclerView's cross-fade; the animator may be null when none is set.
        SimpleItemAnimator itemAnimations = (SimpleItemAnimator) mRvServices.getItemAnimator();
        if (itemAnimations != null) {
            itemAnimations.setSupportsChangeAnimations(false);
        }
    }

    private void initRecyclerView() {
        // Five columns per row, so five one-span items share a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 1001 to 1003 span all five columns and get a full-width row; e.g. a
                // position of type 1002 returns 5, while any other type returns 1 and takes one
                // cell.
                int itemType = adapter.getItemViewType(position);
                //不同类型的view span不同
                switch (itemType) {
                    case 1001:
                    case 1002:
                    case 1003:
                        return 5;
                    default:
                        return 1;
                }
            }
        });
        ServiceProviderFactory.configRecyclerView(mRvServices, layoutManager);
        mRvServices.setAdapter(adapter);
    }

    @Override
    protected void onFirstVisible() {
        // Both the first-visible hook and loadDataSafe restart the whole chain from the auth
        // config, so every reload re-evaluates which headers are shown.
        loadAuthConfig();
    }

    @Override
    public void loadDataSafe() {
        loadAuthConfig();
    }

    public void loadAuthConfig() {
        if (mPresenter != null) {
            mPresenter.loadAuthConfig();
        }
    }

    @Override
    public void initListeners() {
        // The adapter reports the tapped dimension string, which is passed straight to
        // changeDateType.
        adapter.setOnStatisticsTypeChangeListener(type -> changeDateType(type));
    }

    /**
     * 变更统计数据维度：day、week、month
     */
    private void changeDateType(String type) {
        // A tap that cannot reach the presenter leaves the stored dimension unchanged.
        if (mPresenter != null) {
            dateType = type;
            mPresenter.loadFassStatistics(type, false);
        }
    }

    @Override
    public void showStatistics(List<FassStatisticsModel> models) {
        adapter.updateStatistics(models);
    }

    @Override
    public void showLocus(List<FassLocusItemModel> models) {
        adapter.updateLocus(models);
    }

    @Override
    public void showAppList(List<FassAppItemModel> list) {

        adapter.setData(list);
    }

    @Override
    public void showAuthConfig(AuthConfig config) {
        if (mPresenter == null) {
            return;
        }
        // Each header's visibility is set on the adapter before its data is requested; a key that
        // fails hides the header and skips the request.
        if (AuthChecker.isAuthorized("isShowFAsSAllCount", config)) {
            adapter.setShowStatisticsHeader(true);
            // 有接口权限，才请求接口获取数据
            mPresenter.loadFassStatistics(dateType, true);
        } else {
            adapter.setShowStatisticsHeader(false);
        }
        if (AuthChecker.isAuthorized("isShowFAsSLocus", config)) {
            adapter.setShowLocusHeader(true);
            // 有接口权限，才请求接口获取数据
            mPresenter.loadLocus();
        } else {
            adapter.setShowLocusHeader(false);
        }
        mPresenter.loadAppList();
    }

    @Override
    public void onStart() {
        super.onStart();
        //开启翻滚;
        if (null != adapter.getLocusMarqueeView()) {
            adapter.getLocusMarqueeView().startViewFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止翻滚;
        if (null != adapter.getLocusMarqueeView()) {
            adapter.getLocusMarqueeView().stopViewFlipping();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView while mRvServices is still set;
        // FassFragment_ViewBinding.unbind is what nulls that field.
        DefaultAdapter.releaseRecyclerView(mRvServices);
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the same "FAsS" name as onPause, so each start is closed by a
        // matching end.
        AnalyticsUtils.getInstance().onPageStart("FAsS");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.getInstance().onPageEnd("FAsS");
    }
}
