/*
 * Shows a bottom popup for one news item that arrived through a deep link, and opens the item's
 * detail screen when it is tapped. setNews stores the item and reports whether it has a cover.
 * showAsDropDown then binds the views and shows the popup, so nothing appears until setNews has
 * stored an item. The inflated views are gathered into a NewsPopBinding, and the lookup throws if
 * any view is absent. Showing is gated by a stored flag that is set on the first show, and at that
 * point the stored deep-link data is cleared.
 */
package app.popup

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.model.reaction.ClickAction
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils
import app.colors.ColorRes
import app.deeplink2.DeepLinkHandler
import com.gallatra.android.novanews.R.style as AppStyles
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.NewsPopBinding
import app.util.ViewFinder
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DeepLinkNewsPop(
    override val activity: FragmentActivity,
) : BasePopup(activity) {
    /**
     * Stays null until setNews stores an item; while it is null, bindNews and showAsDropDown
     * display nothing.
     */
    private var news: News? = null
    /**
     * Ensures the coroutine that installs the dismiss handler runs only on the first
     * showAsDropDown call, even if that call then shows nothing.
     */
    private var dropDownShown = false
    /**
     * Built by the property initializer before init runs, so init can dereference it; bindView
     * throws rather than returning an incomplete binding.
     */
    private var binding: NewsPopBinding? = bindView(
        LayoutInflater.from(
            activity
        )
            .inflate(LayoutIds.layout_deep_link_news_pop, null, false)
    )

    init {
        ViewUtils.setOnSingleClickListener(
            binding!!.actionClose
        ) { dismiss() }

        width = FrameLayout.LayoutParams.MATCH_PARENT
        height = FrameLayout.LayoutParams.WRAP_CONTENT
        contentView = binding!!.root
        animationStyle = AppStyles.popwin_anim_style //设置加载动画

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置pop透明效果
        isFocusable = false
        // With both false, touches outside the popup go to the window below and do not dismiss it,
        // so the close control is the way out.
        isOutsideTouchable = false // 这两部分要在show之前设置，不然无效
        this.initialized = true
    }

    /**
     * Binds the inflated layout; throws if a required view is missing.
     */
    private fun bindView(view: View): NewsPopBinding {
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val actionClose = ViewFinder.findChildViewById<MaterialCardView>(ResourceIds.action_close, view)
            ?: missingView(ResourceIds.action_close)
        val actionCloseBig = ViewFinder.findChildViewById<FrameLayout>(ResourceIds.action_close_big, view)
            ?: missingView(ResourceIds.action_close_big)
        // The card is only checked for presence; it is not kept in the binding.
        ViewFinder.findChildViewById<MaterialCardView>(ResourceIds.card, view)
            ?: missingView(ResourceIds.card)
        val imgVideoFlg = ViewFinder.findChildViewById<AppCompatImageView>(ResourceIds.img_video_flg, view)
            ?: missingView(ResourceIds.img_video_flg)
        val newsContent = ViewFinder.findChildViewById<ConstraintLayout>(ResourceIds.news_content, view)
            ?: missingView(ResourceIds.news_content)
        val newsImage = ViewFinder.findChildViewById<ShapeableImageView>(ResourceIds.news_image, view)
            ?: missingView(ResourceIds.news_image)
        val newsImageTop = ViewFinder.findChildViewById<ShapeableImageView>(ResourceIds.news_image_top, view)
            ?: missingView(ResourceIds.news_image_top)
        val newsTitle = ViewFinder.findChildViewById<TextView>(ResourceIds.news_title, view)
            ?: missingView(ResourceIds.news_title)
        // A layout whose root is not a ConstraintLayout fails here with a ClassCastException.
        val root = view as ConstraintLayout
        // Like the card, the title view is only required to exist.
        ViewFinder.findChildViewById<TextView>(ResourceIds.title, view)
            ?: missingView(ResourceIds.title)
        val tvMediaName = ViewFinder.findChildViewById<TextView>(ResourceIds.tv_media_name, view)
            ?: missingView(ResourceIds.tv_media_name)
        val tvTime = ViewFinder.findChildViewById<TextView>(ResourceIds.tv_time, view)
            ?: missingView(ResourceIds.tv_time)
        return NewsPopBinding(
            root, actionClose, actionCloseBig, imgVideoFlg, newsContent,
            newsImage, newsImageTop, newsTitle, tvMediaName, tvTime
        )
    }

    /**
     * 填充要展示的news数据
     */
    fun bindNews() {
        // Returns silently when there is no binding or no stored news.
        this.binding?.let { b ->
            val news = this.news ?: return
            b.newsTitle.text = news.title
            val pub = news.getPublish(activity)
            b.tvTime.text = pub
            b.tvMediaName.text = news.mediaName

            // The loader reports actions back through this callback, and only LOAD_CACHE_IMAGE is
            // handled.
            val cb = CoverLoadCallback()
            ViewUtils.loadNewsImage(
                b.newsImage, b.newsImageTop, b.actionCloseBig, news, cb
            )

            // The listener captures this news value, so a later setNews changes the click target
            // only after bindNews runs again.
            ViewUtils.setOnSingleClickListener(
                b.newsContent
            ) {
                dismiss()
                activity.startActivity(
                    Intent(activity, NewsDetailActivity::class.java).putExtra("news_id", news.id)
                )
            }
        }
    }

    // Skips a news item that is already set; reports whether it has a cover to load
    fun setNews(news: News?, onLoadCallBack: (Boolean) -> Unit) {
        if (news == null) {
            return
        }
        // Neither a null item nor one with the stored id invokes the callback, so the caller
        // receives no answer in those cases.
        if (this.news != null && news.id == this.news!!.id) {
            return
        }
        this.news = news
        // TextUtils.isEmpty treats both a null cover and an empty cover as having no cover.
        val hasCover = !TextUtils.isEmpty(news.cover)
        if (!hasCover) {
            onLoadCallBack(false)
        } else {
            // The cover preload is started before the caller is told that a cover exists.
            ViewUtils.preloadImage(news.cover)
            onLoadCallBack(true)
        }
        news.toString()
    }

    /**
     * Despite the name, a successful call places the popup at the bottom of the anchor's window
     * with zero offsets.
     */
    override fun showAsDropDown(anchor: View?) {
        if (!dropDownShown) {
            dropDownShown = true
            // Runs on the activity's lifecycleScope, so it is cancelled if the activity is already
            // destroyed.
            activity.lifecycleScope.launch {
                // 获取状态栏颜色，半透明时改用 c1
                val statusBarColor = Ref.IntRef()
                statusBarColor.element = activity.window.statusBarColor
                if (statusBarColor.element == activity.getColor(ColorRes.translucent20)) {
                    statusBarColor.element = activity.getColor(ColorRes.c1)
                }
                // The handler receives this popup and the boxed color captured on the first call.
                setOnDismissListener(
                    DismissHandler(
                        this@DeepLinkNewsPop,
                        statusBarColor,
                    )
                )
            }
        }
        // Even when this returns early, the dismiss-handler setup above has already been done on
        // the first call.
        if (isShowing || anchor == null) {
            return
        }
        try {
            // A missing news item leaves the flag unset, so a later call with news can still show.
            // After one show, the stored true value blocks every further show.
            val show = !PreferenceStore.getBoolean("deep_link_dialog_show")
            if (show && news != null) {
                EventTracker.instance.logAnalyticsEvent("DeepLink_Dialog_Show")
                PreferenceStore.putBoolean("deep_link_dialog_show", true)
                // Clears the pending deep-link data before showing: the handler, the stored news,
                // the event key and the tracker's last report time.
                DeepLinkHandler.clear()
                PreferenceStore.putValue(null, "deep_link_news")
                PreferenceStore.remove("deeplink_event_key")
                EventTracker.lastReportTime = null
                bindNews()
                FirebaseCrashlytics.getInstance().log("I: DeepLinkNewsPop showAtLocation")
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /** A cover that fails to load is replaced by the news' small image. */
    inner class CoverLoadCallback : (View, Any, ClickAction) -> Unit {
        override fun invoke(view: View, news: Any, action: ClickAction) {
            // The view must be an ImageView and the payload a News, otherwise the casts throw.
            if (action == ClickAction.LOAD_CACHE_IMAGE) ViewUtils.loadCachedImage(view as ImageView, activity.lifecycleScope, news as News)
        }
    }
}
