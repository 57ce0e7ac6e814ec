/*
 * Holds the views of a post or discussion row, passed in already found, since the class has no
 * inflate or bind. The root stays private and is reached only through getRoot.
 */
package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.CoverImageView
import com.gallatra.android.novanews.widget.post.QuoteNewsView
import com.gallatra.android.novanews.widget.post.QuoteVideoView

/** item_post_discuss_paragraph_content: a post or discussion opened in the news detail (NewsDetailAdapter binds it by hand). */
class PostDiscussBinding(
    private val rootView: ConstraintLayout,
    val avatarView: AvatarView,
    val clQuote: ConstraintLayout,
    val coverContent: CoverImageView,
    val newTime: TextView,
    val newsContent: TextView,
    val sourceName: TextView,
    val splitLine: View,
    val viewQuoteNews: QuoteNewsView,
    val viewQuoteVideo: QuoteVideoView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout given at construction, narrowing ViewBinding's View return
     * type.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
