package com.gallatra.android.novanews.ui.share

import app.share.ShareTitleProvider

/** What the share page shares. */
object ShareItems {
    /** The item being shared ([provider]: its texts, images and link; [content] the same, as the image targets read it). */
    class ShareResult(val provider: ShareTitleProvider) {
        val content: ShareTitleProvider get() = provider
    }
}
