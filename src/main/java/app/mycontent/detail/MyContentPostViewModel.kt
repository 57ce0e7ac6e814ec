package app.mycontent.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.News

class MyContentPostViewModel : ViewModel() {
    val newsRepository = DbNewsRepository()
    /**
     * The first value is the next page from the server, or -1 on failure.
     */
    val newsListLiveData = MutableLiveData<Pair<Int, List<News>>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val newsLiveData = MutableLiveData<News>()
}
