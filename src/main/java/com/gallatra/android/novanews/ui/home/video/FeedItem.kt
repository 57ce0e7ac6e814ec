package com.gallatra.android.novanews.ui.home.video

import com.gallatra.android.novanews.model.News

/** A page of the short videos' pager: a video, or an ad's slot. */
sealed class FeedItem

/** How a video plays: in the app's player, or in a web page (a video site's embed). */
enum class VideoPlayerType { EXOPLAYER, WEBVIEW }

/** A short video, played as [playerType] says. */
data class VideoItem(val news: News, val playerType: VideoPlayerType) : FeedItem()

/** A video page as the feeds' loaders build it. */
typealias NewsCardItem = VideoItem

/** An ad's slot among the videos, at the ad placement [positionId]. */
data class ClickActionLambdaItem(val positionId: String) : FeedItem()
