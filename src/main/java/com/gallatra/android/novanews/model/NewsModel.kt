package com.gallatra.android.novanews.model

import app.adapter.ListTag
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.model.election.ElectionCandidateH2h
import com.gallatra.android.novanews.model.election.ElectionSchedule
import com.gallatra.android.novanews.model.election.ElectionVoteResult
import com.gallatra.android.novanews.network.rsp.CandidateDetailResp
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import com.gallatra.android.novanews.network.rsp.EarthquakeInfo
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.weather.data.WeatherInfo

/**
 * One row of a news feed (home tabs, local, posts, election, earthquakes, safety lists). The feed
 * adapters pick each row's layout by its kind; ads are rows of their own between the news.
 */
sealed class NewsModel {

    /** Whether a divider is drawn under this row: only under the rows that show one news or post. */
    open fun checkDrawDivider(): Boolean = false

    /** Whether the first native ad of the feed goes directly under this row. */
    open fun isFirstNativeBelowThisNewModel(): Boolean = false

    data class CommonNewsItem(val news: News, var isEditorChoice: Boolean = false) : NewsModel() {
        /** Selected in a list's edit mode (reading history, favourites). */
        var select: Boolean = false
        override fun checkDrawDivider() = true
        override fun isFirstNativeBelowThisNewModel() = isEditorChoice
    }

    data class CommonSmallItem(val news: News) : NewsModel() {
        override fun checkDrawDivider() = true
    }

    data class SearchNewsItem(val news: News) : NewsModel() {
        override fun checkDrawDivider() = true
    }

    data class CardNewsItem(val news: News) : NewsModel()

    data class NorPostItem(val news: News) : NewsModel() {
        override fun checkDrawDivider() = true
    }

    data class ElectionDiscussItem(val news: News) : NewsModel() {
        override fun checkDrawDivider() = true
    }

    data class ShortsVideoItem(val list: List<News>?) : NewsModel()

    /** The local tab's top news: one big and up to two small. */
    data class LocalTopHeaderItem(val list: List<News>?) : NewsModel()

    data class LocalTopLocationWeatherItem(val desc: String) : NewsModel()

    data class WeatherHeaderItem(val weatherInfo: WeatherInfo?, val list: List<WeatherInfo>?) : NewsModel()

    data class LocalHeaderItem(val list: List<Any>?) : NewsModel()

    object LocalHintMoreCityItem : NewsModel()

    data class ExpandItem(val groupId: Int, val desc: String) : NewsModel()

    data class ForyouLocationItem(val desc: String) : NewsModel()

    /** Followed media shown above the follow feed (at most four), with how many are followed. */
    data class FollowMediaItem(val list: List<NewsMediaV2>, val total: Int) : NewsModel()

    data class LableItem(val list: List<ListTag>) : NewsModel()

    data class HotSearchTermItem(val list: List<DailyTrendingNewsInfo>) : NewsModel()

    data class RecommendSubjectItem(val list: List<SubjectResp>) : NewsModel()

    /** A news category the user picks as a preference. */
    data class HomeNewsTypeItem(val id: Int, val name: String) : NewsModel()

    data class HintNoticeItem(val desc: String) : NewsModel()

    object HintHeadItem : NewsModel()

    object NewsWidgetTip : NewsModel()

    data class BottomItem(val desc: String) : NewsModel()

    object BottomMoreItem : NewsModel()

    data class AdItem(val positionId: String) : NewsModel()

    data class AdSmallItem(val positionId: String) : NewsModel()

    data class AdCardItem(val positionId: String) : NewsModel()

    data class ElectionScheduleItem(val scheduleInfo: ElectionSchedule, val isFromDetail: Boolean = false) : NewsModel()

    /** The for-you feed's election calendar card; pageIndex is the feed page it was loaded with. */
    data class ForyouElectionScheduleItem(val scheduleInfos: List<ElectionSchedule>, val pageIndex: Int) : NewsModel()

    object ElectionScheduleBottomItem : NewsModel()

    /** A feed's banner into the election page; [mode] names the feed, the page's "from". */
    data class ForyouElectionBannerItem(val mode: ElectionActivity.ElectionNavigator.ElectionMode) : NewsModel() {
        fun getFrom(): String = mode.name
    }

    data class ElectionCandidateSummary(val candidates: ArrayList<ElectionCandidate>) : NewsModel()

    data class ElectionCandidateH2hModel(val title: String, val candidates: List<ElectionCandidateH2h>) : NewsModel()

    data class ElectionVoteResultModel(val info: ElectionVoteResult) : NewsModel()

    data class ElectionSingleCandidateItem(val candidate: ElectionCandidate, val detail: CandidateDetailResp) : NewsModel()

    data class PersonDetail(val personInfoDetail: PersonInfoDetail) : NewsModel() {
        /** A wanted criminal rather than a missing person. */
        var isCriminal: Boolean = false
        override fun checkDrawDivider() = true
    }

    data class ChildDetail(val childInfoDetail: ChildInfoDetail) : NewsModel() {
        override fun checkDrawDivider() = true
    }

    /** One day's earthquakes, which the list turns into a title row and a row each. */
    data class EarthquakeItem(val list: List<EarthquakeDetail>) : NewsModel()

    data class EarthquakeTitleItem(val timeStamp: Long) : NewsModel()

    data class EarthquakeNorItem(val earthquakeDetail: EarthquakeDetail) : NewsModel()

    data class EarthquakeLastItem(val earthquakeDetail: EarthquakeDetail) : NewsModel()

    data class EarthquakeDetailItem(val earthquakeDetail: EarthquakeInfo) : NewsModel()
}
