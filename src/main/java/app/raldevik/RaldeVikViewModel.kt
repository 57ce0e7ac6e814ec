/*
 * Loads paged lists of missing children, missing persons and wanted people from the user service
 * and publishes them as feed items. Each loader launches one request on the IO dispatcher and
 * sends the inherited pageToken. It appends the converted rows to a kept list and posts a newly
 * built feed list through newsLiveData. pageToken, initialLoad and loadingJob are shared by all
 * three loaders, and persons is shared by the person and wanted loaders.
 */
package app.raldevik

import request.collectAll

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.ads2.AdManager
import app.ads2.FeedType
import app.model.reaction.NewsFeedViewModel
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.model.NewsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RaldeVikViewModel : NewsFeedViewModel() {

    /**
     * Accumulates PersonDetail rows across pages for both loadMissingPerson and loadWantedWarrant;
     * it is cleared only on a successful response while pageToken is empty.
     */
    val persons : ArrayList<NewsModel.PersonDetail> = ArrayList()
    /**
     * Accumulates ChildDetail rows across pages for loadMissingChild, with the same clearing rule.
     */
    val children : ArrayList<NewsModel.ChildDetail> = ArrayList()

    fun loadMissingChild(){
        // initialLoad works as a more-pages gate: once a response carries an empty token it
        // becomes false, and every later call returns without a request.
        if (initialLoad) {
            // A request starts only when no job exists or the previous one has finished, so calls
            // made while a request runs are dropped, not queued.
            if (loadingJob == null || loadingJob?.isActive == false) {
                loadingJob = viewModelScope.launch (Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                    val rsp = collectAll(UserServiceHolder.instance) {
                        // An empty pageToken asks for the first page.
                        it.getUsMissingChildrenList(hashMapOf("token" to pageToken))
                    }
                    val pageInfo = rsp.data?.data
                    if (rsp.error == null && pageInfo != null) {
                        // Clearing before appending keeps a first-page reload from duplicating
                        // rows.
                        if (pageToken.isEmpty()) children.clear()
                        // Example: the first call sends "" and gets token "p2", which is stored so
                        // the next call sends "p2"; a response with an empty token sets
                        // initialLoad false and paging stops.
                        if (TextUtils.isEmpty(pageInfo.token)) initialLoad = false else {
                            initialLoad = true
                            pageToken = pageInfo.token
                        }
                        pageInfo.list?.let { list ->
                            list.map { person -> children.add(NewsModel.ChildDetail(person)) }
                            // The feed list is rebuilt on every page from the whole accumulated
                            // list, so observers receive all pages loaded so far, not only the new
                            // one.
                            val feeds: MutableList<NewsModel> = mutableListOf()
                            AdManager.insertAdsForEnum(feeds, children, 0, FeedType.SAFE_WARNING_FEED)
                            newsLiveData.postValue(feeds)
                        }
                    } else {
                        tag.d(pagination = pageToken, msg = rsp.error?.message)
                        // On failure the raw list is posted only when no page token is held, so
                        // the screen still gets a value, possibly empty; failures on later pages
                        // post nothing.
                        if (TextUtils.isEmpty(pageToken)) newsLiveData.postValue(children)
                    }
                }
            }
        }
    }

    /**
     * Same paging flow as loadMissingChild, against getUsMissingPersons, filling persons.
     */
    fun loadMissingPerson(){
        if (initialLoad) {
            if (loadingJob == null || loadingJob?.isActive == false) {
                loadingJob = viewModelScope.launch (Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                    val rsp = collectAll(UserServiceHolder.instance) {
                        it.getUsMissingPersons(hashMapOf("token" to pageToken))
                    }
                    val pageInfo = rsp.data?.data
                    if (rsp.error == null && pageInfo != null) {
                        // Because loadWantedWarrant writes to persons too, this clear runs only
                        // when pageToken is empty.
                        if (pageToken.isEmpty()) persons.clear()
                        if (TextUtils.isEmpty(pageInfo.token)) initialLoad = false else {
                            initialLoad = true
                            pageToken = pageInfo.token
                        }
                        pageInfo.list?.let { list ->
                            list.map { person -> persons.add(NewsModel.PersonDetail(person)) }
                            val feeds: MutableList<NewsModel> = mutableListOf()
                            AdManager.insertAdsForEnum(feeds, persons, 0, FeedType.SAFE_WARNING_FEED)
                            newsLiveData.postValue(feeds)
                        }
                    } else {
                        tag.d(pagination = pageToken, msg = rsp.error?.message)
                        if (TextUtils.isEmpty(pageToken)) newsLiveData.postValue(persons)
                    }
                }
            }
        }
    }

    /**
     * Same paging flow again for wanted entries, stored as PersonDetail rows in persons.
     */
    fun loadWantedWarrant(){
        if (initialLoad) {
            if (loadingJob == null || loadingJob?.isActive == false) {
                loadingJob = viewModelScope.launch (Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                    val rsp = collectAll(UserServiceHolder.instance) {
                        it.getUsWantedList(hashMapOf("token" to pageToken))
                    }
                    val pageInfo = rsp.data?.data
                    if (rsp.error == null && pageInfo != null) {
                        if (pageToken.isEmpty()) persons.clear()
                        if (TextUtils.isEmpty(pageInfo.token)) initialLoad = false else {
                            initialLoad = true
                            pageToken = pageInfo.token
                        }
                        pageInfo.list?.let { list ->
                            list.map { person ->
                                val detail = NewsModel.PersonDetail(person).apply { isCriminal = true }
                                // Each wanted row is marked isCriminal before being added, which
                                // sets it apart from missing-person rows in the same list.
                                persons.add(detail)
                            }
                            val feeds: MutableList<NewsModel> = mutableListOf()
                            AdManager.insertAdsForEnum(feeds, persons, 0, FeedType.SAFE_WARNING_FEED)
                            newsLiveData.postValue(feeds)
                        }
                    } else {
                        tag.d(pagination = pageToken, msg = rsp.error?.message)
                        if (TextUtils.isEmpty(pageToken)) newsLiveData.postValue(persons)
                    }
                }
            }
        }
    }

}
