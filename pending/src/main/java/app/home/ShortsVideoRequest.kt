package app.home

import api.NewsApi
import app.playback.util.MiscAdapters

suspend fun shortsVideoRequest(api: NewsApi) =
        api.getShortsVideoRecommend(
            MiscAdapters.mapOfPairs(
                "token", "",
                "video_id", ""
            )
        )
