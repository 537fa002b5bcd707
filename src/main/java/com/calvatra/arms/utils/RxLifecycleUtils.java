package com.calvatra.arms.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calvatra.arms.mvp.BaseView;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.CompletableSubject;

/**
 * Ends a stream when its view is destroyed: a view that is a LifecycleOwner stops the stream at
 * ON_DESTROY; other views leave it as it is.
 */
public final class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(BaseView view) {
        if (!(view instanceof LifecycleOwner)) {
            return upstream -> upstream;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        return upstream -> {
            CompletableSubject destroyed = CompletableSubject.create();
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed.onComplete();
                }
            };
            return upstream
                    .doOnSubscribe(d -> lifecycle.addObserver(observer))
                    .doFinally(() -> lifecycle.removeObserver(observer))
                    .takeUntil(destroyed.toObservable());
        };
    }
}
