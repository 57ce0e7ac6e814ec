package com.gallatra.android.novanews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ui.actions.NewsLastParagraphViewHolder.FunctionObserver
import app.ui.listeners.ClickActionFunction

/** Like TripleMediatorLiveData, for two sources: each change builds a fresh pair. */
class PairMediatorLiveData<F, S>(
    firstLiveData: LiveData<F>,
    secondLiveData: LiveData<S>,
) : MediatorLiveData<Pair<F?, S?>>() {
    // One source's change as ClickActionFunction 5 hands it on
    private val sources: Pair<LiveData<F>, LiveData<S>> = firstLiveData to secondLiveData

    init {
        addSource(firstLiveData, FunctionObserver(ClickActionFunction(5, this, firstLiveData)))
        addSource(secondLiveData, FunctionObserver(ClickActionFunction(5, this, secondLiveData)))
    }

    companion object {
        /** [source] of [mediator] took [value]: the pair takes it in its place. */
        @Suppress("UNCHECKED_CAST")
        fun onSourceChanged(mediator: PairMediatorLiveData<*, *>, source: LiveData<*>, value: Any?) {
            val pair = mediator as PairMediatorLiveData<Any?, Any?>
            pair.value = if (source === pair.sources.first) Pair(value, pair.sources.second.value) else Pair(pair.sources.first.value, value)
        }
    }
}
