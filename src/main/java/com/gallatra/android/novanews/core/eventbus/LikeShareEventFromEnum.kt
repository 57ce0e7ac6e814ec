package com.gallatra.android.novanews.core.eventbus

/** Which control a like or share came from, so the other places showing the news can follow. */
enum class LikeShareEventFromEnum {
    FROM_LIST,
    FROM_PUSH,
    FROM_SHARE,
    FROM_VIDEO,
    FROM_DETAIL_EMOJI,
    FROM_DETAIL_INTERACTION_VIEW_BANNER,
    FROM_DETAIL_INTERACTION_VIEW_END,
    FROM_DETAIL_INTERACTION_VIEW_WEB_BANNER,
}
