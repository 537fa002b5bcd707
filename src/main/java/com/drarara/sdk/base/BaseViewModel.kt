/*
 * Holds the latest UI state and republishes each assigned state to observers as a LiveDataEvent.
 */
package com.drarara.sdk.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.common.data.LiveDataEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    val uiInfo by lazy { MutableLiveData<LiveDataEvent<UIInfoModel<Any>>>() }

    var uiInfoModel: UIInfoModel<Any> = UIInfoModel(
        false, null, null, null, false
    )
        set(value) {
            field = value
            // Launching on Main lets any thread assign uiInfoModel, because LiveData.value may
            // only be set on the main thread.
            viewModelScope.launch(Dispatchers.Main) {
                uiInfo.value = LiveDataEvent(value)
            }
        }

    open fun init(context: Context) {}

}
