package callbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapter.ListTag
import app.news2.KeywordUtils

/** The topics (news tags) the user follows, as the topics settings page shows them. */
class TopicsViewModel : ViewModel() {
    val topicsResult = MutableLiveData<List<ListTag>>()

    /** Loads the followed tags from the backend (the ones known when it fails), the latest first. */
    suspend fun fetchTopics() {
        KeywordUtils.fetch()
        topicsResult.postValue(KeywordUtils.getFollowedTags().map { ListTag.NormalTag(it.tag) })
    }
}
