/*
 * Binds one product card: image, bold name, description, bold minimum price, and a tap that opens
 * the product page. The image goes through the app component's image loader, obtained from
 * ServiceProviderFactory. A tap builds an "h5" EbizRoute around the product URL and navigates with
 * RouteManager using the item view's context.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.ProductBean;
import com.calvatra.arms.http.imageloader.ImageConfigImpl;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ProductHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;

    private final TextView nameView;

    private final TextView descView;

    private final TextView priceView;

    public ProductHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_img);

        nameView = itemView.findViewById(R.id.tv_product_name);
        nameView.getPaint().setFakeBoldText(true);

        descView = itemView.findViewById(R.id.tv_product_desc);

        priceView = itemView.findViewById(R.id.tv_product_price);
        priceView.getPaint().setFakeBoldText(true);
    }

    public void bind(ProductBean bean) {
        // The image goes through the framework's image loader with centre crop and corner radius
        // SizeUtils.dp2px(6).
        ServiceProviderFactory.obtainAppComponent(itemView.getContext()).imageLoader()
                .loadImage(itemView.getContext(), ImageConfigImpl.builder()
                        .url(bean.getProductImageUrl())
                        .cornerRadius(SizeUtils.dp2px(6))
                        .centerCrop(true)
                        .imageView(imageView).build());
        
        nameView.setText(bean.getProductName());

        descView.setText(bean.getProductDesc());

        // The value of getPriceMin is set directly, with no formatting added in this method.
        priceView.setText(bean.getPriceMin());

        // Throttled to the first click per second, so a double tap opens one page.
        RxView.clicks(itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> openProduct(bean, unit));
    }

    private void openProduct(ProductBean bean, Unit unit) throws Throwable {
        // Like community posts, products open as an "h5" route that wraps the product URL.
        RouteManager.getInstance().navigation(itemView.getContext(),
                new EbizRoute("h5", new RouteExtraModel(bean.getProductUrl())));
    }
}
