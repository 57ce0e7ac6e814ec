/*
 * Runs a vertically paged video feed in a RecyclerView, where each row is a native ad slot, a
 * video played by a Media3 ExoPlayer, or a video played in a WebView page whose script calls back
 * through a JavaScript bridge. getItemViewType picks a layout from the item, onCreateViewHolder
 * turns that layout into one of three holders, and the full onBindViewHolder sets up the cover,
 * the action row and the player. After that, partial binds that carry one of the payload strings
 * play, pause, release or redraw the action row without a full rebind. lastNewsId, paused and
 * autoPlay are shared by all WebView holders, whose script callbacks read them to decide whether a
 * page that just became ready should start.
 */
package app.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.SeekBar

import androidx.annotation.OptIn
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.home.video.ClickActionLambdaItem
import com.gallatra.android.novanews.ui.home.video.FeedItem
import com.gallatra.android.novanews.ui.home.video.NewsCardItem as VideoItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerHtml
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType
import com.gallatra.android.novanews.ui.home.video.WebVideoState

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.action.collectionOrCancel
import app.action.more
import app.action.openComment
import app.action.share
import app.action.variousOrCancel
import app.ads2.AdManager
import app.api.NewsApi
import com.gallatra.android.novanews.ui.base.BaseActivity
import app.config.AdConfig
import app.data.NewsRepository
import eventbus.EventBusCore
import eventbus.EventBusStore
import app.ext.asActivity
import app.nativead.NativeAdHandle
import app.net.collectRequest
import app.network.requestFlow
import app.ui.binding.AdVideoItemBinding
import app.ui.binding.ExoVideoItemBinding
import app.ui.binding.ShortsBinding
import app.ui.binding.WebviewVideoItemBinding
import app.ui.media.MediaProfileActivity
import app.util.coroutineExceptionHandler
import app.util.onClick
import app.util.showNum

/**
 * The constructor keeps the caller's list: setItems clears and refills this same ArrayList, so
 * anyone holding it sees each change. OptIn covers the Media3 source and data source factories
 * used below, which Media3 marks as UnstableApi.
 */
