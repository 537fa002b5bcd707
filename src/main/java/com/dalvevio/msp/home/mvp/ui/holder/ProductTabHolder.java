/*
 * Renders one product-category row in a RecyclerView: a bold title, a "more" link that routes
 * elsewhere, and a horizontally scrollable strip of tab TextViews built from the category list.
 * Binding does nothing unless the caller flags a data change, so the tabs are rebuilt only then.
 * Clicking a tab reports the chosen category to the listener and restyles every tab so only the
 * clicked one looks selected. A short while later, if that tab is partly clipped, the strip is
 * nudged by one tab width.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.ModuleTitleBean;
import com.dalvevio.msp.home.mvp.model.entity.ProductCategoryBean;
import com.dalvevio.msp.home.mvp.model.entity.ProductCategoryData;
import com.dalvevio.msp.home.mvp.ui.adapter.HomeAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ProductTabHolder extends RecyclerView.ViewHolder {

    private final TextView productTitle;

    private final HorizontalScrollView tabScrollView;

    /**
     * Holds one TextView per category, in list order; onTabClicked casts every child to TextView,
     * so nothing else should be added here.
     */
    public LinearLayout tabLayout;

    public TextView moreView;

    public ProductTabHolder(View itemView) {
        super(itemView);
        tabScrollView = itemView.findViewById(R.id.scrollView);
        tabLayout = itemView.findViewById(R.id.ll_tab);
        productTitle = itemView.findViewById(R.id.tv_product_title);
        // Fake bold makes the paint draw the title bold without needing a bold typeface.
        productTitle.getPaint().setFakeBoldText(true);
        moreView = itemView.findViewById(R.id.tv_more);
    }

    public void bindData(String categoryCode,boolean isDataChange, ProductCategoryData categoryData, HomeAdapter.CategoryChangeListener categoryChangeListener) {
        // When false, the views keep what the previous bind drew, including the old tabs and their
        // click listeners.
        if (!isDataChange) {
            return;
        }

        Timber.tag("ProductTabHolder").d("isDataChange");

        ModuleTitleBean module = categoryData.getTitleData();

        productTitle.setText(module.getColumnName());

        moreView.setText(module.getMore().getName());
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens the route once.
        com.jakewharton.rxbinding4.view.RxView.clicks(moreView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    RouteManager.getInstance().navigation(itemView.getContext(),module.getMore().getRoute());
                });

        // Clearing first keeps tabs from an earlier bind from piling up in front of the new ones.
        tabLayout.removeAllViews();
        List<ProductCategoryBean> tabList = categoryData.getCategoryList();
        final int margin = SizeUtils.dp2px(4.0f);
        final int screenWidth = ScreenUtils.getScreenWidth();
        for (int i = 0; i < tabList.size(); i++) {
            ProductCategoryBean bean = tabList.get(i);
            TextView textView = new TextView(itemView.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            textView.setLayoutParams(layoutParams);
            String tabText = bean.getName();
            textView.setText(tabText);
            textView.setTextSize(13f);
            textView.setGravity(Gravity.CENTER);
            // The tag stores the list index; onTabClicked reads it back to pick both the bean and
            // the tab to highlight.
            textView.setTag(i);
            // A tab starts selected only when its code equals categoryCode, so at most the tabs
            // with a matching code are highlighted; getCode() must not be null.
            updateTabStyle(bean.getCode().equals(categoryCode),textView);
            textView.setOnClickListener(v -> onTabClicked(textView, screenWidth, categoryChangeListener, tabList, v));
            tabLayout.addView(textView);
        }
    }

    private void onTabClicked(TextView textView, int screenWidth, HomeAdapter.CategoryChangeListener categoryChangeListener, List<ProductCategoryBean> tabList, View v) {
        int position = (int) v.getTag();
        // The scroll check is posted 100 ms later on a Handler for the current thread's Looper, so
        // it runs after this click has been handled.
        new Handler().postDelayed(() -> scrollToCenter(textView, screenWidth), 100);
        categoryChangeListener.onCategoryChange(tabList.get(position));
        // Every child is restyled, which clears the previously selected tab and leaves only the
        // tab at position selected.
        for (int j = 0; j < tabLayout.getChildCount(); j++) {
            TextView textView1 = (TextView) tabLayout.getChildAt(j);
            updateTabStyle(j == position, textView1);
        }
    }

    private void scrollToCenter(TextView textView, int screenWidth) {
        Rect rect = new Rect();
        textView.getGlobalVisibleRect(rect);
        // The visible rect is narrower than the tab only when the tab is clipped. Example: a 200
        // px tab on a 1080 px screen, showing 120 px with rect.right at 120, scrolls by -200; if
        // rect.right is 1080, it scrolls by +200.
        if (rect.right - rect.left < textView.getWidth()) {
            int dx;
            if (rect.right < screenWidth / 2) {
                dx = -textView.getWidth();
            } else {
                dx = textView.getWidth();
            }
            tabScrollView.smoothScrollBy(dx, 0);
        }
    }

    /**
     * Selected tabs get white text on the selected background; all others get the grey color on
     * the unselected background.
     */
    private void updateTabStyle(boolean isSelected, TextView textView) {
        if (isSelected) {
            textView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.home_product_tab_selected_bg);
        } else {
            textView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_666666));
            textView.setBackgroundResource(R.drawable.home_product_tab_unselected_bg);
        }
    }
}
