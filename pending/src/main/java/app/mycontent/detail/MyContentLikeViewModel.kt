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

class MyContentLikeViewModel : ViewModel() {
    val repository = DbNewsRepository()

    val userLikeList = MutableLiveData<Pair<Int, List<UserContent>>>()
    /**
     * The first value is the next page number, and the second holds the liked items.
     * UserLikeVideoListJob posts -1 with an empty list on failure.
     */
    val userLikeVideoList = MutableLiveData<Pair<Int, List<UserContent>>>()
    val loading = MutableLiveData<Boolean>()
    val newsDetail = MutableLiveData<Pair<Int, News?>>()

    /**
     * Every type loads on the IO dispatcher under the shared exception handler. Post and Discuss
     * have their own loaders, and any other type is passed on with its type value.
     */
    fun loadLikedContent(type: Int, newsId: Long) {
        when (type) {
            ObjTypeEnum.Post.type -> {
                viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    loadLikedPost(newsId)
                }
            }

            ObjTypeEnum.Discuss.type -> {
                viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    loadLikedDiscuss(newsId)
                }
            }

            else -> {
                viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    loadLikedOther(newsId, type)
                }
            }
        }
    }

}
