package app.comment.like

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A comment's likers, a page at a time: [resultData] takes (the request's tag, the page's rows, its
 * page number); a failed page (ClickHandler 7) is posted empty and ends the load.
 */
class CommentLikeViewModel : ViewModel() {
    val resultData = MutableLiveData<Triple<String, MutableList<Any>, Int>>()
    var requestTag = ""
    var isLoading = false
}
