package app.ui.actions

import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ItemNoticeBinding
import app.ui.callbacks.UiActionHandler
import app.util2.ViewUtils

/**
 * The notifications-off hint of a push list. Its switch shows whether notices are allowed; turning it
 * on hands ("noticeHide", CLICK_NOTICE_OPEN) to the list's click handler (UiActionHandler 3), which
 * asks for them. [location] names the list in the ask's event.
 */
class NoticeViewHolder @JvmOverloads constructor(
    val binding: ItemNoticeBinding,
    val clickCallback: (View, Any, ClickAction) -> Unit,
    val location: String = "PushList",
) : RecyclerView.ViewHolder(binding.root) {

    /** The click handler under the name the dispatchers read it by. */
    val onClick: (View, Any, ClickAction) -> Unit get() = clickCallback

    init {
        ViewUtils.setClickListener(binding.noticeSwitch, UiActionHandler(this, 3))
    }

    /** The switch shows whether the app may post notifications now. */
    fun refresh() {
        binding.noticeSwitch.isChecked = NotificationManagerCompat.from(binding.root.context).areNotificationsEnabled()
    }

    fun bind() = refresh()
}
