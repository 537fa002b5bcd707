/*
 * Checks BaseActivity's lifecycle contract with a test subclass that records each hook in a shared
 * list. Setup must call setupActivityComponent before initView and initData, and must register the
 * activity on EventBus2 so its @Subscribe method receives posts. Destroy must lead to the model's
 * onDestroy and stop event delivery to the activity.
 */
package com.calvatra.arms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.mvp.BaseModel2;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.arms.mvp.BaseView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The activity set-up order, event-bus registration and presenter teardown. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Static so the nested classes can append to it; it outlives every instance, so the test
     * clears it at the start and again before the late post.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Model implements BaseModel2 {
        @Override
        public void onDestroy() {
            calls.add("model.onDestroy");
        }
    }

    public static class Presenter extends BasePresenter<Model, BaseView> {
        Presenter(BaseView view) {
            super(new Model(), view);
        }
    }

    public static class ScreenActivity extends BaseActivity<Presenter> implements BaseView {
        @Override
        public void setupActivityComponent(AppComponent appComponent) {
            calls.add("setup");
            // Sets mPresenter the way Dagger's generated members injector would, without building
            // a component.
            BaseActivity_MembersInjector.injectPresenter(this, new Presenter(this));
        }

        @Override
        public int getLayoutId(Bundle savedInstanceState) {
            return 0;
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }

        @Subscribe
        public void onEvent(String event) {
            calls.add("event " + event);
        }

        @Override
        public Context getContext() {
            return this;
        }
    }

    @Test
    public void setUpRunsInOrderAndDestroyReleasesThePresenter() {
        calls.clear();
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        assertEquals(List.of("setup", "initView", "initData"), calls);

        // Presenters without @Subscribe methods register too; only subscribers reach greenrobot.
        EventBus2.getInstance().post("hello");
        assertTrue(calls.contains("event hello"));

        // Drives the activity through the rest of its lifecycle; destroy has to reach the model
        // through the presenter.
        controller.pause().stop().destroy();
        assertTrue(calls.contains("model.onDestroy"));
        calls.clear();
        EventBus2.getInstance().post("late");
        // The empty list shows the destroyed activity no longer receives posts.
        assertTrue(calls.isEmpty());
    }
}
