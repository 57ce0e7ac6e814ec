/*
 * A view holder for a news item binding that keeps the click callback and records the screen width
 * once, when the holder is created.
 */
package topnews.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import app.model.reaction.ClickAction
import app.ui.binding.NewsItemBinding
import com.gallatra.android.novanews.NewsApplication
import callback.ClickCallback

class NewsItemViewHolder(
    val binding: NewsItemBinding,
    val onClickListener: ClickCallback<View, Any, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {

    val width: Int

    init {
        var context = NewsApplication.appContext
        // The width is read from the application context here and is never updated afterwards.
        width = ViewUtils.screenSize(context).x
    }
}
