/*
 * Shows a safety report screen for one city over a period chosen by the launching intent, and
 * hands the city back to its caller when it closes. init reads the city, the period type and a
 * locally stored crime-category config, fills in the date range and the add-widget tip, and sets
 * up pull-to-refresh. bindViews wires the city picker, the close button and network events, and
 * each of these leads into loadReports. loadReports keeps at most one of its load jobs running at
 * a time, and showLoadError swaps the scrolling content for the no-network view. The nested
 * contract starts the screen with a Bundle of extras and parses the city that finish puts into the
 * result.
 */
package com.gallatra.android.novanews.ui.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions2.LazyBindingSupplier
import app.ui.NoNetworkView
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.model.reaction.DialogQueueActivity
import binding.ItemSafetyReportTipBinding
import binding.LayoutTopBinding
import app.ui.binding.SafetyReportBinding
import com.gallatra.android.novanews.R.color as ColorRes
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.event.CoreFunctionUseEvent
import com.gallatra.android.novanews.network.req.CrimeTypeConfig
import com.gallatra.android.novanews.widget.SafetyReportGridView
import com.google.android.material.imageview.ShapeableImageView
import com.tencent.mmkv.MMKV
import decoration.DividerItemDecoration as ColorDividerDecoration
import eventbus.EventBusCore
import eventbus.EventBusProvider
import json.GsonProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.location.CityLocator
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util.ViewFinder
import widgets.AddWidgetTask

class SafetyReportActivity : DialogQueueActivity<SafetyReportBinding>() {

    /**
     * Held so loadReports can tell whether a load is still running; it stays null until the first
     * call.
     */
    var loadJob: Job? = null

    /**
     * Starts as the located current city. init replaces it with the caller's city when one parses,
     * the picker callback overwrites it, and finish serializes it.
     */
    var city: City = CityLocator.getCurrentCity()

    val reportSource: String by lazy { intent?.getStringExtra("KEY_FROM") ?: "" }

    var forCity: Int = 1

    /**
     * Selects the date range written in init: 1 for yesterday alone, 2 for seven days, 3 for
     * thirty days; any other value leaves tvTime as inflated.
     */
    var reportType: Int = 1

