/*
 * Turns a diffed list of NewsModel rows into RecyclerView rows for news, local, election,
 * earthquake, missing-person and ad content. getItemViewType maps each model subtype to a layout
 * resource id. onCreateViewHolder treats that same id as the view type: it inflates the layout,
 * assembles the binding and picks the holder, and onBindViewHolder then casts the holder back and
 * fills it, while the payload overload redraws only part of a row. Ad holders register callbacks
 * in pendingCallbacks when they are created; invokePendingCallbacks runs them and onDestroy drops
 * them. One ExposureTracker is shared by submitList, the attach hook and the ad resume path, and
 * the RecyclerView stored on attach lets resumeNativeAd read the visible range.
 */
package app.adapter

import com.gallatra.android.novanews.weather.data.tempDes
import com.gallatra.android.novanews.weather.data.maxTempDes
import com.gallatra.android.novanews.weather.data.minTempDes
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail
import com.gallatra.android.novanews.network.rsp.SubjectResp
import app.action.SwitchFunction1
import app.db.dao.UiClickHandler
import app.home.ClickActionListener
import app.ui.binding.ItemPrefixSearchRecordBinding
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.ElectionCartogramView
import com.gallatra.android.novanews.widget.HRecyclerView
import com.gallatra.android.novanews.widget.ItemLocalTopNewsSmallView
import com.gallatra.android.novanews.widget.ItemLocalTopNewsViewBig
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

import java.util.TimeZone

import app.ads2.AdManager
import app.ads2.ExposureTracker
import app.election.holder.BottomScheduleHolder
import app.election.holder.CandidateDetailHolder
import app.election.holder.ElectionCandidateH2hHolder
import app.election.holder.ElectionDiscussHolder
import app.election.holder.ElectionScheduleHolder
import app.election.holder.ElectionSummaryHolder
import app.election.holder.ElectionViewHolder
import app.election.holder.NewsViewHolder
import app.adapter.holder.AdBannerViewHolder
import app.adapter.holder.AdCardHolder
import app.adapter.holder.AdViewHolder
import app.adapter.holder.BaseItemViewHolder
import app.adapter.holder.BasicBindingHolder
import app.adapter.holder.ClickItemHolder
import app.adapter.holder.ClickListenerHolder2
import app.adapter.holder.ClickableItemViewHolder
import app.adapter.holder.ClickableViewHolder
import app.adapter.holder.EarthquakeDetailViewHolder
import app.adapter.holder.EarthquakeListViewHolder
import app.adapter.holder.EarthquakeViewHolder
import app.adapter.holder.EarthquakeViewHolder2
import app.adapter.holder.HotSearchViewHolder
import app.adapter.holder.ItemViewHolder
import app.adapter.holder.NewsImageHolder
import app.adapter.holder.NewsItemViewHolder
import app.adapter.holder.NewsItemViewHolder2
import app.adapter.holder.NewsListViewHolder
import app.adapter.holder.NewsTextHolder
import app.adapter.holder.NewsTitleHolder
import app.adapter.holder.PlaceholderViewHolder
import app.adapter.holder.PostViewHolder
import app.adapter.holder.SingleClickHolder
import app.adapter.holder.WeatherItemHolder
import app.local.holder.ExpandHolder
import app.local.holder.LocalHeaderHolder
import app.local.holder.LocalHintHolder
import app.local.holder.WeatherHolder
import app.location.CityLocator
import photo.AltBindingViewHolder
import photo.BindingViewHolder
import app.model.reaction.ClickAction
import app.ui.PlaceholderDrawable
import app.ui.RoundedCornersTransform
import app.ui.ShowTextView
import app.ui.actions.HistoryTodayViewHolder
import app.ui.actions.NewsDefaultDetailHolder
import app.ui.actions.NewsLocationHolder
import app.ui.binding.AdCardBinding
import app.ui.binding.AdNormalItemBinding
import app.ui.binding.AdSmallItemBinding
import app.ui.binding.BaseItemBinding
import app.ui.binding.BottomCommonBinding
import app.ui.binding.BottomMoreBinding
import app.ui.binding.BottomScheduleBinding
import app.ui.binding.CandidateBiographyBinding
import app.ui.binding.CandidateDetailBinding
import app.ui.binding.CandidateH2hBinding
import app.ui.binding.CandidateSummaryBinding
import app.ui.binding.ClickableItemBinding
import app.ui.binding.ClickableItemBinding2
import app.ui.binding.EarthquakeBinding
import app.ui.binding.EarthquakeDetailBinding
import app.ui.binding.EarthquakeDetailBinding2
import app.ui.binding.EarthquakeInfoBinding
import app.ui.binding.EarthquakeItemBinding
import app.ui.binding.ElectionBannerBinding
import app.ui.binding.ElectionDiscussBinding
import app.ui.binding.ElectionScheduleBinding
import app.ui.binding.ElectionScheduleRowBinding
import app.ui.binding.ElectionScheduleTodayBinding
import app.ui.binding.FollowMediaBinding
import app.ui.binding.ForyouLocationBinding
import app.ui.binding.HotSearchBinding
import app.ui.binding.ItemElectionVoteResultBinding
import app.ui.binding.ItemImageBinding
import app.ui.binding.ItemNewsBinding
import app.ui.binding.ItemNewsDetailSmallBinding
import app.ui.binding.ItemPersonBinding
import app.ui.binding.LocalHeaderBinding
import app.ui.binding.LocalHintCityBinding
import app.ui.binding.LocalTopWeatherBinding
import app.ui.binding.NewsCardBinding
import app.ui.binding.NewsDetailCompactBinding
import app.ui.binding.NewsDetailStyleBinding
import app.ui.binding.NewsHeaderWeatherBinding
import app.ui.binding.NewsInteractionBinding
import app.ui.binding.NewsItemBinding
import app.ui.binding.NewsItemNormalBinding
import app.ui.binding.NorPostBinding
import app.ui.binding.RecommendedTopicsBinding
import app.ui.binding.ShortsVideoBinding
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.Logger2
import app.util2.NewsFilter
import analytics.dp
import app.util2.ViewUtils.loadNewsImage as loadNewsCover
import app.util2.setClickSafe
import app.util.ViewFinder
import topnews.listener.FollowMediaViewHolder

