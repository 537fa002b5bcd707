/*
 * Turns a view's clicks into an Observable: subscribing installs a listener that emits Unit, and
 * disposing clears it.
 */
package com.jakewharton.rxbinding4.view

import android.view.View

import com.jakewharton.rxbinding4.internal.checkMainThread

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

internal class ViewClickObservable(
  private val view: View
) : Observable<Unit>() {
  override fun subscribeActual(observer: Observer<in Unit>) {
    // Off the main thread the observer has already received an error, so no listener is set.
    if (!checkMainThread(observer)) return
    val listener = ClickDisposable(view, observer)
    observer.onSubscribe(listener)
    // Replaces any earlier click listener on the view.
    view.setOnClickListener(listener)
  }

  private class ClickDisposable(
    private val view: View,
    private val observer: Observer<in Unit>
  ) : MainThreadDisposable(), View.OnClickListener {
    override fun onClick(v: View) {
      if (!isDisposed) observer.onNext(Unit)
    }

    override fun onDispose() {
      view.setOnClickListener(null)
    }
  }
}
