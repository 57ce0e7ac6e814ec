package com.gallatra.android.novanews.ui.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.FullNewsReq
import kotlinx.coroutines.launch

/**
 * The video page: loads the short video given by its news id and plays it. Until the video feed's
 * pages are back, it plays the one video in a PlayerView.
 */
class VideoDetailActivity : AppCompatActivity() {

    var newsId = 0L
    var from = ""
    var news: News? = null
    var player: ExoPlayer? = null
    lateinit var playerView: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        playerView = findViewById<PlayerView>(R.id.player_view)!!
        newsId = intent.getLongExtra(EXTRA_NEWS_ID, 0L)
        from = intent.getStringExtra(EXTRA_FROM).orEmpty()
        lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.getShortVideoDetail(FullNewsReq(newsId)) }) { rsp ->
                rsp.news?.let { play(it) }
            }
        }
    }

    /** Hands the video to a new player, prepared and started when ready. */
    fun play(news: News) {
        this.news = news
        player?.release()
        player = ExoPlayer.Builder(this).build().also {
            it.setMediaItem(MediaItem.fromUri(news.videoId))
            it.prepare()
            it.playWhenReady = true
            playerView.player = it
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    companion object {
        const val EXTRA_NEWS_ID = "intent_news_id"
        const val EXTRA_FROM = "intent_from"
        const val EXTRA_KEYWORD = "intent_keyword"
        const val EXTRA_MEDIA_ID = "intent_media_id"

        /**
         * Opens the video of newsId; from names the page it was opened from, keyword the search
         * and mediaId the source whose videos it was one of.
         */
        fun start(context: Context, from: String, newsId: Long, keyword: String = "", mediaId: Int = 0) {
            context.startActivity(Intent(context, VideoDetailActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_NEWS_ID, newsId)
                putExtra(EXTRA_FROM, from)
                putExtra(EXTRA_KEYWORD, keyword)
                putExtra(EXTRA_MEDIA_ID, mediaId)
            })
        }
    }
}
