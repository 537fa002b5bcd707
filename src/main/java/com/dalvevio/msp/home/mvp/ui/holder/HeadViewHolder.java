/*
 * Builds the home page header from HomeData by choosing among three layouts: a banner with an
 * optional service card, a bannerless service row, or neither. bind first hides the spacer view,
 * then sets visibility based on whether the banner list and the top service list are non-empty;
 * setupBanner and setupServices fill the chosen layout. Service rows are rebuilt from scratch on
 * each bind, one equal-width TextView per route, with its icon loaded asynchronously above the
 * text. Every tap navigates through RouteManager using the item view's context.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.HomeData;
import com.jakewharton.rxbinding4.view.RxView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class HeadViewHolder extends RecyclerView.ViewHolder {

    private final ConstraintLayout headerLayout;
    private final Banner banner;
    private final LinearLayout topServiceLayout;
    private final LinearLayout middleServiceLayout;
    private final ConstraintLayout headerNoBannerLayout;
    private final View noHeaderView;
    private final View bgView;
    private final CardView serviceCard;


    public HeadViewHolder(View view) {
        super(view);
        headerLayout = view.findViewById(R.id.cl_header);
        banner = view.findViewById(R.id.banner);
        bgView = view.findViewById(R.id.vBg);
        serviceCard = view.findViewById(R.id.cv_service);
        topServiceLayout = view.findViewById(R.id.ll_service);

        headerNoBannerLayout = view.findViewById(R.id.cl_header_no_banner);
        middleServiceLayout = view.findViewById(R.id.ll_service2);

        noHeaderView = view.findViewById(R.id.v_no_header);
    }

    public void bind(HomeData headData) {
        // Reset first because only two branches turn the spacer back on; without this, a recycled
        // holder could keep a spacer it no longer needs.
        noHeaderView.setVisibility(View.GONE);

        // A null or empty banner list falls through to the no-banner branch.
        if (headData.getBannerList() != null && headData.getBannerList().size() > 0) {
            // 头部显示banner
            headerLayout.setVisibility(View.VISIBLE);
            headerNoBannerLayout.setVisibility(View.GONE);

            setupBanner(headData.getBannerList());

            // 头部有banner，需要显示顶部服务列表
            if (headData.getTopServiceList() != null && headData.getTopServiceList().size() > 0) {
                bgView.setVisibility(View.VISIBLE);
                serviceCard.setVisibility(View.VISIBLE);
                setupServices(topServiceLayout, headData.getTopServiceList());
                // The indicator's bottom margin is SizeUtils.dp2px(50) while the service card is shown and
                // SizeUtils.dp2px(10) without it.
                banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(50)));
            } else {
                // 头部没有服务列表
                bgView.setVisibility(View.GONE);
                serviceCard.setVisibility(View.GONE);
                banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(10)));
                // The spacer appears only when there is no top service card but the middle service
                // list has items.
                if (headData.getMiddleServiceList() != null && headData.getMiddleServiceList().size() > 0) {
                    noHeaderView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 头部没有banner
            headerLayout.setVisibility(View.GONE);
            if (headData.getTopServiceList() != null && headData.getTopServiceList().size() > 0) {
                // 头部显示服务列表
                headerNoBannerLayout.setVisibility(View.VISIBLE);
                // Without a banner, the top service list is drawn into the middle layout instead
                // of topServiceLayout.
                setupServices(middleServiceLayout, headData.getTopServiceList());
            } else {
                // 头部没有服务列表
                headerNoBannerLayout.setVisibility(View.GONE);
                if (headData.getMiddleServiceList() != null && headData.getMiddleServiceList().size() > 0) {
                    noHeaderView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setupBanner(List<RouteItemModel> banners) {
        // A single banner does not loop automatically; two or more do.
        banner.isAutoLoop(banners.size() > 1);
        banner.setIndicator(new RectangleIndicator(itemView.getContext()));
        BannerImageAdapter<RouteItemModel> mAdapter = new BannerImageAdapter<RouteItemModel>(banners) {
            @Override
            public void onBindView(BannerImageHolder holder, RouteItemModel route, int position, int size) {
                ImageLoader.load(itemView.getContext(), holder.imageView, route.getImg(), true);
            }
        };
        banner.setAdapter(mAdapter);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner library hands back the item as Object; the cast holds because the
                // adapter was built from RouteItemModel entries.
                onBannerClicked((RouteItemModel) data, position);
            }

            public void onBannerClicked(RouteItemModel route, int position) {
                RouteManager.getInstance().navigation(itemView.getContext(), route.getRoute());
            }
        });
    }

    private void setupServices(LinearLayout serviceLayout, List<RouteItemModel> topServiceList) {
        // Cleared first so that rebinding replaces the old service views instead of appending to
        // them.
        serviceLayout.removeAllViews();
        // Icon gap of 9.5dp and icon edge of 24.5dp, both converted to pixels once before the
        // loop.
        int drawablePadding = AutoSizeUtils.dp2px(itemView.getContext(), 9.5f);
        int size = AutoSizeUtils.dp2px(itemView.getContext(), 24.5f);

        for (RouteItemModel route : topServiceList) {
            TextView serviceView = new TextView(itemView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 1 splits the row equally, so four services each get a quarter of
            // the width.
            params.weight = 1;
            params.width = 0;
            serviceView.setLayoutParams(params);
            serviceView.setText(route.getTitle());
            serviceView.setTextSize(12f);
            serviceView.getPaint().setFakeBoldText(true);
            serviceView.setGravity(Gravity.CENTER);
            serviceView.setCompoundDrawablePadding(drawablePadding);
            serviceView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_333333));

            RxView.clicks(serviceView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(unit -> openService(route, unit));
            loadIcon(route.getImg(), serviceView, size);

            serviceLayout.addView(serviceView);
        }

    }

    private void openService(RouteItemModel route, Unit unit) throws Throwable {
        RouteManager.getInstance().navigation(itemView.getContext(), route.getRoute());
    }

    private void loadIcon(String iconUrl, TextView view, int size) {
        // A null or empty URL leaves the view with no top drawable from this call.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(itemView.getContext())
                    .asDrawable()
                    .load(iconUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // setCompoundDrawables uses the drawable's bounds as they are, so the
                            // bounds are set to size by size before the drawable is attached above
                            // the text.
                            resource.setBounds(0, 0, size, size);
                            view.setCompoundDrawables(null, resource, null, null);
                        }
                    });
        }
    }
}
