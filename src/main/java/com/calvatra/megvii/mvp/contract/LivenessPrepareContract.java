package com.calvatra.megvii.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.calvatra.arms.mvp.BaseModel2;

/**
 * The model contract adds nothing beyond BaseModel2. The view gets the biz token through
 * onBizTokenReceived.
 */
public interface LivenessPrepareContract {
    interface LivenessPrepareViewContract extends EbizLoadingView {
        void showResult(JSONObject result, boolean hideProgress);

        void onBizTokenReceived(String bizToken);

        default void dismissLoading() { hideLoading(); }

        void onPermissionGranted();
    }

    interface LivenessPrepareModelContract extends BaseModel2 {
    }
}
