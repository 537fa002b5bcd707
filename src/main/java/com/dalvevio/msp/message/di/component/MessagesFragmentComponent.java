package com.dalvevio.msp.message.di.component;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.ui.fragment.MessagesFragment;
import com.calvatra.arms.di.component.AppComponent;

// 为消息类型列表 Fragment 注入 Presenter、列表与适配器
public interface MessagesFragmentComponent {

    void injectFragment(MessagesFragment target);

    /**
     * Both appComponent and view must be set before build().
     */
    interface Builder {
        MessagesFragmentComponent.Builder appComponent(AppComponent appComponent);
        MessagesFragmentComponent.Builder view(MessagesContract.View2 view);
        MessagesFragmentComponent build();
    }
}
