/*
 * Binds one activities row in a RecyclerView: a bold column title, a "more" link, and up to two
 * banner images loaded through Glide with 5dp rounded corners. bind sets the title first and then
 * the banners. Each tap on the more link or on a banner is throttled to one event per second and
 * routed through RouteManager with the item view's context. The constructor looks up the four
 * views that the binding methods later write to.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.ActivityData;
import com.dalvevio.msp.home.mvp.model.entity.ModuleTitleBean;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

public class ActivitiesHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    /**
     * Public and not final, unlike the other views, so code outside the holder can read or replace
     * it.
     */
    public TextView moreView;

    private final ImageView leftImage;

    private final ImageView rightImage;

    public ActivitiesHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);

        moreView = itemView.findViewById(R.id.tv_more);

        leftImage = itemView.findViewById(R.id.iv_left);

        rightImage = itemView.findViewById(R.id.iv_right);
    }

    public void bind(ActivityData activityData) {
        bindTitle(activityData.titleData);
        bindActivities(activityData.activityList);
    }

    private void bindTitle(ModuleTitleBean title) {
        titleView.setText(title.getColumnName());

        moreView.setText(title.getMore().getName());

        // throttleFirst passes the first click and drops any more clicks for one second, so a
        // double tap opens the target once.
        RxView.clicks(moreView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> navigateToMore(title, v));
    }

    private void navigateToMore(ModuleTitleBean title, Unit l) throws Throwable {
        RouteManager.getInstance().navigation(itemView.getContext(), title.getMore().getRoute());
    }

    private void bindActivities(List<ActivityData.ActivityContentBean> data) {
        // A null list leaves both banners showing what they showed before; an empty list hides the
        // right banner but leaves the left one unchanged.
        if (data == null) return;

        int radius = SizeUtils.dp2px(5);
        // INVISIBLE rather than GONE keeps the right slot's space in the layout when there is only
        // one activity.
        rightImage.setVisibility(data.size() >= 2 ? View.VISIBLE : View.INVISIBLE);

        if (data.size() > 0) {
            ActivityData.ActivityContentBean leftBean = data.get(0);
            loadRoundedBanner(leftImage, leftBean.getBannerAddress(), radius);

            // The first activity in the list always goes to the left banner and the second to the
            // right; any further entries are ignored.
            RxView.clicks(leftImage)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> navigateToLeftContent(leftBean, v));
        }

        if (data.size() > 1) {
            ActivityData.ActivityContentBean rightBean = data.get(1);
            loadRoundedBanner(rightImage, rightBean.getBannerAddress(), radius);

            RxView.clicks(rightImage)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> navigateToRightContent(rightBean, v));
        }
    }

    private void navigateToLeftContent(ActivityData.ActivityContentBean bean, Unit v) throws Throwable {
        RouteManager.getInstance().navigation(itemView.getContext(), bean.getRoute());
    }

    private void navigateToRightContent(ActivityData.ActivityContentBean bean, Unit v) throws Throwable {
        RouteManager.getInstance().navigation(itemView.getContext(), bean.getRoute());
    }

    private void loadRoundedBanner(ImageView imageView, String url, int radius) {
        // Margin 0 and CornerType.ALL round every corner by radius pixels; CenterCrop runs first
        // in the MultiTransformation, so the corners are cut from the already cropped bitmap.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL);
        MultiTransformation<Bitmap> multi =
                new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation);
        Glide.with(itemView.getContext()).load(url)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }
}
