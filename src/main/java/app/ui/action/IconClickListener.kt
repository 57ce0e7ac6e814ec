package app.ui.action

import app.adapter.holder.HotKeyFollowAction
import app.adapter.holder.HotSearchViewHolder
import app.news2.KeywordUtils
import app.push.BasePushActivity
import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.core.eventbus.ClosePushActivityEvent

/**
 * Click and event callbacks picked by [kind]. 0: a hot search word's follow icon (HotSearchViewHolder).
 * 13: a push screen hears that another push screen opened (ClosePushActivityEvent) and closes, so
 * only the newest one shows.
 */
class IconClickListener(val target: Any, val kind: Int = 0) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        13 -> {
            val activity = target as BasePushActivity
            if ((p1 as ClosePushActivityEvent).name != activity.javaClass.name) activity.finish()
            Unit
        }
        0 -> {
            // The word's follow flips through HotKeyFollowAction, then its chip is drawn again.
            val holder = target as HotSearchViewHolder.HotSearchItemViewHolder
            val info = holder.item
            if (info != null) NewsCoroutineScopes.backgroundScope.launch {
                HotKeyFollowAction(info, KeywordUtils.isFollowed(info.keywords ?: ""), holder).run()
                withContext(Dispatchers.Main) { holder.bindingAdapter?.notifyItemChanged(holder.bindingAdapterPosition) }
            }
            Unit
        }
        else -> Unit
    }
}