@OptIn(UnstableApi::class)
class VideoPagerAdapter(
    val videoItems: ArrayList<FeedItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // warms up the database instance
        NewsDb.getInstance(NewsApplication.appContext)
    }

    /**
     * Each payload string is matched by equality in the payload onBindViewHolder and selects one
     * partial update; any other payload falls back to a full bind.
     */
    val payloadActionMenu = "payload_change_action_menu"
    val payloadPlay = "payload_play"
    val payloadPause = "payload_pause"
    val payloadRelease = "payload_release"

    /**
     * RecyclerView.NO_POSITION, which is -1. Each WebViewHolder uses it as its starting
     * playerState until its page reports a state.
     */
    val invalidPosition = RecyclerView.NO_POSITION

    /**
     * The news id of the page the feed has picked, set from outside through currentNewsId. A value
     * of 0 means no page is picked, and onPlayerReady then treats any page as the current one.
     */
    var lastNewsId: Long = 0
    /**
     * Every WebViewHolder's play and pause write this flag, so it holds the result of the last
     * call on any page, not a value per page. onPlayerReady sends play() only while it is false.
     */
    var paused = false
    /**
     * When true, a page that reports state 1 is paused at once, and onPlayerReady starts nothing.
     * When false, a ready page plays unless paused is set, and state 1 hides the cover.
     */
    var autoPlay = true
    var lastPosition = 0

    // seconds -> "mm:ss" or "hh:mm:ss"
    private fun formatTime(seconds: Float): String {
        // Fractions are dropped before splitting. For example, 3725.9 becomes 3725, which is 62
        // minutes and 5 seconds, so the result is "01:02:05". A value of 75.0 gives 1 minute and
        // 15 seconds, so the result is "01:15".
        val totalSeconds = seconds.toInt().toLong()
        var minutes = TimeUnit.SECONDS.toMinutes(totalSeconds)
        val secs = totalSeconds - TimeUnit.MINUTES.toSeconds(minutes)
        val hourText: String
        // The hour field appears only from 60 minutes up. It has two digits below 10 and simply
        // grows past 99.
        if (minutes >= 60L) {
            val hours = minutes / 60
            hourText = if (hours < 10L) "0$hours" else hours.toString()
            minutes %= 60
        } else {
            hourText = ""
        }
        val minuteText = if (minutes < 10L) "0$minutes" else minutes.toString()
        val secondText = if (secs < 10L) "0$secs" else secs.toString()
        return if (TextUtils.isEmpty(hourText)) "$minuteText:$secondText" else "$hourText:$minuteText:$secondText"
    }

    /**
     * Replaces the whole list in place and redraws every row with no diffing, so each bound row
     * gets a full bind and a fresh player.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<FeedItem>) {
        videoItems.clear()
        videoItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list itself, not a copy, so edits made through it trigger no notification.
     */
    val items: ArrayList<FeedItem> get() = videoItems
    /**
     * Both names forward to updateCommentCount with the same arguments.
     */
    fun onCommentAdded(newsId: Long, add: Boolean) = updateCommentCount(newsId, add)
    fun updateNews(newsId: Long, add: Boolean) = updateCommentCount(newsId, add)

    /**
     * Only the first VideoItem whose newsId matches is changed: it gets +1 or -1 through
     * commentCountAdd. Only that row receives payloadActionMenu, so only its action row redraws.
     * Ad items and ids with no match leave everything as it was.
     */
    fun updateCommentCount(newsId: Long, add: Boolean) {
        videoItems.forEachIndexed { index, feedItem ->
            if (feedItem is VideoItem) {
                if (feedItem.news.newsId == newsId) {
                    if (add) {
                        feedItem.news.commentCountAdd(1)
                    } else {
                        feedItem.news.commentCountAdd(-1)
                    }
                    notifyItemChanged(index, payloadActionMenu)
                    return
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return videoItems.size
    }

    /**
     * Layout ids double as view types, so onCreateViewHolder can switch on the same constants.
     * This when compiles without an else only because its two branches cover every FeedItem type.
     * Any player type other than EXOPLAYER gets the WebView layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val feedItem = videoItems[position]) {
            is ClickActionLambdaItem -> R.layout.ad_video_item
            is VideoItem -> {
                if (feedItem.playerType == VideoPlayerType.EXOPLAYER) {
                    R.layout.exo_video_item
                } else {
                    R.layout.webview_video_item
                }
            }
        }
    }

    /**
     * An unknown view type still gets an ad holder instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.ad_video_item -> {
                val binding = AdVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AdViewHolder(binding)
            }
            R.layout.exo_video_item -> {
                val binding = ExoVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ExoViewHolder(binding)
            }
            R.layout.webview_video_item -> {
                val binding = WebviewVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WebViewHolder(binding)
            }
            else -> {
                val binding = AdVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AdViewHolder(binding)
            }
        }
    }

    /**
     * For video rows only the cover image is cleared here, while the ExoPlayer and the WebView
     * stay as they are. A new full bind releases the old ExoPlayer, and the release payload
     * handles both kinds of player. Ad rows run releaseAd, which destroys the ad and nulls it, so
     * the next play payload loads a new one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ExoViewHolder -> {
                // Release resources
                with(holder.binding) {
                    try {
                        // Any exception from Glide is printed and swallowed, so recycling goes on.
                        Glide.with(ivCover).clear(ivCover)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            is WebViewHolder -> {
                // Release resources
                with(holder.binding) {
                    try {
                        Glide.with(ivCover).clear(ivCover)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            is AdViewHolder -> {
                // Release resources
                holder.releaseAd.invoke()
            }
        }
    }

    /**
     * RecyclerView passes in the payloads merged since the last bind; an empty list means a full
     * bind. Each known string runs its partial update in list order. Each unknown string runs the
     * two-argument full bind, through the base class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val feedItem = videoItems[position]
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                when (payload) {
                    payloadActionMenu -> {
                        when (holder) {
                            is ExoViewHolder -> {
                                // Exo and WebView holders are created only for VideoItem view
                                // types, which is what this cast relies on.
                                val item = feedItem as VideoItem
                                // Exo rows pass false, so the media avatar block at the end of
                                // bindActions runs. WebView rows pass true and skip that block,
                                // which keeps the avatar hidden as bindWebView left it.
                                bindActions(item.news, holder.binding.commonAction, false)
                            }

                            is WebViewHolder -> {
                                val item = feedItem as VideoItem
                                bindActions(item.news, holder.binding.commonAction, true)
                            }
                        }
                    }
                    // Release drops the ExoPlayer and nulls it. After that, play and pause only
                    // toggle the icons until a full bind builds a new player. For WebView rows the
                    // WebView itself is destroyed, and Android allows no further calls on a
                    // destroyed WebView.
                    payloadRelease -> {
                        when (holder) {
                            is ExoViewHolder -> {
                                val player = holder.player
                                player?.release()
                                holder.player = null
                                holder.news?.onlyIdTitle()
                            }

                            is WebViewHolder -> {
                                with(holder.binding.webView) {
                                    destroy()
                                    holder.news?.onlyIdTitle()
                                }
                            }
                            else -> {}
                        }
                    }
                    payloadPause -> {
                        when (holder) {
                            is ExoViewHolder -> {
                                holder.pause()
                            }

                            is WebViewHolder -> {
                                holder.pause(position)
                            }
                        }
                    }
                    payloadPlay -> {
                        when (holder) {
                            is ExoViewHolder -> {
                                holder.play()
                            }

                            is WebViewHolder -> {
                                holder.play(position)
                            }

                            is AdViewHolder -> {
                                // an existing ad is only replaced when a refresh is allowed
                                if (holder.ad == null || AdConfig.shouldRefreshAd()) {
                                    // The old ad is destroyed before a replacement is requested,
                                    // so the holder never keeps two handles.
                                    holder.ad?.destroy()
                                    // When ads are skipped, the slot keeps ad as null, so the next
                                    // play payload checks again.
                                    holder.ad = if (!AdManager.shouldSkipAds()) {
                                        AdManager.loadNativeAdView(
                                            holder.binding.root,
                                            holder.positionId,
                                            R.layout.layout_ad_native_video,
                                            0,
                                            EmptyAdListener()
                                        )
                                    } else null
                                }
                            }

                            else -> {}
                        }
                    }
                    else -> super.onBindViewHolder(holder, position, payloads)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Pairs that don't match, such as a video item in an ad holder, bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val feedItem = videoItems[position]) {
            is VideoItem -> {
                when (holder) {
                    is ExoViewHolder -> {
                        bindExoPlayer(holder, feedItem)
                    }

                    is WebViewHolder -> {
                        bindWebView(holder, feedItem)
                    }
                }

            }
            is ClickActionLambdaItem -> {
                when (holder) {
                    is AdViewHolder -> {
                        // Only the slot id is stored here; the ad itself is requested later by the
                        // play payload.
                        holder.bind(feedItem.positionId)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Resets the holder for a new page. It shows the cover and the loading animation until the
     * page reports back, fills the action row, then loads the player HTML with the video id put
     * in. After that, the page's script calls VideoScriptInterface, which decides whether to play.
     */
    private fun bindWebView(holder: WebViewHolder, feedItem: VideoItem) {

        holder.news = feedItem.news
        val binding = holder.binding
        binding.commonAction.run {
            this.ivMedia.isVisible = false
            this.tvMedia.isVisible = false
            this.tvTitle.isVisible = false
        }
        // Cleared for the new page. play() checks this flag together with playerState before it
        // sends play() to the script.
        holder.isPlayerReady = false
        holder.news?.onlyIdTitle()

        val ivCover = binding.ivCover
        ivCover.isVisible = true
        val lottieLoading = binding.lottieLoading
        lottieLoading.isVisible = true
        val news = feedItem.news
        Glide.with(ivCover).load(news.imgUrl).into(ivCover)
        bindActions(news, binding.commonAction, true)

        with(binding.webView) {
            // Lets the page start media without a touch, which a play() sent through
            // evaluateJavascript needs.
            settings.mediaPlaybackRequiresUserGesture = false
            addJavascriptInterface(holder.VideoScriptInterface(), "Android")

            val videoUrl = news.videoId
            // loadTemplate is called whenever the template text is still empty.
            if (TextUtils.isEmpty(VideoPlayerHtml.template)) {
                VideoPlayerHtml.loadTemplate()
            }
            // Only the last path segment of videoId replaces the {video} placeholder. For example,
            // "clips/abc" gives "abc", and an id that ends in a slash gives an empty segment.
            val html = VideoPlayerHtml.template.replace(
                "{video}",
                videoUrl.split("/").lastOrNull() ?: "",
            )

            // Loading the HTML as data with a base URL gives the page that origin, so relative and
            // same-origin requests in the template resolve against it. No history URL is set.
            loadDataWithBaseURL(
                "https://player.example/",
                html,
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    /**
     * Builds a fresh ExoPlayer for the row without starting it. The cover and the loading
     * animation stay up, and the seek bar stays hidden, until the player first reports
     * STATE_READY. Playback begins only when a play payload or a tap calls holder.play().
     */
    private fun bindExoPlayer(holder: ExoViewHolder, feedItem: VideoItem) {
        holder.news = feedItem.news
        // Reset on each bind, so that play()'s idle shortcut applies only to a player that became
        // ready for this item.
        holder.wasReady = false
        holder.news?.onlyIdTitle()
        val binding = holder.binding
        val ivCover = binding.ivCover
        ivCover.isVisible = true
        val lottieLoading = binding.lottieLoading
        lottieLoading.isVisible = true
        val seekbar = binding.seekbar
        seekbar.isVisible = false

        // Taps are ignored while loading. Otherwise a visible lottiePause means the video is
        // paused, so a tap plays it; any other state pauses it.
        binding.root.onClick { _ ->
            if (lottieLoading.isVisible) {
                return@onClick Unit
            }
            if (binding.lottiePause.isVisible) {
                holder.play()
            } else {
                holder.pause()
            }
        }

        // Holders are reused, so listeners from the previous bind are removed first; otherwise
        // each bind would stack another one.
        binding.lottiePlay.removeAllAnimatorListeners()
        binding.lottiePause.removeAllAnimatorListeners()
        // The play icon hides itself when its animation ends. The pause icon stays visible as the
        // paused marker that the tap handler checks.
        binding.lottiePlay.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                holder.binding.lottiePlay.isVisible = false
            }
        })
        binding.lottiePause.addAnimatorListener(object : AnimatorListenerAdapter() {})

        val news = feedItem.news

        holder.news?.onlyIdTitle()

        Glide.with(ivCover).load(news.imgUrl).into(ivCover)
        bindActions(news, binding.commonAction, false)

        // Any player from an earlier bind of this holder is released before the new one replaces
        // it.
        holder.player?.release()
        val exoPlayer = ExoPlayer.Builder(holder.itemView.context).build()
        // A videoId that contains "m3u8" anywhere is read as an HLS stream; anything else is read
        // as a single progressive file. Both use the holder's one data source factory.
        val mediaSource: MediaSource = if (news.videoId.contains("m3u8")) {
            HlsMediaSource.Factory(holder.dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(news.videoId))
        } else {
            ProgressiveMediaSource.Factory(holder.dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(news.videoId))
        }
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        // With playWhenReady false, the player buffers up to READY and then waits for
        // holder.play().
        exoPlayer.playWhenReady = false
        holder.player = exoPlayer

        with(binding.playerView) {

            setPlayer(exoPlayer)
            setPlayer(holder.player)
            // Seek bar units are milliseconds, because ProgressUpdater sets max to the duration
            // and progress to currentPosition. For example, dragging to 90500 shows "01:30" (90.5
            // seconds is cut to 90) and seeks to 90500 ms.
            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        binding.tvTime.text = formatTime(progress.toFloat() / 1000)
                        holder.news?.onlyIdTitle()
                    }
                }

                // Stops the periodic updater during a drag, so it cannot pull the thumb back to
                // the playing position.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    holder.isSeeking = true
                    holder.progressHandler.removeCallbacks(holder.progressUpdater)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    holder.isSeeking = false
                    // player here is the PlayerView's player, which setPlayer above made this
                    // bind's ExoPlayer. The updater is restarted after the seek.
                    player?.seekTo(seekBar.progress.toLong())
                    holder.progressHandler.post(holder.progressUpdater)
                }
            })

            holder.news?.onlyIdTitle()

            // playbackState mirrors every change so that play() can check it. Each STATE_READY,
            // including one after rebuffering, reveals the video and restarts the updater.
            // Removing any queued run first keeps at most one update loop pending per holder.
            player?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    holder.playbackState = playbackState
                    if (playbackState == Player.STATE_READY) {
                        holder.wasReady = true
                        binding.ivCover.isVisible = false
                        binding.lottieLoading.isVisible = false
                        binding.seekbar.isVisible = true
                        holder.progressHandler.removeCallbacks(holder.progressUpdater)
                        holder.progressHandler.post(holder.progressUpdater)
                    }
                }
            })
        }
    }

    /**
     * Fills the shared action row (counts, title, like and collection icons, media avatar) and
     * ties every click to this news object. The collection icon is drawn first from the value
     * already on news. When the context is a BaseActivity, the icon is then refreshed from the
     * local database in the background.
     */
    fun bindActions(
        news: News,
        binding: ShortsBinding,
        needInitMediaAvatar: Boolean,
    ) {
        val context = binding.root.context
        context.asActivity()?.let { activity ->
            if (activity is BaseActivity<*>) {
                // The lookup is tied to the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed. Its errors go to coroutineExceptionHandler.
                activity.lifecycleScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
                    showCollection(news, binding)
                }
            }
            // The collection click is set only when the context resolves to an activity.
            binding.actionCollection.onClick {
                collectionOrCancel(news, binding)
            }
        }

        // An isLiked of 0 shows the static like icon; any other value shows the lottie one.
        // isInvisible keeps the hidden lottie view's space in the layout.
        if (news.isLiked == 0) {
            binding.ivLike.isVisible = true
            binding.lottieLike.isInvisible = true
        } else {
            binding.ivLike.isVisible = false
            binding.lottieLike.isVisible = true
        }
        updateCollectionIcon(news, binding)

        binding.actionLike.onClick { _ ->
            variousOrCancel(binding, news)
        }
        binding.actionMore.onClick {
            news.more(it.context)
        }
        binding.actionComment.onClick { _ ->
            openComment(binding.root.context, news)
        }
        binding.actionShare.onClick {
            news.share(it.context)
        }

        // The media name and the avatar both open the same profile screen and pass the news id as
        // "id".
        binding.tvMedia.onClick {
            it.context.startActivity(Intent(it.context, MediaProfileActivity::class.java).apply {
                putExtra("id", news.newsId)
                putExtra("type", 2)
            })
        }
        binding.ivMedia.onClick {
            it.context.startActivity(Intent(it.context, MediaProfileActivity::class.java).apply {
                putExtra("id", news.newsId)
                putExtra("type", 2)
            })
        }
        // 标题
        binding.tvTitle.text = news.title

        // share
        if (news.shareCount == 0) {
            // A zero share count shows the plain label instead of a number. The comment, like and
            // collection counts below follow the same pattern.
            binding.tvShare.text = binding.tvShare.context.getString(R.string.App_Share1)
        } else {
            binding.tvShare.text = news.getFormatShare()
        }
        // comment
        if (news.commentCount == 0) {
            binding.tvComment.text = binding.tvComment.context.getString(R.string.App_Comment)
        } else {
            binding.tvComment.text = news.showCommentCount.showNum()
        }
        // like
        if (news.likeCount == 0) {
            binding.tvLike.text = binding.tvLike.context.getString(R.string.App_Like)
        } else {
            binding.tvLike.text = news.showReactionCount.showNum()
        }
        // collect
        if (news.collectionCount == 0) {
            binding.tvCollection.text = binding.tvCollection.context.getString(R.string.App_Me_Favor)
        } else {
            binding.tvCollection.text = news.getFormatCollection()
        }

        // A mediaId of 0 clears the icon URL on the news object itself, before the avatar is
        // chosen.
        binding.root.context.asActivity()?.let { activity ->
            if (news.mediaId == 0) {
                news.mediaIconUrl = ""
            }
            // Only rows that passed false, and only inside a BaseActivity, touch the avatar here.
            // When isShowMediaAvatar is true, the avatar and the name are hidden. When it is
            // false, they are shown and filled through bindMedia.
            if (!needInitMediaAvatar && activity is BaseActivity<*>) {
                if (news.isShowMediaAvatar()) {
                    binding.ivMedia.isVisible = false
                    binding.tvMedia.isVisible = false
                } else {
                    binding.ivMedia.isVisible = true
                    binding.tvMedia.isVisible = true
                    binding.ivMedia.bindMedia(news, activity, binding.tvMedia, 15.0f)
                }
            }
        }
    }

    companion object {

        /**
         * Reads the collected flag for news.newsId from the local collection table off the main
         * thread. It then writes the flag onto news and redraws the icon on the main thread,
         * because views may be changed only there. Any failure is printed, and the icon keeps its
         * earlier state.
         */
        private suspend fun showCollection(
            news: News,
            binding: ShortsBinding
        ) = withContext(Dispatchers.IO) {
            try {
                val collected = NewsDb.getInstance(
                    NewsApplication.appContext
                ).userNewsCollectionDao().newsIsCollected(news.newsId)
                withContext(Dispatchers.Main) {
                    news.isCollection = collected
                    updateCollectionIcon(news, binding)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * An isCollection of 0 shows the static icon; any other value shows the lottie one.
         * isInvisible keeps the hidden view's space.
         */
        fun updateCollectionIcon(
            news: News,
            binding: ShortsBinding
        ) {
            binding.run {
                if (news.isCollection == 0) {
                    ivCollection.isVisible = true
                    lottieCollection.isInvisible = true
                } else {
                    ivCollection.isVisible = false
                    lottieCollection.isVisible = true
                }
            }
        }
    }

    /**
     * Holds one row's ExoPlayer and its progress loop; each full bind replaces news and player.
     * progressHandler runs on the main looper, so the updater may change the seek bar directly.
     */
    inner class ExoViewHolder(
        val binding: ExoVideoItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        var news: News? = null
        var player: ExoPlayer? = null
        var job: Job? = null
        // video source
        val dataSourceFactory = DefaultHttpDataSource.Factory()
        /**
         * The last state reported by this holder's player listener; play() reads it.
         */
        var playbackState = Player.STATE_IDLE
        val progressHandler = Handler(Looper.getMainLooper())
        val progressUpdater = ProgressUpdater()

        /**
         * Set to true once this bind's player reaches STATE_READY. It lets play() resume a player
         * that has since fallen back to STATE_IDLE.
         */
        var wasReady = false

        var isSeeking: Boolean = false

        /**
         * Shows the pause marker and runs its animation even when there is no player, so the icon
         * always reflects the request. Any player present is paused.
         */
        fun pause() {
            binding.lottiePause.isVisible = true
            binding.lottiePlay.isVisible = false
            binding.lottiePause.playAnimation()
            news?.onlyIdTitle()

            player?.let {
                it.pause()
                news?.onlyIdTitle()
            }
        }

        /**
         * The icon always switches to playing, but the player starts only when it is READY, or
         * IDLE after having been ready. A call made while buffering is dropped, and because
         * playWhenReady stays false, a later play() is needed to start playback.
         */
        fun play() {
            binding.lottiePause.isVisible = false
            binding.lottiePlay.isVisible = true
            binding.lottiePlay.playAnimation()
            stateName(playbackState)
            news?.onlyIdTitle()

            player?.let {
                if (playbackState == Player.STATE_READY || (wasReady && playbackState == Player.STATE_IDLE)) {
                    it.play()
                    news?.onlyIdTitle()
                } else {
                    news?.onlyIdTitle()
                }
            }
        }

        /**
         * Any value other than the four Player state constants comes back as its decimal text.
         */
        private fun stateName(state: Int): String {
            return when (state) {
                Player.STATE_IDLE -> "STATE_IDLE"
                Player.STATE_BUFFERING -> "STATE_BUFFERING"
                Player.STATE_READY -> "STATE_READY"
                Player.STATE_ENDED -> "STATE_ENDED"
                else -> state.toString()
            }
        }

        // moves the seek bar along with the player once a second
        inner class ProgressUpdater : Runnable {
            /**
             * Once this reference is cleared, run() does nothing and does not post itself again.
             */
            private val playerRef: WeakReference<ExoViewHolder> = WeakReference(this@ExoViewHolder)
            private var firstUpdate = true
            override fun run() {
                playerRef.get()?.let { holder ->
                    val player = holder.player
                    if (player != null) {
                        val newPosition = player.currentPosition.toInt()
                        val duration = player.duration.toInt()
                        holder.binding.seekbar.max = duration
                        // During a drag the max still updates, but the thumb stays where the
                        // finger put it.
                        if (holder.isSeeking) {
                            holder.news?.onlyIdTitle()
                        } else {
                            holder.binding.seekbar.progress = newPosition
                            if (firstUpdate) {
                                holder.news?.onlyIdTitle()
                                firstUpdate = false
                            }
                            holder.news?.onlyIdTitle()
                        }
                        // The repost happens only inside the player check. The loop therefore runs
                        // once a second while a player exists, and stops after release sets the
                        // player to null.
                        holder.progressHandler.postDelayed(this, 1000L)
                    }
                }
            }
        }

        /** The page leaves the screen or comes back to it (BaseVideoFragment's pause and resume). */
        fun pausePlayback() = pause()

        fun resumePlayback() = play()
    }

    /**
     * Tracks one WebView page: whether its player reported ready, and the last state number its
     * script sent. play and pause call the page's play() and pause() through evaluateJavascript,
     * and they also set the adapter-wide paused flag.
     */
    inner class WebViewHolder(val binding: WebviewVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var news: News? = null
        var isPlayerReady = false
        private val trueValue = "true"
        /** What the page's script answers when the video plays. */
        val playValue: String get() = trueValue

        /**
         * The last state passed to onPlayerStateChange; it starts at -1.
         */
        var playerState: Int = invalidPosition

        /**
         * Sets paused before the script call, so an onPlayerReady that arrives later starts
         * neither this page nor any other.
         */
        fun pause(position: Int) {
            this@VideoPagerAdapter.paused = true

            WebVideoState.from(playerState)

            news?.onlyIdTitle()
            news?.onlyIdTitle()

            // evaluateJavascript has to be called on the main thread. Its callback receives the
            // script's result.
            binding.webView.evaluateJavascript("javascript:pause()") {
                news?.onlyIdTitle()
            }
        }

        /**
         * Sends play() only when playerState is 2 or the page has reported ready. Otherwise it
         * only clears paused, and onPlayerReady starts the page later if autoPlay is false.
         */
        fun play(position: Int) {
            this@VideoPagerAdapter.paused = false
            WebVideoState.from(playerState)
            news?.onlyIdTitle()
            if (playerState != 2 && !isPlayerReady) {
                news?.onlyIdTitle()
            } else {
                news?.onlyIdTitle()
                binding.webView.evaluateJavascript("javascript:play()") {
                    news?.onlyIdTitle()
                }
            }
        }

        inner class VideoScriptInterface {
            @JavascriptInterface
            fun onPlayerError(error: String) {
                binding.webView.context.asActivity()?.let { activity1 ->
                    if (activity1 is BaseActivity<*>) {
                        activity1.lifecycleScope.launch {
                            try {
                                // a non-numeric error code ends up in the catch below
                                error.toInt()
                                news?.onlyIdTitle()
                                val current = news
                                if (current != null) {
                                    if (!VideoPlayerHtml.reportedNewsIds.contains(current.newsId)) {
                                        // The report runs in its own IO scope rather than
                                        // lifecycleScope, so leaving the screen does not cancel
                                        // it.
                                        CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                                            VideoPlayerHtml.reportedNewsIds.add(current.newsId)
                                            val request = NewsApi.requestFlow {
                                                reportVideoError(current.newsId, error)
                                            }
                                            NewsApi.collectRequest(request, { current.onlyIdTitle() })
                                        }
                                    }
                                    val latest = news
                                    if (latest != null) {
                                        // Marking the news and posting the event happen for every
                                        // numeric error, even when the report was skipped because
                                        // the id was already sent.
                                        NewsRepository.markNotInterested(latest)
                                        // If the store returns a null bus, the event is not
                                        // posted. A bus of any other type makes the cast throw,
                                        // and the catch below absorbs that.
                                        val event = NoInterestedEvent(latest.newsId)
                                        (EventBusStore.getEventBus() as EventBusCore?)
                                            ?.postEvent(false, NoInterestedEvent::class.java.name, event)
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any Throwable is swallowed here, including the failed parse of a
                                // non-numeric code, so the views below are still hidden.
                                e.message
                            }
                            binding.ivCover.isVisible = false
                            binding.lottieLoading.isVisible = false
                        }
                    }
                }
            }

            @JavascriptInterface
            fun onPlayerReady() {
                news?.onlyIdTitle()
                binding.webView.context.asActivity()?.let { activity1 ->
                    if (activity1 is BaseActivity<*>) {
                        activity1.lifecycleScope.launch {
                            news?.onlyIdTitle()
                            val lastId = lastNewsId
                            isPlayerReady = true
                            val current = news
                            if (
                                (current != null && lastId == current.newsId) ||
                                lastNewsId == 0L
                            ) {
                                if (autoPlay) {
                                    news?.onlyIdTitle()
                                } else {
                                    news?.onlyIdTitle()

                                    if (!paused) {
                                        binding.webView.evaluateJavascript("javascript:play()") {
                                            news?.onlyIdTitle()
                                        }
                                    }
                                }
                            } else {
                                news?.onlyIdTitle()
                            }
                        }
                    }
                }
            }

            @JavascriptInterface
            fun onPlayerStateChange(state: Int) {
                binding.webView.context.asActivity()?.let { activity1 ->
                    if (activity1 is BaseActivity<*>) {
                        activity1.lifecycleScope.launch {
                            val current = news
                            if (
                                current != null &&
                                lastNewsId == current.newsId &&
                                state == -1
                            ) {
                                news?.onlyIdTitle()
                            } else {
                                news?.onlyIdTitle()
                            }

                            WebVideoState.from(playerState)
                            news?.onlyIdTitle()

                            playerState = state

                            if (state == 1) {
                                if (autoPlay) {
                                    pause(0)
                                } else {
                                    binding.ivCover.isVisible = false
                                    binding.lottieLoading.isVisible = false
                                }
                            }

                            WebVideoState.from(playerState)
                            news?.onlyIdTitle()
                        }
                    }
                }
            }
        }

        /** The page leaves the screen or comes back to it (BaseVideoFragment's pause and resume). */
        fun pauseVideo(position: Int) = pause(position)

        fun playVideo(position: Int) = play(position)
    }

    /**
     * Holds one native ad slot: the positionId from bind, and the loaded ad handle. The play
     * payload fills the handle, and releaseAd destroys it on recycle. adView reads and writes the
     * same ad field.
     */
    inner class AdViewHolder(
        val binding: AdVideoItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        var ad: NativeAdHandle? = null
        /**
         * Destroys the ad and sets it to null, so the next play payload loads a new one.
         */
        val releaseAd: () -> Unit = {
            ad?.destroy()
            ad = null
        }
        /**
         * Empty until bind sets the slot id from the ClickActionLambdaItem.
         */
        var positionId = ""

        fun bind(positionId: String) {
            this.positionId = positionId
        }

        /** The row's ad as ResultProvider 8 destroys and drops it. */
        var adView: NativeAdHandle?
            get() = ad
            set(value) { ad = value }
    }

    /** A pager that starts with [items] (BaseVideoFragment's empty list). */
    constructor(items: MutableList<FeedItem>) : this(ArrayList(items))

    /** The action row's payload, as a like or share change redraws the row (UiActionHandler 11). */
    val payload: String get() = payloadActionMenu

    /** The picked item's news id, as the blocked-media branch sets it (CallbackDispatcher2 11). */
    var currentNewsId: Long
        get() = lastNewsId
        set(value) { lastNewsId = value }
}
