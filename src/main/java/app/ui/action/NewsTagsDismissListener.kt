/*
 * When the news-tags dialog closes, compares its originalKeyWords with its keyWords on an IO
 * coroutine. Every city whose follow flag differs between the two lists is copied into a follow
 * list or a delete list, stamped with the current time. Both lists then go to CityFollowCache in
 * one call.
 */
package app.ui.action

import app.colors.DialogDismissListener
import app.news2.CityFollowCache
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.dialog.NewsTagsDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * NewsTagsDialogFragment 关闭动作监听器。
 */
class NewsTagsDismissListener(private val fragment: NewsTagsDialogFragment) : DialogDismissListener {
    override fun dismiss() {
        // This is a new scope on Dispatchers.IO that is not tied to the dialog's lifecycle, so the
        // comparison runs on after the dialog is gone.
        CoroutineScope(Dispatchers.IO).launch {
            fragment.keyWords.toString()
            fragment.originalKeyWords.toString()
            
            val followList = ArrayList<FollowCityListItem>()
            val deleteList = ArrayList<FollowCityListItem>()

            // 按 id 找到第一个对应项，关注状态有变化时按当前状态分入关注或取消关注列表
            for (newCity in fragment.originalKeyWords) {
                for (oldCity in fragment.keyWords) {
                    if (newCity.id == oldCity.id) {
                        val followStatusChanged = newCity.follow != oldCity.follow
                        if (followStatusChanged) {
                            // The flag in keyWords picks the list. For example, an id that is
                            // unfollowed in originalKeyWords but followed in keyWords goes to
                            // followList.
                            val targetList = if (oldCity.follow) followList else deleteList
                            targetList.add(
                                FollowCityListItem(
                                    id = oldCity.id,
                                    name = oldCity.name,
                                    names = oldCity.names,
                                    time = System.currentTimeMillis()
                                )
                            )
                        }
                        // Only the first matching id in keyWords counts. Ids found in only one of
                        // the lists are never added.
                        break
                    }
                }
            }

            followList.toString()
            deleteList.toString()

            // When no follow flag changed, the cache is not touched.
            if (followList.isNotEmpty() || deleteList.isNotEmpty()) {
                CityFollowCache.addCities(followList, deleteList)
            }
        }
    }
}
