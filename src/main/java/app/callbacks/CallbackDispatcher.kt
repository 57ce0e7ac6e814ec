/*
 * Routes many unrelated UI, event-bus, network and database callbacks through one function object,
 * whose integer kind picks which branch of invoke runs. Each instance pairs a target (an activity,
 * fragment, dialog, view model, live data, candidate or string) with a kind, and invoke casts both
 * the target and the incoming argument to the types that branch expects. Most branches act on the
 * target and return Unit; kinds 5, 19 and 21 hand back a value the caller uses. The private
 * helpers at the end find or create the index rows of the weather page that kind 10 fills.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import api.NewsApi
import app.adapter.CommentActions
import app.adapter.DiscoveryMediaAdapter
import app.adapter.MyContentAdapter
import eventbus.AppEventBus
import eventbus.EventBusHolder
import app.util.DismissClickListener as ClickDispatcher
import com.gallatra.android.novanews.R.color as ColorRes
import app.comment.like.RepliesListModel
import app.coroutine.AppDispatchers
import app.coroutine.CoroutineLauncher
import androidx.sqlite.SQLiteConnection as DbConnection
import app.ui.fragmentactions.UiActionFunction as DialogActionDispatcher
import app.graphics.ColorEvaluator
import json.JsonUtils
import app.location.CityLocator
import app.mycontent.MyContentViewModel
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareUtils
import app.ui.EmptyStateView
import app.ui.binding.ContentBinding
import app.ui.binding.FragmentNewsVideoListBinding
import app.ui.binding.GuideLayoutBinding
import app.ui.binding.WeatherDetailBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.color as WeatherColorRes
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.FollowEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshNorDailyTempEvent
import com.gallatra.android.novanews.core.eventbus.UnBlockUserEvent
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.AddTopNewsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.dialog.HomeCalendarDialog
import com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptNotificationDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowNoticeDialog
import com.gallatra.android.novanews.ui.dialog.PreferenceFollowDialog
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.gallatra.android.novanews.ui.news.search.SearchVideoFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.BlackListActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.settings.NewsNotificationCategorySettingsActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.ui.settings.discovery.MediaFragment
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.gallatra.android.novanews.weather.data.tempDes
import com.gallatra.android.novanews.weather.data.maxTempWithUnit
import com.gallatra.android.novanews.weather.data.minTempWithUnit
import com.gallatra.android.novanews.weather.data.dewPointDes
import com.gallatra.android.novanews.widget.HomeTabNewsTodayView
import com.tencent.mmkv.MMKV

/**
 * Both fields are fixed when the object is made, so one instance always runs the same branch
 * against the same target; a target of the wrong type for its kind fails with a ClassCastException
 * at the first cast in invoke.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Dispatches on kind: 0 to 28 each have their own branch, and every other value, negative ones
     * included, falls into the final else, which expects a ReportCommentDialog target. The
     * argument's type depends on the branch: a clicked View, an event-bus event, a Throwable from
     * a failed call, an API object, a database connection or a plain value.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The clicked view is cast but not used; the branch only logs the click and opens
                // the block list from the settings screen.
                val view = arg as View
                EventTracker.logAnalyticsEvent("Me_Setup_BlockList_Click")
                val receiver: Context = target as AppSettingActivity
                val intent = Intent(receiver, BlackListActivity::class.java)
                if (receiver == null) {
                    intent.addFlags(268435456)
                }
                receiver.startActivity(intent)
                return Unit
            }
            1 -> {
                // Drops the unblocked user's rows from the block-list adapter and redraws only
                // when removeIf actually removed something; the empty state is refreshed either
                // way, so the list and its placeholder stay consistent.
                val unblockEvent = arg as UnBlockUserEvent
                val activity = target as BlackListActivity
                val adapter = activity.adapter.value as BlackListActivity.BlackListAdapter
                val unblockedUserId = unblockEvent.userId
                if (adapter.items.removeIf { holder -> holder.userId == unblockedUserId }) {
                    adapter.notifyDataSetChanged()
                }
                activity.updateEmptyState()
                return Unit
            }
            2 -> {
                val view = arg as View
                EventTracker.logAnalyticsEvent("LocationSetting_Search_Click")
                (target as LocationSettingFragment).navigator.navigate(6)
                return Unit
            }
            3 -> {
                val view = arg as View
                // Logs the click, then opens the per-category notification settings from the
                // notification settings screen.
                EventTracker.logAnalyticsEvent("NotificaionSetting_Interest_Click")
                val receiver: Context = target as NewsNotificationSettingsActivity
                val intent = Intent(receiver, NewsNotificationCategorySettingsActivity::class.java)
                if (receiver == null) {
                    intent.addFlags(268435456)
                }
                receiver.startActivity(intent)
                return Unit
            }
            4 -> {
                // Error path of the preference save: the failure is recorded in the default MMKV
                // store, and any exception from that store is caught and discarded so the live
                // data below is still updated.
                val throwable = arg as Throwable
                try {
                    MMKV.defaultMMKV().encode("key_save_preference_success", false)
                } catch (e: Exception) {
                    e.toString()
                }
                // The target may be null here, in which case only the stored flag changes;
                // postValue lets this run off the main thread.
                val liveData = target as MutableLiveData<Boolean>?
                if (liveData != null) {
                    liveData.postValue(false)
                }
                return Unit
            }
            5 -> {
                // Builds the request body with the candidate's id under people_id and returns the
                // result of followCandidate to the caller unchanged, so this kind is the body of a
                // request lambda, not a click handler.
                val networkApi = arg as NewsApi
                val map = HashMap<String, Any>()
                map.put("people_id", (target as ElectionCandidate).id)
                return networkApi.followCandidate(map)
            }
            6 -> {
                val event = arg as FollowEvent
                // Follow events whose from value is 3 are ignored here. Otherwise the first item
                // with a matching media id gets the new status (1 for followed, 0 for not), only
                // that row is redrawn, and the loop stops at the first match, so any later
                // duplicate ids keep their old status.
                if (event.from != 3) {
                    val target = target as MediaFragment
                    val adapter = target.adapter as DiscoveryMediaAdapter?
                    if (adapter != null) {
                        val mediaId = event.mediaId
                        val status = if (event.isFollow) 1 else 0
                        val mediaItems = adapter.mediaItems
                        val size = mediaItems.size
                        var i = 0
                        while (i < size) {
                            if (mediaItems.get(i)?.mediaId == mediaId) {
                                mediaItems.get(i)?.followStatus = status
                                adapter.notifyItemChanged(i)
                                break
                            }
                            i++
                        }
                    }
                }
                return Unit
            }
            7 -> {
                // Nothing happens unless the fragment has a pending refresh, so ordinary network
                // changes do not reload the feed.
                val event = arg as NetworkChangeEvent
                val receiver = target as ForyouFragment
                // The pending flag is kept while the network is unavailable, so a later
                // availability event still reloads.
                if (receiver.pendingRefresh) {
                    if (event.isAvailable) {
                        receiver.pendingRefresh = false
                        receiver.reload()
                    }
                }
                return Unit
            }
            8 -> {
                val fileUri = arg as Uri
                val receiver = target as ShareAppActivity
                // A false result from shareImage shows a toast whose string resource asks the user
                // to install an app to share with.
                if (!ShareUtils.shareImage(receiver, fileUri)) {
                    ViewUtils.showToastRes(StringRes.App_Share_install)
                }
                return Unit
            }
            9 -> {
                val event = arg as LocationEvent
                // When location is already enabled the event is ignored and the guide stays open;
                // only otherwise does the result of the lookup decide what is shown.
                if (ViewUtils.isLocationEnabled()) {
                    return Unit
                }
                val code = event.code
                val activity = target as NewGuideLocationActivity
                // Code 0 fills both the city name and the confirmation text with the current
                // city's display name; any other code only shows a failure toast. Either way the
                // guide then finishes.
                if (code == 0) {
                    (activity.binding as GuideLayoutBinding).cityName.setText(CityLocator.getCurrentCityDisplayName())
                    val string = activity.getString(StringRes.App_NewGuide_City_Confirm, CityLocator.getCurrentCityDisplayName())
                    (activity.binding as GuideLayoutBinding).cityConfirm.setText(string)
                } else {
                    val message = activity.getString(StringRes.App_Location_Failed)
                    ViewUtils.showToast(message)
                }
                activity.finishGuide()
                return Unit
            }
            10 -> {
                // Fills the whole weather detail page from one WeatherInfo. The header and icon
                // are set first, the rest of the work is launched on the io dispatcher tied to the
                // activity's lifecycle, and then each index row is shown only when its source
                // value is present.
                val weatherInfo = arg as WeatherInfo
                val target = target as WeatherDetailActivity
                (target.binding as WeatherDetailBinding).weatherHeader.setBackgroundResource(weatherInfo.bgHeadResId)
                (target.binding as WeatherDetailBinding).weatherIcon.setImageResource(weatherInfo.resId)
                CoroutineLauncher.launch(target.lifecycleScope, AppDispatchers.io, null, WeatherDetailActivity.WeatherInfoTask(weatherInfo, target, null), 2)
                val airComponents = weatherInfo.airComponents
                if (airComponents != null) {
                    // The particulate reading is turned into an AQI and truncated to an int; the
                    // text shows this raw value, while the gauge uses the clamped one.
                    val aqi = airComponents.changePmToAqi().toInt()
                    (target.binding as WeatherDetailBinding).aqiValue.setText(aqi.toString())
                    val cqiView = (target.binding as WeatherDetailBinding).cqiView
                    val maxValue = cqiView.maxValue
                    // The indicator position is capped at the view's maximum value
                    val clamped = if (aqi > maxValue) maxValue else aqi
                    // Worked example: if maxValue were 300 and aqi 75, clamped stays 75 and
                    // progress is 0.25; with aqi 420, clamped becomes 300 and progress is 1.
                    cqiView.progress = clamped.toFloat() / maxValue
                    // The gauge colour is blended inside the AQI band: below 50 between aqi_1 and
                    // aqi_2 scaled by firstLevelRange, 50 to 99 between aqi_2 and aqi_3, 100 to
                    // 149 between aqi_3 and aqi_4, and everything else between aqi_4 and aqi_5
                    // over a span of 100. For aqi 75 the fraction is (75 - 50) / 50 = 0.5, halfway
                    // from aqi_2 to aqi_3.
                    if (clamped >= 0 && clamped < 50) {
                        val color = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_1)
                        val color1 = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_2)
                        cqiView.progressColor = ColorEvaluator.evaluate((aqi / cqiView.firstLevelRange).toFloat(), color, color1)
                    } else if (50 <= clamped && clamped < 100) {
                        val color = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_2)
                        val color1 = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_3)
                        cqiView.progressColor = ColorEvaluator.evaluate((aqi - 50) / 50.0f, color, color1)
                    } else if (100 <= clamped && clamped < 150) {
                        val color = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_3)
                        val color1 = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_4)
                        cqiView.progressColor = ColorEvaluator.evaluate((aqi - 100) / 50.0f, color, color1)
                    } else {
                        val color = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_4)
                        val color1 = ContextCompat.getColor(cqiView.context, WeatherColorRes.aqi_5)
                        cqiView.progressColor = ColorEvaluator.evaluate((clamped - 150) / 100.0f, color, color1)
                    }
                    // Both flags must be set for the gauge to draw its value and progress;
                    // postInvalidate then requests the redraw, and it can be called from any
                    // thread.
                    cqiView.hasValue = true
                    cqiView.hasProgress = true
                    cqiView.postInvalidate()
                }
                // A null pop hides the rain row; otherwise the row shows the formatted rain
                // probability rather than pop itself. The ultraviolet and visibility rows below
                // follow the same rule with uvi and visibility.
                if (weatherInfo.pop == null) {
                    (target.binding as WeatherDetailBinding).weatherRainFall.setVisibility(8)
                } else {
                    (target.binding as WeatherDetailBinding).weatherRainFall.setVisibility(0)
                    (target.binding as WeatherDetailBinding).weatherRainFall.setIndexValue(weatherInfo.rainProbability)
                }
                if (weatherInfo.uvi == null) {
                    (target.binding as WeatherDetailBinding).weatherUltraviolet.setVisibility(8)
                } else {
                    (target.binding as WeatherDetailBinding).weatherUltraviolet.setVisibility(0)
                    val binding = target.binding as WeatherDetailBinding
                    // The ultraviolet row is filled by hand instead of through setIndexValue: the
                    // unit label is hidden and the coloured card shows the UVI category text on
                    // the category colour.
                    val showUvi = weatherInfo.showUvi
                    val uviUnit = weatherInfo.getUviUnit(target)
                    val uviUnitColorInt = weatherInfo.uviUnitColorInt
                    val item = binding.weatherUltraviolet
                    val itemBinding = item.binding
                    itemBinding.indexValue.setText(showUvi)
                    itemBinding.unit.setVisibility(8)
                    itemBinding.cardColor.setVisibility(0)
                    val cardText = itemBinding.cardText
                    cardText.setText(uviUnit)
                    cardText.setBackgroundColor(uviUnitColorInt)
                    // A click on the row's area is handed to a DismissClickListener built for this
                    // item with kind 7.
                    itemBinding.clickArea.setOnClickListener(ClickDispatcher(item, 7))
                }
                if (weatherInfo.visibility == null) {
                    (target.binding as WeatherDetailBinding).weatherVisibility.setVisibility(8)
                } else {
                    (target.binding as WeatherDetailBinding).weatherVisibility.setVisibility(0)
                    (target.binding as WeatherDetailBinding).weatherVisibility.setIndexValue(weatherInfo.visibilityKm)
                }
                // Temperatures, humidity, dew point, pressure and the text descriptions all come
                // from main, so a null main leaves those views as they were and never creates the
                // humidity, dew point or pressure rows.
                val main = weatherInfo.main
                if (main != null) {
                    (target.binding as WeatherDetailBinding).aqiDesc.setText(main.getAqi(target))
                    (target.binding as WeatherDetailBinding).maxTemp.setText(main.maxTempWithUnit)
                    (target.binding as WeatherDetailBinding).minTemp.setText(main.minTempWithUnit)
                    if (main.humidity != null) {
                        (target.binding as WeatherDetailBinding).weatherHumidity.setVisibility(0)
                        val binding = target.binding as WeatherDetailBinding
                        val humidity = main.humidity
                        // Humidity is truncated to a whole number before display, so 64.8 shows as
                        // 64; the empty-string branch is only reached if the value turns null
                        // between the check and this read.
                        binding.weatherHumidity.setIndexValue(if (humidity == null) "" else humidity.toInt().toString())
                    } else {
                        (target.binding as WeatherDetailBinding).weatherHumidity.setVisibility(8)
                    }
                    if (main.dewPoint != null) {
                        (target.binding as WeatherDetailBinding).weatherDewPoint.setVisibility(0)
                        val binding = target.binding as WeatherDetailBinding
                        // The dew point shows its formatted description with the shared unit from
                        // WeatherConst, and it gets the same click handler as the ultraviolet row.
                        val dewPointDes = main.dewPointDes
                        val unit = WeatherConst.unit
                        val item = binding.weatherDewPoint
                        val itemBinding = item.binding
                        itemBinding.indexValue.setText(dewPointDes)
                        itemBinding.unit.setText(unit)
                        itemBinding.clickArea.setOnClickListener(ClickDispatcher(item, 7))
                    } else {
                        (target.binding as WeatherDetailBinding).weatherDewPoint.setVisibility(8)
                    }
                    if (main.pressure != null) {
                        (target.binding as WeatherDetailBinding).weatherAirPressure.setVisibility(0)
                        val binding = target.binding as WeatherDetailBinding
                        val pressure = main.pressure
                        // Pressure is truncated to a whole number in the same way, so 1013.6 shows
                        // as 1013.
                        binding.weatherAirPressure.setIndexValue(if (pressure == null) "" else pressure.toInt().toString())
                    } else {
                        (target.binding as WeatherDetailBinding).weatherAirPressure.setVisibility(8)
                    }
                    (target.binding as WeatherDetailBinding).tempDesc.setText(main.tempDes)
                    val binding = target.binding as WeatherDetailBinding
                    // A missing weather object or main description leaves the description text
                    // empty rather than stale.
                    binding.weatherDesc.setText(weatherInfo.weather?.getMainDesc(target) ?: "")
                    val humidityDes = main.getHumidityDes(target)
                    // The humidity description is only written when one is available, so a null
                    // keeps whatever text was there.
                    if (humidityDes != null) {
                        (target.binding as WeatherDetailBinding).humidityDesc.setText(humidityDes)
                    }
                }
                val wind = weatherInfo.wind
                // Wind text is updated only when wind data is present, independently of main.
                if (wind != null) {
                    (target.binding as WeatherDetailBinding).windDesc.setText(wind.getWindDes(target))
                }
                return Unit
            }
            11 -> {
                // Error path of the content load: the view model's loading flag is cleared so the
                // UI stops showing progress.
                val throwable = arg as Throwable
                (target as MyContentViewModel).loadingState.postValue(false)
                return Unit
            }
            12 -> {
                val view = arg as View
                val receiver = target as CurrentTaskRankingListActivity
                // Sharing only proceeds when the ranking screen has loaded its activity info;
                // before that, the click does nothing, not even the analytics log.
                val activityInfoResp = receiver.activityInfo
                val storage = activityInfoResp?.activityInfo
                if (storage != null) {
                    EventTracker.logAnalyticsEvent("EventList_Share_Click")
                    val intent = Intent(receiver, ShareAppActivity::class.java)
                    intent.putExtra("EXTRA_KEY_SHARE_TYPE", 1)
                    // The activity info travels to the share screen as a JSON string, next to
                    // share type 1.
                    intent.putExtra("EXTRA_KEY_ACTIVITY_INFO", JsonUtils.toJson(storage))
                    receiver.startActivity(intent)
                }
                return Unit
            }
            13 -> {
                val event = arg as BlockUserEvent
                // Removes every news row written by the blocked user from the reading-history
                // list. A row's author is the election content's user if there is one, else the
                // post content's user, else 0. Rows that are not SmallNews.Item are always kept,
                // and a new list is submitted so the adapter diffs it against the old one.
                val adapter = (target as ReadNewsFragment).adapter
                if (adapter != null) {
                    val currentList = adapter.currentList
                    if (currentList != null) {
                        val currentList2 = currentList.toMutableList()
                        val filtered = ArrayList<SmallNews>()
                        for (item in currentList2) {
                            val smallNews = item as SmallNews
                            if (smallNews is SmallNews.Item) {
                                val newsItem = smallNews as SmallNews.Item
                                val realElectionContent = newsItem.news.realElectionContent
                                val userId = if (realElectionContent != null) {
                                    realElectionContent.userId
                                } else {
                                    newsItem.news.realPostContent?.userId ?: 0L
                                }
                                if (userId == event.userId) {
                                    continue
                                }
                            }
                            filtered.add(item)
                        }
                        adapter.submitList(filtered)
                    }
                }
                return Unit
            }
            14 -> {
                // The pair may be null. Its first value is a result code and its second the loaded
                // news item; a missing news item means the video cannot be opened.
                val comment = arg as Pair<*, *>?
                val pageResult = comment?.first as Int?
                val news = comment?.second as News?
                if (news == null) {
                    // Only a code of exactly -5007 shows the removed-shorts message; a null or any
                    // other code shows the generic loading-failed toast.
                    if (pageResult == null || pageResult != -5007) {
                        ViewUtils.showToastRes(StringRes.App_Content_loadingfailed)
                    } else {
                        ViewUtils.showToastRes(StringRes.App_RemovedShorts)
                    }
                } else {
                    val fragment = target as MyContentCommentVideoFragment
                    // A user id of 0 opens the video with the My_Content source and any other id
                    // with UserProfile; the id is read through the fragment's lazy holder.
                    if ((fragment.userIdLazy.value as Number).toLong() == 0L) {
                        val activity = fragment.requireActivity()
                        VideoDetailActivity.launch(activity, "My_Content", news.newsId)
                    } else {
                        val activity2 = fragment.requireActivity()
                        VideoDetailActivity.launch(activity2, "UserProfile", news.newsId)
                    }
                }
                return Unit
            }
            15 -> {
                // Result of loading liked content: the first value drives paging and the second
                // holds the new items. Refreshing stops before anything else, so the spinner ends
                // even when nothing is added.
                val pair = arg as Pair<*, *>
                val target = target as MyContentLikeNorFragment
                val binding = target.binding as ContentBinding?
                binding?.swipeRefresh?.setRefreshing(false)
                (target.adapterLazy.value as MyContentAdapter).isLoading = false
                val listLazy = target.listLazy
                // A first value of 1 replaces the list, a larger value appends to it, and 0 or
                // less leaves the items untouched. countChanged is true whenever the value differs
                // from the one before; from 2 to 3 it is true, and a repeated 3 makes it false.
                if ((pair.first as Number).toInt() > 0) {
                    target.countChanged = target.lastCount != (pair.first as Number).toInt()
                    target.lastCount = (pair.first as Number).toInt()
                    if ((pair.first as Number).toInt() == 1) {
                        (listLazy.value as CommentActions).items.clear()
                        (listLazy.value as CommentActions).items.addAll(pair.second as Collection<Nothing>)
                        (listLazy.value as CommentActions).notifyDataSetChanged()
                    } else {
                        (listLazy.value as CommentActions).items.addAll(pair.second as Collection<Nothing>)
                        (listLazy.value as CommentActions).notifyDataSetChanged()
                    }
                }
                val binding2 = target.binding as ContentBinding?
                if (binding2 != null) {
                    val list = binding2.list
                    // The empty state is made and attached to the container only once, on the
                    // first empty result, and is then just shown or hidden, so repeated empty
                    // pages do not stack placeholder views.
                    if ((listLazy.value as CommentActions).items.size == 0) {
                        if (target.emptyState == null) {
                            target.emptyState = EmptyStateView(target.requireContext()).apply {
                                showEmpty(StringRes.App_NoData, DrawableRes.no_fabulous, ColorRes.empty_state_tint)
                            }
                            val emptyState2 = target.emptyState
                            if (emptyState2 != null) {
                                emptyState2.attachTo(binding2.container)
                            }
                        }
                        val emptyState3 = target.emptyState
                        if (emptyState3 != null) {
                            emptyState3.setVisibility(0)
                        }
                        list.setVisibility(8)
                    } else {
                        val emptyState4 = target.emptyState
                        if (emptyState4 != null) {
                            emptyState4.setVisibility(8)
                        }
                        list.setVisibility(0)
                    }
                }
                return Unit
            }
            16 -> {
                // Error path of a push notification task: the throwable is ignored and the task's
                // showing phase is finished anyway.
                val throwable = arg as Throwable
                (target as PushNotifyTask).finishShow()
                return Unit
            }
            17 -> {
                val event = arg as AddCommentEvent
                val target = target as NewsListFragment
                // The comment task runs in the view lifecycle's scope, so it is cancelled when the
                // fragment's view is destroyed rather than when the fragment is.
                val receiver = target.viewLifecycleOwner
                receiver.lifecycleScope.launch(block = NewsListFragment.AddCommentTask(target, event, null))
                return Unit
            }
            18 -> {
                val event = arg as BlockUserEvent
                val target = target as RepliesListActivity
                // The block task runs in the activity's lifecycle scope; the trailing 3 is the
                // launcher's own flag argument.
                CoroutineLauncher.launch(target.lifecycleScope, null, null, RepliesListActivity.BlockUserTask(target, event, null), 3)
                return Unit
            }
            19 -> {
                val replyComment = arg as ReplyComment
                // Returns a Boolean, true when the reply's id is in the model's hidden set, so
                // this kind serves as a filter predicate.
                return (target as RepliesListModel).hiddenIds.contains(replyComment.id)
            }
            20 -> {
                val keyword = arg as String?
                val target = target as SearchVideoFragment
                // A search runs unless both the old and the new keyword are empty, so clearing an
                // already-empty box does nothing. A null keyword is stored as an empty string, and
                // the refresh spinner is shown only if the view binding still exists.
                if (!TextUtils.isEmpty(target.keyword) || !TextUtils.isEmpty(keyword)) {
                    target.keyword = keyword ?: ""
                    val binding = target.binding as FragmentNewsVideoListBinding?
                    val swipeRefreshLayout = binding?.swipeRefresh
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true)
                    }
                    target.viewModel.search(target.keyword, true)
                }
                return Unit
            }
            21 -> {
                // Here the target is the type string to exclude, and the argument is an open
                // database connection supplied by the caller.
                val type = target as String
                val param = arg as DbConnection
                // Counts distinct news ids that have a badge-shown push record of another type and
                // whose news row is not a duplicate, is not marked as interest, and is unread; the
                // group by makes several records for one news item count once.
                val statement = param.prepare("SELECT COUNT(*) FROM (SELECT * FROM (SELECT * FROM push_news_record WHERE badge_shown = 1 AND type != ?) AS record INNER JOIN news WHERE news.news_id = record.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 AND is_read = 0 group by news.news_id) as matchTb")
                return try {
                    statement.bindText(1, type)
                    // Returns null when there is no row or the count is NULL; the finally block
                    // closes the statement whether binding or stepping succeeds or throws.
                    if (statement.step() && !statement.isNull(0)) statement.getLong(0).toInt() else null
                } finally {
                    statement.close()
                }
            }
            22 -> {
                val view = arg as View
                val host = target as AddTopNewsWidgetTipDialog
                val fragmentActivity = host.requireActivity()
                // Adds the top-news desk widget, then closes the tip dialog;
                // dismissAllowingStateLoss avoids a crash if the state has already been saved.
                DeskWidgetHelper.addWidget(fragmentActivity, DeskWidgetHelper.DeskWidgetSource.TopNews)
                host.dismissAllowingStateLoss()
                return Unit
            }
            23 -> {
                val view = arg as View
                val host = target as CommentMenuDialog
                // Reports the copy action to whoever listens to the comment menu, then closes it.
                host.sendActionResult("copy")
                host.dismissAllowingStateLoss()
                return Unit
            }
            24 -> {
                val view = arg as View
                // Both analytics calls and the share event are sent only when the dialog has a
                // news item, but shareNews and the dismiss run either way, with the possibly null
                // item passed straight through.
                EventTracker.logAnalyticsEvent("Me_Collection_Share_Click")
                val host = target as FavorNewsDialogFragment
                val news2 = host.news
                if (news2 != null) {
                    EventTracker.logEventWithParams("Share_Click", "Loction", "Me_Collection", "NewsID", news2.newsId.toString(), "KeyWord", news2.reportKeyword)
                    NewsEvent.onNewsEvent(news2, NewsInterActiveEnum.ActionShare)
                }
                ViewUtils.shareNews(host.requireContext(), host.news)
                host.dismissAllowingStateLoss()
                return Unit
            }
            25 -> {
                val dayHolder = arg as HomeCalendarDialog.CalendarDateHolder
                // A non-numeric day label is caught and becomes null; in that case nothing changes
                // and the dialog stays open.
                val day = try {
                    Integer.parseInt(dayHolder.value)
                } catch (e: Throwable) {
                    null
                }
                if (day != null) {
                    val activity = target as HomeCalendarDialog
                    val todayHolder = activity.todayHolder
                    if (todayHolder != null) {
                        EventTracker.logAnalyticsEvent("Home_Calendar_Selected_Click")
                        val todayView = todayHolder.todayView
                        val dayItems = todayView.dayItems
                        // A day already in the strip is simply selected (isNew false). Otherwise a
                        // new day item is appended for the picked day of the same month.
                        var index = dayItems.indexOfFirst { it.dayOfMonth == day }
                        var isNew = true
                        if (index == -1) {
                            // A previously picked day is replaced by the newly picked one
                            val removedPicked = if (dayItems.isNotEmpty() && dayItems.last().isPicked) {
                                dayItems.removeAt(dayItems.size - 1)
                                true
                            } else {
                                false
                            }
                            val calendar = HomeTabNewsTodayView.calendarOf(todayView)
                            calendar.set(5, day)
                            // The colour cycles through dayColors by position. Example: with 8
                            // items after any removal, a colorOffset of 2 and 5 colours,
                            // colorIndex is 6 and 6 % 5 selects colour 1.
                            val colorIndex = dayItems.size - todayView.colorOffset
                            val dayColors = todayView.dayColors
                            val color = Color.parseColor(dayColors.get(colorIndex % dayColors.size))
                            val timeInMillis = calendar.timeInMillis
                            val month = calendar.get(2)
                            val dayOfMonth = calendar.get(5)
                            val dayOfWeek = calendar.get(7)
                            dayItems.add(HomeTabNewsTodayView.DayItem(timeInMillis, month, dayOfMonth, dayOfWeek, false, color, true))
                            // The new item always sits last, so its index is the last position and
                            // is what the refresh event and the selection callback receive.
                            index = dayItems.size - 1
                            if (removedPicked) {
                                val event = RefreshNorDailyTempEvent(timeInMillis, index)
                                val bus = EventBusHolder.get() as AppEventBus?
                                if (bus != null) {
                                    bus.post(false, RefreshNorDailyTempEvent::class.java.name, event)
                                }
                            }
                        } else {
                            isNew = false
                        }
                        // The selection callback is optional; a null callback skips notification,
                        // but the dialog below is still dismissed.
                        todayView.onDaySelected?.invoke(isNew, index)
                    }
                    activity.dismissAllowingStateLoss()
                }
                return Unit
            }
            26 -> {
                val view = arg as View
                val receiver = target as LocationPermissionDialog
                // The click is passed straight to the dialog's own onClick.
                receiver.onClick(view)
                return Unit
            }
            27 -> {
                val view = arg as View
                EventTracker.logAnalyticsEvent("OnlyNotification_HowToOpen_Click")
                val dialog = PermissionHowNoticeDialog()
                val target = target as PermissionAcceptNotificationDialog
                // Closing the how-to dialog runs a UiActionFunction for this dialog with kind 12,
                // and a NotificationHowToOpenCloseListener handles its dismissal.
                dialog.closeCallback = { DialogActionDispatcher(target, 12).invoke() }
                dialog.dismissListener = PermissionAcceptNotificationDialog.NotificationHowToOpenCloseListener()
                val fm = target.parentFragmentManager
                dialog.show(fm)
                return Unit
            }
            28 -> {
                val view = arg as View
                val currentTimeMillis = System.currentTimeMillis()
                val target = target as PreferenceFollowDialog
                // Taps before the minimum display time has passed are ignored. Example: shown at
                // 10000 ms with a 3000 ms minimum, a tap at 12000 ms does nothing and a tap at
                // 13000 ms closes the dialog.
                if (currentTimeMillis - target.showTimeMillis >= target.minShowIntervalMillis) {
                    target.dismissAllowingStateLoss()
                }
                return Unit
            }
            else -> {
                val view = arg as View
                val dialog = target as ReportCommentDialog
                // Logs the hide click with the dialog's object type, then hides the comment in a
                // coroutine bound to the hosting activity's lifecycle, not the dialog's.
                EventTracker.logEventWithTwoParams("Comment_Report_HideThisComment_Click", "ObjType", dialog.getObjTypeString())
                val receiverContext = dialog.requireActivity()
                CoroutineLauncher.launch(receiverContext.lifecycleScope, null, null, ReportCommentDialog.HiddenCommentRunner(dialog, null), 3)
                return Unit
            }
        }
    }
}

/** The rows of the day's figures on the weather page, each made on its first showing (CallbackDispatcher 10). */
private val WeatherDetailBinding.weatherRainFall get() = weatherIndexItem(com.gallatra.android.novanews.R.id.weather_rain_fall)
private val WeatherDetailBinding.weatherUltraviolet get() = weatherIndexItem(com.gallatra.android.novanews.R.id.weather_ultraviolet)
private val WeatherDetailBinding.weatherVisibility get() = weatherIndexItem(com.gallatra.android.novanews.R.id.weather_visibility)
private val WeatherDetailBinding.weatherHumidity get() = weatherIndexItem(com.gallatra.android.novanews.R.id.weather_humidity)
private val WeatherDetailBinding.weatherDewPoint get() = weatherIndexItem(com.gallatra.android.novanews.R.id.weather_dew_point)
private val WeatherDetailBinding.weatherAirPressure get() = weatherIndexItem(com.gallatra.android.novanews.R.id.weather_air_pressure)

/**
 * Returns the child of indexLayout with this id, or creates a WeatherItem with that id and appends
 * it, so repeated calls reuse one view. Rows therefore appear in the order they are first
 * requested; in kind 10 that is rain, ultraviolet, visibility, then humidity, dew point and
 * pressure.
 */
private fun WeatherDetailBinding.weatherIndexItem(id: Int): com.gallatra.android.novanews.weather.widget.WeatherItem =
    indexLayout.findViewById(id) ?: com.gallatra.android.novanews.weather.widget.WeatherItem(indexLayout.context).also {
        it.id = id
        indexLayout.addView(it)
    }
