/*
 * Holds state shared by the reply fetchers: the hidden and liked reply ids merged from local
 * records, the database handle, and the LiveData their results are posted to.
 */
package app.comment.like

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.network.rsp.comment.ReplyList
import kotlinx.coroutines.Job

class RepliesListModel : ViewModel() {

    var sessionStore: Job? = null

    val hiddenIds = LinkedHashSet<Long>()

    val likedIds = LinkedHashSet<Long>()

    val replyLiveData = MutableLiveData<ReplyList>()

    val db: NewsDb = NewsDb.getInstance(NewsApplication.appContext)

}
