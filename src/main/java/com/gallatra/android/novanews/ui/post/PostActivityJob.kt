package com.gallatra.android.novanews.ui.post

/** The post's answer handled on the page (PostActivity.Update), as DispatchingUiCallback 9 names it. */
typealias PostActivityJob = PostActivity.Update
