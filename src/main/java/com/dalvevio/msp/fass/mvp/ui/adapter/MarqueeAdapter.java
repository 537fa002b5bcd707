/*
 * Base class for FassMarqueeView adapters. It holds the data list, leaves row creation and binding
 * to subclasses, and calls the registered OnDataChangedListener whenever setDatas replaces the
 * list.
 */
package com.dalvevio.msp.fass.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.fass.mvp.ui.widget.FassMarqueeView;

import java.util.List;

public abstract class MarqueeAdapter<T> {
    protected List<T> datas;

    private OnDataChangedListener dataChangedListener;

    /**
     * A null list is rejected here with a RuntimeException, although setDatas accepts null and
     * getCount then returns 0.
     */
    public MarqueeAdapter(List<T> datas) {
        this.datas = datas;
        if(datas == null){
            throw new RuntimeException("XMarqueeView datas is Null");
        }
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataChanged();
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public abstract View createView(FassMarqueeView parent);

    public abstract void bindView(View parent, View view, int position);

    public void setOnDataChangedListener(OnDataChangedListener listener){
        this.dataChangedListener = listener;
    }

    /**
     * Does nothing until a listener has been set.
     */
    public void notifyDataChanged(){
        if(dataChangedListener != null){
            dataChangedListener.onChanged();
        }
    }

    public interface OnDataChangedListener{
        void onChanged();
    }
}
