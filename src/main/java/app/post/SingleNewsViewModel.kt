/*
 * Holds one news item in LiveData along with the job that loads it.
 */
package app.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallatra.android.novanews.model.News

class SingleNewsViewModel : ViewModel() {
    val newsLiveData = MutableLiveData<News>()
    var loadJob: kotlinx.coroutines.Job? = null
}
