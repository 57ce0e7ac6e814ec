package app.callbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserCenter
import api.UserServiceHolder
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PreferenceReq
import com.gallatra.android.novanews.network.rsp.NewsCategory
import json.GsonProvider
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The preference pages' view model: the news categories (from the server, kept for the next time)
 * and the reader's chosen ones, saved with updatePreference; saveResult answers true once saved
 * (the user's choice is then the server's), false on a failure.
 */
class PreferenceViewModel : ViewModel() {
    val repository = Repository()
    val categoryList = MutableLiveData<List<NewsCategory>>()
    val saveResult = MutableLiveData<Boolean?>()

    fun isFollowed(category: NewsCategory) = Companion.isFollowed(category)

    fun requestCategories() = viewModelScope.launch { RequestCategoriesCoroutine.requestCategories(this@PreferenceViewModel) }

    /** Saves [ids] as the reader's categories. */
    fun updateFollowedCategories(ids: List<*>) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val names = repository.loadCategories(false).associate { it.id to it.name }
            val req = PreferenceReq(ArrayList(ids.map { (it as Number).toInt() }.map { NewsModel.HomeNewsTypeItem(it, names[it].orEmpty()) }))
            UserServiceHolder.service.updatePreference(req).catch { saveResult.postValue(false) }.collect { rsp ->
                val user = rsp.data?.user
                if (rsp.isSuccess() && user != null) {
                    UserCenter.getCurrentUser()?.let { it.preferenceCategories = user.preferenceCategories; UserCenter.saveUser(it) }
                    saveResult.postValue(true)
                } else {
                    saveResult.postValue(false)
                }
            }
        }
    }

    /** The news categories: from the server ([fromServer]), or as last kept on the device. */
    class Repository {
        suspend fun loadCategories(fromServer: Boolean): List<NewsCategory> {
            if (!fromServer) {
                val kept = PreferenceStore.getString(KEY_CATEGORIES)
                return if (kept.isNullOrEmpty()) emptyList()
                else GsonProvider.getGson().fromJson(kept, object : TypeToken<List<NewsCategory>>() {}.type)
            }
            val list = try {
                // The groups are kept for the categories page, which lists each category under its group
                val answer = UserServiceHolder.service.getMediaCategories().data
                answer?.topCategories?.let { PreferenceStore.putArray(KEY_TOP_CATEGORIES, it) }
                answer?.list.orEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
            if (list.isNotEmpty()) PreferenceStore.put(list, KEY_CATEGORIES)
            return list
        }
    }

    companion object {
        private const val KEY_CATEGORIES = "key_cache_news_categories"
        private const val KEY_TOP_CATEGORIES = "key_cache_news_media_category_top_list_v2"

        /** Whether the reader has chosen [category]. */
        fun isFollowed(category: NewsCategory): Boolean =
            UserCenter.preferenceCategories.any { (it as? Number)?.toInt() == category.id }
    }
}
