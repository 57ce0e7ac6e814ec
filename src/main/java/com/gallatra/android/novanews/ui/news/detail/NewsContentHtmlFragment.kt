package com.gallatra.android.novanews.ui.news.detail

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.action.ViewProvider
import app.adapter.paragraph.NewsDetailAdapter
import app.callbacks.ActionDispatcher
import app.news.home.NewsItemActionHandler
import app.ui.binding.NewsContentBinding
import app.ui.binding.VideoProgressBinding
import com.amazon.device.ads.CallbackRunnable
import com.gallatra.android.novanews.core.eventbus.NewsFontChangeEvent
import com.gallatra.android.novanews.model.ParagraphModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * A news whose body is HTML: the title block over the body in a web view row (HtmlFirstParagraph,
 * HtmlParagraph) among NewsDetailAdapter's rows. A news read aloud (voiceId) plays its reading
 * under a button: a tap plays or pauses it (ViewProvider kind 3) and the bar under it follows the
 * playback (handler message 1); a font change lays the text rows out again (ActionDispatcher kind 11).
 */
class NewsContentHtmlFragment : BaseNewsContentFragment<NewsContentBinding>() {

    @JvmField var exoPlayer: SimpleExoPlayer? = null
    @JvmField var progressBinding: VideoProgressBinding? = null

    /** Message 1: the progress bar shows where the reading is, and again a second later while it plays. */
    @JvmField val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 1) showProgress()
        true
    }

    override fun createViewBinding() = NewsContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        val clickHandler = NewsItemActionHandler(this, 1)
        adapter = NewsDetailAdapter(null, null, requireActivity(), clickHandler, clickHandler)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        recyclerView = binding.rvList
        progressBinding = VideoProgressBinding.bind(binding.voiceProgress)
        binding.playIcon.setOnClickListener { ViewProvider(this, 3).invoke() }
        binding.playingAnimation.setOnClickListener { ViewProvider(this, 3).invoke() }
        EventBusHolder.getBus().observeEvent(viewLifecycleOwner, NewsFontChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, ActionDispatcher(this, 11))
        super.initView()
    }

    override fun showContent(rows: List<ParagraphModel>) {
        adapter?.submitList(rows)
        val voice = news?.voiceId.orEmpty()
        if (voice.isEmpty() || exoPlayer != null) return
        binding?.voiceBar?.visibility = View.VISIBLE
        exoPlayer = SimpleExoPlayer.Builder(requireContext()).build().also {
            it.setMediaItem(MediaItem.fromUri(voice))
            it.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) view?.post(CallbackRunnable(this@NewsContentHtmlFragment, 4))
                }
            })
            it.prepare()
        }
    }

    /** The bar at the reading's position; while it plays, once more a second later. */
    fun showProgress() {
        val player = exoPlayer ?: return
        if (player.duration > 0) progressBinding?.progressBar?.progress = (player.currentPosition * 1000 / player.duration).toInt()
        if (player.isPlaying) handler.sendEmptyMessageDelayed(1, 1000L)
    }

    override fun onPause() {
        super.onPause()
        if (exoPlayer?.isPlaying == true) ViewProvider(this, 3).invoke()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        exoPlayer?.release()
        exoPlayer = null
        super.onDestroyView()
    }
}
