package xa

import app.network.fetchFlow

import api.UserServiceHolder
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.google.gson.internal.d_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.location.CityLocator
import retry.ExceptionFilter
import retry.RetryPolicy
import app.repository.mmkv.WeatherManager
import app.util2.Logger2
import app.util2.NewsFilter

class NewsViewModel {
    class LocalNewsLoader(val page: Int, val viewModel: NewsViewModel) {
        suspend fun invoke(scope: CoroutineScope) {
            try {
                if (page == 0) {
                    RecommendModuleActionEvent.clearHasReportShow("local")
                    viewModel.isFirstCategoryLoad = true
                    viewModel.currentTab = 0
                    if (d_2.t() && viewModel.electionScheduleItem == null) {
                        viewModel.electionScheduleItem = viewModel.fetchElectionSchedule(4)
                    }
                    viewModel.localTopHeader = viewModel.fetchLocalTopNews()
                    // The shorts video must be loaded before the placement loop below reads
                    // shortsVideoItem; each await finishes before the next load starts.
                    scope.async { LocalNewsAsyncVideo(viewModel).invoke() }.await()
                    scope.async { LocalWeatherLoader().invoke() }.await()
                }

                val data = NewsLiveData(ArrayList(), page)
                // When isFirstCategoryLoad is false, nothing is posted; page 0 always sets it to
                // true above.
                if (!viewModel.isFirstCategoryLoad) return

                val flow = fetchFlow(
                    UserServiceHolder.instance,
                    CityNewsParamsBuilder(CityLocator.getCurrentCityAsciiName(), page, viewModel)
                )

                // On the first page this flag starts true, and the retry callback below can only
                // set it, never clear it.
                val hasError = Ref.BooleanRef().apply { element = page == 0 }
                val stopRetry = Ref.BooleanRef().apply { element = false }

                UserServiceHolder.instance.fetchWithRetry(
                    flow = flow,
                    predicate = RetryPolicy(true, CancellationFilter()),
                    networkErrorRetryOperation = RetryOnNetworkError(viewModel, page, stopRetry, data),
                ) { _, canRetry ->
                    if (canRetry) {
                        hasError.element = true
                    }
                }

                // RetryOnNetworkError may set stopRetry, in which case nothing is posted for this
                // page.
                if (stopRetry.element) return
                if (data.noNetWork || hasError.element) {
                    data.setNews(ArrayList())
                } else {
                    val page0 = page == 0
                    val newsList = viewModel.dbRepository.queryNewsListCached(page0).filter { !NewsFilter.shouldFilter(it) }

                    val newsModels = newsList.mapIndexed { i, news ->
                        if (i < 10) viewModel.collectFeedTags(news)

                        if (news.objType == ObjTypeEnum.Post.type) news.getRealPostContent().let { NewsModel.NorPostItem(news) }
                        else NewsModel.CommonNewsItem(news)
                    }
                    viewModel.shuffleHotWords()

                    val items: MutableList<NewsModel> = ArrayList(newsModels)
                    viewModel.electionScheduleItem?.let {
                        items.add(0, it)
                    } ?: run {
                        if (d_2.t()) {
                            items.add(0, NewsModel.ForyouElectionBannerItem(ElectionActivity.ElectionNavigator.ElectionMode.Local_Banner))
                        }
                    }
                    // The top header is inserted at 0 after the election row, so it ends up above
                    // it.
                    viewModel.localTopHeader?.let {
                        items.add(0, it)
                    }

                    // Find the rows after which the shorts video (3rd news) and the hot words (10th news) go
                    var videoPosition = -1
                    var hotWordPosition = -1
                    var contentIndex = 0
                    // Only news and post rows count. With [header, election, n1, n2, n3, ...], the
                    // count reaches 3 at index 4, so the video goes at index 5. The loop stops
                    // once every wanted position is found.
                    for ((index, model) in items.withIndex()) {
                        if (model is NewsModel.NorPostItem || model is NewsModel.CommonNewsItem) contentIndex++
                        if (viewModel.shortsVideoItem != null && contentIndex == 3) {
                            videoPosition = index
                        }
                        if (viewModel.hotWordItems.isNotEmpty() && contentIndex == 10) {
                            hotWordPosition = index
                        }
                        if ((viewModel.shortsVideoItem != null && videoPosition == -1) || (viewModel.hotWordItems.isNotEmpty() && hotWordPosition == -1)) continue
                        break
                    }

                    if (videoPosition != -1 && viewModel.shortsVideoItem != null) {
                        items.add(videoPosition + 1, viewModel.shortsVideoItem!!)
                        // The video row sits before the hot word slot, so that slot moves down by
                        // one.
                        if (hotWordPosition != -1) hotWordPosition += 1
                    }
                    if (hotWordPosition != -1 && viewModel.hotWordItems.isNotEmpty()) {
                        items.add(hotWordPosition + 1, NewsModel.LableItem(viewModel.hotWordItems))
                    }

                    if (items.isNotEmpty()) {
                        // The weather row goes above everything else, but only when the list has
                        // rows.
                        items.add(0, NewsModel.LocalTopLocationWeatherItem(""))
                    }

                    data.setNews(items)
                }
                viewModel.categoryNewsData.postValue(data)
            } catch (e: Throwable) {
                e.toString()
                Logger2.logError("getLocalNews", e)
            }

        }
    }

    class LocalNewsAsyncVideo(val viewModel: NewsViewModel) {
        suspend fun invoke() {
            viewModel.shortsVideoItem = viewModel.fetchShortsVideos()
        }
    }

    class LocalWeatherLoader {
        suspend fun invoke() = WeatherManager.getLocalCurrentWeather(CityLocator.getCurrentCity())
    }

    class CancellationErrorFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean = e is CancellationException
    }

    class PreferenceNewsLoader(val page: Int, val data: NewsLiveData, val category: NewsCategory, val viewModel: NewsViewModel) {
        suspend fun invoke() {
            val isFirst = page == 0
            val categoryId = category.getId()
            val newsList = viewModel.dbRepository.getNewsByType(categoryId, isFirst).filter { !NewsFilter.shouldFilter(it) }
            val newsModels = newsList.map { news ->
                if (news.objType == ObjTypeEnum.Post.type) news.getRealPostContent()
                    .let { NewsModel.NorPostItem(news) }
                else NewsModel.CommonNewsItem(news)
            }
            data.loadKey = 2
            // An empty result after filtering is reported as no network.
            data.noNetWork = newsModels.isEmpty()
            data.setNews(newsModels)
            viewModel.recommendFirstLoad = true
            // This result is posted to shortsNewsData, not categoryNewsData.
            viewModel.shortsNewsData.postValue(data)
        }
    }
}
