/*
 * Factory lambda that creates a new, empty MutableLiveData holding a list on each call.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData

internal val AuditLiveData = { MutableLiveData<ArrayList<Any>>() }
