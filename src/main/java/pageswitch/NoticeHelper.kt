package pageswitch

/** The notification helper and its page handle, as PushNoticeVideoFragment names them. */
typealias NoticeHelper = app.notice.NoticeHelper

typealias RefreshCallback = app.notice.FragmentCallback
