package analytics

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import app.model.reaction.ClickAction
import androidx.core.widget.ImageViewCompat
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

/** A news cover into this image, as ViewUtils.loadNewsImage; a failed load goes to [onLoadListener]. */
fun ImageView.loadImage(imageViewTop: ImageView?, ivTypeTop: View?, news: News, onLoadListener: ((View, Any, ClickAction) -> Unit)?) =
    ViewUtils.loadNewsImage(this, imageViewTop, ivTypeTop, news, onLoadListener)

/** Tints this image's drawable with [color]. */
fun ImageView.applyTint(color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
