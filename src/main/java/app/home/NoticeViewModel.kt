package app.home

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoticeViewModel : ViewModel() {
    /**
     * The database comes from the application context, so the view model keeps no activity
     * reference.
     */
    val database = NewsDb.getInstance(NewsApplication.appContext)
    val noticeRepository = DbNewsRepository(database)
    val noticeList = ArrayList<NoticeModel>()
    val notices = MutableLiveData<List<NoticeModel>>()
    var pageNumber: Int? = null
    var lastId: Long = -1
    val news = MutableLiveData<News?>()
    val loading = MutableLiveData<Boolean>()
    val pairState = MutableLiveData<Pair<Long, Boolean>>()
    val flag = MutableLiveData<Boolean>()
    val searchState = MutableLiveData<Triple<Boolean, Long, Long>>()
    var selectedId: Long? = null
    var active = true
    var lastLoadedId = 0L

    /**
     * Only posts and discussions log a click event. Every branch does its work on IO in
     * viewModelScope, so it is cancelled when the view model is cleared. Uncaught exceptions go to
     * the shared handler.
     */
    fun openNotice(objType: Int, objId: Long) {
        if (objType == ObjTypeEnum.Post.type) {
            EventTracker.instance.logEventWithTwoParams("Notice_Post_Click", "from", "Ugc")
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                handlePostNotice(objId)
            }
        } else if (objType == ObjTypeEnum.Discuss.type) {
            EventTracker.instance.logEventWithTwoParams("Notice_Post_Click", "from", "Election")
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                handleDiscussNotice(objId)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                handleOtherNotice(objId, objType)
            }
        }
    }

    /** A post's notice: the post is shown. */
    private suspend fun handlePostNotice(id: Long) = showNews(id)

    /** A discussion's notice: the discussion is shown. */
    private suspend fun handleDiscussNotice(id: Long) = showNews(id)

    /** Any other notice: its news is shown; a video, a post or a news alike. */
    private suspend fun handleOtherNotice(id: Long, objType: Int) = showNews(id)

    /** The notice's news, stored or else the backend's, with the loading dialog up meanwhile (ActionDispatcher 8). */
    private suspend fun showNews(id: Long) {
        loading.postValue(true)
        val found = noticeRepository.fetchNews(id)
        loading.postValue(false)
        news.postValue(found)
    }

    /** The signed-in user's notice switches sent to the backend, as the notice settings page does on leaving. */
    suspend fun updateNoticeConf() = updateNoticeConfCoroutine(this)
}
