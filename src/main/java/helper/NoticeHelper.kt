package helper

/** The notification helper and its fragment handle under the package the push list imports them from. */
typealias NoticeHelper = app.notice.NoticeHelper
typealias FragmentCallback = app.notice.FragmentCallback
