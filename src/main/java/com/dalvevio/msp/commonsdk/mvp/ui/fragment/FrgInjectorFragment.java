/*
 * Fragment with no layout and empty data hooks. Its one piece of work is building the dependency
 * component for itself in setupComponent, so that the base fragment's presenter and other injected
 * members get filled.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.fragment;

import android.os.Bundle;

import com.dalvevio.msp.commonsdk.di.component.ComponentBuilder;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.mvp.contract.FrgInjectorContract;
import com.dalvevio.msp.commonsdk.mvp.presenter.FrgInjectorPresenter;
import com.calvatra.arms.di.component.AppComponent;

public class FrgInjectorFragment extends EbizBaseFragment<FrgInjectorPresenter> implements FrgInjectorContract.FrgInjectorModelApi {

    @Override
    public void loadDataSafe() {

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData() {

    }

    /**
     * 注入dagger2
     * @param appComponent
     */
    @Override
    public void setupComponent(AppComponent appComponent) {
        // appComponent supplies the app-wide dependencies and fragment(this) binds this instance,
        // so inject can fill this fragment's members.
        ComponentBuilder.builder()
                .appComponent(appComponent)
                .fragment(this)
                .build()
                .inject(this);

    }

}
