package app.ui.binding

/** The search video page's binding: the video pager's own (VideoSearchDetailFragment is a BaseVideoFragment). */
typealias FragmentVideoSearchBinding = HomeVideoBinding
