package app.mycontent.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UgcDetailInfoRsp
import api.UserServiceHolder
import apiflow.asFlow
import app.network.fetchOnce

class MyContentPostViewModel : ViewModel() {
    val newsRepository = DbNewsRepository()
    /**
     * The first value is the next page from the server, or -1 on failure.
     */
    val newsListLiveData = MutableLiveData<Pair<Int, List<News>>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val newsLiveData = MutableLiveData<News>()

    /** The same, as the post load's error handler (ClickDispatcher 12) names them. */
    val loading: MutableLiveData<Boolean> get() = loadingLiveData
    val postData: MutableLiveData<News> get() = newsLiveData

    /** A post of the list, to open: the stored row, else the server's UGC detail (newsLiveData). */
    suspend fun loadPostFullContent(newsId: Long) {
        newsRepository.getNewsByNewsId(newsId)?.let { return newsLiveData.postValue(it) }
        loadingLiveData.postValue(true)
        UserServiceHolder.fetchOnce(UserServiceHolder.asFlow(NewsDbAction(newsId, 0)), null, actions.PushNotifyTask(this, 14)) { rsp: UgcDetailInfoRsp ->
            loadingLiveData.postValue(false)
            val news = rsp.news ?: return@fetchOnce newsLiveData.postValue(null)
            news.objType = ObjTypeEnum.Post.type
            newsRepository.insertUpdateNews(news)
            newsLiveData.postValue(newsRepository.getNewsByNewsId(news.newsId) ?: news)
        }
    }

    /** A discussion of the list, to open: the stored row, else the server's election detail (ElectionFullContentJob). */
    suspend fun loadElectionFullContent(newsId: Long) = ElectionFullContentJob(this, newsId).run()
}
