/*
 * Adapts a News item to the sharing interface, choosing artwork and counters by the item's
 * objType. Post and Discuss items keep their share counts on nested content and get their own
 * fallback art, while other types use the news fields and a generic rounded block. recordShare
 * bumps a local share count, then notifies LikeShareView and the task tracker. Images come from
 * the item's media URL or first image via Glide, with bundled drawables shown when loads fail.
 * getShareUrl runs newsShareUrlTask on the IO dispatcher.
 */
package app.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import app.colors.ColorRes
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.share2.ShareItemType
import app.ui.RoundedCornersTransform
import app.ui.actions.ActionLambda
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.ext.ShareImageLoadCallback
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.LikeShareView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.internal.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewsShareBean(val news: News) : ShareTitleProvider(){

    override fun getTitle(): String {
       return news.showTitle
    }

    override fun getId(): String {
        return "${news.newsId}"
    }

    /**
     * Picks fallback artwork by type: Post gets small_news_user_content, Discuss chooses between
     * the election art and big_news_loading from the d_2.j() result, and any other type, Video
     * included, gets big_news_loading.
     */
    override fun getLayoutId(): Int {
        return if (news.objType == ObjTypeEnum.Post.type) {
            DrawableRes.small_news_user_content
        } else if (news.objType == ObjTypeEnum.Discuss.type) {
            // US users get the election artwork
            if (d_2.j() == "US") DrawableRes.small_election_share
            else DrawableRes.big_news_loading
        } else {
            DrawableRes.big_news_loading
        }
    }

    /**
     * For Discuss the count lives on the election content and for Post on the post content. For
     * example, a Post whose content has shareCount 3 ends at 4 while news.shareCount stays
     * unchanged, and a null content changes nothing.
     */
    override fun recordShare() {
        val item = news
        // Any throw from the count update is swallowed, so the LikeShareView notification and the
        // task update below still run for every share.
        try {
            when (item.objType) {
                ObjTypeEnum.Discuss.type -> {
                    item.getRealElectionContent()?.let {
                        it.shareCount = it.shareCount + 1
                    }
                }
                ObjTypeEnum.Post.type -> {
                    item.getRealPostContent()?.let {
                        it.shareCount = it.shareCount + 1
                    }
                }
                else -> item.shareCount = item.shareCount + 1
            }
        } catch (e: Throwable) {
            // count update failures are ignored
        }
        LikeShareView.notifyLikeShare(item, LikeShareEventFromEnum.FROM_SHARE, false)
        app.task.updateTaskItem(app.task.ActionType.SHARE, item.newsId)
    }

    override fun loadImage(context: Context, onLoadFinish: (drawable: Drawable?) -> Unit) {
        // Loads the media image at original size (Int.MIN_VALUE is Glide's SIZE_ORIGINAL) and
        // circle-crops it before the listener gets it.
        Glide.with(context).`as`(Drawable::class.java).load(news.showMediaUrl).transform(CircleCrop())
            .listener(buildLoadListener(ActionLambda(onLoadFinish, 7
            ))).submit(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    override fun loadImageDelayed(
        context: Context, handler: Handler, onLoadFinish: (drawable: Drawable?) -> Unit
    ) {
        // Differs from loadImage in both source and size: it uses the first article image,
        // uncropped, at a fixed 500 by 500 target.
        Glide.with(context).`as`(Drawable::class.java).load(news.firstImg)
            .listener(buildLoadListener(ShareImageLoadCallback(handler, onLoadFinish, context, this,1)))
            .submit(500, 500)
    }

    override fun loadThumbnail(imageView: ShapeableImageView) {
        val item = news
        val imgUrl = item.firstImg
        // Each branch shows the same rounded placeholder with radius 30 while loading; only the
        // failure image differs by type.
        if (item.objType == ObjTypeEnum.Post.type) {
            // A failed Post load falls back to small_news_user_content, drawn with the white and
            // c5 colors, matching getLayoutId's choice for Post.
            val default = DrawableRes.small_news_user_content
            Glide.with(imageView).load(imgUrl)
                .placeholder(RoundedCornersTransform(imageView.context, 0, 0, 0, 30))
                .error(
                    RoundedCornersTransform(
                        imageView.context, default, ColorRes.white, ColorRes.c5, 2
                    )
                )
                .into(imageView)
        } else if (item.objType == ObjTypeEnum.Discuss.type) {
            // Discuss failures reuse the same d_2.j() check as getLayoutId, so the error artwork
            // and the layout artwork always agree.
            Glide.with(imageView).load(imgUrl).placeholder(RoundedCornersTransform(imageView.context, 0, 0, 0, 30))
                .error(
                    if (d_2.j() == "US") DrawableRes.small_election_share else DrawableRes.big_news_loading
                ).into(imageView)
        } else {
            // Other types show the same rounded block, with radius 30, while loading and on failure.
            Glide.with(imageView).load(imgUrl).placeholder(RoundedCornersTransform(imageView.context, 0, 0, 0, 30))
                .error(RoundedCornersTransform(imageView.context, 0, 0, 0, 30)).into(imageView)
        }
    }

    /**
     * The title does not depend on the share item type; every channel gets showTitle.
     */
    override fun getShareTitle(shareItem: ShareItemType): String {
        return  news.showTitle
    }

    override fun getObjectId(): Long {
        return news.newsId
    }

    override fun getMediaName(): String {
        return  news.showMediaName
    }

    /**
     * Runs the lookup on the IO dispatcher; callers get an empty string when no URL comes back.
     */
    override suspend fun getShareUrl(channel: String): String {
        return withContext(Dispatchers.IO) {
            newsShareUrlTask(channel)
        }
    }

    /**
     * Only Video-type news counts as video, so Post and Discuss items never do.
     */
    override fun isVideo(): Boolean {
        return news.objType == ObjTypeEnum.Video.type
    }

    override fun loadAvatar(avatarView: AvatarView) {
        avatarView.bindNews(news)
    }
}
