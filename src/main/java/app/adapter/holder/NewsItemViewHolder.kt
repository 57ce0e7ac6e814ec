/*
 * Fills a normal news row from a News item: title, source, publish time, read-state color, source
 * avatar and an image area whose handling depends on the item's object type. Each bind also
 * replaces the row's tap listener and sets or clears its long-press listener, so recycled rows
 * keep no handlers from a previous item. bindReadState can also run alone to refresh the time and
 * title color without a full rebind.
 */
package app.adapter.holder

import app.util2.ViewUtils
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R as ColorsR
import app.model.reaction.ClickAction
import app.news.detail.NewsClickListener
import app.ui.RoundedCornersTransform
import app.ui.binding.NewsItemNormalBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import androidx.core.content.ContextCompat

class NewsItemViewHolder(
    private val context: Context,
    val binding: NewsItemNormalBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    private val onFailLoadImage: (View, Any, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bindNews(new: News) {
        binding.apply {
            newsTitle.text = new.showTitle
            sourceName.text = new.showMediaName
            publishTime.text = new.getPublish(context)
            bindReadState(new)
            sourceAvatar.bindNews(new)
            // Types other than New, Post and Discuss leave the image area's visibility as an
            // earlier bind left it.
            new.objType.apply {
                if (equals(ObjTypeEnum.New.type)) {
                    ViewUtils.bindNormalNews(new, binding, onFailLoadImage)
                } else if (equals(ObjTypeEnum.Post.type)) {
                    val firstImg = new.firstImg
                    // A Post shows its first image only if it has one; a null or empty URL hides
                    // the image area.
                    if (!TextUtils.isEmpty(firstImg)) {
                        newsImageView.visibility = View.VISIBLE
                        Glide.with(newsImage).load(firstImg)
                            .transform(RoundedCornersTransform(newsImage.context, 0, 0, 0, 30))
                            .into(newsImage)
                    } else {
                        newsImageView.visibility = View.GONE
                    }
                } else if (equals(ObjTypeEnum.Discuss.type)) {
                    newsImageView.visibility = View.GONE
                }
            }
            rootLayout.setOnClickListener(NewsClickListener(1, new, this@NewsItemViewHolder))
            // Only items whose type is favor get a long-press handler; all others have it cleared.
            if (new.type == "favor") {
                rootLayout.setOnLongClickListener(NewsLongClickListener(this@NewsItemViewHolder, new))
            } else {
                rootLayout.setOnLongClickListener(null)
            }
        }
    }

    fun bindReadState(new: News) {
        binding.apply {
            publishTime.text = new.getPublish(context)
            // isRead equal to 1 dims the title to t3; any other value, including 0, uses t1.
            if (new.isRead == 1) {
                newsTitle.setTextColor(ContextCompat.getColor(context, ColorsR.color.t3))
            } else {
                newsTitle.setTextColor(ContextCompat.getColor(context, ColorsR.color.t1))
            }
        }
    }

}
