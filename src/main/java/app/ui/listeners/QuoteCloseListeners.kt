package app.ui.listeners

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.model.reaction.ClickAction
import app.ui.fragmentactions.CloseCallback
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

/** The close button of a quoted news: runs the quote's close callback. */
class QuoteNewsCloseListener(private val callback: CloseCallback) : (View) -> Unit {
    override fun invoke(view: View) = callback()
}

/** The close button of a quoted video: runs the quote's close callback. */
class QuoteVideoCloseListener(private val callback: CloseCallback) : (View) -> Unit {
    override fun invoke(view: View) = callback()
}

/** A news cover that failed to load is loaded again from the news' small image, in [activity]'s scope. */
class NewsImageLoadListener(private val activity: FragmentActivity) : (View, Any, ClickAction) -> Unit {
    override fun invoke(view: View, news: Any, action: ClickAction) =
        ViewUtils.loadCachedImage(view as ImageView, activity.lifecycleScope, news as News)
}
