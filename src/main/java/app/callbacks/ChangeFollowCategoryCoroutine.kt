/*
 * The follow state is read before the list changes, and it decides the branch. Following removes
 * the category and sends "unfollow"; otherwise the category id is appended and "follow" is sent.
 * Both happen on IO against a copy of the stored ids. The view model receives the new list only
 * after withContext returns.
 */
package app.callbacks

import api.UserCenter
import app.ui.callbacks.CallbackDispatcher2
import com.gallatra.android.novanews.network.event.FollowCategoryEvent
import com.gallatra.android.novanews.network.rsp.NewsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Toggles the follow state of a category on the IO dispatcher and hands the
 * updated list of category ids to the view model.
 */
object ChangeFollowCategoryCoroutine {

    suspend fun changeFollowNewsCategory(
        viewModel: PreferenceViewModel,
        category: NewsCategory,
    ) {
        val updated = withContext(Dispatchers.IO) {
            val isFollow = PreferenceViewModel.isFollowed(category)
            val current = UserCenter.preferenceCategories
            // A null stored list starts from an empty one, so the first follow yields a
            // single-element list.
            val list = current?.toMutableList() ?: ArrayList()
            if (isFollow) {
                // removeIf drops every entry the predicate accepts, so repeated matches all go at
                // once.
                list.removeIf { CallbackDispatcher2(category, 3)(it) == true }
                val cid = listOf(category.id)
                FollowCategoryEvent.onEvent(cid, "unfollow")
            } else {
                list.add(category.id)
                val cid = listOf(category.id)
                FollowCategoryEvent.onEvent(cid, "follow")
            }
            list
        }
        // Runs back on the caller's dispatcher, after the IO block has finished.
        viewModel.updateFollowedCategories(updated)
    }
}
