/*
 * Looks up the five notice switches of activity_notice_setting once, when the binding is built.
 * bind wraps a view that already exists, while inflate first creates the layout and then wraps it,
 * so both paths run the same lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.MenuItemView

/** activity_notice_setting: the switches of the interaction notices (likes, replies, mentions, comments). */
class ActivityNoticeSettingBinding(root: View) : InflatedBinding(root) {
    val menuPushLike: MenuItemView = find(R.id.menu_push_like)
    val menuPushReply: MenuItemView = find(R.id.menu_push_reply)
    val menuPushRefer: MenuItemView = find(R.id.menu_push_refer)
    val menuPushCommentNotice: MenuItemView = find(R.id.menu_push_comment_notice)
    val menuPushLikeContentNotice: MenuItemView = find(R.id.menu_push_like_content_notice)

    companion object {
        // Does no inflating; pass the root of an activity_notice_setting that is already inflated.
        @JvmStatic
        fun bind(view: View) = ActivityNoticeSettingBinding(view)

        // Gives Java callers shorter forms with no parent and no attaching.
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivityNoticeSettingBinding(inflateLayout(inflater, R.layout.activity_notice_setting, parent, attach))
    }
}
