/*
 * Lays out the workbench RecyclerView as up to two header rows, statistics then locus, followed by
 * the app list items. Every position is mapped through getHeaderCount, so app rows index infos at
 * the position minus the number of shown headers. The view type chooses both the layout in
 * getLayoutId and the holder in getHolder. Header holders are cached when created, so later
 * updateStatistics and updateLocus calls push data into them directly and fall back to
 * notifyItemChanged only before a holder exists.
 */
package com.dalvevio.msp.fass.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsModel;
import com.dalvevio.msp.fass.mvp.ui.listener.DateTypeChangeListener;
import com.dalvevio.msp.fass.mvp.ui.holder.FassAppHolder;
import com.dalvevio.msp.fass.mvp.ui.holder.FassLocusHolder;
import com.dalvevio.msp.fass.mvp.ui.holder.FassSectionHolder;
import com.dalvevio.msp.fass.mvp.ui.holder.FassStatisticsHolder;
import com.dalvevio.msp.fass.mvp.ui.widget.FassMarqueeView;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

/**
 * <p>Description: Fass 应用列表适配器</p>
 */
public class FassAppAdapter extends DefaultAdapter<FassAppItemModel> {

    /**
     * Kept so that a header holder created later starts with the latest data.
     */
    private List<FassStatisticsModel> statisticsItems;
    private List<FassLocusItemModel> locusItems;
    /**
     * Changing either flag shifts every app row's position and the item count; the setters only
     * store the flag and notify nothing.
     */
    private boolean showStatisticsHeader;
    private boolean showLocusHeader;

    /**
     * Set in getHolder each time a header view is created, and null until then.
     */
    private FassStatisticsHolder statisticsHolder;
    private FassLocusHolder locusHolder;
    private DateTypeChangeListener statisticsTypeListener;

    /**
     * View type ids shared by getItemViewType, getLayoutId and getHolder.
     */
    private static final int TYPE_HEADER_STATISTICS = 1001;
    private static final int TYPE_HEADER_LOCUS = 1002;
    private static final int TYPE_ITEM_SECTION = 1003;
    private static final int TYPE_ITEM_NORMAL = 1004;


    public FassAppAdapter(List<FassAppItemModel> infos) {
        super(infos);
    }

    public void setShowStatisticsHeader(boolean show) {
        this.showStatisticsHeader = show;
    }

    public void setShowLocusHeader(boolean show) {
        this.showLocusHeader = show;
    }

    public void updateStatistics(List<FassStatisticsModel> statistics) {
        statisticsItems = statistics;
        // With an existing holder the data is updated in place; otherwise row 0 is marked changed,
        // and a holder created later starts from the stored list.
        if (statisticsHolder != null) {
            statisticsHolder.updateStatistics(statistics);
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * The locus header sits at position 1 behind the statistics header, else at position 0.
     */
    public void updateLocus(List<FassLocusItemModel> locusItems) {
        this.locusItems = locusItems;
        if (locusHolder != null) {
            locusHolder.updateLocusItems(locusItems);
        } else {
            notifyItemChanged(showStatisticsHeader ? 1 : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With both headers shown, position 0 is statistics, 1 is locus and 2 maps to infos[0];
        // with only the locus header, 0 is locus and 1 maps to infos[0].
        if (position == 0 && showStatisticsHeader) {
            return TYPE_HEADER_STATISTICS;
        } else if (position == 0 && showLocusHeader) {
            return TYPE_HEADER_LOCUS;
        } else if (position == 1 && showStatisticsHeader && showLocusHeader) {
            return TYPE_HEADER_LOCUS;
        }

        FassAppItemModel appItem = infos.get(position - getHeaderCount());
        if (appItem.isSection()) {
            return TYPE_ITEM_SECTION;
        } else {
            return TYPE_ITEM_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder<FassAppItemModel> holder, int position) {
        int type = holder.getItemViewType();
        // App rows are bound with the header-shifted index; header rows are handed to the
        // superclass binding.
        if (type == TYPE_ITEM_SECTION || type == TYPE_ITEM_NORMAL) {
            holder.bindItem(infos, infos.get(position - getHeaderCount()), position);
        } else {
            super.onBindViewHolder(holder, position);

        }
    }

    @Override
    public BaseHolder<FassAppItemModel> getHolder(View view, int viewType) {
        if (viewType == TYPE_HEADER_STATISTICS) {
            // Each newly created header view replaces the cached holder and receives the listener
            // set so far, so a listener set later reaches only holders created after it.
            statisticsHolder = new FassStatisticsHolder(view, statisticsItems);
            statisticsHolder.setOnStatisticsTypeChangeListener(statisticsTypeListener);
            return statisticsHolder;
        } else if (viewType == TYPE_HEADER_LOCUS) {
            locusHolder = new FassLocusHolder(view, locusItems);
            return locusHolder;
        } else if (viewType == TYPE_ITEM_SECTION) {
            return new FassSectionHolder(view, infos);
        } else {
            return new FassAppHolder(view, infos);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_HEADER_STATISTICS) {
            return R.layout.fass_recycler_header_statistics;
        } else if (viewType == TYPE_HEADER_LOCUS) {
            return R.layout.fass_recycler_header_locus;
        } else if (viewType == TYPE_ITEM_SECTION) {
            return R.layout.fass_recycle_item_app_section;
        } else {
            return R.layout.fass_recycle_item_app_info;
        }
    }

    /**
     * Returns null until the locus header holder has been created.
     */
    public FassMarqueeView getLocusMarqueeView() {
        if (locusHolder != null) {
            return locusHolder.getLocusMarquee();
        }
        return null;
    }

    public void setOnStatisticsTypeChangeListener(DateTypeChangeListener listener) {
        this.statisticsTypeListener = listener;
    }

    /**
     * Gives 0, 1 or 2, depending on how many headers are shown.
     */
    private int getHeaderCount() {
        int count = 0;
        if (showStatisticsHeader) {
            count = 1;
        }
        if (showLocusHeader) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return infos.size() + getHeaderCount();
    }

}
