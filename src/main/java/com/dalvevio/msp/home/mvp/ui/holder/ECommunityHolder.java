/*
 * Renders a community module: a bold title with a more link, up to three ranked post titles, and
 * the first post's picture. bind fills the title, then bindNews walks the posts in step with the
 * three text views, so post i uses newsViews[i] and rankIcons[i]. Clicks are throttled to one per
 * second and open RouteManager routes; a post opens its detail link as an h5 route. Slots without
 * a post are emptied, so a recycled holder shows no stale titles.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.BBSContentBean;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityData;
import com.dalvevio.msp.home.mvp.model.entity.ModuleTitleBean;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

public class ECommunityHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    public TextView moreView;

    /**
     * Kept in the same order as rankIcons, from first to third rank.
     */
    private final List<TextView> newsViews;

    private final ImageView contentImage;

    /**
     * Index i uses both rankIcons[i] and newsViews[i], so only the first three posts are shown.
     */
    public int[] rankIcons = new int[]{
            R.mipmap.home_icon_rank_one,
            R.mipmap.home_icon_rank_two,
            R.mipmap.home_icon_rank_three};

    public ECommunityHolder(View view) {
        super(view);

        titleView = view.findViewById(R.id.tv_community_title);
        titleView.getPaint().setFakeBoldText(true);

        moreView = view.findViewById(R.id.tv_more);

        contentImage = view.findViewById(R.id.iv_img);

        TextView newsViewOne = view.findViewById(R.id.tv_news_one);
        TextView newsViewTwo = view.findViewById(R.id.tv_news_two);
        TextView newsViewThree = view.findViewById(R.id.tv_news_three);

        newsViews = new ArrayList<>();
        newsViews.add(newsViewOne);
        newsViews.add(newsViewTwo);
        newsViews.add(newsViewThree);
    }


    public void bind(ECommunityData data) {
        bindTitle(data);

        bindNews(data);
    }

    private void bindNews(ECommunityData data) {
        List<BBSContentBean> bbsList = data.getBbsList();
        if (bbsList == null) return;

        int radius = SizeUtils.dp2px(5);
        // The loop stops at whichever is shorter: five posts draw three rows, and two posts run i
        // through 0 and 1 only.
        for (int i = 0; i < bbsList.size() && i < newsViews.size(); i++) {
            BBSContentBean bbsContent = bbsList.get(i);
            TextView newsView = newsViews.get(i);
            newsView.getPaint().setFakeBoldText(true);

            RxView.clicks(newsView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(unit -> openBbsDetail(bbsContent, unit));

            // Only the first post supplies the picture, and only its bottom-left corner is rounded
            // by radius.
            if (i == 0) {
                RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT);
                MultiTransformation<Bitmap> multi =
                        new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation);
                Glide.with(itemView.getContext()).load(bbsContent.getBbsPicUrl())
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(multi))
                        .into(contentImage);
            }

            // the leading space is replaced by the rank icon
            SpannableString spannableString = new SpannableString(" " + bbsContent.getBbsTitle());
            ImageSpan imageSpan = new ImageSpan(itemView.getContext(), rankIcons[i], ImageSpan.ALIGN_BASELINE);
            // The span covers index 0 to 1, exactly the leading space.
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            newsView.setText(spannableString);
        }
        // Starts at the post count, so one post clears views 1 and 2, and three or more posts
        // clear nothing.
        for (int i = bbsList.size(); i < newsViews.size(); i++) {
            newsViews.get(i).setText("");
            // Removing the listener drops the click handler that RxView set on an earlier bind.
            newsViews.get(i).setOnClickListener(null);
        }
        // The picture is cleared only for an empty list; a null list returned earlier and keeps
        // the old picture.
        if (bbsList.isEmpty()) {
            Glide.with(itemView.getContext()).clear(contentImage);
        }
    }

    private void openBbsDetail(BBSContentBean bbsContent, Unit unit) throws Throwable {
        // Each post opens through an "h5" EbizRoute built around its detail link.
        RouteManager.getInstance().navigation(itemView.getContext(), new EbizRoute("h5", new RouteExtraModel(bbsContent.getBbsDetialLink())));
    }

    private void bindTitle(ECommunityData data) {
        ModuleTitleBean title = data.getTitleData();
        titleView.setText(title.getColumnName());

        moreView.setText(title.getMore().getName());

        RxView.clicks(moreView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> navigateToMore(title, v));
    }

    private void navigateToMore(ModuleTitleBean title, Unit view) throws Throwable {
        RouteManager.getInstance().navigation(itemView.getContext(), title.getMore().getRoute());
    }

}
