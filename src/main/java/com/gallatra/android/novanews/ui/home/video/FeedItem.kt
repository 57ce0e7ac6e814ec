package com.gallatra.android.novanews.ui.home.video

import com.gallatra.android.novanews.model.News

/** An item of the shorts video pager: a news video, or an ad between them. */
sealed interface FeedItem

/** A news video of the pager and the player that plays it. */
data class NewsCardItem(val news: News, val playerType: VideoPlayerType) : FeedItem

/** An ad's slot among the videos, at the ad placement [positionId]. */
data class ClickActionLambdaItem(val positionId: String) : FeedItem
