/*
 * Holds the footer view of a product list; it wraps the inflated view and binds no data.
 */
package com.dalvevio.msp.home.mvp.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProductBottomHolder extends RecyclerView.ViewHolder {

    public ProductBottomHolder(View itemView) {
        super(itemView);
    }
}
