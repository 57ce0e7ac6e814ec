/*
 * Tells DiffUtil how to match and compare NewsModel entries when a feed list is replaced.
 * areItemsTheSame decides identity per subtype, mostly by a news, person, child or earthquake id,
 * or by the positionId of ad entries; entries of different subtypes never match. DiffUtil asks
 * areContentsTheSame and then getChangePayload only for matched pairs, and both go through
 * isContentSame2, so the identity and content rules must stay in step. A changed match yields the
 * payload string changeItem, which RecyclerView hands to onBindViewHolder in its payload list.
 */
package app.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.ads2.AdManager
import com.gallatra.android.novanews.model.NewsModel

class NewsDiffCallback: DiffUtil.ItemCallback<NewsModel>() {

    @SuppressLint("DiffUtilEquals")
    override fun areItemsTheSame(oldItem: NewsModel, newItem: NewsModel): Boolean {
        // Each branch requires both items to share a subtype; a mixed pair falls to else and
        // returns false, so DiffUtil treats a type change at one spot as a removal plus an
        // insertion.
        return when {
            oldItem is NewsModel.CommonSmallItem && newItem is NewsModel.CommonSmallItem -> {
                oldItem.news.newsId == newItem.news.newsId
            }
            oldItem is NewsModel.CommonNewsItem && newItem is NewsModel.CommonNewsItem -> {
                oldItem.news.newsId == newItem.news.newsId
            }
            oldItem is NewsModel.WeatherHeaderItem && newItem is NewsModel.WeatherHeaderItem -> {
                // Identity here is full equality of weatherInfo and list, so any change to either
                // makes DiffUtil remove and insert the header instead of updating it in place; the
                // other list-based branches behave the same way.
                oldItem.weatherInfo == newItem.weatherInfo && oldItem.list == newItem.list
            }
            oldItem is NewsModel.LocalHeaderItem && newItem is NewsModel.LocalHeaderItem -> {
                oldItem.list == newItem.list
            }
            oldItem is NewsModel.ExpandItem && newItem is NewsModel.ExpandItem -> {
                // Matched by groupId but compared by desc in isContentSame2, so a new desc under
                // the same groupId means a rebind with a payload, not a replacement.
                oldItem.groupId == newItem.groupId
            }
            oldItem is NewsModel.ForyouLocationItem && newItem is NewsModel.ForyouLocationItem -> {
                oldItem.desc == newItem.desc
            }
            oldItem is NewsModel.SearchNewsItem && newItem is NewsModel.SearchNewsItem -> {
                oldItem.news.newsId == newItem.news.newsId
            }
            oldItem is NewsModel.ForyouElectionScheduleItem && newItem is NewsModel.ForyouElectionScheduleItem -> {
                oldItem.scheduleInfos == newItem.scheduleInfos
            }
            oldItem is NewsModel.ShortsVideoItem && newItem is NewsModel.ShortsVideoItem -> {
                oldItem.list == newItem.list
            }
            oldItem is NewsModel.ElectionScheduleItem && newItem is NewsModel.ElectionScheduleItem -> {
                oldItem.scheduleInfo.specialId == newItem.scheduleInfo.specialId
            }
            // Any two items of the same one of these three subtypes count as the same item;
            // isContentSame2 has no branch for them and returns false, so every matched pair is
            // rebound with changeItem.
            oldItem is NewsModel.ElectionCandidateSummary && newItem is NewsModel.ElectionCandidateSummary ||
            oldItem is NewsModel.ElectionCandidateH2hModel && newItem is NewsModel.ElectionCandidateH2hModel ||
            oldItem is NewsModel.ElectionSingleCandidateItem && newItem is NewsModel.ElectionSingleCandidateItem -> {
                true
            }

            oldItem is NewsModel.ElectionDiscussItem && newItem is NewsModel.ElectionDiscussItem -> {
                oldItem.news.newsId == newItem.news.newsId
            }
            oldItem is NewsModel.NorPostItem && newItem is NewsModel.NorPostItem -> {
                oldItem.news.newsId == newItem.news.newsId
            }
            oldItem is NewsModel.AdItem && newItem is NewsModel.AdItem -> {
                // While AdManager.shouldSkipAds() returns true, no two ad entries match, so each
                // ad entry is removed and inserted rather than kept; otherwise they match by
                // positionId.
                if (AdManager.shouldSkipAds()) false
                else oldItem.positionId == newItem.positionId
            }
            oldItem is NewsModel.AdCardItem && newItem is NewsModel.AdCardItem -> {
                if (AdManager.shouldSkipAds()) false
                else oldItem.positionId == newItem.positionId
            }
            oldItem is NewsModel.PersonDetail && newItem is NewsModel.PersonDetail -> {
                oldItem.personInfoDetail.id == newItem.personInfoDetail.id
            }
            oldItem is NewsModel.ChildDetail && newItem is NewsModel.ChildDetail -> {
                oldItem.childInfoDetail.id == newItem.childInfoDetail.id
            }
            oldItem is NewsModel.CardNewsItem && newItem is NewsModel.CardNewsItem -> {
                oldItem.news.newsId == newItem.news.newsId
            }
            oldItem is NewsModel.EarthquakeTitleItem && newItem is NewsModel.EarthquakeTitleItem -> {
                oldItem.timeStamp == newItem.timeStamp
            }
            oldItem is NewsModel.EarthquakeItem && newItem is NewsModel.EarthquakeItem -> {
                oldItem.list == newItem.list
            }
            oldItem is NewsModel.EarthquakeNorItem && newItem is NewsModel.EarthquakeNorItem -> {
                oldItem.earthquakeDetail.id == newItem.earthquakeDetail.id
            }
            oldItem is NewsModel.EarthquakeLastItem && newItem is NewsModel.EarthquakeLastItem -> {
                oldItem.earthquakeDetail.id == newItem.earthquakeDetail.id
            }
            oldItem is NewsModel.LocalTopLocationWeatherItem && newItem is NewsModel.LocalTopLocationWeatherItem -> {
                // Always false, so this entry is never matched and is recreated on every diff.
                false
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: NewsModel, newItem: NewsModel): Boolean {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, so the branches of
        // isContentSame2 can assume both items share a subtype.
        return isContentSame2(oldItem,newItem)
    }

    override fun getChangePayload(oldItem: NewsModel, newItem: NewsModel): Any? {
        // Content is compared again here. In DiffUtil's order this method is reached only after
        // areContentsTheSame returned false, so the result is normally changeItem, and null only
        // if isContentSame2 answers differently on the second call.
        val isNoChange = isContentSame2(oldItem,newItem)
        return if (isNoChange.not()) {
            "changeItem"
        } else null
    }

    fun isContentSame2(oldItem: NewsModel, newItem: NewsModel):Boolean{
        return when {
            oldItem is NewsModel.CommonSmallItem && newItem is NewsModel.CommonSmallItem -> {
                // The double negation yields getContentSame's own result; it is called on the new
                // news with the old news as the argument.
                !newItem.news.getContentSame(oldItem.news).not()
            }
            oldItem is NewsModel.CommonNewsItem && newItem is NewsModel.CommonNewsItem -> {
                !newItem.news.getContentSame(oldItem.news).not()
            }
            oldItem is NewsModel.WeatherHeaderItem && newItem is NewsModel.WeatherHeaderItem -> {
                oldItem.weatherInfo == newItem.weatherInfo && oldItem.list == newItem.list
            }
            oldItem is NewsModel.LocalHeaderItem && newItem is NewsModel.LocalHeaderItem -> {
                oldItem.list == newItem.list
            }
            oldItem is NewsModel.ExpandItem && newItem is NewsModel.ExpandItem -> {
                oldItem.desc == newItem.desc
            }
            oldItem is NewsModel.ForyouLocationItem && newItem is NewsModel.ForyouLocationItem -> {
                oldItem.desc == newItem.desc
            }
            oldItem is NewsModel.AdItem && newItem is NewsModel.AdItem -> {
                // Content equals identity here: matched ads already share a positionId, so a
                // matched ad entry is never rebound.
                oldItem.positionId == newItem.positionId
            }
            oldItem is NewsModel.SearchNewsItem && newItem is NewsModel.SearchNewsItem -> {
                !newItem.news.getContentSame(oldItem.news).not()
            }
            oldItem is NewsModel.ElectionScheduleItem && newItem is NewsModel.ElectionScheduleItem -> {
                !oldItem.scheduleInfo.getContentSame(newItem.scheduleInfo).not()
            }
            oldItem is NewsModel.ForyouElectionScheduleItem && newItem is NewsModel.ForyouElectionScheduleItem -> {
                oldItem.scheduleInfos == newItem.scheduleInfos
            }
            oldItem is NewsModel.ShortsVideoItem && newItem is NewsModel.ShortsVideoItem -> {
                oldItem.list == newItem.list
            }
            oldItem is NewsModel.NorPostItem && newItem is NewsModel.NorPostItem -> {
                // The result is true only when both realPostContent values are non-null and
                // contentChange reports no change; a null on either side gives false and a rebind,
                // for example old content present and new content null.
                val oldContent = oldItem.news.realPostContent
                val newContent = newItem.news.realPostContent
                if (oldContent != null && newContent != null) {
                    if (!oldContent.contentChange(newContent)) {
                        // This return leaves isContentSame2 entirely, not only the when branch.
                        return true
                    }
                }
                false
            }
            oldItem is NewsModel.ElectionDiscussItem && newItem is NewsModel.ElectionDiscussItem -> {
                val oldContent = oldItem.news.realElectionContent
                val newContent = newItem.news.realElectionContent
                if (oldContent != null && newContent != null) {
                    if (!oldContent.contentChange(newContent)) {
                        return true
                    }
                }
                false
            }
            oldItem is NewsModel.CardNewsItem && newItem is NewsModel.CardNewsItem -> {
                !newItem.news.getContentSame(oldItem.news).not()
            }
            oldItem is NewsModel.AdCardItem && newItem is NewsModel.AdCardItem -> {
                oldItem.positionId == newItem.positionId
            }
            oldItem is NewsModel.PersonDetail && newItem is NewsModel.PersonDetail -> {
                // Here the old detail is the receiver and the new one the argument, the reverse of
                // the news branches.
                !oldItem.personInfoDetail.isContentSame(newItem.personInfoDetail).not()
            }
            oldItem is NewsModel.ChildDetail && newItem is NewsModel.ChildDetail -> {
                !oldItem.childInfoDetail.isContentSame(newItem.childInfoDetail).not()
            }
            oldItem is NewsModel.EarthquakeTitleItem && newItem is NewsModel.EarthquakeTitleItem -> {
                oldItem.timeStamp == newItem.timeStamp
            }
            oldItem is NewsModel.EarthquakeItem && newItem is NewsModel.EarthquakeItem -> {
                oldItem.list == newItem.list
            }
            oldItem is NewsModel.EarthquakeNorItem && newItem is NewsModel.EarthquakeNorItem -> {
                // Only the id is compared, the same as in areItemsTheSame, so a matched earthquake
                // entry is never rebound even if its other fields differ.
                oldItem.earthquakeDetail.id == newItem.earthquakeDetail.id
            }
            oldItem is NewsModel.EarthquakeLastItem && newItem is NewsModel.EarthquakeLastItem -> {
                oldItem.earthquakeDetail.id == newItem.earthquakeDetail.id
            }
            oldItem is NewsModel.LocalTopLocationWeatherItem && newItem is NewsModel.LocalTopLocationWeatherItem -> {
                // areItemsTheSame never matches this subtype, so DiffUtil does not reach this
                // branch through areContentsTheSame.
                false
            }
            else -> false
        }
    }

}
