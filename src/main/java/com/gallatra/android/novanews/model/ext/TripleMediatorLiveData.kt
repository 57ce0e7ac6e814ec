/*
 * Combines three LiveData sources into one LiveData of a Triple, emitting again whenever any
 * source changes. Each emission pairs the new value with the other two sources' current values,
 * which stay null until those sources are set.
 */
package com.gallatra.android.novanews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class TripleMediatorLiveData<F, S, T>(
    firstLiveData: LiveData<F>,
    secondLiveData: LiveData<S>,
    thirdLiveData: LiveData<T>,
) : MediatorLiveData<Triple<F?, S?, T?>>() {
    init {
        addSource(firstLiveData) { value = Triple(it, secondLiveData.value, thirdLiveData.value) }
        addSource(secondLiveData) { value = Triple(firstLiveData.value, it, thirdLiveData.value) }
        addSource(thirdLiveData) { value = Triple(firstLiveData.value, secondLiveData.value, it) }
    }
}
