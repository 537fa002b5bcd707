/*
 * Fills one list row from a FunctionModel: the icon, a bold title and, for the entry whose route
 * flag is clearCache, the current cache size. Clicking that cache entry clears the cache, shows
 * the new size and a short toast. Clicking any other entry navigates to the model's route. The
 * view fields are filled from the layout through the @BindView ids before setData is called.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

public class FunctionItemHolder extends BaseHolder<FunctionModel> {

    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_value)
    TextView mTvValue;
    @BindView(R2.id.ll_item)
    LinearLayout llItem;
    public FunctionItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(List<FunctionModel> datas, FunctionModel model, int position) {
        ImageLoader.loadImage(itemView.getContext(), mIvImage, model.getIcon());
        // The fake-bold flag is set on the title's own paint on every bind, so it also holds for
        // recycled rows.
        TextPaint paint =mTvTitle.getPaint();
        paint.setFakeBoldText(true);
        mTvTitle.setText(model.getName());
        // The constant is compared against the flag, so a null flag falls to the else branch.
        // getRoute() itself must not be null. Both branches set the visibility, so a reused row
        // never keeps the value view from an earlier item.
        if ("clearCache".equals(model.getRoute().getFlag())){
            mTvValue.setVisibility(View.VISIBLE);
            String result = SystemActionHelper.getCacheSize(itemView.getContext());
            mTvValue.setText(result);
        }else {
            mTvValue.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, so a click always acts on the model from the most
        // recent setData call.
        llItem.setOnClickListener(v ->{
            if ("clearCache".equals(model.getRoute().getFlag())){
                SystemActionHelper.clearCache(itemView.getContext());
                // The size is read again after clearing, so the row shows the value after the
                // clear rather than before it.
                String result = SystemActionHelper.getCacheSize(itemView.getContext());
                mTvValue.setText(result);
                ToastUtils.showShort("清除缓存成功");
                // Returning here keeps the cache entry from also navigating.
                return;
            }
            RouteManager.getInstance().navigation(itemView.getContext(), model.getRoute());
        });

    }
}
