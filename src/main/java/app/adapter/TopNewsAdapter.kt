/*
 * Feeds a RecyclerView with a mixed list of TopNewsModel entries: it picks a layout per entry
 * subtype, builds a holder for that layout, and fills the holder with the item's news text, images
 * and click listeners. getItemViewType returns a layout id. onCreateViewHolder turns that id back
 * into a holder, building the views by hand for two layouts and using generated inflate calls for
 * the rest. onBindViewHolder then casts the holder back to the class made for that id. The payload
 * overload rebinds only part of a row, and onViewRecycled clears Glide requests or runs the ad
 * holder's refresh callback. lastPositionId is shared across all binds and decides whether an ad
 * slot loads again.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util2.ImageLoadListener
import app.util2.ViewUtils
import app.adapter.diff.NewsDiffCallback
import app.adapter.holder.AdBannerViewHolder
import app.adapter.holder.SingleClickHolder
import callback.ClickCallback as ClickCallback3
import app.colors.ColorRes
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.RoundedCornersTransform
import app.ui.binding.AdSmallItemBinding
import app.ui.binding.BottomCommonBinding
import app.ui.binding.HottestNewsBinding
import app.ui.binding.NewsItemNormalBinding
import app.ui.binding.NewsTextBinding
import app.util.ViewFinder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.google.android.material.imageview.ShapeableImageView
import news.ui.adapter.NewsClickListener
import news.ui.adapter.NewsItemClickListener
import news.ui.adapter.NewsReadStateViewHolder
import news.ui.adapter.NewsViewHolder
import news.ui.adapter.RankedNewsViewHolder
import topnews.listener.ClickListener

/**
 * Both callbacks are handed unchanged to each news holder built in onCreateViewHolder, and
 * onClickLister also goes to SingleClickHolder. Submitted lists are compared item by item through
 * NewsDiffCallback.
 */
