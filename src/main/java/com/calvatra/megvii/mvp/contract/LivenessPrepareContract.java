package com.calvatra.megvii.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.LoadingView;
import com.calvatra.arms.mvp.IModel;

/**
 * The model contract adds nothing beyond IModel. The view gets failures as plain text through
 * showError.
 */
public interface LivenessPrepareContract {
    interface LivenessPrepareViewContract extends LoadingView {
        void showResult(JSONObject result, boolean hideProgress);

        void showError(String error);

        void dismissLoading();
    }

    interface LivenessPrepareModelContract extends IModel {
    }
}
