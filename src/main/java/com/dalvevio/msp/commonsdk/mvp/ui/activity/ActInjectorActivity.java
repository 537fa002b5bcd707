/*
 * Hosts an ActInjectorPresenter through Dagger: setupActivityComponent builds a component from the
 * app-wide AppComponent plus this activity as the view and injects it, while the layout id is 0
 * and both data hooks do nothing.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.activity;

import android.os.Bundle;

import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.di.component.ActivityComponentBuilder;
import com.dalvevio.msp.commonsdk.mvp.contract.ActInjectorContract;
import com.dalvevio.msp.commonsdk.mvp.presenter.ActInjectorPresenter;
import com.calvatra.arms.di.component.AppComponent;

public class ActInjectorActivity extends EbizBaseActivity<ActInjectorPresenter> implements ActInjectorContract.ActInjectorModelApi {
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // A new component is built and injected on each call, so injected fields are filled only
        // once this method has run.
        ActivityComponentBuilder.builder()
                .appComponent(appComponent)
                .view(this)//请将Activity对象提供给Dagger2
                .build()//请将Component build出来
                .inject(this);//请将Component注入给当前Activity
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    protected void initDataSafe() {

    }

    @Override
    public void reloadDataSafe() {

    }
}
