package com.gallatra.android.novanews.ui.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.share.ShareTitleProvider

/** The share page's item: what is asked to be shared (shareLiveData) and what is shared (shareResult). */
class ShareViewModel : ViewModel() {
    val shareLiveData = MutableLiveData<ShareTitleProvider?>()
    val shareResult = MutableLiveData<ShareItems.ShareResult>()
    val shareState: MutableLiveData<ShareItems.ShareResult> get() = shareResult

    companion object {
        /** Asks [viewModel]'s page to share [item]. */
        @JvmStatic
        fun share(viewModel: ViewModel, item: ShareTitleProvider) {
            (viewModel as ShareViewModel).shareLiveData.postValue(item)
        }
    }
}
