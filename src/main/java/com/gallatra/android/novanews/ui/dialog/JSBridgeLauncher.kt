package com.gallatra.android.novanews.ui.dialog

import android.content.Context
import android.content.Intent

/** Opens the app's rule pages. */
object JSBridgeLauncher {
    /** The community guidelines page (AllCommunityGuidelinesActivity), which says what comments are removed. */
    fun launchForCommentRemoveRules(context: Context) {
        context.startActivity(Intent().setClassName(context, "com.gallatra.android.novanews.ui.comment.AllCommunityGuidelinesActivity"))
    }
}
