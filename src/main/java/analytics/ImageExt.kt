package analytics

import android.view.View
import android.widget.ImageView
import app.model.reaction.ClickAction
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

/** A news cover into this image, as ViewUtils.loadNewsImage; a failed load goes to [onLoadListener]. */
fun ImageView.loadImage(imageViewTop: ImageView?, ivTypeTop: View?, news: News, onLoadListener: ((View, Any, ClickAction) -> Unit)?) =
    ViewUtils.loadNewsImage(this, imageViewTop, ivTypeTop, news, onLoadListener)