class TopNewsAdapter(
    context: Context,
    onClickLister: ClickCallback3<View, Any, ClickAction, Unit>,
    val onFailLoadImage: ClickCallback3<View, Any, ClickAction, Unit>
) : ListAdapter<TopNewsModel, RecyclerView.ViewHolder>(NewsDiffCallback()) {

    val context = context
    val onClickListener = onClickLister
    /**
     * Adapter-wide rather than per holder: showAd runs only when a SmallAdItem's positionId
     * differs from the one bound before it, so alternating ids reload on every bind and repeated
     * ids load once.
     */
    var lastPositionId = ""

    /**
     * The layout id doubles as the view type key, so each branch here must match a branch in
     * onCreateViewHolder and the cast in onBindViewHolder. Unmatched subtypes return 0, which
     * onCreateViewHolder serves from its final else with a RankedNewsViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when(val item = getItem(position)) {
        is TopNewsModel.HottestNews -> LayoutIds.item_hottest_news
        is TopNewsModel.TopNews     -> LayoutIds.item_news_stylel_normal
        is TopNewsModel.SearchTopNews -> { LayoutIds.item_top_news_for_search }
        is TopNewsModel.SmallAdItem -> {
            LayoutIds.item_ad_style_small }
        is TopNewsModel.BottomItem -> { LayoutIds.item_bottom_common }
        else -> 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // BottomItem has no branch below, so its row shows only what SingleClickHolder set up at
        // creation.
        val item = getItem(position)
        when(item){
            is TopNewsModel.HottestNews -> (holder as NewsViewHolder).run newsHolder@{
                binding.run {
                    val news = item.news
                    title.text = news.title
                    sourceName.text = news.mediaName
                    bindPublish(news)

                    Glide.with(sourceIcon).load(news.mediaIconUrl).into(sourceIcon)


                    // The mode is read on every bind, so a changed setting reaches rows only as
                    // they are rebound.
                    val browserMode = BrowserModeActivity.BrowserModeStore.readBrowserMode()


                    // Case 1 always hides the image. Cases 2, 3 and 5 load a picture unless mode
                    // is 2. Case 4 shows a placeholder with the video icon, and case 6 shows the
                    // audio icon with the image hidden. The else case sets nothing, so views keep
                    // whatever the holder's last bind left.
                    when(news.contentType){
                        1 -> showWithoutImage()
                        2, 3, 5 -> {
                            // mode 2 shows the list without images
                            if (browserMode == 2){
                                showWithoutImage()
                            } else {
                                newsImageView.visibility = View.VISIBLE
                                withoutImageTop1.visibility = View.GONE

                                // Holds the news ids whose original image is treated as failed; it
                                // is only checked with contains below.
                                val isFailLoadImage = ViewUtils.readNewsIds
                                val onFailListener = onLoadImageFailListener

                                // An empty orgImgUrl hides both the picture and its badge even
                                // when imgUrl is set, so the small-image fallback below applies
                                // only to items that have an original URL.
                                if (TextUtils.isEmpty(news.orgImgUrl)) {
                                    newsImage.visibility = View.GONE
                                    imgVideo.visibility = View.GONE
                                } else {
                                    newsImage.visibility = View.VISIBLE


                                    // If both flags are set, the video icon wins because its check
                                    // comes first.
                                    if (news.isVideoNews){
                                        imgVideo.visibility = View.VISIBLE
                                        imgVideo.setImageResource(DrawableRes.icon_video)
                                    }else if(news.isVoiceNews){
                                        imgVideo.visibility = View.VISIBLE
                                        imgVideo.setImageResource(DrawableRes.ic_audio_frequency_list)
                                    }else{
                                        imgVideo.visibility = View.GONE
                                    }

                                    // fall back to the small image once the original has failed to load
                                    var isLoadOriginal = false
                                    var imageUrl = news.imgUrl
                                    // Example: with orgImgUrl "a.jpg" and a newsId not in the
                                    // failed set, a.jpg loads with isLoadOriginal true. Once that
                                    // id is in readNewsIds, the same row loads imgUrl with
                                    // isLoadOriginal false. The flag, news and fail listener all
                                    // go to ImageLoadListener.
                                    if (news.orgImgUrl.isNotEmpty() && !isFailLoadImage.contains(news.newsId)) {
                                        imageUrl = news.orgImgUrl
                                        isLoadOriginal = true
                                    }

                                    val startTime = System.currentTimeMillis()
                                    // The rounded drawable is the placeholder shown until the load
                                    // finishes. DiskCacheStrategy.ALL stores both the source data
                                    // and the transformed result.
                                    Glide.with(newsImage.context).load(imageUrl)
                                        .placeholder(RoundedCornersTransform(newsImage.context, 0, 0, 0, 30))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .listener(ImageLoadListener(isLoadOriginal, news, onFailListener, newsImage)).into(newsImage)
                                }
                            }
                        }

                        4 -> {
                            if (browserMode == 2){
                                showWithoutImage()
                            } else {
                                newsImageView.visibility = View.VISIBLE
                                imgVideo.visibility = View.VISIBLE
                                // Cancels any Glide request still pending from an earlier bind of
                                // this recycled holder, so a late result cannot replace the
                                // placeholder drawable set next.
                                Glide.with(newsImage).clear(newsImage)
                                newsImage.setImageDrawable(RoundedCornersTransform(newsImage.context, 0, 0, 0, 30))
                                imgVideo.setImageResource(DrawableRes.icon_video)
                                withoutImageTop1.visibility = View.GONE
                            }
                        }

                        6 ->{
                            newsImageView.visibility = View.VISIBLE
                            imgVideo.visibility = View.VISIBLE
                            // The background is set on newsImage, but newsImage is then hidden,
                            // leaving only the frame and the audio icon on screen.
                            newsImage.setImageResource(DrawableRes.hear_background)
                            imgVideo.setImageResource(DrawableRes.ic_audio_frequency_list)
                            newsImage.visibility = View.GONE
                        }

                        else -> {}
                    }

                    // The whole row gets NewsClickListener with 0, and the source icon gets
                    // ClickListener with 1. Both also receive the holder and the news item.
                    val clickListener = NewsClickListener(news, this@newsHolder, 0)
                    this.root.setOnClickListener(clickListener)
                    sourceIcon.setOnClickListener(ClickListener(1, this@newsHolder, news))
                }
            }

            is TopNewsModel.TopNews     -> (holder as RankedNewsViewHolder).bindRanked(item.news, item.topNum)
            is TopNewsModel.SearchTopNews -> (holder as NewsReadStateViewHolder).run{
                // Compared against the current list size, so only the final row hides its divider
                // line.
                val isLast = position == itemCount - 1
                val news = item.news
                // Stored on the holder before the listener and updateReadState below run for this
                // bind.
                this.news = news
                val index = item.index
                val context = this.context
                // the first ranks get their own number colour
                when (index) {
                    0 -> binding.tvNumber.setTextColor(context.resources.getColor(ColorRes.c7_2, null))
                    1 -> binding.tvNumber.setTextColor(context.resources.getColor(ColorRes.c7_8, null))
                    2 -> binding.tvNumber.setTextColor(context.resources.getColor(ColorRes.c7_3, null))
                    else -> binding.tvNumber.setTextColor(context.resources.getColor(ColorRes.c7_4, null))
                }
                ViewUtils.loadNewsImage(binding.newsImage, binding.imgType, news, onLoadImageFailListener)
                binding.tvNumber.text = (item.index + 1).toString()
                binding.tvTitle.text = news.title
                binding.root.setOnClickListener(NewsItemClickListener(0, news, this))
                updateReadState(news)
                binding.line.visibility = if (isLast) View.GONE else View.VISIBLE
            }
            is TopNewsModel.SmallAdItem -> {
                (holder as AdBannerViewHolder).also {
                    // Example: binding positionId "p1" and then "p1" again calls showAd once.
                    // Binding "p2" next calls it again and stores "p2".
                    if (lastPositionId != item.positionId){
                        lastPositionId = item.positionId
                        it.showAd(item.positionId)
                    }
                }
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Local copies of the adapter's properties, passed into every holder constructor below.
        val onFailLoadImage = onFailLoadImage
        val context = this.context
        val onClickListener = onClickListener

        return if (viewType == LayoutIds.item_hottest_news) {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutIds.item_hottest_news, parent, false
            )
            // missingId is updated before each lookup. When a lookup returns null, the labelled
            // run returns null and the exception names that view's resource.
            var missingId = ResourceIds.image_top1
            val binding = run findViews@{
                val imageTop1 = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView? ?: return@findViews null
                missingId = ResourceIds.img_video
                val imgVideo = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView? ?: return@findViews null
                missingId = ResourceIds.news_image
                val newsImage = ViewFinder.findChildViewById(missingId, view) as ShapeableImageView? ?: return@findViews null
                missingId = ResourceIds.news_image_top
                // news_image_top is only checked for presence; the found view is not kept in the
                // binding.
                ViewFinder.findChildViewById(missingId, view) as ShapeableImageView? ?: return@findViews null
                missingId = ResourceIds.news_image_view
                val imageView = ViewFinder.findChildViewById(missingId, view) as FrameLayout? ?: return@findViews null
                missingId = ResourceIds.news_title
                val title = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@findViews null
                missingId = ResourceIds.publish_time
                val publishTime = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@findViews null
                missingId = ResourceIds.source_icon
                val sourceIcon = ViewFinder.findChildViewById(missingId, view) as ShapeableImageView? ?: return@findViews null
                missingId = ResourceIds.source_name
                val sourceName = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@findViews null
                missingId = ResourceIds.without_image_top1
                val withoutImageTop1 = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView? ?: return@findViews null

                // Casting the root to ConstraintLayout requires the layout's top view to be one,
                // otherwise a ClassCastException is thrown here.
                HottestNewsBinding(
                    view as ConstraintLayout,
                    imageTop1,
                    imgVideo,
                    newsImage,
                    imageView,
                    title,
                    publishTime,
                    sourceIcon,
                    sourceName,
                    withoutImageTop1,
                )
            } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

            NewsViewHolder(
                context = context,
                binding = binding,
                onClickLister = onClickListener,
                onFailLoadImage = onFailLoadImage
            )
        } else if (viewType == LayoutIds.item_news_stylel_normal){
            // Same holder type as the fallback branch; onBindViewHolder fills it through
            // bindRanked.
            NewsItemNormalBinding.inflate(LayoutInflater.from(parent.context), parent).let {
                RankedNewsViewHolder(context, it, onClickListener, onFailLoadImage)
            }
        } else if (viewType == LayoutIds.item_top_news_for_search){
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_top_news_for_search, parent, false)
            // The first lookup uses img_type, so missingId starts at that id rather than at a
            // placeholder.
            var missingId = ResourceIds.img_type
            val binding = run findViews@{
                val image = ViewFinder.findChildViewById(missingId, view) as ShapeableImageView? ?: return@findViews null
                missingId = ResourceIds.line
                // line is kept as a plain View; onBindViewHolder only toggles its visibility.
                val line = ViewFinder.findChildViewById(missingId, view) ?: return@findViews null
                missingId = ResourceIds.news_image
                val newsImage = ViewFinder.findChildViewById(missingId, view) as ShapeableImageView? ?: return@findViews null
                missingId = ResourceIds.tv_number
                val tvNumber = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@findViews null
                missingId = ResourceIds.tv_title
                val tvTitle = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@findViews null
                NewsTextBinding(
                    view as ConstraintLayout,
                    image,
                    line,
                    newsImage,
                    tvNumber,
                    tvTitle
                )
            } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

            // onBindViewHolder casts to NewsReadStateViewHolder for SearchTopNews rows.
            NewsReadStateViewHolder(context, binding, onClickListener, onFailLoadImage)

        } else if (viewType == LayoutIds.item_bottom_common){
            // SingleClickHolder gets only the click callback, not the image-failure one.
            BottomCommonBinding.inflate(LayoutInflater.from(parent.context), parent)
                .let {
                SingleClickHolder(it, onClickListener)
            }
        } else if (viewType == LayoutIds.item_ad_style_small){
            // Ad holders receive no callbacks. Loading happens only through showAd during bind.
            AdSmallItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                .let {AdBannerViewHolder(it)}
        } else{
            // Reached for view type 0 and any other unknown id.
            NewsItemNormalBinding.inflate(LayoutInflater.from(parent.context), parent).let {
                RankedNewsViewHolder(context, it, onClickListener, onFailLoadImage)
            }
        }

    }

    /**
     * Runs when a row leaves the screen pool. For ranked rows it clears the Glide requests on
     * target and sourceTarget so a recycled holder cannot receive a late image. Any exception is
     * printed and swallowed so recycling continues. Ad holders run refreshRunnable instead.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is RankedNewsViewHolder) {
            with(holder.binding) {
                try {
                    Glide.with(target).clear(target)
                    Glide.with(sourceTarget).clear(sourceTarget)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (holder is AdBannerViewHolder){
            holder.refreshRunnable.invoke()
        }
    }

    /**
     * A non-empty payload list means DiffUtil reported a partial change. Only the publish info,
     * the ranked content or the read state is refreshed, so images and listeners stay as they
     * were. Ad and bottom rows do nothing in that case.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()){
            val item = getItem(position)
            when(item){
                is TopNewsModel.HottestNews -> (holder as NewsViewHolder).bindPublish(item.news)
                is TopNewsModel.TopNews -> (holder as RankedNewsViewHolder).bindRanked(item.news, item.topNum)
                is TopNewsModel.SearchTopNews -> (holder as NewsReadStateViewHolder).updateReadState(item.news)
                else -> {}
            }
        }else{
            // An empty payload list falls back to the full bind, which includes the ad positionId
            // check.
            onBindViewHolder(holder, position)
        }
    }
}
