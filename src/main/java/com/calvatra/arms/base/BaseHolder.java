package com.calvatra.arms.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Holder base: binds its item view. The adapter hands each item to setData; a holder overrides
 * the one of setData, bindItem, bind or bindData it names (each passes on to the next), and
 * likewise one of onRelease, releaseViews or clearViews.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected final String TAG = this.getClass().getSimpleName();

    public BaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(List<T> data, T item, int position) {
        bindItem(data, item, position);
    }

    public void bindItem(List<T> data, T item, int position) {
        bind(data, item, position);
    }

    public void bind(List<T> data, T item, int position) {
        bindData(data, item, position);
    }

    public void bindData(List<T> data, T item, int position) {
    }

    protected void onRelease() {
        releaseViews();
    }

    protected void releaseViews() {
        clearViews();
    }

    protected void clearViews() {
    }
}
