package com.dalvevio.msp.message.di.component;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.ui.activity.MessagesActivity;
import com.calvatra.arms.di.component.AppComponent;

// 为消息类型列表 注入 Presenter、列表与适配器
public interface MessagesComponent {

    void inject(MessagesActivity target);

    /**
     * Both appComponent and view must be set before build().
     */
    interface Builder {
        MessagesComponent.Builder appComponent(AppComponent appComponent);
        MessagesComponent.Builder view(MessagesContract.View2 view);
        MessagesComponent build();
    }
}
