package com.gallatra.android.novanews.network.req.editorchoice

import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import request.collectAll

/** The editors' pick shown at the top of the for-you feed, asked for once a start of the app. */
object EditorChoiceReq {

    private var editorChoiceNews: News? = null

    /** The first recommended news, or null when the request fails or the list is empty. */
    suspend fun getEditorChoiceNews(): News? = editorChoiceNews
        ?: collectAll(UserServiceHolder) { it.getEditRecommendNews() }.response?.data?.list?.firstOrNull()
            .also { editorChoiceNews = it }

    /** A new start (the splash's user load): the next feed asks for the pick again. */
    fun resetEditorChoiceReq() {
        editorChoiceNews = null
    }
}
