/*
 * Connects a list to a RecyclerView through BaseHolder. onCreateViewHolder inflates the layout for
 * the view type, asks the subclass for the holder and puts a click listener on the item view.
 * onBindViewHolder passes the whole list, the item and its position to the holder's setData. The
 * static release methods call onRelease on every BaseHolder still attached to a RecyclerView.
 */
package com.calvatra.arms.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter base: inflates the layout of each view type, makes the holder, hands it the item and
 * reports item clicks. Subclasses override getHolder or createViewHolder, and getLayoutId or
 * getItemLayoutId.
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    /**
     * mInfos and infos point to the same list, and both constructor and setData assign the two
     * together; the adapter itself reads only mInfos.
     */
    protected List<T> mInfos;
    protected List<T> infos;
    protected OnItemClickListener<T> mOnItemClickListener;

    public DefaultAdapter(List<T> infos) {
        this.mInfos = infos;
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // The default createViewHolder returns null, so a subclass must override getHolder or
        // createViewHolder.
        BaseHolder<T> holder = getHolder(view, viewType);
        view.setOnClickListener(v -> {
            // The position is read when the click happens rather than at bind time, so it stays
            // right after items move.
            int position = holder.getAdapterPosition();
            // Skips clicks on a holder that is being removed, or that points past a list which has
            // since shrunk.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION && position < mInfos.size()) {
                mOnItemClickListener.onItemClick(v, viewType, mInfos.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<T> holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseHolder<T> holder, int position) {
        // The holder receives the whole list as well as the item, so it can look at neighbouring
        // items.
        holder.setData(mInfos, mInfos.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items and does not throw.
        return mInfos == null ? 0 : mInfos.size();
    }

    /**
     * Keeps the caller's list by reference and redraws everything, so later changes to that list
     * show on the next notify.
     */
    public void setData(List<T> data) {
        this.mInfos = data;
        this.infos = data;
        notifyDataSetChanged();
    }

    public BaseHolder<T> getHolder(View v, int viewType) {
        return createViewHolder(v, viewType);
    }

    public BaseHolder<T> createViewHolder(View v, int viewType) {
        return null;
    }

    public int getLayoutId(int viewType) {
        return getItemLayoutId(viewType);
    }

    public int getItemLayoutId(int viewType) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    /** Releases the holders still attached to the RecyclerView (when the page goes away). */
    public static void releaseAllHolder(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Only attached children are visited; holders waiting in the recycled pool are not
        // released.
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof BaseHolder) {
                ((BaseHolder<?>) viewHolder).onRelease();
            }
        }
    }

    public static void releaseRecyclerView(RecyclerView recyclerView) {
        releaseAllHolder(recyclerView);
    }

    public static void recycle(RecyclerView recyclerView) {
        releaseAllHolder(recyclerView);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }

    public interface OnRecyclerViewItemClickListener<T> extends OnItemClickListener<T> {
    }
}
