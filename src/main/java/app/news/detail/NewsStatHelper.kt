package app.news.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.reaction.OneShotEvent
import com.gallatra.android.novanews.model.News

/**
 * The news a page loads, as its view model hands it out: the list under the page, the one news it
 * shows and the token of its next page. A failed load posts an empty list or an empty event, so
 * the page leaves its loading state.
 */
open class NewsStatHelper : ViewModel() {

    val newsList = MutableLiveData<List<News>>()

    val result = MutableLiveData<OneShotEvent<News?>>()

    var token = ""
}
