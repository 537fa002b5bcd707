/*
 * Factory lambda that creates a new MutableLiveData of LiveDataEvent-wrapped strings on each call.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.common.data.LiveDataEvent

internal val MessageLiveData = { MutableLiveData<LiveDataEvent<String>>() }
