/*
 * Routes clicks from a comment-notice list to screens and dialogs. The view, model and click type
 * arrive untyped and are cast to View, Notice and CommentAdapter.ClickType, and then the ClickType
 * picks the action. Content and Tag open replies, the comment list or the news item through the
 * fragment's launchers and event handler. MORE shows an options dialog, Permission asks the
 * fragment's notice helper, and UNBLOCK opens the ban-appeal screen.
 */
package app.actions2

import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.adapter.CommentAdapter
import app.adapter.CommentAdapter.ClickType
import app.ui.actions.ElectionScheduleItemClick
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.NoticeListMoreDialog
import com.gallatra.android.novanews.ui.home.notice.BanAppealActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import callback.ClickCallback

class NoticeClickHandler(private val fragment: CommentNoticeFragment, private val activity: FragmentActivity) : ClickCallback<Any?, Any?, Any?, Unit> {
    override fun invoke(view: Any?, model: Any?, type: Any?) {
        // A null view, or a type that is not a ClickType, makes these casts throw. A null model is
        // allowed, and then the Content, Tag and MORE branches do nothing.
        val v: View = view as View
        val notice = model as Notice?
        val click = type as CommentAdapter.ClickType
        when (click) {
            ClickType.Content -> {
                //新的回复类型跳转回复页面
                notice?.let {
                    // Notices whose objType equals ObjTypeEnum.New.type open the replies screen
                    // for that comment, passing 1 as the last argument.
                    if (notice.objType == ObjTypeEnum.New.type) {
                        fragment.repliesLauncher.launch(
                            RepliesListActivity.Launcher.createIntent(
                                activity,
                                notice.objType,
                                notice.newsId,
                                notice.commentId,
                                1
                            )
                        )
                    }else {
                        // For other object types, a notice of type 4 opens the comment list with
                        // all three flags false, and any other type opens the news item.
                        if (notice.type == 4) {
                            fragment.commentLauncher.launch(
                                CommentListActivity.Launcher.createIntent(
                                    activity,
                                    notice.objType, notice.newsId, false,
                                    false,
                                    false
                                )
                            )
                        } else {
                            fragment.eventHandler.openNews(notice.objType, notice.newsId)
                        }
                    }
                }
            }
            ClickType.Tag -> {
                notice?.let {
                    // Tag clicks always open the news item, whatever the object or notice type.
                    fragment.eventHandler.openNews(notice.objType, notice.newsId)
                }
            }
            ClickType.MORE -> {
                notice?.let {
                    // The dialog gets two callbacks bound to the same fragment and notice:
                    // ElectionScheduleItemClick with 2 and ClickActionLambda with 0.
                    var dialog = NoticeListMoreDialog(notice, ElectionScheduleItemClick(2, fragment, notice),
                        ClickActionLambda(0, fragment, notice)
                    )
                    dialog.show(activity.supportFragmentManager)
                }
            }
            ClickType.Permission -> {
                // Permission clicks act only while the fragment has an activity, and
                // requestPermission is skipped when noticeHelper is null.
                if (fragment.activity != null) {
                    val notificationManager = NewsApplication.appContext
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (notificationManager.areNotificationsEnabled()) {
                        NewsApplication.appContext
                    }
                    fragment.noticeHelper?.requestPermission()
                }
            }

            ClickType.UNBLOCK -> {
                // The source label depends on pageType: 1 gives "Notifications_Post", and any
                // other value gives "Notifications_Mention". requireActivity throws if the
                // fragment is detached.
                BanAppealActivity.BanAppealNavigator.start(fragment.requireActivity(), if (fragment.pageType == 1) "Notifications_Post" else "Notifications_Mention")
            }
            else -> {}
        }
    }
}
