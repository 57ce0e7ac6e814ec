/*
 * Builds a MultiActionHandler from code 1, this context and the floating view, then loads the
 * notice-permission dialog config and forwards its points and currency to that handler.
 */
package app.ui

import android.content.Context

import app.mycontent.detail.MultiActionHandler

import com.gallatra.android.novanews.ui.dialog.NoticePermissionDialog
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView

suspend inline fun Context.requestNoticePermission(noticePermissionFloatingView: NoticePermissionFloatingView) {
    val callback = MultiActionHandler(1, this, noticePermissionFloatingView)
    NoticePermissionDialog.loadConfig { points, currency -> callback(points, currency) }
}
