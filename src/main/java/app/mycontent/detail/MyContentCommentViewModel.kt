/*
 * Holds the LiveData for a user's comment lists, a loading flag and one loaded news item, all
 * sharing a single DbNewsRepository. loadContentByType launches one loader per call on the IO
 * dispatcher with a shared exception handler, passing this view model and the news id.
 */
package app.mycontent.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.db.DbNewsRepository
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UserContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyContentCommentViewModel : ViewModel() {

    @JvmField
    val repository = DbNewsRepository()

    /**
     * Written by UserCommentNorListLoader as next page and list, or as -1 with an empty list on
     * failure.
     */
    @JvmField
    val norCommentList = MutableLiveData<Pair<Int, List<UserContent>>>()

    /**
     * Same shape as norCommentList, written by UserCommentVideoListLoader.
     */
    @JvmField
    val videoCommentList = MutableLiveData<Pair<Int, List<UserContent>>>()

    @JvmField
    val isLoading = MutableLiveData<Boolean>()

    @JvmField
    val newsResult = MutableLiveData<Pair<Int, News?>>()


    /**
     * Post and Discuss pick dedicated loaders; any other type goes to NewsFullContentLoader, which
     * also receives the type.
     */
    fun loadContentByType(type: Int, newsId: Long) {
        when (type) {

            ObjTypeEnum.Post.type -> viewModelScope.launch(
                Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
            ) {
                GroupingStrategy(this@MyContentCommentViewModel, newsId)()
            }

            ObjTypeEnum.Discuss.type -> viewModelScope.launch(
                Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
            ) {
                ElectionFullContentLoader(this@MyContentCommentViewModel, newsId)()
            }

            else -> viewModelScope.launch(
                Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
            ) {
                NewsFullContentLoader(this@MyContentCommentViewModel, newsId, type)()
            }
        }
    }

    /** The loading flag, as ScreenEventHandler 20 clears it. */
    val loading: MutableLiveData<Boolean> get() = isLoading
}
