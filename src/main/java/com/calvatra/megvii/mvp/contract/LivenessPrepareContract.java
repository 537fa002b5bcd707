package com.calvatra.megvii.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.LoadingView;
import com.calvatra.arms.mvp.BaseModel2;

/**
 * The model contract adds nothing beyond BaseModel2. The view gets failures as plain text through
 * showError.
 */
public interface LivenessPrepareContract {
    interface LivenessPrepareViewContract extends LoadingView {
        void showResult(JSONObject result, boolean hideProgress);

        void showError(String error);

        void dismissLoading();
    }

    interface LivenessPrepareModelContract extends BaseModel2 {
    }
}
