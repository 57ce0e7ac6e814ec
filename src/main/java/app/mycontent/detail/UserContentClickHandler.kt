/*
 * Click listener for a user content item: it has the fragment's view model load the content by its
 * object type and news id.
 */
package app.mycontent.detail

import android.view.View
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment

class UserContentClickHandler(private val fragment: MyContentCommentVideoFragment) :
    (View, UserContent) -> Unit {
    override fun invoke(view: View, userContent: UserContent) {
        fragment.viewModel
            .loadContentByType(userContent.objType, userContent.newsId)
    }
}
