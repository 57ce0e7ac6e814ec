package com.gallatra.android.novanews.network.req.editorchoice

import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import request.collectAll

/** The editors' pick shown at the top of the for-you feed. */
object EditorChoiceReq {

    /** The first recommended news, or null when the request fails or the list is empty. */
    suspend fun getEditorChoiceNews(): News? =
        collectAll(UserServiceHolder) { it.getEditRecommendNews() }.response?.data?.list?.firstOrNull()
}
