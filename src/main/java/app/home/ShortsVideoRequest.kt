/*
 * Requests short-video recommendations from NewsApi with token and video_id parameters.
 */
package app.home

import api.NewsApi

suspend fun shortsVideoRequest(api: NewsApi) =
        api.getShortVideoRecommend(
            hashMapOf<String, Any>(
                "token" to "",
                "video_id" to ""
            )
        )
