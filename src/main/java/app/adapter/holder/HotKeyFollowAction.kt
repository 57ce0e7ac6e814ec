/*
 * Matches one trending item's keywords through KeywordUtils with the followed flag inverted. Only
 * when that matches and the item was not yet followed does it show a toast. Call run from a
 * coroutine.
 */
package app.adapter.holder

import app.news2.KeywordUtils
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 热词关注和取消关注的子操作，主要是tips和获取list属性
 */
class HotKeyFollowAction(private val newsInfo: DailyTrendingNewsInfo, private val followed: Boolean, private val holder: HotSearchViewHolder.HotSearchItemViewHolder) {

    suspend fun run() {
        // Null keywords become a one-item list holding an empty string, so matchKeywords always
        // gets exactly one entry.
        val list = listOf(newsInfo.keywords ?: "")
        val match = KeywordUtils.matchKeywords(list, !followed)
        if (match) {
            withContext(Dispatchers.Main) {
                if (!followed) {
                    val resId = holder.binding.root.context.getString(StringRes.App_Me_Followed_Media)
                    ViewUtils.showToast(resId)
                }
            }
        }
    }
}