class NewsFeedAdapter @JvmOverloads constructor(
    val context: Context,
    val onClickLister: (View, Any?, ClickAction?) -> Unit,
    val onFailLoadImage: (View, Any?, ClickAction?) -> Unit,
    from: String = ""
) : ListAdapter<NewsModel, RecyclerView.ViewHolder>(NewsDiffCallback()) {

    /**
     * Set by onAttachedToRecyclerView and null until then. resumeNativeAd reads its layout manager
     * to decide whether the resumed ad position is on screen.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Read at two different moments. NewsListViewHolder copies it once, when the holder is
     * created, while ElectionDiscussHolder receives it on every full bind. A later change
     * therefore reaches discussion rows on their next bind but not shorts rows already built.
     * AsyncTask2, below the class, also reads it.
     */
    var discussSource: String = from

    /**
     * Grows by one entry for each small banner, normal or card ad holder created. Entries are not
     * removed when those holders are recycled, only all at once by onDestroy, so the list keeps
     * callbacks of holders that are no longer on screen.
     */
    val pendingCallbacks = ArrayList<() -> Unit>()

    var defaultTag: String = ""
    /**
     * An empty string selects the plain bindDefault path for NewsImageHolder and NewsTextHolder.
     * Any other value selects setNews with them or bind2.
     */
    var highlightKeyword: String = ""

    val impressionTracker = ExposureTracker("list")

    /**
     * Runs every registered callback in the order the holders were created; an empty list does
     * nothing.
     */
    fun invokePendingCallbacks() {
        pendingCallbacks.forEach {
            it.invoke()
        }
    }

    /**
     * ListAdapter may commit the new list later, after a background diff, so lastKey is cleared as
     * soon as the list is handed over, before the new rows are in place.
     */
    override fun submitList(list: List<NewsModel>?) {
        super.submitList(list)
        impressionTracker.lastKey = ""
    }

    /** Shows [list]'s feed rows (the handlers build their rows as a list of Any). */
    fun setData(list: List<Any?>) = submitList(list.filterIsInstance<NewsModel>())

    /** The page is gone: the ad rows' pending callbacks are dropped. */
    fun onDestroy() = pendingCallbacks.clear()

    /** A recommended topic's tap: the feed's callback opens the subject's posts (CLICK_USER_CONTENT_SUBJECT). */
    private fun BasicBindingHolder.onTopicClick(view: View, subject: SubjectResp) =
        onClickLister(view, subject, ClickAction.LOCAL_TO_SUBJECT)

    /**
     * Sets the same tracker flag that resumeNativeAd turns on; nothing in this adapter turns it
     * off.
     */
    fun enableAd() {
        impressionTracker.adEnable = true
    }

    /**
     * Turns ads back on, forgets the attached position and asks for a partial rebind of the saved
     * ad position. notifyItemChanged with the "resumeNative" payload reaches the payload overload
     * of onBindViewHolder, whose AdItem branch calls loadAd(positionId, true) when the row's
     * holder is an AdViewHolder. For example, a resumePosition of 7 rebinds only row 7, and a
     * resumePosition of -1 skips the rebind.
     */
    fun resumeNativeAd(isWindowVisible: Boolean) {
        val tracker = impressionTracker
        tracker.adEnable = true
        tracker.attachedPosition = -1
        // The tracker keeps this position; -1 means no ad position is waiting to be resumed.
        val nativePosition = tracker.resumePosition
        if (nativePosition != -1) {
            notifyItemChanged(nativePosition, "resumeNative")
        }
        // GridLayoutManager is itself a LinearLayoutManager, so both branches below compute the
        // same first-to-last range.
        val layoutManager = recyclerView?.layoutManager
        // The position counts as attached only when it lies within the first..last visible positions of a grid or linear
        // layout manager. Any other manager, or no RecyclerView yet, gives false.
        val isAttached = when (layoutManager) {
            is GridLayoutManager -> nativePosition in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()
            is LinearLayoutManager -> nativePosition in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()
            else -> false
        }
        // With nativePosition -1 and no laid-out rows, both find calls return
        // RecyclerView.NO_POSITION, so -1 in -1..-1 is true and the method returns here before any
        // logging.
        if (isAttached) return
        // A position that is off screen is only logged, and only when the window is not visible;
        // nothing is retried here.
        if (!isWindowVisible) {
            AdManager.log("native not attach window")
        }
    }

    /**
     * RecyclerView passes the payloads collected for a row since its last bind. An empty list asks
     * for a full rebind; anything else takes a branch keyed on the model's subtype that refreshes
     * part of the row, or all of it for ElectionDiscussItem. Payload values are ignored except for
     * ExpandItem, so any notifyItemChanged payload triggers the same partial refresh. Model types
     * without a branch do nothing on a payload.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Delegating to the two-argument overload keeps a single full-bind path for both calls.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // getItem reads the list ListAdapter has committed. The casts below hold because
            // onCreateViewHolder built each holder for the layout that getItemViewType chose for
            // the same model subtype.
            val newsModel = getItem(position)
            when {
                // This is the same call as the full bind, so a hot-search row redraws completely
                // either way.
                newsModel is NewsModel.HotSearchTermItem -> (holder as HotSearchViewHolder).bind(newsModel)
                newsModel is NewsModel.CommonNewsItem -> {
                    when (holder) {
                        is NewsDefaultDetailHolder -> holder.bindDefault(newsModel.news)
                        is NewsLocationHolder -> holder.bindDefault(newsModel.news)
                        is HistoryTodayViewHolder -> holder.bindDefault(newsModel.news)
                        is NewsImageHolder -> {
                            // bindTypeAndTitle is called rather than setNews, so highlightKeyword
                            // and defaultTag are not passed on this path.
                            holder.bindTypeAndTitle(newsModel.news)
                        }

                        is NewsItemViewHolder2 -> holder.bindStatus(newsModel.news)
                        is NewsTextHolder -> {
                            // bindExtras is called rather than bind2 or bindDefault, so the
                            // keyword and tag inputs are not passed here either.
                            holder.bindExtras(newsModel.news)
                        }
                    }
                }
                // Only the first payload is read, and only when it is a String.
                // "local_expand_no_network" binds a failure carrying the localized no-network
                // text, "local_expand_empty" one carrying "empty", and any other string one
                // carrying "NextPage", the same as a full bind. A first payload that is not a
                // String leaves the row unchanged.
                newsModel is NewsModel.ExpandItem -> {
                    // If two updates were merged into ["local_expand_empty",
                    // "local_expand_no_network"], the row shows the empty state, because later
                    // payloads are ignored.
                    if (payloads[0] is String) {
                        when (payloads[0]) {
                            "local_expand_no_network" -> (holder as ExpandHolder).bind(Result.failure<Unit>(
                                Exception(context.getString(R.string.App_No_NetWork))))
                            "local_expand_empty" -> (holder as ExpandHolder).bind(Result.failure<Unit>(
                                Exception("empty")))
                            else -> (holder as ExpandHolder).bind(Result.failure<Unit>(
                                Exception("NextPage")))
                        }
                    }
                }
                // Only re-attaches the click handling, which is also all the full bind does for
                // this row.
                newsModel is NewsModel.BottomMoreItem -> (holder as ClickListenerHolder2).bindClickListener()

                // A payload leaves the small ad banner as it is; only a full bind calls showAd.
                newsModel is NewsModel.AdSmallItem -> Unit
                // A discussion row has no partial refresh, so a payload rebinds it fully, which
                // also copies the current discussSource onto the holder again.
                newsModel is NewsModel.ElectionDiscussItem -> {
                    onBindViewHolder(holder, position)
                }
                // Post rows refresh only their state. PostViewHolder updates its read state, and
                // the other two holders update their status or extras, the same as in the
                // CommonNewsItem branch.
                newsModel is NewsModel.NorPostItem -> {
                    when (holder) {
                        is PostViewHolder -> holder.updateReadState(newsModel.news)
                        is NewsItemViewHolder2 -> holder.bindStatus(newsModel.news)
                        is NewsTextHolder -> holder.bindExtras(newsModel.news)
                    }
                }
                // The full bind of an AdItem does nothing, so this payload branch is where a
                // normal ad row loads its ad; it is how resumeNativeAd's "resumeNative" update
                // takes effect. The is check skips silently when the holder has another class.
                newsModel is NewsModel.AdItem -> {
                    if (holder is AdViewHolder) {
                        holder.loadAd(newsModel.positionId, true)
                    }
                }
                // bindWeather takes no model, so the weather row redraws from its holder's own
                // state on either path.
                newsModel is NewsModel.LocalTopLocationWeatherItem -> (holder as WeatherItemHolder).bindWeather()
                // A card row's payload updates only its title, leaving the cover images and media
                // name from the last full bind.
                newsModel is NewsModel.CardNewsItem -> (holder as NewsTitleHolder).bindTitle(newsModel.news)
                // As with AdItem, the full bind of an AdCardItem does nothing, so a card ad is
                // loaded only through a payload update of its row.
                newsModel is NewsModel.AdCardItem -> {
                    if (holder is AdCardHolder) {
                        holder.loadAd(newsModel.positionId)
                    }
                }
                // The earthquake branches below repeat the full-bind calls, so a payload redraws
                // these rows completely.
                newsModel is NewsModel.EarthquakeItem -> (holder as EarthquakeListViewHolder).bindList(newsModel.list)
                newsModel is NewsModel.EarthquakeTitleItem -> {
                    holder as BaseItemViewHolder
                    // The time is formatted in the Asia/Tokyo time zone whatever the device's zone
                    // is, here and in the full bind.
                    holder.binding.tvTime.text = DateUtils.formatDateTime(
                        holder.context, newsModel.timeStamp, TimeZone.getTimeZone("Asia/Tokyo"))
                }
                newsModel is NewsModel.EarthquakeNorItem -> (holder as EarthquakeViewHolder2).bind(newsModel.earthquakeDetail)
                newsModel is NewsModel.EarthquakeLastItem -> (holder as EarthquakeDetailViewHolder).bindDetail(newsModel.earthquakeDetail)
                newsModel is NewsModel.EarthquakeDetailItem -> (holder as EarthquakeViewHolder).bindEarthquakeInfo(newsModel.earthquakeDetail)
            }
        }
    }

    /**
     * Each time a row's view is attached, including when it scrolls back into view, its model is
     * handed to the exposure tracker.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while an update to the row
            // is pending, and getItem(-1) then throws. The catch prints the error, so that attach
            // goes untracked.
            val newsModel = getItem(holder.bindingAdapterPosition)
            impressionTracker.trackExposure(holder, newsModel!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The full bind, dispatched on the model's subtype. Each branch assumes the holder class that
     * onCreateViewHolder built for the layout getItemViewType returned for that subtype, so a
     * mismatch throws ClassCastException. Holders are reused, so several branches set both states
     * of a visibility or alpha rather than assuming fresh views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val newsModel = getItem(position)) {
            is NewsModel.CommonNewsItem -> {
                // getItemViewType gives a plain news row either item_news_style_default, which the
                // fallback of onCreateViewHolder turns into a NewsImageHolder, or
                // item_news_style_compact, which yields a NewsTextHolder.
                when (holder) {
                    is NewsDefaultDetailHolder -> holder.bindDefault(newsModel.news)
                    is NewsLocationHolder -> holder.bindDefault(newsModel.news)
                    is HistoryTodayViewHolder -> holder.bindDefault(newsModel.news)
                    is NewsImageHolder -> {
                        if (highlightKeyword.isNotEmpty()) {
                            holder.setNews(newsModel.news, newsModel.isEditorChoice, highlightKeyword, defaultTag)
                        } else {
                            holder.setNews(newsModel.news, newsModel.isEditorChoice)
                        }
                    }
                    is NewsItemViewHolder2 -> holder.bindDefault(newsModel.news)
                    is NewsTextHolder -> {
                        if (highlightKeyword.isNotEmpty()) {
                            holder.bind2(newsModel.news, highlightKeyword, defaultTag)
                        } else {
                            NewsTextHolder.bindDefault(newsModel.news, holder)
                        }
                    }
                }
            }

            is NewsModel.ForyouElectionBannerItem -> {
                // The banner image is a fixed drawable, not taken from the model; the model is
                // used only when the banner is tapped.
                holder as ItemViewHolder
                val binding = holder.binding
                // Decoding as a Drawable lets the rounded-corner transform apply, with a radius of
                // dp(6.0f) truncated to Int. Glide.with(view) ties the request to that view's
                // lifecycle.
                Glide.with(binding.ivVote).`as`(Drawable::class.java)
                    .load(R.drawable.en_vote_big_banner)
                    .transform(RoundedCornersTransform(dp(6.0f).toInt()))
                    .into(binding.ivVote)
                binding.cardVote.setClickSafe {
                    // onBannerClick, defined below the class, runs the banner's click handler with
                    // the card as the view.
                    holder.onBannerClick(newsModel)
                }
            }

            is NewsModel.HintHeadItem -> {
                holder as PlaceholderViewHolder
                // Binding the hint header always fails; the failure is only logged.
                try {
                    throw NullPointerException()
                } catch (e: Throwable) {
                    Logger2.logError("NewsHintHeaderViewHolder", e)
                }
            }

            is NewsModel.AdItem -> Unit

            is NewsModel.AdSmallItem -> (holder as AdBannerViewHolder).showAd(newsModel.positionId)

            is NewsModel.FollowMediaItem -> (holder as FollowMediaViewHolder).bind(newsModel)

            is NewsModel.WeatherHeaderItem -> {
                holder as WeatherHolder
                val weatherInfo = newsModel.weatherInfo
                val weatherList = newsModel.list
                // "Home_Position_Show" is logged once per holder instance. The flag lives on the
                // holder, so rebinding the same holder does not log again, but a newly created
                // weather holder logs once more.
                if (!holder.positionShowReported) {
                    EventTracker.logEvent("Home_Position_Show")
                    holder.positionShowReported = true
                }
                val binding = holder.binding
                if (weatherInfo != null) {
                    val resId = weatherInfo.resId
                    // A resId of 0 skips setImageResource, so a reused holder keeps the icon from
                    // its previous bind.
                    if (resId != 0) {
                        binding.ivWeather.setImageResource(resId)
                    }
                }
                binding.tvUnit.text = WeatherConst.unit
                // With no weatherInfo or no main data the text becomes null, which a TextView
                // shows as empty.
                binding.tvTemp.text = weatherInfo?.main?.tempDes
                val root = binding.root
                // Set on every bind, replacing the previous listener.
                root.setOnClickListener { holder.onWeatherClick() }
                // The fifth day column shows only when there are at least five forecast entries:
                // four entries hide it, six show it. A null or empty list leaves the column's
                // visibility from the previous bind.
                if (!weatherList.isNullOrEmpty()) {
                    binding.itemViewWeather5.visibility = if (weatherList.size >= 5) View.VISIBLE else View.GONE
                }
                if (weatherList != null) {
                    // Iterating a copy keeps changes to the model's list during the loop from
                    // disturbing it. Indexes 0 to 4 fill day columns one to five, and anything
                    // past index 4 is ignored. With three entries, columns four and five keep
                    // their earlier text.
                    ArrayList(weatherList).forEachIndexed { index, info ->
                        when (index) {
                            0 -> bindWeatherDay(root.context, info, binding.tvWeekday1, binding.tvHightTemp1, binding.tvLowTemp1, binding.ivWeather1)
                            1 -> bindWeatherDay(root.context, info, binding.tvWeekday2, binding.tvHightTemp2, binding.tvLowTemp2, binding.ivWeather2)
                            2 -> bindWeatherDay(root.context, info, binding.tvWeekday3, binding.tvHightTemp3, binding.tvLowTemp3, binding.ivWeather3)
                            3 -> bindWeatherDay(root.context, info, binding.tvWeekday4, binding.tvHightTemp4, binding.tvLowTemp4, binding.ivWeather4)
                            4 -> bindWeatherDay(root.context, info, binding.tvWeekday5, binding.tvHightTemp5, binding.tvLowTemp5, binding.ivWeather5)
                        }
                    }
                }
            }

            is NewsModel.LocalHeaderItem -> {
                holder as LocalHeaderHolder
                val list = newsModel.list
                // A null list skips the whole block, so a reused holder keeps the services from
                // its previous bind.
                if (list != null) {
                    val serviceList = holder.binding.localServiceList
                    // Removing the decoration before adding it keeps a reused holder from stacking
                    // one copy per bind.
                    serviceList.removeItemDecoration(holder.itemDecoration)
                    serviceList.addItemDecoration(holder.itemDecoration)
                    // A new horizontal LinearLayoutManager (orientation 0), built on the
                    // application context, replaces the old one on every bind.
                    serviceList.layoutManager = LinearLayoutManager(NewsApplication.appContext, 0, false)
                    val adapter = holder.adapter
                    serviceList.adapter = adapter
                    // If the holder has no adapter, the list is left with a null adapter and shows
                    // nothing. Otherwise the items are cleared, refilled from the model and fully
                    // redrawn with notifyDataSetChanged.
                    if (adapter != null) {
                        adapter.items.clear()
                        adapter.items.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            is NewsModel.ExpandItem -> {
                (holder as ExpandHolder).bind(Result.failure<Unit>(Exception("NextPage")))
            }

            is NewsModel.BottomMoreItem -> (holder as ClickListenerHolder2).bindClickListener()

            is NewsModel.ForyouLocationItem -> {
                holder as ClickItemHolder
                val binding = holder.binding
                // The city name comes from CityLocator's current city at bind time, not from the
                // model.
                binding.tvCityName.text = CityLocator.getCurrentCityDisplayName()
                // Both buttons use a plain setOnClickListener and hand the row's model to the
                // holder's confirm or reject handler.
                binding.btnYes.setOnClickListener { holder.onConfirmLocation(newsModel) }
                binding.btnNo.setOnClickListener { holder.onRejectLocation(newsModel) }
            }

            is NewsModel.LableItem -> {
                holder as ClickableViewHolder
                val binding = holder.binding
                // Flexbox direction 0 lays the labels out in rows that wrap. A new layout manager,
                // and a new TagAdapter over a copy of the labels, are built on every bind.
                binding.tags.layoutManager = FlexboxLayoutManager(binding.root.context, 0)
                val labels = ArrayList(newsModel.list)
                binding.tags.adapter = TagAdapter(labels, holder.onClickLister)
            }

            is NewsModel.HotSearchTermItem -> (holder as HotSearchViewHolder).bind(newsModel)

            is NewsModel.ElectionScheduleItem -> {
                holder as ElectionScheduleHolder
                // The holder keeps the current model so its own handlers can read it after the
                // bind.
                holder.item = newsModel
                val scheduleInfo = newsModel.scheduleInfo
                val binding = holder.binding
                // A schedule shown from a detail page gets a disabled card.
                binding.card.isEnabled = !newsModel.isFromDetail
                binding.scheduleName.text = scheduleInfo.title
                // TextUtils.isEmpty treats null and "" alike, so either one hides the description
                // line.
                if (TextUtils.isEmpty(scheduleInfo.desc)) {
                    binding.desc.visibility = View.GONE
                } else {
                    binding.desc.visibility = View.VISIBLE
                    binding.desc.text = scheduleInfo.desc
                }
                val root = binding.root
                // startTime is in seconds. Multiplying by the Long 1000L gives milliseconds as a
                // Long, so an Int second count cannot overflow; 1,000 seconds become 1,000,000 ms.
                binding.month.text = root.context.getString(DateUtils.monthStringRes(scheduleInfo.startTime * 1000L, null))
                binding.day.text = scheduleInfo.scheduleDay
                // While the schedule is in progress, status shows the in-progress text in color c5
                // and the alarm button hides.
                if (scheduleInfo.isProcess()) {
                    binding.status.visibility = View.VISIBLE
                    binding.btnAlarm.visibility = View.GONE
                    binding.status.text = root.context.getString(R.string.App_InProgress)
                    binding.status.setTextColor(root.context.getColor(R.color.c5))
                }
                // For a future schedule, status hides and the alarm button shows:
                // authority_notify2 tinted c5 when subscribed, authority_notify tinted i1
                // otherwise.
                if (scheduleInfo.isFuture()) {
                    binding.status.visibility = View.GONE
                    binding.btnAlarm.visibility = View.VISIBLE
                    if (scheduleInfo.isSubscription) {
                        binding.btnAlarm.setIconResource(R.drawable.authority_notify2)
                        binding.btnAlarm.setIconTintResource(R.color.c5)
                    } else {
                        binding.btnAlarm.setIconResource(R.drawable.authority_notify)
                        binding.btnAlarm.setIconTintResource(R.color.i1)
                    }
                }
                binding.card.setClickSafe { holder.onScheduleClick(scheduleInfo, newsModel) }
                // Any schedule not in the future ends with the alarm hidden. A schedule that is
                // neither in progress nor future changes no status view, so a reused holder keeps
                // the status it had.
                if (!scheduleInfo.isFuture()) {
                    binding.btnAlarm.visibility = View.GONE
                }
            }

            is NewsModel.ForyouElectionScheduleItem -> {
                holder as ElectionViewHolder
                val binding = holder.binding
                // Rows appended by an earlier bind are removed first, so rebinding does not
                // duplicate them.
                binding.container.removeAllViews()
                // The first schedule fills the card's own fields, and each later one gets an
                // appended row. Three schedules give the header plus two rows.
                for ((index, schedule) in newsModel.scheduleInfos.withIndex()) {
                    val root = binding.root
                    if (index != 0) {
                        // Inflating with a null parent drops the row root's layout_ attributes, so
                        // the addView below gives the row the container's default layout params.
                        val view = LayoutInflater.from(root.context)
                            .inflate(R.layout.item_election_schedule2, null, false)
                        // requireChild throws if the row layout lacks any of these views; the row
                        // binding is assembled by hand from them.
                        val desc: TextView = requireChild(view, R.id.desc)
                        val divider: View = requireChild(view, R.id.divider)
                        val line: View = requireChild(view, R.id.line)
                        val scheduleName: TextView = requireChild(view, R.id.schedule_name)
                        val layout = view as ConstraintLayout
                        val rowBinding = ElectionScheduleRowBinding(layout, desc, divider, line, scheduleName)
                        scheduleName.text = schedule.title
                        if (TextUtils.isEmpty(schedule.desc)) {
                            desc.visibility = View.GONE
                        } else {
                            desc.visibility = View.VISIBLE
                            desc.text = schedule.desc
                        }
                        // A row tap hands that row's binding to the holder, not the schedule
                        // object.
                        layout.setClickSafe { holder.onScheduleRowClick(rowBinding) }
                        binding.container.addView(layout)
                    } else {
                        binding.scheduleName.text = schedule.title
                        if (TextUtils.isEmpty(schedule.desc)) {
                            binding.desc.visibility = View.GONE
                        } else {
                            binding.desc.visibility = View.VISIBLE
                            binding.desc.text = schedule.desc
                        }
                        // This is the same seconds-to-milliseconds step as in the single schedule
                        // row.
                        binding.month.text = root.context.getString(DateUtils.monthStringRes(schedule.startTime * 1000L, null))
                        binding.day.text = schedule.scheduleDay
                        if (schedule.isProcess()) {
                            binding.status.visibility = View.VISIBLE
                            binding.btnAlarm.visibility = View.GONE
                            binding.status.text = root.context.getString(R.string.App_InProgress)
                            binding.status.setTextColor(root.context.getColor(R.color.c5))
                        }
                        // Unlike the single schedule row, a future schedule here hides both the
                        // status and the alarm button.
                        if (schedule.isFuture()) {
                            binding.status.visibility = View.GONE
                            binding.btnAlarm.visibility = View.GONE
                        }
                        // A tap on the card root calls onScheduleClick; appended rows carry their
                        // own handlers.
                        root.setClickSafe { holder.onScheduleClick() }
                    }
                }
            }

            is NewsModel.ShortsVideoItem -> {
                holder as NewsListViewHolder
                // News that NewsFilter.isBlocked rejects is dropped, and a null list becomes an
                // empty one.
                val list = newsModel.list?.filter { !NewsFilter.isBlocked(it) }
                val binding = holder.binding
                binding.tvTitle.text = holder.context.getString(R.string.App_News_Interested)
                // A new ShortsVideoAdapter is built on every bind from the holder's callbacks and
                // the source the holder got when it was created.
                val adapter = ShortsVideoAdapter(holder.context, holder.onFailLoadImage, holder.onClickLister, holder.from)
                adapter.setList(list ?: emptyList())
                binding.rvVideos.adapter = adapter
            }

            is NewsModel.ElectionCandidateSummary -> {
                (holder as ElectionSummaryHolder).bindCandidates(newsModel.candidates)
            }

            is NewsModel.ElectionCandidateH2hModel -> {
                (holder as ElectionCandidateH2hHolder).bindCandidates(newsModel.title, newsModel.candidates)
            }

            is NewsModel.ElectionVoteResultModel -> {
                (holder as NewsViewHolder).binding.viewElectionCartogram.setData(newsModel.info)
            }

            is NewsModel.ElectionSingleCandidateItem -> {
                holder as CandidateDetailHolder
                val candidate = newsModel.candidate
                val detail = newsModel.detail
                val binding = holder.binding
                binding.profession.text = detail.title
                val root = binding.root
                binding.decelerate.text = root.context.getString(
                    R.string.App_Candidate_Date, detail.getDeclaredDes(root.context))
                binding.name.text = candidate.name
                // One placeholder drawable serves both while the avatar loads and when the load
                // fails.
                val placeholder = PlaceholderDrawable(root.context)
                Glide.with(binding.avatar).load(candidate.headImage).placeholder(placeholder).error(placeholder).into(binding.avatar)
                binding.boarder.setStrokeColorResource(candidate.borderColor)
                // A candidate who is out is drawn at half opacity; the else branch restores full
                // opacity for reused holders.
                if (candidate.isOut) {
                    binding.boarder.alpha = 0.5f
                    binding.avatar.alpha = 0.5f
                } else {
                    binding.boarder.alpha = 1.0f
                    binding.avatar.alpha = 1.0f
                }
                holder.bindFollow(candidate)
                root.setClickSafe { }
                binding.actonFollow.setClickSafe { holder.onFollowClick(candidate) }
                binding.summary.text = detail.getSummary(root.context)
                binding.about.text = detail.intro
                // Old biography views are cleared first. Each non-blank entry of politicalContent
                // becomes its own ShowTextView with trimmed text, and whitespace-only entries are
                // skipped: ["a ", "  ", "b"] gives two views showing "a" and "b".
                binding.biographies.removeAllViews()
                for (s in detail.politicalContent()) {
                    if (s.trim().isNotEmpty()) {
                        val itemContext = root.context
                        val showTextView = ShowTextView(itemContext, null, 0)
                        // The item is inflated against showTextView so that its layout params come
                        // from that parent, but it is attached by the explicit addView instead.
                        val view = LayoutInflater.from(itemContext)
                            .inflate(R.layout.item_election_candidate_biography, showTextView, false)
                        showTextView.addView(view)
                        val biography: TextView = requireChild(view, R.id.biography)
                        // The dot is only checked for presence, so a layout without it fails here.
                        requireChild<ShapeableImageView>(view, R.id.dot)
                        showTextView.binding = CandidateBiographyBinding(view as ConstraintLayout, biography)
                        showTextView.setShowText(s.trim())
                        binding.biographies.addView(showTextView)
                    }
                }
                binding.from.text = root.context.getString(
                    R.string.App_All_The_Above_Information_Comes_From, detail.source)
                // The source line is tappable and calls openSource on the detail.
                binding.from.setClickSafe { detail.openSource() }
            }

            is NewsModel.ElectionDiscussItem -> {
                holder as ElectionDiscussHolder
                // Copied on every bind, so the holder always carries the adapter's current
                // discussSource.
                holder.discussSource = discussSource
                holder.bindNews(newsModel.news)
            }

            is NewsModel.NorPostItem -> {
                // The holder a post gets depends on getItemViewType: item_nor_post_default yields
                // PostViewHolder, and item_news_style_compact yields NewsTextHolder.
                when (holder) {
                    is PostViewHolder -> holder.bind(newsModel.news, true)
                    is NewsItemViewHolder2 -> holder.bindDefault(newsModel.news)
                    is NewsTextHolder -> NewsTextHolder.bindDefault(newsModel.news, holder)
                }
            }

            is NewsModel.LocalHintMoreCityItem -> {
                holder as LocalHintHolder
                holder.binding.actionManageCity.setClickSafe { holder.onManageCityClick() }
            }

            is NewsModel.LocalTopHeaderItem -> {
                holder as ClickableItemViewHolder
                // Blocked news is removed first, so the indexes below refer to the filtered list;
                // a null list counts as empty.
                val topNews = (newsModel.list ?: emptyList()).filter { !NewsFilter.isBlocked(it) }
                // The holder's own list of shown news is replaced on every bind.
                holder.newsList.clear()
                holder.newsList.addAll(topNews)
                val onFail = holder.onFailLoadImage
                val onClick = holder.onClickLister
                val binding = holder.binding
                // The first news fills the big view. With an empty list the big view is not
                // touched and keeps its previous content.
                if (topNews.isNotEmpty()) {
                    val bigView = binding.topViewBig
                    val news = topNews[0]
                    val bigBinding = bigView.binding
                    val tvTop1 = bigBinding.tvTop1
                    val measureText = tvTop1.paint.measureText(tvTop1.text.toString())
                    // The title's first line is indented past the tvTop1 label. The margin is
                    // dp(34) plus the measured width of that label's current text, truncated to
                    // Int: if dp(34) gives 102 and the label measures 40.5, the margin is 142.
                    val margin = (dp(34) + measureText).toInt()
                    val title = SpannableString(news.title)
                    // LeadingMarginSpan.Standard(margin, 0) indents only the first line; later
                    // lines start at zero.
                    title.setSpan(LeadingMarginSpan.Standard(margin, 0), 0, title.length, 0)
                    bigBinding.tvTitle.text = title
                    bigBinding.tvMediaName.text = news.mediaName
                    Glide.with(bigBinding.ivMediaIcon).load(news.mediaIconUrl).into(bigBinding.ivMediaIcon)
                    loadNewsCover(bigBinding.ivNews, bigBinding.ivNewsTop, null, news, onFail)
                    // The publish text is prefixed with a middle-dot separator padded by two
                    // spaces on each side.
                    bigBinding.tvPublish.text = "  \u00b7  " + news.getPublish(bigView.context)
                    // The tap passes the news with a null ClickAction.
                    bigBinding.root.setOnClickListener { view -> onClick(view, news, null) }
                }
                // Small views show only when enough news remains. Two news show the second small
                // view and hide the third; one news or none hide both. Ranks 2 and 3 are passed
                // along.
                if (topNews.size > 1) {
                    binding.topViewSmall2.visibility = View.VISIBLE
                    binding.topViewSmall2.bind(topNews[1], 2, onClick, onFail)
                } else {
                    binding.topViewSmall2.visibility = View.GONE
                }
                if (topNews.size > 2) {
                    binding.topViewSmall3.visibility = View.VISIBLE
                    binding.topViewSmall3.bind(topNews[2], 3, onClick, onFail)
                } else {
                    binding.topViewSmall3.visibility = View.GONE
                }
            }

            is NewsModel.CommonSmallItem -> (holder as NewsItemViewHolder).bindNews(newsModel.news)

            is NewsModel.RecommendSubjectItem -> {
                holder as BasicBindingHolder
                val topics = newsModel.list
                val binding = holder.binding
                // An empty topic list hides the whole row rather than showing empty slots.
                if (topics.isEmpty()) {
                    binding.root.visibility = View.GONE
                } else {
                    binding.root.visibility = View.VISIBLE
                    val containers = listOf(binding.sub1, binding.sub2, binding.sub3, binding.sub4, binding.sub5)
                    val topicViews = listOf(binding.tvTopic1, binding.tvTopic2, binding.tvTopic3, binding.tvTopic4, binding.tvTopic5)
                    // All five slots are hidden first, then up to five are shown in order. Three
                    // topics show slots one to three; seven topics fill all five and drop the
                    // rest.
                    for (container in containers) {
                        container.visibility = View.GONE
                    }
                    topics.take(5).forEachIndexed { index, resp ->
                        containers[index].visibility = View.VISIBLE
                        val view = topicViews[index]
                        view.text = resp.subjectName
                        view.setClickSafe { holder.onTopicClick(view, resp) }
                    }
                }
            }

            is NewsModel.LocalTopLocationWeatherItem -> (holder as WeatherItemHolder).bindWeather()

            is NewsModel.PersonDetail -> {
                holder as AltBindingViewHolder
                val info = newsModel.personInfoDetail
                val binding = holder.binding
                binding.tvName.text = info.userName
                // Only the first subject is shown. No subjects gives "", which hides the
                // description.
                val subject = if (info.subjects.isNotEmpty()) info.subjects[0] else ""
                if (TextUtils.isEmpty(subject)) {
                    binding.tvDesc.visibility = View.GONE
                } else {
                    binding.tvDesc.visibility = View.VISIBLE
                    binding.tvDesc.text = subject
                }
                val publishTime = info.showPublishTime()
                // The time line is the localized label, a space, then the formatted publish time.
                binding.tvTime.text = binding.tvTime.context.getString(R.string.App_USJP_Warning1) + " " + publishTime
                Glide.with(binding.ivCover).load(info.photo)
                    .placeholder(PlaceholderDrawable(binding.ivCover.context))
                    .into(binding.ivCover)
                // The tap passes both the model and its details to openDetail, defined below the
                // class.
                binding.root.setClickSafe { holder.openDetail(newsModel, info) }
            }

            is NewsModel.ChildDetail -> {
                holder as BindingViewHolder
                val info = newsModel.childInfoDetail
                val binding = holder.binding
                binding.tvName.text = info.userName
                // The description is the localized label, a space, then the child's age.
                binding.tvDesc.text = binding.tvDesc.context.getString(R.string.App_US_Warning9) + " " + info.age
                val publishTime = info.showPublishTime()
                binding.tvLocation.text = info.lostLocation()
                binding.tvTime.text = binding.tvTime.context.getString(R.string.App_USJP_Warning1) + " " + publishTime
                Glide.with(binding.ivCover).load(info.photo)
                    .placeholder(PlaceholderDrawable(binding.ivCover.context))
                    .into(binding.ivCover)
                // The tap passes only the details to this holder's openDetail.
                binding.root.setClickSafe { holder.openDetail(info) }
            }

            is NewsModel.CardNewsItem -> {
                holder as NewsTitleHolder
                val news = newsModel.news
                val binding = holder.binding
                binding.av.bind(news, nameView = binding.tvMediaName)
                // The cover view is made visible on every bind before its cover loads.
                binding.newsImage.visibility = View.VISIBLE
                loadNewsCover(binding.newsImage, binding.newsImageTop, null, news, holder.onFailLoadImage)
                binding.newsTitle.text = news.showTitle
                // The title view is tagged with the news id, and cl is tagged with the holder's
                // position at bind time. That position tag is not updated if the row moves without
                // a rebind.
                binding.newsTitle.tag = news.id
                // bindTitle runs after showTitle is set; it is the same call the payload path uses
                // for title-only refreshes.
                holder.bindTitle(news)
                binding.cl.tag = holder.position
                // A plain setOnClickListener hands this row's news to the holder's onNewsClick.
                binding.cl.setOnClickListener { holder.onNewsClick(news) }
            }

            is NewsModel.AdCardItem -> Unit

            is NewsModel.EarthquakeItem -> (holder as EarthquakeListViewHolder).bindList(newsModel.list)
            is NewsModel.EarthquakeTitleItem -> {
                holder as BaseItemViewHolder
                holder.binding.tvTime.text = DateUtils.formatDateTime(
                    holder.context, newsModel.timeStamp, TimeZone.getTimeZone("Asia/Tokyo"))
            }
            is NewsModel.EarthquakeNorItem -> (holder as EarthquakeViewHolder2).bind(newsModel.earthquakeDetail)
            is NewsModel.EarthquakeLastItem -> (holder as EarthquakeDetailViewHolder).bindDetail(newsModel.earthquakeDetail)
            is NewsModel.EarthquakeDetailItem -> (holder as EarthquakeViewHolder).bindEarthquakeInfo(newsModel.earthquakeDetail)
            // The other rows (bottom, hint, type and search rows) bind nothing here.
            else -> Unit
        }
    }

    /**
     * Fills one forecast day column. The weather header bind calls it once per entry, passing that
     * column's views.
     */
    private fun bindWeatherDay(
        context: Context,
        info: WeatherInfo,
        weekDay: TextView,
        highTemp: TextView,
        lowTemp: TextView,
        icon: ImageView
    ) {
        // A resId of 0 leaves the weekday text as the view already had it.
        if (info.showWeekDayResId != 0) {
            weekDay.text = context.getString(info.showWeekDayResId)
        }
        highTemp.text = info.main?.maxTempDes
        // The low temperature gets a "/" prefix so that it reads after the high one: a minTempDes
        // of X shows "/X". Missing main data gives null, which shows as empty.
        lowTemp.text = info.main?.minTempDes?.let { "/$it" }
        if (info.resId != 0) {
            icon.setImageResource(info.resId)
        }
    }

    /**
     * Runs when a row's view goes back to the pool. Depending on the holder class, it cancels
     * image loads or runs the ad holder's callback. Holders without a branch keep their state
     * until the next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        when (holder) {
            is NewsImageHolder -> holder.clearImages()
            is NewsItemViewHolder2 -> holder.clearImages()
            is PostViewHolder -> {
            }
            is AdViewHolder -> {
                // This is the same layoutRunnable that was registered in pendingCallbacks when the
                // holder was created.
                holder.layoutRunnable.invoke()
            }

            is ClickableItemViewHolder -> {
                // Clears Glide's requests on the three top-news image views so that a late load
                // cannot land in a reused row. Glide.with can throw for a destroyed activity; the
                // catch prints that instead of failing the recycle.
                try {
                    val binding = holder.binding
                    val topBig: ItemLocalTopNewsViewBig = binding.topViewBig
                    val topSmall2: ItemLocalTopNewsSmallView = binding.topViewSmall2
                    val topSmall3: ItemLocalTopNewsSmallView = binding.topViewSmall3

                    val com1: RequestManager =
                        Glide.with(topBig.topNewsImage)
                    com1.clear(binding.topViewBig.topNewsImage)
                    val com2: RequestManager =
                        Glide.with(topSmall2.topNewsImage)
                    com2.clear(topSmall2.topNewsImage)
                    val com3: RequestManager =
                        Glide.with(topSmall3.topNewsImage)
                    com3.clear(topSmall3.topNewsImage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is NewsTitleHolder -> {
                // Does the same for the card row's cover and cover-top views.
                try {
                    val binding = holder.binding
                    val newsImage: ShapeableImageView = binding.newsImage
                    val newsImageTop: ShapeableImageView = binding.newsImageTop

                    val com1: RequestManager =
                        Glide.with(newsImage)
                    com1.clear(binding.newsImage)
                    val com2: RequestManager =
                        Glide.with(newsImageTop)
                    com2.clear(newsImageTop)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is AdCardHolder -> {
                // This is the release callback that was also registered in pendingCallbacks when
                // the holder was created.
                holder.releaseCallback.invoke()
            }
        }
    }

    /**
     * Returns a layout resource id that doubles as the view type, so onCreateViewHolder must
     * switch on the same ids. The browser mode is read from BrowserModeStore on every call, so a
     * changed mode applies to rows as they are next typed. Model types not listed give 0, which
     * the fallback of onCreateViewHolder handles.
     */
    override fun getItemViewType(position: Int): Int {
        val browserMode = BrowserModeActivity.BrowserModeStore.readBrowserMode()
        val model = getItem(position)
        return when (model) {
            is NewsModel.CommonNewsItem -> {
                when {
                    // Editor's choice always gets the default layout. Otherwise mode 2 forces
                    // compact, and under any other mode the cover decides: news with a cover gets
                    // default, news without one gets compact.
                    model.isEditorChoice -> R.layout.item_news_style_default
                    browserMode == 2 -> R.layout.item_news_style_compact
                    model.news.hasCover() -> R.layout.item_news_style_default
                    else -> R.layout.item_news_style_compact
                }
            }
            is NewsModel.AdItem -> R.layout.item_ad_style_normal
            is NewsModel.AdSmallItem -> R.layout.item_ad_style_small
            is NewsModel.ForyouElectionBannerItem -> R.layout.item_election_banner
            is NewsModel.BottomItem -> R.layout.item_bottom_common
            is NewsModel.BottomMoreItem -> R.layout.item_bottom_more
            is NewsModel.FollowMediaItem -> R.layout.item_follow_medias_header
            is NewsModel.WeatherHeaderItem -> R.layout.news_header_weather
            is NewsModel.LocalHeaderItem -> R.layout.local_header
            is NewsModel.ExpandItem -> R.layout.item_local_expand
            is NewsModel.ForyouLocationItem -> R.layout.item_foryou_location
            is NewsModel.LableItem -> R.layout.item_foryou_lable
            is NewsModel.HotSearchTermItem -> R.layout.item_news_hot_key_holder
            is NewsModel.ElectionScheduleItem -> R.layout.item_election_schedule
            is NewsModel.ForyouElectionScheduleItem -> R.layout.item_election_schedule_today
            is NewsModel.ShortsVideoItem -> R.layout.item_shorts_video
            is NewsModel.ElectionScheduleBottomItem -> R.layout.item_bottom_election_schedule
            is NewsModel.ElectionCandidateSummary -> R.layout.item_election_candidate_summary
            is NewsModel.ElectionCandidateH2hModel -> R.layout.item_election_candidate_h2h
            is NewsModel.ElectionVoteResultModel -> R.layout.layout_election_cartogram
            is NewsModel.ElectionSingleCandidateItem -> R.layout.item_election_candidate_detail
            is NewsModel.ElectionDiscussItem -> R.layout.item_election_discuss
            is NewsModel.LocalHintMoreCityItem -> R.layout.local_hint_more_city
            is NewsModel.LocalTopHeaderItem -> R.layout.item_local_top_news
            is NewsModel.CommonSmallItem -> R.layout.item_news_stylel_normal
            is NewsModel.RecommendSubjectItem -> R.layout.item_recommended_topics
            is NewsModel.LocalTopLocationWeatherItem -> R.layout.item_local_top_location_weather
            is NewsModel.PersonDetail -> R.layout.item_missing_person
            is NewsModel.ChildDetail -> R.layout.item_missing_child
            is NewsModel.CardNewsItem -> R.layout.item_news_style_card
            is NewsModel.AdCardItem -> R.layout.item_ad_style_card
            is NewsModel.EarthquakeItem -> R.layout.item_earthquake
            is NewsModel.EarthquakeTitleItem -> R.layout.item_earthquake_title
            is NewsModel.EarthquakeNorItem -> R.layout.item_earthquake_nor
            is NewsModel.EarthquakeLastItem -> R.layout.item_earthquake_last
            is NewsModel.EarthquakeDetailItem -> R.layout.item_earthquake_info_detial
            is NewsModel.NorPostItem -> {
                // A post uses the compact layout only in mode 2, and only when realPostContent
                // exists with an empty quoteId. A null realPostContent or a non-empty quoteId in
                // mode 2, and every post under other modes, get item_nor_post_default.
                when (browserMode) {
                    2 -> {
                        val realPostContent = model.news.realPostContent
                        when {
                            realPostContent == null -> R.layout.item_nor_post_default
                            TextUtils.isEmpty(realPostContent.quoteId) -> R.layout.item_news_style_compact
                            else -> R.layout.item_nor_post_default
                        }
                    }
                    else -> R.layout.item_nor_post_default
                }
            }
            else -> 0
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored so that resumeNativeAd can read the layout manager's visible range.
        this.recyclerView = recyclerView
    }

    // Finds a required child of an inflated item layout, failing the way generated view bindings do.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> requireChild(root: View, id: Int): T {
        // The cast is unchecked because T is erased. A view of the wrong class passes here and
        // fails only where the caller uses it as its declared type, and calls that discard the
        // result never check it. The missing-view message names the id through getResourceName.
        return ViewFinder.findChildViewById(id, root) as T?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * viewType is a layout id from getItemViewType. Most branches inflate with attachToRoot false,
     * look up each needed child with requireChild and build the binding by hand, so a layout
     * missing a view throws when the first holder of that type is created. Some children are
     * looked up and discarded only to require that they exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            // The three detail-style layouts give the holders whose bindDefault the CommonNewsItem
            // branches call.
            R.layout.item_news_detail_style -> {
                val binding = NewsDetailStyleBinding.inflate(LayoutInflater.from(context), parent)
                NewsDefaultDetailHolder(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_news_detail_style_small -> {
                val binding = ItemNewsDetailSmallBinding.inflate(LayoutInflater.from(context), parent)
                NewsLocationHolder(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_news_detail_style_compact -> {
                val binding = NewsDetailCompactBinding.inflate(LayoutInflater.from(context), parent)
                HistoryTodayViewHolder(context, binding, onClickLister)
            }

            // ExpandHolder inflates its own view from the parent.
            R.layout.item_local_expand -> {
                ExpandHolder(parent, onClickLister)
            }

            // The holder's refreshRunnable joins pendingCallbacks, so invokePendingCallbacks
            // reaches every small ad holder created so far.
            R.layout.item_ad_style_small -> {
                val binding = AdSmallItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                AdBannerViewHolder(binding).also {
                    pendingCallbacks.add(it.refreshRunnable)
                }
            }
            // layoutRunnable is registered here and is also run when the holder is recycled.
            R.layout.item_ad_style_normal -> {
                val binding = AdNormalItemBinding.inflate(LayoutInflater.from(context), parent)
                AdViewHolder(binding).also {
                    pendingCallbacks.add(it.layoutRunnable)
                }
            }
            R.layout.item_bottom_more -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_bottom_more, parent, false)
                    ?: throw NullPointerException("rootView")
                // The binding wraps only the root; the holder attaches its click handling during
                // binds.
                val binding = BottomMoreBinding(view as LinearLayout)
                ClickListenerHolder2(binding, onClickLister)
            }
            // Both bind paths leave BottomItem rows alone, so this row shows only what its layout
            // and holder set up.
            R.layout.item_bottom_common -> {
                val binding = BottomCommonBinding.inflate(LayoutInflater.from(context), parent)
                SingleClickHolder(binding, onClickLister)
            }
            R.layout.item_election_banner -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_election_banner, parent, false)
                // The binding keeps the card, whose tap is set in onBindViewHolder, and the image
                // view that Glide fills there.
                val cardVote: MaterialCardView = requireChild(view, R.id.card_vote)
                val ivVote: AppCompatImageView = requireChild(view, R.id.iv_vote)
                val binding = ElectionBannerBinding(view as RelativeLayout, cardVote, ivVote)
                ItemViewHolder(context, binding, onClickLister)
            }

            R.layout.item_follow_medias_header -> {
                val binding = FollowMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FollowMediaViewHolder(binding, onClickLister)
            }
            R.layout.local_header -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.local_header, parent, false)
                val serviceList: HRecyclerView = requireChild(view, R.id.local_service_list)
                val binding = LocalHeaderBinding(view as LinearLayout, serviceList)
                LocalHeaderHolder(binding, onClickLister)
            }
            R.layout.news_header_weather -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_header_weather, parent, false)
                val divider: View = requireChild(view, R.id.divider)
                // Columns one to four are only required to exist. Only column five is kept,
                // because only its visibility changes during binds.
                requireChild<LinearLayout>(view, R.id.item_view_weather_1)
                requireChild<LinearLayout>(view, R.id.item_view_weather_2)
                requireChild<LinearLayout>(view, R.id.item_view_weather_3)
                requireChild<LinearLayout>(view, R.id.item_view_weather_4)
                val itemViewWeather5: LinearLayout = requireChild(view, R.id.item_view_weather_5)
                val ivWeather: AppCompatImageView = requireChild(view, R.id.iv_weather)
                val ivWeather1: ImageView = requireChild(view, R.id.iv_weather_1)
                val ivWeather2: ImageView = requireChild(view, R.id.iv_weather_2)
                val ivWeather3: ImageView = requireChild(view, R.id.iv_weather_3)
                val ivWeather4: ImageView = requireChild(view, R.id.iv_weather_4)
                val ivWeather5: ImageView = requireChild(view, R.id.iv_weather_5)
                val tvHightTemp1: TextView = requireChild(view, R.id.tv_hight_temp_1)
                val tvHightTemp2: TextView = requireChild(view, R.id.tv_hight_temp_2)
                val tvHightTemp3: TextView = requireChild(view, R.id.tv_hight_temp_3)
                val tvHightTemp4: TextView = requireChild(view, R.id.tv_hight_temp_4)
                val tvHightTemp5: TextView = requireChild(view, R.id.tv_hight_temp_5)
                val tvLowTemp1: TextView = requireChild(view, R.id.tv_low_temp_1)
                val tvLowTemp2: TextView = requireChild(view, R.id.tv_low_temp_2)
                val tvLowTemp3: TextView = requireChild(view, R.id.tv_low_temp_3)
                val tvLowTemp4: TextView = requireChild(view, R.id.tv_low_temp_4)
                val tvLowTemp5: TextView = requireChild(view, R.id.tv_low_temp_5)
                val tvTemp: TextView = requireChild(view, R.id.tv_temp)
                val tvUnit: TextView = requireChild(view, R.id.tv_unit)
                val tvWeekday1: TextView = requireChild(view, R.id.tv_weekday_1)
                val tvWeekday2: TextView = requireChild(view, R.id.tv_weekday_2)
                val tvWeekday3: TextView = requireChild(view, R.id.tv_weekday_3)
                val tvWeekday4: TextView = requireChild(view, R.id.tv_weekday_4)
                val tvWeekday5: TextView = requireChild(view, R.id.tv_weekday_5)
                val viewWeather: View = requireChild(view, R.id.view_weather)
                val binding = NewsHeaderWeatherBinding(
                    view as LinearLayoutCompat, divider, itemViewWeather5,
                    ivWeather, ivWeather1, ivWeather2, ivWeather3, ivWeather4, ivWeather5,
                    tvHightTemp1, tvHightTemp2, tvHightTemp3, tvHightTemp4, tvHightTemp5,
                    tvLowTemp1, tvLowTemp2, tvLowTemp3, tvLowTemp4, tvLowTemp5,
                    tvTemp, tvUnit,
                    tvWeekday1, tvWeekday2, tvWeekday3, tvWeekday4, tvWeekday5,
                    viewWeather
                )
                WeatherHolder(binding, onClickLister)
            }
            R.layout.item_news_style_small -> {
                val contentView = LayoutInflater.from(context).inflate(R.layout.item_news_style_small, parent, false)
                // NewsItemBinding.bind maps the view that was already inflated into the parent's
                // layout params.
                val binding = NewsItemBinding.bind(contentView)
                NewsItemViewHolder2(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_news_style_compact -> {
                val contentView = LayoutInflater.from(context).inflate(R.layout.item_news_style_compact, parent, false)
                // The compact layout serves both plain news and quote-less posts in mode 2, and
                // both are bound through NewsTextHolder.
                ItemNewsBinding.bind(contentView).let {
                    NewsTextHolder(context, it, onClickLister)
                }
            }

            R.layout.item_foryou_location -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_foryou_location, parent, false)
                // The animations, layouts and description are only checked; the binding keeps the
                // two buttons and the city name.
                requireChild<LinearLayout>(inflate, R.id.btn_ll)
                val btnNo: TextView = requireChild(inflate, R.id.btn_no)
                val btnYes: TextView = requireChild(inflate, R.id.btn_yes)
                requireChild<LinearLayout>(inflate, R.id.ll_location)
                requireChild<LottieAnimationView>(inflate, R.id.lottie_location)
                requireChild<LottieAnimationView>(inflate, R.id.lottie_ripple)
                requireChild<RelativeLayout>(inflate, R.id.start)
                val tvCityName: AppCompatTextView = requireChild(inflate, R.id.tv_city_name)
                requireChild<TextView>(inflate, R.id.tv_desc)
                val binding = ForyouLocationBinding(inflate as ConstraintLayout, btnNo, btnYes, tvCityName)
                ClickItemHolder(binding, onClickLister)
            }
            R.layout.item_foryou_lable -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_foryou_lable, parent, false)
                val tags: RecyclerView = requireChild(inflate, R.id.tags)
                val binding = ClickableItemBinding(inflate as LinearLayout, tags)
                ClickableViewHolder(binding, onClickLister)
            }
            R.layout.item_news_hot_key_holder -> {
                val binding = HotSearchBinding.inflate(LayoutInflater.from(context), parent, false)
                HotSearchViewHolder(binding, onClickLister)
            }

            R.layout.item_election_schedule -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_election_schedule, parent, false)
                val btnAlarm: MaterialButton = requireChild(inflate, R.id.btn_alarm)
                // The root itself is the card, so it fills both the root and the card slots of the
                // binding.
                val card = inflate as MaterialCardView
                val cardDay: MaterialCardView = requireChild(inflate, R.id.card_day)
                val cardMonth: MaterialCardView = requireChild(inflate, R.id.card_month)
                requireChild<LinearLayout>(inflate, R.id.date)
                val day: TextView = requireChild(inflate, R.id.day)
                val desc: TextView = requireChild(inflate, R.id.desc)
                val line: View = requireChild(inflate, R.id.line)
                val month: TextView = requireChild(inflate, R.id.month)
                val scheduleName: TextView = requireChild(inflate, R.id.schedule_name)
                val status: TextView = requireChild(inflate, R.id.status)
                val binding = ElectionScheduleBinding(
                    card, btnAlarm, card, cardDay, cardMonth, day, desc, line, month, scheduleName, status)
                ElectionScheduleHolder(binding)
            }
            R.layout.item_election_schedule_today -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_election_schedule_today, parent, false)
                val btnAlarm: MaterialButton = requireChild(inflate, R.id.btn_alarm)
                val cardDay: MaterialCardView = requireChild(inflate, R.id.card_day)
                val cardMonth: MaterialCardView = requireChild(inflate, R.id.card_month)
                // container receives the rows appended for later schedules during bind.
                val container: LinearLayoutCompat = requireChild(inflate, R.id.container)
                requireChild<LinearLayout>(inflate, R.id.date)
                val day: TextView = requireChild(inflate, R.id.day)
                val desc: TextView = requireChild(inflate, R.id.desc)
                requireChild<ConstraintLayout>(inflate, R.id.item1)
                val line: View = requireChild(inflate, R.id.line)
                val month: TextView = requireChild(inflate, R.id.month)
                val scheduleName: TextView = requireChild(inflate, R.id.schedule_name)
                val status: TextView = requireChild(inflate, R.id.status)
                val binding = ElectionScheduleTodayBinding(
                    inflate as ConstraintLayout, btnAlarm, cardDay, cardMonth, container,
                    day, desc, line, month, scheduleName, status)
                ElectionViewHolder(binding)
            }
            R.layout.item_shorts_video -> {
                val binding = ShortsVideoBinding.inflate(LayoutInflater.from(context), parent)
                // discussSource is captured at this point, and a later change does not reach this
                // holder.
                NewsListViewHolder(context, binding, onFailLoadImage, onClickLister, discussSource)
            }
            R.layout.item_bottom_election_schedule -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_bottom_election_schedule, parent, false)
                    ?: throw NullPointerException("rootView")
                val binding = BottomScheduleBinding(inflate as LinearLayout)
                // The holder gets only the root view of the inflated layout.
                BottomScheduleHolder(binding.root)
            }
            R.layout.item_election_candidate_summary -> {
                val binding = CandidateSummaryBinding.inflate(LayoutInflater.from(context), parent, false)
                ElectionSummaryHolder(binding, onClickLister)
            }
            R.layout.item_election_candidate_h2h -> {
                val binding = CandidateH2hBinding.inflate(LayoutInflater.from(context), parent)
                // false goes to fromNewsDetail through the wrapper function below the class.
                ElectionCandidateH2hHolder(binding, onClickLister, false)
            }
            R.layout.layout_election_cartogram -> {
                // The view-type key is layout_election_cartogram but the inflated layout is
                // item_election_vote_result; the key only has to match what getItemViewType
                // returns.
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_election_vote_result, parent, false)
                val cartogram: ElectionCartogramView = requireChild(inflate, R.id.view_election_cartogram)
                val binding = ItemElectionVoteResultBinding(inflate as FrameLayout, cartogram)
                NewsViewHolder(binding, onClickLister)
            }
            R.layout.item_election_candidate_detail -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_election_candidate_detail, parent, false)
                val about: TextView = requireChild(inflate, R.id.about)
                val actonFollow: MaterialCardView = requireChild(inflate, R.id.acton_follow)
                val avatar: ShapeableImageView = requireChild(inflate, R.id.avatar)
                requireChild<ShapeableImageView>(inflate, R.id.avatar_bg)
                val biographies: LinearLayoutCompat = requireChild(inflate, R.id.biographies)
                val boarder: ShapeableImageView = requireChild(inflate, R.id.boarder)
                val decelerate: TextView = requireChild(inflate, R.id.decelerate)
                val followFlg: AppCompatImageView = requireChild(inflate, R.id.follow_flg)
                val followStatus: TextView = requireChild(inflate, R.id.follow_status)
                val from: TextView = requireChild(inflate, R.id.from)
                requireChild<Guideline>(inflate, R.id.guideline)
                requireChild<AppCompatImageView>(inflate, R.id.header)
                val name: TextView = requireChild(inflate, R.id.name)
                requireChild<LinearLayoutCompat>(inflate, R.id.part_one)
                requireChild<LinearLayoutCompat>(inflate, R.id.part_two)
                val profession: TextView = requireChild(inflate, R.id.profession)
                val summary: TextView = requireChild(inflate, R.id.summary)
                val binding = CandidateDetailBinding(
                    inflate as ConstraintLayout, about, actonFollow, avatar, biographies, boarder,
                    decelerate, followFlg, followStatus, from, name, profession, summary)
                CandidateDetailHolder(binding, onClickLister)
            }
            R.layout.item_election_discuss -> {
                val binding = ElectionDiscussBinding.inflate(LayoutInflater.from(context), parent)
                ElectionDiscussHolder(binding, onClickLister, true)
            }

            R.layout.item_nor_post_default -> {
                val binding = NorPostBinding.inflate(LayoutInflater.from(context), parent)
                PostViewHolder(context, binding, onClickLister, true)
            }

            R.layout.local_hint_more_city -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.local_hint_more_city, parent, false)
                val actionManageCity: TextView = requireChild(inflate, R.id.action_manage_city)
                requireChild<TextView>(inflate, R.id.tip)
                val binding = LocalHintCityBinding(inflate as ConstraintLayout, actionManageCity)
                LocalHintHolder(binding)
            }
            R.layout.item_local_top_news -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_local_top_news, parent, false)
                val topViewBig: ItemLocalTopNewsViewBig = requireChild(inflate, R.id.top_view_big)
                val topViewSmall2: ItemLocalTopNewsSmallView = requireChild(inflate, R.id.top_view_small_2)
                val topViewSmall3: ItemLocalTopNewsSmallView = requireChild(inflate, R.id.top_view_small_3)
                // The big and the two small top-news views are taken from the layout and unpacked
                // by the top-news bind.
                val binding = ClickableItemBinding2(inflate as ConstraintLayout, topViewBig, topViewSmall2, topViewSmall3)
                ClickableItemViewHolder(binding, onClickLister, onFailLoadImage)
            }

            R.layout.item_news_stylel_normal -> {
                val binding = NewsItemNormalBinding.inflate(LayoutInflater.from(parent.context), parent)
                NewsItemViewHolder(context, binding, onClickLister, onFailLoadImage)
            }

            R.layout.item_recommended_topics -> {
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_recommended_topics, parent, false)
                val sub1: LinearLayout = requireChild(inflate, R.id.sub_1)
                val sub2: LinearLayout = requireChild(inflate, R.id.sub_2)
                val sub3: LinearLayout = requireChild(inflate, R.id.sub_3)
                val sub4: LinearLayout = requireChild(inflate, R.id.sub_4)
                val sub5: LinearLayout = requireChild(inflate, R.id.sub_5)
                requireChild<LinearLayout>(inflate, R.id.topic_container)
                requireChild<TextView>(inflate, R.id.tv_title)
                val tvTopic1: TextView = requireChild(inflate, R.id.tv_topic_1)
                val tvTopic2: TextView = requireChild(inflate, R.id.tv_topic_2)
                val tvTopic3: TextView = requireChild(inflate, R.id.tv_topic_3)
                val tvTopic4: TextView = requireChild(inflate, R.id.tv_topic_4)
                val tvTopic5: TextView = requireChild(inflate, R.id.tv_topic_5)
                // The five slots and the five topic views are kept in matching order, which the
                // recommended-topics bind relies on when it indexes both lists together.
                val binding = RecommendedTopicsBinding(
                    inflate as ConstraintLayout, sub1, sub2, sub3, sub4, sub5,
                    tvTopic1, tvTopic2, tvTopic3, tvTopic4, tvTopic5)
                BasicBindingHolder(binding)
            }

            R.layout.item_local_top_location_weather -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_local_top_location_weather, parent, false)
                requireChild<AppCompatImageView>(inflate, R.id.iv_location_colourful)
                requireChild<AppCompatImageView>(inflate, R.id.iv_lower_triangle)
                val ivWeatherSmall: AppCompatImageView = requireChild(inflate, R.id.iv_weather_small)
                requireChild<ConstraintLayout>(inflate, R.id.ll_location)
                val llWeather: LinearLayout = requireChild(inflate, R.id.ll_weather)
                val tvCurTemp: AppCompatTextView = requireChild(inflate, R.id.tv_cur_temp)
                val tvCurTempUnit: AppCompatTextView = requireChild(inflate, R.id.tv_cur_temp_unit)
                val tvLocation: AppCompatTextView = requireChild(inflate, R.id.tv_location)
                val vLocation: View = requireChild(inflate, R.id.v_location)
                val binding = LocalTopWeatherBinding(
                    inflate as LinearLayout, ivWeatherSmall, llWeather, tvCurTemp, tvCurTempUnit, tvLocation, vLocation)
                WeatherItemHolder(binding, onClickLister, onFailLoadImage)
            }

            R.layout.item_missing_person -> {
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_missing_person, parent, false)
                val ivCover: ShapeableImageView = requireChild(inflate, R.id.iv_cover)
                requireChild<LinearLayout>(inflate, R.id.ll_info)
                val tvDesc: TextView = requireChild(inflate, R.id.tv_desc)
                val tvName: TextView = requireChild(inflate, R.id.tv_name)
                val tvTime: TextView = requireChild(inflate, R.id.tv_time)
                val binding = ItemImageBinding(inflate as ConstraintLayout, ivCover, tvDesc, tvName, tvTime)
                AltBindingViewHolder(binding)
            }
            R.layout.item_missing_child -> {
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_missing_child, parent, false)
                val ivCover: ShapeableImageView = requireChild(inflate, R.id.iv_cover)
                requireChild<LinearLayout>(inflate, R.id.ll_info)
                val tvDesc: TextView = requireChild(inflate, R.id.tv_desc)
                val tvLocation: TextView = requireChild(inflate, R.id.tv_location)
                val tvName: TextView = requireChild(inflate, R.id.tv_name)
                val tvTime: TextView = requireChild(inflate, R.id.tv_time)
                val binding = ItemPersonBinding(inflate as ConstraintLayout, ivCover, tvDesc, tvLocation, tvName, tvTime)
                BindingViewHolder(binding)
            }
            R.layout.item_news_style_card -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_news_style_card, parent, false)
                val av: AvatarView = requireChild(inflate, R.id.av)
                val cl: ConstraintLayout = requireChild(inflate, R.id.cl)
                val newsImage: ShapeableImageView = requireChild(inflate, R.id.news_image)
                val newsImageTop: ShapeableImageView = requireChild(inflate, R.id.news_image_top)
                val newsTitle: AppCompatTextView = requireChild(inflate, R.id.news_title)
                val tvMediaName: AppCompatTextView = requireChild(inflate, R.id.tv_media_name)
                val binding = NewsCardBinding(inflate as CardView, av, cl, newsImage, newsImageTop, newsTitle, tvMediaName)
                NewsTitleHolder(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_ad_style_card -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_ad_style_card, parent, false)
                // The layout's root must be a ConstraintLayout, or this cast throws.
                val root = inflate as ConstraintLayout
                requireChild<ShapeableImageView>(inflate, R.id.av)
                val cl: ConstraintLayout = requireChild(inflate, R.id.cl)
                val layoutAd: FrameLayout = requireChild(inflate, R.id.layout_ad)
                val newsImage: View = requireChild(inflate, R.id.news_image)
                requireChild<AppCompatTextView>(inflate, R.id.news_title)
                requireChild<AppCompatTextView>(inflate, R.id.tv_media_name)
                val vMediaName: View = requireChild(inflate, R.id.v_media_name)
                requireChild<ShapeableImageView>(inflate, R.id.v_title)
                val binding = AdCardBinding(root, cl, layoutAd, newsImage, vMediaName)
                AdCardHolder(binding).apply {
                    // releaseCallback is registered here and is also run when the holder is
                    // recycled.
                    pendingCallbacks.add(releaseCallback)
                }
            }
            R.layout.item_earthquake -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_earthquake, parent, false)
                val list: RecyclerView = requireChild(inflate, R.id.list)
                val tvTime: AppCompatTextView = requireChild(inflate, R.id.tv_time)
                val binding = EarthquakeItemBinding(inflate as LinearLayout, list, tvTime)
                EarthquakeListViewHolder(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_earthquake_title -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_earthquake_title, parent, false)
                val tvTime: AppCompatTextView = requireChild(inflate, R.id.tv_time)
                val binding = BaseItemBinding(inflate as LinearLayout, tvTime)
                BaseItemViewHolder(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_earthquake_nor -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_earthquake_nor, parent, false)
                val layoutInfo: View = requireChild(inflate, R.id.layout_info)
                // The included layout_info view is bound with EarthquakeInfoBinding and nested
                // inside the row's binding; the last and detail earthquake layouts do the same.
                val infoBinding = EarthquakeInfoBinding.bind(layoutInfo)
                val binding = EarthquakeDetailBinding2(inflate as LinearLayout, infoBinding)
                EarthquakeViewHolder2(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_earthquake_last -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_earthquake_last, parent, false)
                val layoutInfo: View = requireChild(inflate, R.id.layout_info)
                val infoBinding = EarthquakeInfoBinding.bind(layoutInfo)
                val binding = EarthquakeDetailBinding(inflate as LinearLayout, infoBinding)
                EarthquakeDetailViewHolder(context, binding, onClickLister, onFailLoadImage)
            }
            R.layout.item_earthquake_info_detial -> {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_earthquake_info_detial, parent, false)
                val layoutInfo: View = requireChild(inflate, R.id.layout_info)
                val infoBinding = EarthquakeInfoBinding.bind(layoutInfo)
                val list: RecyclerView = requireChild(inflate, R.id.list)
                val llNew: LinearLayout = requireChild(inflate, R.id.ll_new)
                val tvLocation: AppCompatTextView = requireChild(inflate, R.id.tv_location)
                val binding = EarthquakeBinding(inflate as LinearLayout, infoBinding, list, llNew, tvLocation)
                EarthquakeViewHolder(context, binding, onClickLister, onFailLoadImage)
            }

            else -> {
                // Handles every id without a branch, including item_news_style_default and the 0
                // that getItemViewType gives unlisted models, by inflating the default news layout
                // into a NewsImageHolder.
                val contentView = LayoutInflater.from(context).inflate(R.layout.item_news_style_default, parent, false)
                val binding = NewsInteractionBinding.bind(contentView)
                NewsImageHolder(context, binding, onClickLister, onFailLoadImage)
            }
        }
    }

    /** Shows [list]'s feed rows, as ScreenEventHandler 9 hands them. */
    fun setItems(list: List<Any?>) = setData(list)

    /** The rows' click callback, as the follow page's empty state hands it to its media row (InflateListener 0). */
    val onClickListener: (View, Any?, ClickAction?) -> Unit get() = onClickLister

    /** The rows' exposures and ads are tracked again (ActionHandler 12, the event news' list). */
    fun enableImpressionTracking() = enableAd()

    /** A loaded page ends the list's loading; the feed shows no loading row of its own (LambdaDispatcher 3). */
    fun stopLoading() {}

    /** A refreshed list comes in (UiEventDispatcher 6, 15): the exposure tracker starts over. */
    fun resetState() = impressionTracker.reset()
}

