/*
 * Binds one news item into an image card: the title, time, a location or category label,
 * related-news link, type icon, like/share and hot-comment views, and either one image or a row of
 * two or three thumbnails. setNews is the entry point and calls loadCovers or
 * ViewUtils.loadNewsImage, then bindTypeAndTitle. NewsClickAction calls bindTypeAndTitle again
 * after a tap to recolor the title without a full rebind. Both thumbnail placeholders are built
 * once and kept in PlaceholderCache, so every holder shares them. setNews writes cover and image
 * URLs back into the News object it receives.
 */
package app.adapter.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.EventTracker
import app.util2.ViewUtils
import app.colors.ColorRes
import app.election.holder.TouchFeedbackListener as HolderTouchListener
import app.model.reaction.ClickAction
import app.placeholder.PlaceholderCache
import app.resources.ResourceIds
import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.NewsInteractionBinding
import app.ui.listeners.ClickActionFunction
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.widget.LikeShareView
import com.google.android.material.imageview.ShapeableImageView

open class NewsImageHolder(
    val context: Context,
    val rootBinding: NewsInteractionBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit,
) : RecyclerView.ViewHolder(rootBinding.root) {

    var news: News? = null
    val binding: NewsInteractionBinding
    /**
     * Set by setNews on every bind, so a recycled holder never keeps the previous item's value.
     */
    var isEditorChoice = false

    init {
        binding = NewsInteractionBinding.bind(rootBinding.root)
    }

    /**
     * province and city are used only when province is non-empty. TextUtils.isEmpty treats null
     * like "", so the defaults and a null province both fall through to the category label.
     */
    open fun setNews(news: News, isEditorChoice: Boolean = false, province: String? = "", city: String? = "") {
        this.news = news
        this.isEditorChoice = isEditorChoice

        var title = news.getTitle()
        // For editor-choice rows the shown title comes from the custom info when present. The
        // banner-show event is logged on every bind, so rebinding the same row logs it again.
        if (isEditorChoice) {
            reportBannerShow()
            if (news.getCustomInfo() != null) {
                val customInfo = news.getCustomInfo()
                if (customInfo != null) {
                    title = customInfo.getTitle()
                    // The original image URL is filled from the custom info only when it is empty,
                    // so an existing one is kept. imgUrl is always replaced.
                    val editorChoiceFromBanner = TextUtils.isEmpty(news.getOrgImgUrl())
                    if (editorChoiceFromBanner) {
                        news.setOrgImgUrl(customInfo.getImgUrl())
                    }
                    news.setImgUrl(customInfo.getImgUrl())
                }
            } else {
                title = news.getTitle()
            }
            binding.mbEditor.visibility = View.VISIBLE
        } else {
            binding.mbEditor.visibility = View.GONE
        }
        // The related-news label is the two strings joined. Its tap goes through
        // ClickActionFunction with the label view and this news.
        if (news.hasSimilarityNews()) {
            val t = binding.tvRelate
            t.visibility = View.VISIBLE
            t.text =
                t.context!!.getString(StringRes.App_Related_news) + t.context.getString(StringRes.App_More_Symbolic)
            ViewUtils.setClickAction(t, ClickActionFunction(16, t, news))
        } else {
            val t = binding.tvRelate
            t.visibility = View.GONE
        }
        binding.timeText.text = news.getPublish(context)
        // Stays "" unless a province is given. An empty area switches to the category name, shown
        // with the dot but no location icon. With no category, all three views are hidden.
        var displayArea: String? = ""
        if (!TextUtils.isEmpty(province)) {
            displayArea = news.getDisplayArea(province ?: "", city ?: "")
        }
        if (TextUtils.isEmpty(displayArea)) {
            val category = HistoryTodayRepository.categories.findCategory(news.getCategoryId())
            if (category != null) {
                val t = binding.cityName
                t.visibility = View.VISIBLE
                binding.icLocation.visibility = View.GONE
                binding.dot.visibility = View.VISIBLE
                t.text = category.getName()
            } else {
                binding.cityName.visibility = View.GONE
                binding.icLocation.visibility = View.GONE
                binding.dot.visibility = View.GONE
            }
        } else {
            binding.cityName.visibility = View.VISIBLE
            binding.icLocation.visibility = View.VISIBLE
            binding.dot.visibility = View.VISIBLE
            binding.cityName.text = displayArea
        }
        val newsImage = binding.newsImage
        val newsImageTop = binding.newsImageTop
        var newsTitleText = binding.newsTitle

        // A null parse result becomes an empty list, so the getCoverList().size read below never
        // sees null.
        val covers = news.getCoverListFromJson()
        news.setCoverList(covers ?: ArrayList<String>())

        val coverSize = news.getCoverList().size
        var imageView: ShapeableImageView? = newsImage

        // Media news always use the single image. Otherwise exactly 2 covers give two thumbnails,
        // and 3 or more give three, so covers past index 2 are not shown.
        if (coverSize > 1 && !news.isMediaNews()) {
            newsImage.visibility = View.GONE
            if (coverSize == 2) {
                loadCovers(news, false)
            } else {
                loadCovers(news, true)
            }
        } else {
            newsImage.visibility = View.VISIBLE
            // The single-image path hides the thumbnail row that loadCovers may have left visible
            // on a recycled holder.
            binding.root.requireViewById<LinearLayout>(ResourceIds.cover_content).visibility = View.GONE
            imageView?.let {
                ViewUtils.loadNewsImage(
                    it,
                    newsImageTop,
                    null,
                    news,
                    onFailLoadImage
                )
            }
        }
        newsTitleText.text = title
        newsTitleText.tag = news.getId()

        // Runs after the title text is set because it sets the title color from isRead. It also
        // refreshes the type icon, like/share and hot-comment views.
        bindTypeAndTitle(news)

        // The touch and click handlers are set on every bind so they hold the current news.
        // NewsClickAction keeps its own references to the news and this holder.
        binding.root.setOnTouchListener(HolderTouchListener(this, 1))
        ViewUtils.setClickAction(binding.root, NewsClickAction(news, this, isEditorChoice))
    }

    /**
     * Clears only the single image and its top overlay, not the thumbnails that loadCovers adds. A
     * failure is printed and swallowed.
     */
    fun clearImages() {
        try {
            Glide.with(binding.newsImage).clear(binding.newsImage)
            Glide.with(binding.newsImageTop).clear(binding.newsImageTop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The video check comes before the voice check, so a news item matching both shows the video
     * icon. The title uses color t3 when isRead is 1 and t1 for any other value.
     */
    open fun bindTypeAndTitle(news: News) {
        if (news.isVideoNews()) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(DrawableRes.icon_video)
        } else if (news.isVoiceNews()) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(DrawableRes.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }
        LikeShareView.bindNews(binding.likeShareView, news)
        val t: TextView = binding.newsTitle
        if (news.isRead == 1) {
            t.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            t.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
        rootBinding.hotCommentView.setContentData(news)
    }

    /**
     * Builds fresh thumbnail views on each call and replaces the cover_content children with them.
     * multiImage gives three views showing covers 0, 1 and 2. Otherwise image_2 is skipped and
     * image_3 shows cover 1.
     */
    fun loadCovers(news: News, multiImage: Boolean) {
        val context = context

        // Example: with a 1080 px wide screen and dp2px(16) = 48, the width is 1080 − 96 = 984 and
        // thumbHeight is 984 / 1.7826 ≈ 552.
        val screenWidth = ViewUtils.getScreenSize(context).x - ViewUtils.dp2px(16) * 2.0f
        val thumbHeight = screenWidth / 1.7826f
        // The subtracted gap equals the summed margins set below: 4 dp for three views and 2 dp
        // for two, so the row fills screenWidth. With dp2px(1) = 3, three views are (984 − 12) / 3
        // = 324 wide and two are (984 − 6) / 2 = 489 wide.
        val thumbWidth: Float = if (multiImage) {
            (screenWidth - ViewUtils.dp2px(4)) / 3.0f
        } else {
            (screenWidth - ViewUtils.dp2px(2)) / 2.0f
        }

        var layer: LayerDrawable? = null
        if (multiImage) {
            val placeholderWidth = thumbWidth.toInt()
            val placeholderHeight = thumbHeight.toInt()
            // Three-thumbnail rows use topLayer and two-thumbnail rows use bottomLayer. Once
            // cached, a layer is reused as is, so its insets keep the sizes of the first build. If
            // the loading drawable is missing, nothing is cached and layer stays null.
            layer = PlaceholderCache.topLayer
            if (layer == null) {
                val placeholderDrawable = ContextCompat.getDrawable(context, DrawableRes.icon_picture_loading)
                val background = GradientDrawable()
                background.setColor(ContextCompat.getColor(context, ColorRes.c1_1))
                if (placeholderDrawable != null) {
                    // The inset centers a 50 dp icon in the thumbnail. Example with dp2px(50) =
                    // 150 on a 324 × 552 thumbnail: the vertical inset is (552 − 150) / 2 = 201
                    // and the horizontal inset is (324 − 150) / 2 = 87.
                    val paddingHeight =
                        ((placeholderHeight - ViewUtils.dp2px(50)) / 2f).toInt()
                    val paddingWidth =
                        ((placeholderWidth - ViewUtils.dp2px(50)) / 2f).toInt()
                    layer = LayerDrawable(arrayOf(background, placeholderDrawable))
                    layer!!.setLayerInset(
                        1,
                        paddingWidth, paddingHeight, paddingWidth, paddingHeight
                    )
                    PlaceholderCache.topLayer = layer
                }
            }
        } else {
            val placeholderWidth = thumbWidth.toInt()
            val placeholderHeight = thumbHeight.toInt()
            layer = PlaceholderCache.bottomLayer
            if (layer == null) {
                val placeholderDrawable =
                    ContextCompat.getDrawable(context, DrawableRes.icon_picture_loading)
                val background = GradientDrawable()
                background.setColor(ContextCompat.getColor(context, ColorRes.c1_1))
                if (placeholderDrawable != null) {
                    val paddingHeight =
                        ((placeholderHeight - ViewUtils.dp2px(50)) / 2f).toInt()
                    val paddingWidth =
                        ((placeholderWidth - ViewUtils.dp2px(50)) / 2f).toInt()
                    layer = LayerDrawable(arrayOf(background, placeholderDrawable))
                    layer!!.setLayerInset(
                        1,
                        paddingWidth, paddingHeight, paddingWidth, paddingHeight
                    )
                    PlaceholderCache.bottomLayer = layer
                }
            }
        }
        // The first view has a 1 dp right margin and rounded left corners.
        val image_1 = ShapeableImageView(
            context, null
            , 0
        )
        val layoutParmas1 = LinearLayout.LayoutParams(
            thumbWidth.toInt(), thumbHeight.toInt()
        )
        image_1.setLayoutParams(layoutParmas1)
        if (image_1.getLayoutParams() is LinearLayout.LayoutParams) {
            val paramsLinear = image_1.getLayoutParams() as LinearLayout.LayoutParams
            paramsLinear.setMargins(0, 0, ViewUtils.dp2px(1).toInt(), 0)
        }
        val shapeAppearanceModel1 = image_1.getShapeAppearanceModel().toBuilder()
        shapeAppearanceModel1.setTopLeftCornerSize(ViewUtils.dp2px(4))
        shapeAppearanceModel1.setBottomLeftCornerSize(ViewUtils.dp2px(4))
        image_1.setShapeAppearanceModel(shapeAppearanceModel1.build())

        // Loads are started with the application context rather than the view.
        val application1 = NewsApplication.appContext
        Glide
            .with(application1)
            .load(news.getCoverByIndex(0))
            .placeholder(layer)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(image_1)

        // Present only for three covers. It has 1 dp margins on both sides and keeps square
        // corners.
        var image_2: ShapeableImageView? = null
        if (multiImage) {
            image_2 = ShapeableImageView(
                context, null
                , 0
            )
            val layoutParmas2 = LinearLayout.LayoutParams(
                thumbWidth.toInt(), thumbHeight.toInt()
            )
            image_2.setLayoutParams(layoutParmas2)
            if (image_2.getLayoutParams() is LinearLayout.LayoutParams) {
                val paramsLinear = image_2.getLayoutParams() as LinearLayout.LayoutParams
                paramsLinear.setMargins(ViewUtils.dp2px(1).toInt(), 0, ViewUtils.dp2px(1).toInt(), 0)
            }
            val application2 = NewsApplication.appContext
            Glide
                .with(application2)
                .load(news.getCoverByIndex(1))
                .placeholder(layer)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(image_2)
        }

        // The last view has a 1 dp left margin and rounded right corners. With image_1 this gives
        // the row rounded outer corners only.
        val image_3 = ShapeableImageView(
            context, null
            , 0
        )
        val layoutParmas3 = LinearLayout.LayoutParams(
            thumbWidth.toInt(), thumbHeight.toInt()
        )
        image_3.setLayoutParams(layoutParmas3)
        if (image_3.getLayoutParams() is LinearLayout.LayoutParams) {
            val paramsLinear = image_3.getLayoutParams() as LinearLayout.LayoutParams
            paramsLinear.setMargins(ViewUtils.dp2px(1).toInt(), 0, 0, 0)
        }
        val shapeAppearanceModel3 = image_3.getShapeAppearanceModel().toBuilder()
        shapeAppearanceModel3.setTopRightCornerSize(ViewUtils.dp2px(4))
        shapeAppearanceModel3.setBottomRightCornerSize(ViewUtils.dp2px(4))
        image_3.setShapeAppearanceModel(shapeAppearanceModel3.build())

        val application3 = NewsApplication.appContext
        Glide
            .with(application3)
            .load(if (multiImage) news.getCoverByIndex(2) else news.getCoverByIndex(1))
            .placeholder(layer)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(image_3)

        // removeAllViews drops the thumbnails of an earlier bind before the new ones are added in
        // order.
        val coverContent = binding.root.requireViewById<LinearLayout>(ResourceIds.cover_content)
        coverContent.removeAllViews()
        coverContent.addView(image_1)
        image_2?.let { coverContent.addView(it) }
        coverContent.addView(image_3)
        coverContent.visibility = View.VISIBLE
    }

    /**
     * Open so subclasses can log a different banner event. setNews calls it for editor-choice
     * rows.
     */
    open fun reportBannerShow() {
        EventTracker.logEventWithTwoParams("EditPushBanner_Show", "From", "ForYou")
    }

    open fun reportBannerClick() {
        EventTracker.logEventWithTwoParams("EditPushBanner_Click", "From", "ForYou")
    }
}
