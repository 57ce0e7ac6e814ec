package com.gallatra.android.novanews.ui.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import app.ui.callbacks.ScreenEventHandler
import app.util2.ViewUtils
import com.gallatra.android.novanews.R

/**
 * The video page: hosts the video detail fragment that its start names (intent_detail_fragment), which
 * pages through the videos of the list the page was opened from, the one tapped (intent_news_id) first.
 */
class VideoDetailActivity : DialogQueueActivity<ViewBinding>() {

    override fun createBinding(contentContainer: ViewGroup?): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_video_detail, contentContainer, false)
        return ViewBinding { root }
    }

    /** The detail fragment goes in once; a page made again keeps the one the fragment manager gives back. */
    override fun init() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_view) != null) return
        val name = intent.getStringExtra(EXTRA_DETAIL_FRAGMENT) ?: VideoSingleDetailFragment::class.java.name
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container_view, fragment).commit()
    }

    override fun bindViews() {
        ViewUtils.setClickListener(mToolbarBinding.actionBack, ScreenEventHandler(this, 21))
    }

    companion object VideoDetailLauncher {
        const val EXTRA_NEWS_ID = "intent_news_id"
        const val EXTRA_FROM = "intent_event_from"
        const val EXTRA_DETAIL_FRAGMENT = "intent_detail_fragment"
        const val EXTRA_KEYWORD = "intent_keyword"
        const val EXTRA_MEDIA_ID = "intent_media_id"

        /** The detail fragment that pages through the list a video is opened from; any other list gives the video and its recommendations. */
        fun detailFragmentOf(from: String): String = when (from) {
            "Favor" -> VideoFavorDetailFragment::class.java
            "MediaHome" -> VideoMediaHomeDetailFragment::class.java
            "Search" -> VideoSearchDetailFragment::class.java
            else -> VideoSingleDetailFragment::class.java
        }.name

        /**
         * Opens the video of newsId; from names the page it was opened from, keyword the search
         * and mediaId the source whose videos it was one of.
         */
        fun start(context: Context, from: String, newsId: Long, keyword: String = "", mediaId: Int = 0) {
            context.startActivity(Intent(context, VideoDetailActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_NEWS_ID, newsId)
                putExtra(EXTRA_FROM, from)
                putExtra(EXTRA_DETAIL_FRAGMENT, detailFragmentOf(from))
                putExtra(EXTRA_KEYWORD, keyword)
                putExtra(EXTRA_MEDIA_ID, mediaId)
            })
        }

        fun launch(context: Context, from: String, newsId: Long) = start(context, from, newsId)
    }
}
