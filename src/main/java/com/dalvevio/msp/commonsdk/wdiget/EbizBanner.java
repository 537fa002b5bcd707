/*
 * A banner view that sets its own height from the aspect ratio of its first image before showing
 * its items. setData loads the first model's image as a bitmap and computes a height from it. It
 * writes that height into ConstraintLayout or FrameLayout params, then passes the models and tips
 * to the base banner.
 */
package com.dalvevio.msp.commonsdk.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.b_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.calvatra.arms.utils.ServiceProviderFactory;

import java.util.List;

public class EbizBanner extends BGABanner {
    public EbizBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EbizBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置数据，并按首张图片的宽高比调整 banner 高度
     * @param margin 宽度方向需要扣除的 margin
     * @param contentBottomMargin 内容 底部 margin
     */
    public void setData(List<RouteItemModel> models, List<String> tips, int margin, int contentBottomMargin) {
        // Null or empty models return without touching the height or the data.
        if(models == null || models.size() == 0) return;

        Glide.with(getContext())
                .asBitmap()
                .load(models.get(0).getImg())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        float screenWidth = ServiceProviderFactory.getScreenWidth(EbizBanner.this.getContext());
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        Log.d("EbizBanner", "screenWidth " + screenWidth);
                        Log.d("EbizBanner", "width " + width);
                        Log.d("EbizBanner", "height " + height);
                        // Scales the image height to the width left after the margin, then adds
                        // the bottom offset. With screenWidth 1080, b_2.a for margin at 40, a
                        // 1040x520 image and b_2.a for contentBottomMargin at 30, the height is
                        // (1080 - 40) / 1040 * 520 + 30 = 550.
                        float destHeight = (screenWidth - b_2.a(getContext(), margin)) / width * height
                                + b_2.a(getContext(), contentBottomMargin);
                        Log.d("EbizBanner", "destHeight " + destHeight);
                        // Only these two layout param types are resized; under any other parent
                        // the height stays as it is, but the data is still set.
                        if(EbizBanner.this.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                            layoutParams.height = (int) (destHeight);
                            setLayoutParams(layoutParams);
                        }else if(EbizBanner.this.getLayoutParams() instanceof FrameLayout.LayoutParams){
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                            layoutParams.height = (int) (destHeight);
                            setLayoutParams(layoutParams);
                        }
                        // Data is handed to the base banner only after the image loads or fails,
                        // so the banner stays empty until Glide finishes.
                        setData(models, tips);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Without the first image the banner keeps its height and still shows its data.
                        setData(models, tips);
                    }
                });
    }

}