/**
 * The paging listener of a news list that shows [adapter]'s rows in [recyclerView]: at the list's
 * end the list's NewsListFragment loads its next page. It reports under the adapter's source.
 */
fun AsyncTask2(recyclerView: RecyclerView?, adapter: NewsFeedAdapter?): AsyncTask2 =
    AsyncTask2(adapter?.discussSource.orEmpty(), {
        // With a null recyclerView the callback does nothing. Otherwise
        // FragmentManager.findFragment walks up from the list view to the NewsListFragment hosting
        // it, and throws if no fragment hosts the view.
        recyclerView?.let { androidx.fragment.app.FragmentManager.findFragment<com.gallatra.android.novanews.ui.base.NewsListFragment>(it).loadNextPage() }
    })

/** The election banner's tap (UiClickHandler 4): the election page opens from the banner's entry. */
private fun ItemViewHolder.onBannerClick(item: NewsModel.ForyouElectionBannerItem) = UiClickHandler(4, this, item).invoke(binding.cardVote)

/** A wanted or missing person's row: the person's page opens (ClickActionListener). */
private fun AltBindingViewHolder.openDetail(item: NewsModel.PersonDetail, info: PersonInfoDetail) =
    ClickActionListener(item, ItemPrefixSearchRecordBinding.bind(binding.root), info, 1).invoke(Unit)

