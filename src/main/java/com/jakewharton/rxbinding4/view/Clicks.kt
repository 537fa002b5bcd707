/*
 * Exposes a view's clicks as an Observable that emits Unit on each click.
 */
package com.jakewharton.rxbinding4.view

import android.view.View

import io.reactivex.rxjava3.core.Observable

internal fun View.clicks(): Observable<Unit> =
  ViewClickObservable(this)
