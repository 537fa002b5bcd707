package com.jakewharton.rxbinding4.internal

import android.os.Looper

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

// Fails the observer and returns false when not called on the main thread.
internal fun checkMainThread(observer: Observer<*>): Boolean {
  if (Looper.myLooper() != Looper.getMainLooper()) {
    // onSubscribe must come before onError to keep the Observer contract; the empty disposable has
    // nothing to release.
    observer.onSubscribe(Disposable.empty())
    observer.onError(
        IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name)
    )
    return false
  }
  return true
}
