/*
 * Shows the backlog items of a BacklogResp in a marquee view and opens a configured web link when
 * the row is tapped. bind stores the list, and updateMarquee passes it to a single
 * BacklogMarqueeAdapter. That adapter is created for the first non-null list and reused for later
 * ones.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.commonres.widget.marqueeview.MarqueeView;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;
import com.dalvevio.msp.home.mvp.ui.adapter.BacklogMarqueeAdapter;

import java.util.List;

public class BacklogHolder extends RecyclerView.ViewHolder {
    MarqueeView marqueeView;

    BacklogMarqueeAdapter adapter;

    private List<BacklogResp.BacklogBean> backlogList;

    public BacklogHolder(View itemView) {
        super(itemView);
        marqueeView = itemView.findViewById(R.id.marqueeView);

        itemView.setOnClickListener(BacklogHolder::openBacklogLink);
    }

    private static void openBacklogLink(View v) {
        // The URL is read from the app config at click time, so a config change made after
        // construction is picked up.
        String url = RouteManager.getInstance().getAppConfigService().getAppConfig().getBacklogLinkUrl();
        RouteManager.getInstance().navigationH5(url);
    }

    public void bind(BacklogResp unreadCount) {
        backlogList = unreadCount.getContent();
        updateMarquee();
    }

    private void updateMarquee() {
        if (backlogList == null) {
            return;
        }

        // A list of one item gives a count of 1; every other size, zero included, gives 2.
        int count = backlogList.size() == 1 ? 1 : 2;
        marqueeView.setItemCount(count);
        marqueeView.setFlippingLessCount(false);

        if (adapter == null) {
            adapter = new BacklogMarqueeAdapter(backlogList);
            marqueeView.setAdapter(adapter);
        } else {
            adapter.setData(backlogList);
        }
    }
}
