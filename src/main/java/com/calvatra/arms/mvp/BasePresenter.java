/*
 * Base presenter that holds a model and a view, joins the view's lifecycle when the view is a
 * LifecycleOwner, and registers with the event bus during construction. destroy() undoes this: it
 * unregisters from the bus, clears subscriptions, tells the model to destroy itself and drops the
 * references. The no-argument constructor runs initialize() with a null view and model, so only
 * bus registration happens there. disposables is never created in this class, so
 * clearDisposables() tolerates null.
 */
package com.calvatra.arms.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.calvatra.arms.utils.Preconditions;
import com.calvatra.arms.integration.EventBus2;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter基类
 *
 * @param <M> 对应的Model
 * @param <V> View
 */
public class BasePresenter<M extends BaseModel2, V extends BaseView> implements LifecycleObserver, Destroyable {

    protected final String tag = this.getClass().getSimpleName();
    protected V view;
    protected M model;
    protected CompositeDisposable disposables;

    public BasePresenter(){
        this.initialize();
    }

    public BasePresenter(M model, V view) {
        Preconditions.checkNotNull(model, "%s cannot be null", BaseModel2.class.getName());
        Preconditions.checkNotNull(view, "%s cannot be null", BaseView.class.getName());
        this.model = model;
        this.view = view;
        this.initialize();
    }

    /**
     * 初始化获取Lifecycle
     */
    public void initialize() {
        if (view != null && view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
            // The model is attached only through the view's lifecycle, so a lifecycle-aware model
            // gets events from the same owner as the presenter.
            if(model != null && model instanceof LifecycleObserver) {
                ((LifecycleOwner) view).getLifecycle().addObserver((LifecycleObserver) this.model);
            }
        }
        // initialize() runs from the base constructor, so an overriding useEventBus() executes
        // before subclass fields are assigned and must not depend on them.
        if(useEventBus()) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        // Unregistering uses the same check as registering, so useEventBus() must return the same
        // answer over the presenter's whole life to keep the two balanced.
        if(useEventBus()) {
            EventBus2.getDefault().unregister(this);
        }
        this.clearDisposables();
        if (model != null) {
            model.onDestroy();
        }
        this.model = null;
        this.view = null;
        // After destroy, view, model and disposables are null, so subclasses must not touch them
        // afterwards.
        this.disposables = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        // This only detaches the presenter from the owner; releasing the model, bus and
        // subscriptions is left to destroy().
        owner.getLifecycle().removeObserver(this);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 是否使用 EventBus
     */
    public boolean useEventBus() {
        // Defaults to true, so every presenter registers with the bus unless a subclass overrides
        // this.
        return true;
    }
}
