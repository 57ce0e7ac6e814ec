package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The reading history: the news read on this device (videos apart), last read first, and the
 * videos watched. loadingState is true while a load runs.
 */
class ReadViewModel : ViewModel() {
    val newsData = MutableLiveData<List<News>>()
    val videoData = MutableLiveData<List<News>>()
    val loadingState = MutableLiveData<Boolean>()
    private val newsDao = NewsDb.getInstance(NewsApplication.appContext).getLocalNewsDao()

    fun load() {
        loadingState.value = true
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            try {
                newsData.postValue(newsDao.getReadHistory(ObjTypeEnum.Video.type))
                videoData.postValue(newsDao.getReadHistory(-1).filter { it.objType == ObjTypeEnum.Video.type })
            } finally {
                loadingState.postValue(false)
            }
        }
    }

    /** Loads the history again. */
    fun refresh() = load()

    /** Clears the selection: each list is shown again, its items unselected. */
    fun resetSelection() {
        newsData.value = newsData.value
        videoData.value = videoData.value
    }

    /** Removes the news [ids] from the history, then loads it again. */
    fun delete(ids: List<Long>) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            ids.forEach { newsDao.deleteNewsById(it) }
            launch(Dispatchers.Main) { load() }
        }
    }
}
