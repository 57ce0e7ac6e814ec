package com.gallatra.android.novanews.ui.ad

/**
 * The full-screen native ad shown between pages: the same full-screen native ad page as at the
 * start, whose close button and closed ad finish it (ActionDispatcher2 17).
 */
typealias FullScreenInsertNativeAdActivity = FullScreenOpenScreenNativeAdActivity
