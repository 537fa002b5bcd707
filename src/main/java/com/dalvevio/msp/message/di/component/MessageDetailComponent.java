package com.dalvevio.msp.message.di.component;

import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.ui.activity.MessageDetailActivity;
import com.calvatra.arms.di.component.AppComponent;

// 为消息详情列表 注入 Presenter、列表与适配器
public interface MessageDetailComponent {

    void inject(MessageDetailActivity target);

    /**
     * Both appComponent and view must be set before build().
     */
    interface Builder {
        MessageDetailComponent.Builder appComponent(AppComponent appComponent);
        MessageDetailComponent.Builder view(MessageDetailContract.View2 view);
        MessageDetailComponent build();
    }
}
