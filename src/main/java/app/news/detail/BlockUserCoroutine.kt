/*
 * Removes from the adapter's current list every NorPostItem whose realElectionContent userId
 * equals the blocked user's id, then submits the filtered copy. All other item types stay in their
 * original order.
 */
package app.news.detail

import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import java.util.ArrayList

/**
 * 屏蔽用户，更新本地界面
 */
class BlockUserCoroutine(
    private val fragment: BaseNewsContentFragment<*>,
    private val event: BlockUserEvent
) {
    fun run() {
        val newDataList = ArrayList<ParagraphModel>()
        fragment.adapter?.apply {
            val data = currentList
            data.forEach { item ->
                when (item) {
                    is ParagraphModel.NorPostItem -> {
                        // If realElectionContent is null, the left side is null, so the post is
                        // kept unless event.userId is also null.
                        if (item.news.realElectionContent?.userId != event.userId) {
                            newDataList.add(item)
                        }
                    }

                    else -> {
                        newDataList.add(item)
                    }
                }
            }
            submitList(newDataList)
        }
    }
}
