/*
 * Keeps an in-memory copy of the user's followed and history cities, filled from the server's
 * follow list and changed through a follow request. followCity checks the cached list and either
 * posts a tab switch event at once or sends an add through addCities. A successful add refreshes
 * both lists, posts a FollowCityEvent, then runs the caller's callback on the main thread.
 * followList also serves as the lock for both lists, and loaded records that one refresh has
 * succeeded, so isCityFollowed fetches only until then.
 */
package app.news2

import api.UserServiceHolder
import utils.CoroutineErrorHandler
import eventbus.EventBusCore
import eventbus.EventBusProvider
import app.network.executeCall
import com.gallatra.android.novanews.network.req.FollowCityItemReq
import com.gallatra.android.novanews.network.req.FollowCityReq
import kotlinx.coroutines.flow.first
import com.gallatra.android.novanews.core.eventbus.FollowCityEvent
import com.gallatra.android.novanews.core.eventbus.ManageCityTabSwitchEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CityFollowCache {
    /**
     * Public and visible to Java as a field, so code elsewhere may read or change it without the
     * lock that the methods here take on it.
     */
    @JvmField val followList = arrayListOf<FollowCityListItem>()
    private val historyList = arrayListOf<FollowCityListItem>()
    /**
     * Set only after a refresh that returns data without error; it stays false after failures, so
     * isCityFollowed keeps retrying the fetch.
     */
    private var loaded = false

    fun followCity(city: City) {
        // Matches on the server id against a sorted copy; a city already followed is not sent
        // again and only switches the tab.
        val isExist = getFollowList().any { it.id == city.serviceCityId }
        if (isExist) {
            val event = ManageCityTabSwitchEvent(city.serviceCityId)
            (EventBusProvider.getCore() as EventBusCore?)
                ?.postEvent(false, ManageCityTabSwitchEvent::class.java.name, event)
        } else {
            // Only the id of this item reaches the request built in addCities; the cache itself is
            // changed only by the refresh that follows a successful add.
            val newList = arrayListOf(
                FollowCityListItem(
                    city.serviceCityId,
                    city.cityName,
                    hashMapOf(),
                    System.currentTimeMillis()
                )
            )
            // The switch event is posted only after the server accepts the add; no failed callback
            // is passed, so on failure nothing is posted.
            addCities(newList, success = {
                val event = ManageCityTabSwitchEvent(city.serviceCityId)
                (EventBusProvider.getCore() as EventBusCore?)
                    ?.postEvent(false, ManageCityTabSwitchEvent::class.java.name, event)
            })
        }
    }

    /**
     * Returns a new list sorted with the newest time first, so callers may change it without
     * touching the cache; for example, times 5, 9, 7 come back as 9, 7, 5.
     */
    fun getFollowList(): ArrayList<FollowCityListItem> {
        synchronized(followList) {
            return followList.sortedByDescending { it.time }.toMutableList() as ArrayList<FollowCityListItem>
        }
    }

    fun getHistoryList(): ArrayList<FollowCityListItem> {
        // Locks on followList, not historyList, so readers and the replace in refreshFollowCities
        // share one lock.
        synchronized(followList) {
            return historyList.sortedByDescending { it.time }.toMutableList() as ArrayList<FollowCityListItem>
        }
    }

    suspend fun refreshFollowCities(): ArrayList<FollowCityListItem> {
        val response = executeCall(UserServiceHolder.service) {
            getFollowCityList(HashMap())
        }

        val data = response.data?.data
        val e = response.error
        // On error or missing data both lists keep their old contents, and the call still returns
        // the current follow list.
        if (e == null && data != null) {
            val followCities = data.list
            val historyCities = data.historyList

            // Both lists are replaced under the follow list's lock
            synchronized(followList) {
                followList.clear()
                followList += followCities
                historyList.clear()
                historyList += historyCities
            }
            loaded = true
        }
        if (e != null) {
            e.toString()
        }
        return getFollowList()
    }

    suspend fun isCityFollowed(id: String?, name: String?): Boolean {
        // Until a refresh has succeeded, each call fetches on the IO dispatcher and waits for it
        // before reading; after that, calls skip the network.
        withContext(Dispatchers.IO) {
            if (!loaded) {
                refreshFollowCities()
            }
        }
        // A null name always gives false, even when the id matches a followed city.
        if (name != null) {
            synchronized(followList) {
                return followList.indexOfFirst { it.isSameCity(id, name) } != -1
            }
        }
        return false
    }

    fun addCities(
        addList: ArrayList<FollowCityListItem>,
        reduceList: List<FollowCityListItem> = emptyList(),
        failed: (() -> Unit)? = null,
        success: (() -> Unit)? = null
    ) {
        // A fresh scope for each call, not tied to any caller, so the request keeps running after
        // the caller goes away; the callbacks run later on the main thread.
        CoroutineScope(Dispatchers.IO + CoroutineErrorHandler).launch {
            // Sends the ids of the cities to add and to remove in one request and uses the first
            // response emitted.
            val result = executeCall(UserServiceHolder.service) { (actions.PushNotifyTask(FollowCityReq(addList.map { FollowCityItemReq(it.id) }, reduceList.map { FollowCityItemReq(it.id) }), 10)(this) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<Void>>).first() }
            if (result.error == null) {
                GlobalScope.launch(Dispatchers.Main) {
                    refreshFollowCities()
                    // Guessed: the pages that show the followed cities read them again (FollowCityEvent).
                    (EventBusProvider.getCore() as EventBusCore?)
                        ?.postEvent(false, FollowCityEvent::class.java.name, FollowCityEvent())
                }
                // Launched apart from the refresh above, so success does not wait for the lists to
                // be reloaded.
                GlobalScope.launch(Dispatchers.Main) {
                    success?.invoke()
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    failed?.invoke()
                }
            }
        }
    }
}