    val tipAdapter: TipAdapter by lazy { TipAdapter() }
    /**
     * Registered as a field initializer, so it is in place before the activity starts, as the
     * result API requires; a null result from the picker leaves the shown city and data untouched.
     */
    val cityPickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            SafetyMapSelectCityActivity.SelectCityContract(),
        ) { selectedCity ->
            if (selectedCity != null) {
                // The label and the city field change before the reload, so the new load and a
                // later finish both see the picked city.
                binding.layoutTop.tvCityName.text = selectedCity.displayCityName
                this.city = selectedCity
                // The picked city's report
                loadReports()
            }
        }

    val dateFormatter by lazy { SimpleDateFormat("MM/dd") }

    /**
     * Lazy, so LazyBindingSupplier is not invoked until showLoadError first reads value.
     */
    val coroutineScope = lazy { LazyBindingSupplier(this, 3).invoke() as NoNetworkView }
    /**
     * Filled at the end of init from the config list, keyed by topCategory; an entry sharing a
     * topCategory with an earlier one replaces its name, and null keys are allowed.
     */
    val categoryNames = mutableMapOf<String?, String?>()

    /**
     * Stays null when nothing was stored or the stored value failed to parse.
     */
    var crimeTypeConfig: CrimeTypeConfig? = null

    fun loadReports() {
        val job = this.loadJob
        // A new load starts only when none exists or the last one has finished, so a
        // pull-to-refresh, a reconnect and a city pick arriving together do not run parallel
        // loads; a call made during an active load is dropped, not queued.
        if (job == null || !job.isActive) {
            // The job runs in lifecycleScope, so it is cancelled when the activity is destroyed.
            this.loadJob = lifecycleScope.launch(block = SafetyReportLoadTask(this, null))
        }
    }

    /** A failed load: the no-network view over the report, and the pull-to-refresh stopped. */
    fun showLoadError(error: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        binding.svContent.visibility = View.GONE
        coroutineScope.value.visibility = View.VISIBLE
    }

    /**
     * Always reports RESULT_OK (-1) with the current city as JSON under KEY_CITY, whichever way
     * finish is reached, and parseResult in the contract below reads it back.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("KEY_CITY", JsonUtils.toJson(city))
        setResult(-1, intent)
        super.finish()
    }

    override fun init() {
        EventTracker.logEventWithTwoParams(
            "CrimeMap_CrimeReport_Show",
            "From",
            this.reportSource,
        )
        CoreFunctionUseEvent.onCoreEvent("CrimeMap_Show")
        // The caller's city takes priority; if the extra is missing, yields null or throws while
        // parsing, the city set at construction is kept.
        this.city = (try {
            JsonUtils.fromJson(
                this.getIntent()?.getStringExtra("KEY_CITY"),
                City::class.java,
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }) ?: this.city
        this.reportType = this.getIntent()?.getIntExtra("KEY_REPORT_TYPE", 1) ?: 1
        this.forCity = this.getIntent()?.getIntExtra("KEY_FOR_CITY", 1) ?: 1
        binding.layoutTop.tvCityName.text = this.city.displayCityName
        val calendar = Calendar.getInstance()
        // Calendar field 5 is DAY_OF_MONTH, so this steps back to yesterday, which is the last day
        // of every range.
        calendar.add(
            5,
            -1,
        )
        val dateFormat = SimpleDateFormat("MM/dd")
        val yesterday = dateFormat.format(calendar.getTime())
        when (this.reportType) {
            1 -> binding.tvTime.text = yesterday
            2 -> {
                // Six more days back gives seven days ending yesterday: with yesterday as day D,
                // the text reads D-6, a dash, then D, each as MM/dd.
                calendar.add(
                    5,
                    -6,
                )
                binding.tvTime.text = SimpleDateFormat("MM/dd").format(
                    calendar.getTime(),
                ) + '-' + yesterday
            }

            3 -> {
                // Twenty-nine more days back gives thirty days, D-29 through D; add rolls across
                // month and year ends, so the start may fall in an earlier month or year.
                calendar.add(
                    5,
                    -29,
                )
                binding.tvTime.text = SimpleDateFormat("MM/dd").format(
                    calendar.getTime(),
                ) + '-' + yesterday
            }
        }
        val clickText = this.getString(
            StringRes.App_UserBlocked_Click,
        )
        val tipText = this.getString(
            StringRes.App_Widget_Tip2,
            clickText,
        )
        val tipSpannable = SpannableString(tipText)
        // The clickable part is found by position: if clickText starts at index 10 and is 5
        // characters long, both spans cover 10 to 15. This relies on the formatted tip containing
        // clickText.
        val start = tipText.indexOf(clickText)
        val end = clickText.length + start
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join the
        // span.
        tipSpannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val activity = this@SafetyReportActivity
                    // A tap on the highlighted words runs AddWidgetTask on the IO dispatcher, with
                    // the shared exception handler receiving any exception it throws.
                    activity.lifecycleScope.launch(
                        Dispatchers.IO + NewsCoroutineScopes.exceptionHandler,
                        block = AddWidgetTask(activity, null),
                    )
                }
            },
            start,
            end,
            33,
        )
        tipSpannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorRes.accent,
                ),
            ),
            start,
            end,
            33,
        )
        val tipView: TextView = binding.tvAddWidgetTip
        tipView.text = tipSpannable
        // A plain TextView does not pass touches to spans; this movement method routes them to the
        // ClickableSpan set above.
        tipView.movementMethod = SpanClickMovementMethod()
        val swipeRefresh: SwipeRefreshLayout = binding.swipeRefresh
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, ColorRes.accent))
        // The spinner shows at once and stays until something sets isRefreshing back to false, as
        // showLoadError does.
        swipeRefresh.isRefreshing = true
        swipeRefresh.setOnRefreshListener {
            this.loadReports()
        }
        val tipList: RecyclerView = binding.listTips
        tipList.adapter = this.tipAdapter
        tipList.addItemDecoration(
            ColorDividerDecoration(
                this,
                ViewUtils.dp(12).toInt(),
                ContextCompat.getColor(this, ColorRes.transparent),
            ),
        )
        var loadedConfig: CrimeTypeConfig? = null
        // Two nested tries: the inner one covers reading the store, so a read failure keeps the
        // empty default, and the outer one covers Gson parsing, so a malformed stored value leaves
        // loadedConfig null.
        try {
            var configJson = ""
            try {
                val storedJson = MMKV.defaultMMKV().decodeString("KEY_CRIME_TYPE_CONFIG")
                if (storedJson != null) {
                    configJson = storedJson
                }
            } catch (exception: Exception) {
                exception.toString()
            }
            loadedConfig = GsonProvider.toGson().fromJson(
                configJson,
                CrimeTypeConfig::class.java,
            )
        } catch (exception: Exception) {
            exception.toString()
        }
        this.crimeTypeConfig = loadedConfig
        val config = this.crimeTypeConfig
        // With no config or no list, categoryNames stays empty.
        if (config != null) {
            val categories = config.list
            if (categories != null) {
                for (category in categories) {
                    this.categoryNames[category.topCategory] = category.name
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation, so the color is set again each time the
        // activity returns to the foreground.
        setStateBar(this, ContextCompat.getColor(this, ColorRes.statusBar))
    }

    /**
     * Looks up each required view in a fixed order and builds the binding only when all of them
     * are found. missingId always holds the id tried last, so if grid_view is absent the exception
     * names grid_view, the first missing view in this order. The root view must be a LinearLayout.
     */
    override fun createBinding(parent: ViewGroup?): SafetyReportBinding {
        val view = layoutInflater.inflate(LayoutIds.activity_safety_report, parent, false)
        var missingId = ResourceIds.fl_content
        val flContent = ViewFinder.find(missingId, view) as FrameLayout?
        if (flContent != null) {
            missingId = ResourceIds.grid_view
            val gridView = ViewFinder.find(missingId, view) as SafetyReportGridView?
            if (gridView != null) {
                missingId = ResourceIds.layout_top
                val layoutTopView = ViewFinder.find(missingId, view) as View?
                if (layoutTopView != null) {
                    // layout_top is bound as its own LayoutTopBinding, which supplies the city
                    // name, the city row and the close button used in init and bindViews.
                    val layoutTop = LayoutTopBinding.bind(layoutTopView)
                    missingId = ResourceIds.list_tips
                    val listTips = ViewFinder.find(missingId, view) as RecyclerView?
                    if (listTips != null) {
                        missingId = ResourceIds.sv_content
                        val svContent = ViewFinder.find(missingId, view) as NestedScrollView?
                        if (svContent != null) {
                            missingId = ResourceIds.swipe_refresh
                            val swipeRefresh = ViewFinder.find(missingId, view) as SwipeRefreshLayout?
                            if (swipeRefresh != null) {
                                missingId = ResourceIds.tv_add_widget_tip
                                val tvAddWidgetTip = ViewFinder.find(missingId, view) as AppCompatTextView?
                                if (tvAddWidgetTip != null) {
                                    missingId = ResourceIds.tv_detail1
                                    val tvDetail1 = ViewFinder.find(missingId, view) as AppCompatTextView?
                                    if (tvDetail1 != null) {
                                        missingId = ResourceIds.tv_detail2
                                        val tvDetail2 = ViewFinder.find(missingId, view) as AppCompatTextView?
                                        if (tvDetail2 != null) {
                                            missingId = ResourceIds.tv_time
                                            val tvTime = ViewFinder.find(missingId, view) as AppCompatTextView?
                                            if (tvTime != null) {
                                                missingId = ResourceIds.tv_total
                                                val tvTotal = ViewFinder.find(missingId, view) as AppCompatTextView?
                                                if (tvTotal != null) {
                                                    return SafetyReportBinding(
                                                        view as LinearLayout,
                                                        flContent,
                                                        gridView,
                                                        layoutTop,
                                                        listTips,
                                                        svContent,
                                                        swipeRefresh,
                                                        tvAddWidgetTip,
                                                        tvDetail1,
                                                        tvDetail2,
                                                        tvTime,
                                                        tvTotal,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindViews() {
        // Only a connected event triggers a reload; a disconnect leaves the screen as it is.
        val onNetworkChange: (NetworkChangeEvent) -> Unit = { event ->
            if (event.isConnected) {
                this.loadReports()
            }
        }
        // Events are observed for this activity from the CREATED state and handled on the main
        // thread immediately; when no EventBusCore is provided, network changes are not observed
        // at all.
        val eventBus = EventBusProvider.getEventBus() as EventBusCore?
        eventBus?.observeEvent(
            this,
            NetworkChangeEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            { onNetworkChange(it as NetworkChangeEvent) },
        )
        val layoutTop = binding.layoutTop
        ViewUtils.setOnSingleClickListener(layoutTop.clStart) {
            // The picker receives the current city as JSON, and its answer arrives in
            // cityPickerLauncher's callback.
            cityPickerLauncher.launch(JsonUtils.toJson(city))
        }
        ViewUtils.setOnSingleClickListener(layoutTop.actionClose) {
            finish()
        }
        // Starts the first load once the listeners are in place.
        this.loadReports()
    }

    override fun isTransparentStatusBar(): Boolean {
        return false
    }

    /**
     * Binds each string in items to one card, trimmed of surrounding whitespace.
     */
    inner class TipAdapter : RecyclerView.Adapter<TipViewHolder>() {
        val items = ArrayList<String>()

        override fun getItemCount(): Int {
            return this.items.size
        }

        override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
            val item = this.items[position]
            holder.binding.tvTip.text = item.trim()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder {
            val view = layoutInflater.inflate(LayoutIds.item_safety_report_tip, parent, false)
            var missingId = ResourceIds.iv_tip
            // iv_tip is only checked for presence, not kept, and the root must be a CardView; a
            // missing view throws with the name of the id tried last.
            if (ViewFinder.find(missingId, view) as ShapeableImageView? != null) {
                val cardView = view as CardView
                missingId = ResourceIds.tv_tip
                val tvTip = ViewFinder.find(missingId, view) as AppCompatTextView?
                if (tvTip != null) {
                    return TipViewHolder(ItemSafetyReportTipBinding(cardView, tvTip))
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Only the first occurrence of each given text is styled, and texts that do not occur are
     * skipped. StyleSpan(1) is Typeface.BOLD, and AbsoluteSizeSpan with dip set to true gives
     * 22dp.
     */
    object BoldTextBuilder {
        // Makes every occurrence found of the given texts bold and 22dp in size.
        @JvmStatic
        fun build(text: String, vararg boldTexts: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder(text)
            for (boldText in boldTexts) {
                val start = builder.indexOf(boldText)
                if (start != -1) {
                    val end = boldText.length + start
                    builder.setSpan(StyleSpan(1), start, end, 33)
                    builder.setSpan(AbsoluteSizeSpan(22, true), start, end, 33)
                }
            }
            return builder
        }
    }

    // Fires the first ClickableSpan under the touch point on ACTION_UP and consumes its ACTION_DOWN.
    inner class SpanClickMovementMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action
            // Actions 0 and 1 are ACTION_DOWN and ACTION_UP. Touch coordinates are moved into
            // layout space by removing the padding and adding the scroll offset, then mapped to a
            // line and a character offset.
            if (action == 0 || action == 1) {
                val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                val layout: Layout = widget.layout
                // getOffsetForHorizontal picks the nearest character, so a touch past the end of a
                // line maps to that line's last offset and can still hit a span ending there.
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                val spans = buffer.getSpans(offset, offset, ClickableSpan::class.java)
                // Returning true on DOWN over a span keeps the gesture, so the UP reaches this
                // method; touches off any span, and all other actions, return false without
                // calling the parent class.
                if (spans.isNotEmpty()) {
                    if (action == 1) {
                        // When spans overlap, only the first one returned runs.
                        spans[0].onClick(widget)
                    }
                    return true
                }
            }
            return false
        }
    }

    inner class TipViewHolder(val binding: ItemSafetyReportTipBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Starts SafetyReportActivity with the given extras and turns its result into a City.
     */
    class SafetyReportActivityActivityContract : ActivityResultContract<Bundle, City?>() {
        override fun createIntent(context: Context, input: Bundle): Intent {
            val intent = Intent(context, SafetyReportActivity::class.java)
            // Flag 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
            // is started from a context that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(0x10000000)
            }
            intent.putExtras(input)
            return intent
        }

        /**
         * Returning null means there is never a shortcut result, so the activity is always
         * launched.
         */
        override fun getSynchronousResult(context: Context, input: Bundle): SynchronousResult<City?>? {
            return null
        }

        /**
         * resultCode is not checked; the city comes only from KEY_CITY, and a missing, empty or
         * unparsable value yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): City? {
            if (intent != null) {
                val cityJson = intent.getStringExtra("KEY_CITY")
                if (cityJson != null && cityJson.length != 0) {
                    try {
                        return JsonUtils.fromJson(cityJson, City::class.java)
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }
            return null
        }
    }

    companion object {
        /**
         * REQUEST_CODE takes this value, so both constants are 0.
         */
        const val ZERO: Int = 0
        // read by ComponentActionTask's pull-to-refresh branch
        const val REQUEST_CODE: Int = ZERO
    }

    /** Set while the reports wait for the network to come back (ScreenEventHandler 16 reloads them then). */
    var pendingReload = false
}
