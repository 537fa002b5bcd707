/*
 * Binds one service tile: an icon and a title that open the service's route when tapped. A tile
 * with an empty title is treated as a blank slot. Both views are hidden and the click listener is
 * removed, so a recycled holder does not keep an earlier tile's target.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.ServiceData;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class HomeServiceHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView titleView;

    public HomeServiceHolder(View view) {
        super(view);
        iconView = view.findViewById(R.id.iv_image);
        titleView = view.findViewById(R.id.tv_title);
    }

    public void bind(ServiceData service) {
        String title = service.getTitle();
        if (TextUtils.isEmpty(title)) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        } else {
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);

            ImageLoader.load(itemView.getContext(), iconView, service.getImg(), false);

            // Clicks are throttled to the first one per second, so a double tap navigates once.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(unit -> openService(service, unit));
        }
    }

    private void openService(ServiceData service, Unit unit) throws Throwable {
        RouteManager.getInstance().navigation(itemView.getContext(), service.getRoute());
    }

}
