package com.gallatra.android.novanews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Like TripleMediatorLiveData, for two sources: each change builds a fresh pair. */
class PairMediatorLiveData<F, S>(
    firstLiveData: LiveData<F>,
    secondLiveData: LiveData<S>,
) : MediatorLiveData<Pair<F?, S?>>() {
    init {
        addSource(firstLiveData) { value = Pair(it, secondLiveData.value) }
        addSource(secondLiveData) { value = Pair(firstLiveData.value, it) }
    }
}
