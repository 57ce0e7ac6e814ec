package com.gallatra.android.novanews.ui.home.video

/** How a shorts video plays: a video file through Media3, or a YouTube video in the web page player. */
enum class VideoPlayerType {
    EXOPLAYER,
    WEBVIEW,
}
