/*
 * Screen that shows the service list as a three-column grid, with section headers spanning the
 * full row, plus a message icon with an unread-count badge. setupFragmentComponent builds the
 * Dagger component, which supplies the adapter and item decoration, and initView then wires the
 * RecyclerView. Loading starts on first visibility or through loadDataSafe and goes through the
 * presenter, which calls back into showServiceList and the other view methods. An event with code
 * 10020, delivered on the main thread, updates the badge, and a tap on the message icon opens the
 * messages screen.
 */
package com.dalvevio.msp.service.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.service.R;
import com.dalvevio.msp.service.R2;
import com.dalvevio.msp.service.di.component.DaggerServiceComponent;
import com.dalvevio.msp.service.mvp.contract.ServiceContract;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.dalvevio.msp.service.mvp.presenter.ServicePresenter;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFragment extends EbizBaseFragment<ServicePresenter>
        implements ServiceContract.View {
    /**
     * Set by ServiceFragment_MembersInjector; the span lookup also reads it to tell headers from
     * items.
     */
    DefaultAdapter<ServiceItem> adapter;

    RecyclerView.ItemDecoration itemDecoration;

    @BindView(R2.id.iv_message)
    ImageView mIvMessage;

    /**
     * Supplies the AppConfig whose service URL loadServices requests, so it must be set before
     * loading starts.
     */
    AppConfigService appConfigService;

    @BindView(R2.id.rv_services)
    RecyclerView mRvServices;

    @BindView(R2.id.tv_dot)
    TextView mTvDot;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerServiceComponent
                .builder()
                .appComponent(appComponent)
                .viewModule(this)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.service_fragment;
    }

    @Override
    public void initView() {
        super.initView();
        initServiceList();
    }

    private void initServiceList() {
        mRvServices.setNestedScrollingEnabled(false);
        //如果Item够简单，高度是确定的，打开FixSize 将提高性能
        mRvServices.setHasFixedSize(true);
        mRvServices.addItemDecoration(itemDecoration);
        // Three columns: an item takes one span and a header takes all three, so each header
        // starts a new row. A section with 4 items fills one row of three and puts one item on the
        // next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The lookup calls the adapter's getItemViewType, so the 1001 value here has to stay in
        // step with ServiceAdapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers span the whole row
                return adapter.getItemViewType(position) == 1001 ? 3 : 1;
            }
        });
        ServiceProviderFactory.configRecyclerView(mRvServices, gridLayoutManager);

        mRvServices.setAdapter(adapter);
    }

    @Override
    protected void onFirstVisible() {
        loadServices();
    }

    @Override
    public void loadDataSafe() {
        loadServices();
    }

    private void loadServices() {
        // While there is no presenter, the load is skipped without any message.
        if (mPresenter != null) {
            mPresenter.loadServices(appConfigService.getAppConfig());
        }
    }

    @Override
    public void showServiceList(List<ServiceItem> serviceItems) {
        adapter.setData(serviceItems);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<ServiceItem> () {
            @Override
            public void onItemClick(View holder, int position, ServiceItem data, int viewType) {
                // Each click navigates with the row's route, which ServiceItem inherits from
                // RouteItemModel.
                RouteManager.getInstance().navigation(
                        getActivity(), data.getRoute());
            }
        });

        // throttleFirst passes the first click and drops the rest for one second, so a quick
        // double tap opens the messages screen only once.
        RxView.clicks(mIvMessage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> onMessageClicked(unit));
    }

    private static void onMessageClicked(Unit unit) throws Throwable {
        RouteManager.getInstance().navigation("/message/MessagesActivity");
    }

    @Override
    public void onDestroyView() {
        // Holders are released while mRvServices is still set, before the base teardown runs.
        DefaultAdapter.releaseAllHolder(mRvServices);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        switch (message.getCode()) {
            case 10020:
                // The event data is read as the unread message count.
                int count = (int) message.getData();
                if (count == 0) {
                    mTvDot.setVisibility(View.GONE);
                } else {
                    mTvDot.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped for display: 100 shows "99+" and 99 shows "99".
                    String messageCount = count > 99 ? "99+" : String.valueOf(count);
                    mTvDot.setText(messageCount);
                }
                break;
            default:
                break;
        }
    }

}
