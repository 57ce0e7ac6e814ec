/*
 * Handles a failed news load by repairing the list and flagging a network problem. For type 1 it
 * puts the held follow-media item back at the head of the news list, sets the no-network notice
 * and relaunches the follow-success step on IO. Any other type empties the headline list, marks
 * headline first-load again and posts the data.
 */
package app.home

import androidx.lifecycle.viewModelScope
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.NewsCoroutineScopes

class NewsErrorHandler(
    private val type: Int,
    private val mediaHolder: Ref.ObjectRef<NewsModel.FollowMediaItem?>,
    private val liveData: NewsLiveData,
    private val vm: NewsViewModel,
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        if (type == 1) {
            mediaHolder.element?.let { liveData.news = liveData.news.toMutableList().apply { add(0, it) } }
            liveData.setNotifyNoNetwork(true)
            vm.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                FollowNewsSuccessCoroutine(vm, liveData).run()
            }
            // Returning here keeps the headline reset below from also running for type 1.
            return
        }
        liveData.setNoNetWork(true)
        vm.headlineFirstLoad = true
        liveData.news = mutableListOf()
        vm.headlineNewsData.postValue(liveData)
    }
}