/** A missing child's row: the child's page opens (SwitchFunction1 11). */
private fun BindingViewHolder.openDetail(info: ChildInfoDetail) = SwitchFunction1(11, binding, info).invoke(null)

// The feed's click callbacks handed to the holders that take them with a nullable view (a row's
// view is always given, so the callback gets it as is).
private fun ClickItemHolder(binding: ForyouLocationBinding, onClickLister: (View, Any?, ClickAction?) -> Unit) =
    ClickItemHolder(binding) { view: View?, data: Any?, action: ClickAction? -> onClickLister(view!!, data, action) }

/**
 * Works like the location holder's wrapper, but this holder's callback takes a non-null
 * ClickAction, which is passed on as is.
 */
private fun ElectionSummaryHolder(binding: CandidateSummaryBinding, onClickLister: (View, Any?, ClickAction?) -> Unit) =
    ElectionSummaryHolder(binding) { view: View?, data: Any?, action: ClickAction -> onClickLister(view!!, data, action) }

/**
 * fromNewsDetail is passed through unchanged; this adapter always gives false.
 */
private fun ElectionCandidateH2hHolder(binding: CandidateH2hBinding, onClickLister: (View, Any?, ClickAction?) -> Unit, fromNewsDetail: Boolean) =
    ElectionCandidateH2hHolder(binding, { view: View?, data: Any?, action: ClickAction -> onClickLister(view!!, data, action) }, fromNewsDetail)

/**
 * Both the click and the image-failure callbacks are wrapped, and each one forces the view
 * non-null with !!.
 */
private fun WeatherItemHolder(binding: LocalTopWeatherBinding, onClickLister: (View, Any?, ClickAction?) -> Unit, onFailLoadImage: (View, Any?, ClickAction?) -> Unit) =
    WeatherItemHolder(binding, { view: View?, data: Any?, action: ClickAction? -> onClickLister(view!!, data, action) },
        { view: View?, data: Any?, action: ClickAction? -> onFailLoadImage(view!!, data, action) })
