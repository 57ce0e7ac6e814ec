/*
 * Gives a news feed ViewModel a database repository, the NewsDb instance and LiveData for a list
 * of NewsModel. It also keeps load state that cancelLoading clears together with the running job.
 */
package app.model.reaction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.NewsModel
import kotlinx.coroutines.Job

open class NewsFeedViewModel : ViewModel() {


    val repository = DbNewsRepository()

    val newsDb = NewsDb.getInstance(NewsApplication.appContext)


    val newsLiveData = MutableLiveData<List<NewsModel>>()

    var loadingJob: Job? = null


    /**
     * This cancels the job and resets the flag and token, so the next load starts as an initial
     * one with an empty page token.
     */
    fun cancelLoading() {
        loadingJob?.cancel()
        initialLoad = true
        pageToken = ""
    }


    val tag = "NewsFeed"


    var initialLoad = true

    var pageToken: String = ""


}
