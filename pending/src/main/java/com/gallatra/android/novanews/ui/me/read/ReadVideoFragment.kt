package com.gallatra.android.novanews.ui.me.read

/** The reading history's videos. */
class ReadVideoFragment : ReadNewsFragment() {
    override val listData get() = viewModel.videoData
}
