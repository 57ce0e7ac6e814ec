package com.gallatra.android.novanews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.z_2
import bp.q_2

class TripleMediatorLiveData<F, S, T>(
    firstLiveData: LiveData<F>,
    secondLiveData: LiveData<S>,
    thirdLiveData: LiveData<T>,
) : z_2<q_2<F?, S?, T?>>() {
    init {
        // Each source builds a fresh triple, reading the other two at their current value, which
        // is null until first set.
        addSource(firstLiveData) { value = q_2(it, secondLiveData.value, thirdLiveData.value) }
        addSource(secondLiveData) { value = q_2(firstLiveData.value, it, thirdLiveData.value) }
        addSource(thirdLiveData) { value = q_2(firstLiveData.value, secondLiveData.value, it) }
    }
}
