package com.gallatra.android.novanews.ui.home.video

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import java.util.Collections

/**
 * The page that plays a YouTube short in a WebView (res/raw/video_player.html): {video} stands for
 * the video's id; the page answers through the "Android" interface (ready, state, error) and
 * plays and pauses through its play() and pause().
 */
object VideoPlayerHtml {
    var template: String = ""

    /** The videos whose play error was already reported, so each is reported once. */
    val reportedNewsIds: MutableSet<Long> = Collections.synchronizedSet(HashSet())

    fun loadTemplate() {
        template = NewsApplication.appContext.resources.openRawResource(R.raw.video_player).bufferedReader().use { it.readText() }
    }
}

/** A state of the YouTube player, as its page reports it. */
enum class WebVideoState(val value: Int) {
    UNSTARTED(-1),
    ENDED(0),
    PLAYING(1),
    PAUSED(2),
    BUFFERING(3),
    CUED(5);

    companion object {
        fun from(value: Int): WebVideoState? = entries.firstOrNull { it.value == value }
    }
}
