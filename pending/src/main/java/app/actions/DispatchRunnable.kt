/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind and applied to a target
 * object that run casts to the type that kind expects. The actions cover UI follow-ups for
 * fragments and activities, calls into ad, attribution and Firebase classes, ad waterfall failure
 * and reload, and a tag overflow relayout for any kind outside 0 to 15. The largest branch, kind
 * 6, turns a Graph request's parameters into CAPI event maps and queues them in the shared
 * CapiRequests.transformedEvents list, capped at 1000. It then POSTs up to 10 queued events as
 * JSON and passes the reply to a CapiResponseHandler. A target of the wrong type for its kind
 * throws ClassCastException when run is called.
 */
package app.actions

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import capi.AppEventType
import capi.CapiRequests
import capi.CapiResponseHandler
import capi.CapiSection
import capi.CapiTransformer
import capi.CustomEventKey
import capi.UserAppDataKey
import com.amazon.device.ads.DTBAdRequest
import com.appsflyer.internal.AFi1hSDK
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.facebook.GraphRequest
import com.facebook.internal.Utility
import com.facebook.internal.a0_2
import com.facebook.internal.r_2
import com.google.firebase.installations.FirebaseInstallations
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdErrorEnum
import com.optimobi.ads.optAdApi.bean.OptStatus
import databinding.ActivityPostBinding
import databinding.FragmentEarthquakeBinding
import databinding.FragmentHomeDailyBinding
import databinding.FragmentTopicBinding
import eventbus.AppEventBus
import eventbus.EventBusProvider
import eventbus.EventPoster
import kotlinx.coroutines.launch
import logging.LogBehavior
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tagoverflow.TagOverflowHelper
import tasks.PendingTask
import tasks.TaskQueue
import taskstate.TaskState
import waterfall.AdWaterfall
import waterfall.WaterfallAdLoader
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException

/**
 * A Runnable whose kind picks the branch in run and whose target must be the object that branch
 * casts to; both are fixed at construction.
 */
class DispatchRunnable(
    val target: Any?,
    val kind: Int
) : Runnable {

    /**
     * Pairs the task with kind 11; the entry and state arguments are not stored.
     */
    constructor(task: PendingTask, entry: TaskQueue.Entry, state: TaskState) : this(task, 11)

    /**
     * Each call runs exactly one branch; apart from the targets themselves and CapiRequests,
     * nothing is kept between calls.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as EarthquakeFragment
                // The binding is nullable, so when the fragment has no view binding nothing is
                // scheduled.
                val binding = fragment.binding as FragmentEarthquakeBinding?
                if (binding != null) {
                    // Posts an ActionRunnable of kind 0 on the content view's queue, so it runs
                    // 500 ms later rather than inside this call.
                    binding.contentView.postDelayed(ActionRunnable(fragment, 0), 500)
                }
            }
            //Amazon
            1 -> DTBAdRequest.c(target as DTBAdRequest)
            //AppsFlyer
            2 -> AFi1hSDK.a(target as AFi1hSDK)

            3 -> (target as r_2.a_2).a()
            //Firebase
            4 -> FirebaseInstallations.d(target as FirebaseInstallations)

            5 -> {
                // Reloads the topic after resetting its paging state, while the refresh indicator
                // is shown.
                val topicFragment = (target as TopicFragment)
                val binding = topicFragment.binding as FragmentTopicBinding?
                if (binding != null) {
                    // Skipped when the binding is null, but the reload below still happens.
                    binding.refreshLayout.startRefresh(true, true, true)
                }
                val topicViewModel = topicFragment.topicViewModel
                // isRefresh is set and lastCursor is cleared before loadTopic, so the load that
                // follows starts with no cursor.
                topicViewModel.isRefresh = true
                topicViewModel.lastCursor = ""
                val topicId = topicFragment.topicId()
                // The selected tag's name is passed, or null when no tag is selected.
                topicViewModel.loadTopic(topicId, topicFragment.selectedTag?.name)
                val uiHandler = topicFragment.uiHandler
                // Removing any queued message 1 first means repeated runs within 50 ms leave a
                // single pending message 1.
                uiHandler.removeMessages(1)
                uiHandler.sendEmptyMessageDelayed(1, 50)
            }

            //facebook
            6 -> {
                // Builds and sends CAPI events from a Graph request; any early return leaves the
                // shared queue unchanged.
                val request = (target as GraphRequest)
                val pathComponents = request.graphPath?.split("/")
                // The graph path must split into exactly two parts; a path like "123/activities"
                // passes, while "activities" or a null path stops the run here.
                if (pathComponents == null || pathComponents.size != 2) {
                    a0_2.a_2.b(
                        LogBehavior.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "\n GraphPathComponents Error when logging: \n%s", request
                    )
                    return
                }

                // The URL is the base URL, then "capi", the dataset id and "events"; for base B
                // and dataset D it is "B/capi/D/events".
                val eventServerURL = try {
                    val credentials = CapiRequests.credentials
                    "${credentials.baseUrl}/capi/${credentials.datasetId}/events"
                } catch (e: UninitializedPropertyAccessException) {
                    a0_2.a_2.b(
                        LogBehavior.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "\n Credentials not initialized Error when logging: \n%s", e
                    )
                    return
                }

                val graphObject = request.graphObject
                // Stays null when the request has no graph object or the event type is not
                // handled, and then nothing is queued or sent.
                var events: List<Map<String, Any?>>? = null
                if (graphObject != null) {
                    // The value of request.e is stored under "custom_events" so the key loop below
                    // treats it like any other parameter.
                    val values = Utility.convertJSONObjectToHashMap(graphObject).toMutableMap()
                    values["custom_events"] = request.e as Any
                    // Builds one "key : value" line per parameter, as text passed to a0_2.a_2.b.
                    val value = StringBuilder()
                    for (key in values.keys) {
                        value.append(key).append(" : ").append(values[key])
                            .append(System.getProperty("line.separator"))
                    }

                    a0_2.a_2.b(
                        LogBehavior.APP_EVENTS,
                        "CAPITransformerWebRequests",
                        "\nGraph Request data: \n\n%s \n\n", value
                    )

                    // Four buckets: user fields, app fields, converted custom events and other
                    // recognised top-level keys.
                    val user_data = LinkedHashMap<String, Any?>()
                    val app_data = LinkedHashMap<String, Any?>()
                    val custom_events = ArrayList<Map<String, Any?>>()
                    val rest_of_data = LinkedHashMap<String, Any?>()

                    // A missing or non-string "event" value throws here; only the two names below
                    // are handled, and OTHER skips all of the conversion.
                    val eventType = when (values["event"] as String) {
                        "MOBILE_APP_INSTALL" -> AppEventType.MOBILE_APP_INSTALL
                        "CUSTOM_APP_EVENTS" -> AppEventType.CUSTOM
                        else -> AppEventType.OTHER
                    }

                    if (eventType != AppEventType.OTHER) {
                        for ((k, v) in values) {
                            // Each parameter key is matched against UserAppDataKey by rawValue;
                            // keys that match none go to the else branch.
                            val field = UserAppDataKey.values().firstOrNull { it.rawValue == k }
                            if (field != null) {
                                // Section 0 holds user data, section 1 app data
                                val mapping = CapiTransformer.topLevelMappings[field]
                                if (mapping != null) {
                                    // Mapped fields whose section ordinal is neither 0 nor 1 are
                                    // dropped.
                                    when (mapping.section.ordinal) {
                                        // USER_DATA holds a JSON string whose fields are merged
                                        // into user_data; a parse error drops only that value.
                                        0 -> if (field == UserAppDataKey.USER_DATA) {
                                            try {
                                                user_data.putAll(
                                                    Utility.convertJSONObjectToHashMap(JSONObject(v as String))
                                                )
                                            } catch (e: JSONException) {
                                                a0_2.a_2.b(
                                                    LogBehavior.APP_EVENTS,
                                                    "AppEventsConversionsAPITransformer",
                                                    "\n transformEvents JSONException: \n%s\n%s",
                                                    v,
                                                    e
                                                )
                                            }
                                        } else {
                                            // Other user fields are stored under the mapped
                                            // field's rawValue instead of their own key.
                                            CapiTransformer.topLevelMappings[field]?.field?.let { param ->
                                                user_data[param.rawValue] = v
                                            }
                                        }

                                        1 -> CapiTransformer.topLevelMappings[field]?.field?.let { param ->
                                            app_data[param.rawValue] = v
                                        }
                                    }
                                }
                            } else {
                                // custom_events is parsed only for CUSTOM events and only when it
                                // is a String; otherwise the key falls through to the rest-of-data
                                // check.
                                val isCustomEvents = k == "custom_events" && v is String
                                if (eventType == AppEventType.CUSTOM && isCustomEvents) {
                                    val appEvents = v as String
                                    // The value must be a JSON array of JSON object strings; one
                                    // malformed element makes the whole result null.
                                    val parsedEvents: ArrayList<Map<String, Any?>>? = try {
                                        val parsed = ArrayList<Map<String, Any?>>()
                                        for (eventJson in Utility.convertJSONArrayToList(JSONArray(appEvents))) {
                                            parsed.add(Utility.convertJSONObjectToHashMap(JSONObject(eventJson)))
                                        }
                                        parsed
                                    } catch (e: JSONException) {
                                        a0_2.a_2.b(
                                            LogBehavior.APP_EVENTS,
                                            "AppEventsConversionsAPITransformer",
                                            "\n transformEvents JSONException: \n%s\n%s",
                                            appEvents,
                                            e
                                        )
                                        null
                                    }
                                    // A failed or empty parse adds no custom events, and a CUSTOM
                                    // request with none yields no events at all.
                                    if (!parsedEvents.isNullOrEmpty()) {
                                        val transformedEvents = ArrayList<Map<String, Any?>>()
                                        for (event in parsedEvents) {
                                            val customData = LinkedHashMap<String, Any?>()
                                            val transformedEvent = LinkedHashMap<String, Any?>()
                                            // Keys with no CustomEventKey or no mapping are
                                            // dropped from the converted event.
                                            for (eventKey in event.keys) {
                                                val eventField =
                                                    CustomEventKey.values().firstOrNull { it.rawValue == eventKey }
                                                val mapping =
                                                    eventField?.let { CapiTransformer.customEventMappings[it] }
                                                if (eventField != null && mapping != null) {
                                                    val capiField = mapping.field
                                                    val section = mapping.section
                                                    // Keys with a section go into custom_data only when
                                                    // that section is CUSTOM_DATA; keys in any other
                                                    // section are dropped.
                                                    if (section != null) {
                                                        if (section == CapiSection.CUSTOM_DATA) {
                                                            customData[capiField.rawValue] =
                                                                CapiTransformer.transformValue(
                                                                    event[eventKey] as Any,
                                                                    eventKey
                                                                ) as Any
                                                        }
                                                    } else {
                                                        // Keys without a section become top-level event
                                                        // fields, but only EVENT_NAME and EVENT_TIME are
                                                        // kept.
                                                        try {
                                                            val fieldName = capiField.rawValue
                                                            if (eventField == CustomEventKey.EVENT_NAME &&
                                                                event[eventKey] as String? != null
                                                            ) {
                                                                var eventName = event[eventKey] as String
                                                                val standardNames = CapiTransformer.standardEventNames
                                                                // A name found in standardEventNames is replaced by
                                                                // that entry's rawValue; any other name is sent
                                                                // unchanged.
                                                                if (standardNames.containsKey(eventName)) {
                                                                    eventName = standardNames[eventName]?.rawValue ?: ""
                                                                }
                                                                transformedEvent[fieldName] = eventName
                                                                // Skips the EVENT_TIME check, which cannot match
                                                                // once the key is EVENT_NAME.
                                                                continue
                                                            }
                                                            // The cast to Int? throws for a value of another
                                                            // type, such as a Long; the catch below handles it
                                                            // and the field is left out.
                                                            if (eventField == CustomEventKey.EVENT_TIME &&
                                                                event[eventKey] as Int? != null
                                                            ) {
                                                                transformedEvent[fieldName] =
                                                                    CapiTransformer.transformValue(
                                                                        event[eventKey] as Any,
                                                                        eventKey
                                                                    ) as Any
                                                            }
                                                        } catch (e: ClassCastException) {
                                                            a0_2.a_2.b(
                                                                LogBehavior.APP_EVENTS,
                                                                "AppEventsConversionsAPITransformer",
                                                                "\n transformEvents ClassCastException: \n %s ",
                                                                e.stackTraceToString()
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                            // custom_data is added only when at least one field
                                            // landed in it, but the event is added even if it
                                            // stays empty.
                                            if (customData.isNotEmpty()) {
                                                transformedEvent["custom_data"] = customData
                                            }
                                            transformedEvents.add(transformedEvent)
                                        }
                                        custom_events.addAll(transformedEvents)
                                    }
                                } else if (CapiTransformer.RestOfDataKey.values().any { it.rawValue == k }) {
                                    rest_of_data[k] = v
                                }
                            }
                        }

                        // Read from the full parameter map; the install event below needs it.
                        val event_time = values["install_timestamp"]
                        // Every outgoing event starts from these shared fields: action_source
                        // "app", the user and app buckets and the recognised rest-of-data keys.
                        val commonFields = LinkedHashMap<String, Any?>()
                        commonFields["action_source"] = "app"
                        commonFields["user_data"] = user_data
                        commonFields["app_data"] = app_data
                        commonFields.putAll(rest_of_data)

                        events = when (eventType) {
                            // An install yields one event named MobileAppInstall; without
                            // install_timestamp it yields none.
                            AppEventType.MOBILE_APP_INSTALL ->
                                if (event_time != null) {
                                    val installEvent = LinkedHashMap<String, Any?>()
                                    installEvent.putAll(commonFields)
                                    installEvent["event_name"] = "MobileAppInstall"
                                    installEvent["event_time"] = event_time
                                    listOf(installEvent)
                                } else {
                                    null
                                }

                            AppEventType.CUSTOM ->
                                if (custom_events.isNotEmpty()) {
                                    val merged = ArrayList<Map<String, Any?>>()
                                    for (custom in custom_events) {
                                        val mergedEvent = LinkedHashMap<String, Any?>()
                                        mergedEvent.putAll(commonFields)
                                        // The custom event's fields are copied over the common
                                        // ones, so a key present in both takes the custom event's
                                        // value.
                                        mergedEvent.putAll(custom)
                                        merged.add(mergedEvent)
                                    }
                                    merged
                                } else {
                                    null
                                }

                            else -> null
                        }
                    }
                }

                if (events != null) {
                    // The shared queue can hold events left from earlier runs, so the batch below
                    // may include events that did not come from this request.
                    CapiRequests.transformedEvents.addAll(events)
                    // Keep at most 1000 queued events, dropping the oldest
                    val overflow = maxOf(0, CapiRequests.transformedEvents.size - 1000)
                    if (overflow > 0) {
                        @Suppress("UNCHECKED_CAST")
                        CapiRequests.transformedEvents =
                            CapiRequests.transformedEvents.drop(overflow) as MutableList<Map<String, Any?>>
                    }
                    // Send up to 10 queued events per request
                    val batchSize = minOf(CapiRequests.transformedEvents.size, 10)
                    val capi_request = CapiRequests.transformedEvents.slice(0 until batchSize)
                    // The batch is taken off the queue before sending, so this branch sends it
                    // only once.
                    CapiRequests.transformedEvents.subList(0, batchSize).clear()

                    val dataArray = JSONArray(capi_request)
                    val bodyFields = LinkedHashMap<String, Any?>()
                    bodyFields["data"] = dataArray
                    // The body is an object with "data", the batch as a JSON array, and
                    // "accessKey"; dataString holds the real key.
                    bodyFields["accessKey"] = CapiRequests.credentials.accessKey
                    val dataString = JSONObject(bodyFields)
                    // The access key is masked in the logged copy of the body
                    val loggedBody = JSONObject(bodyFields + ("accessKey" to "****"))
                    a0_2.a_2.b(
                        LogBehavior.APP_EVENTS,
                        "CAPITransformerWebRequests",
                        "\nTransformed_CAPI_JSON:\nURL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
                        eventServerURL,
                        request,
                        loggedBody.toString(2)
                    )

                    val input = dataString.toString()
                    val headers = mapOf("Content-Type" to "application/json")
                    // The handler is built with the batch, so the response is handled together
                    // with the events it answers.
                    val callback = CapiResponseHandler(capi_request)

                    try {
                        val connection = URL(eventServerURL).openConnection() as HttpURLConnection
                        connection.requestMethod = "POST"
                        for (key in headers.keys) {
                            connection.setRequestProperty(key, headers[key])
                        }
                        // True here, because the method was just set to POST.
                        connection.doOutput =
                            connection.requestMethod == "POST" || connection.requestMethod == "PUT"
                        // Only the connect timeout is set here, at 60 seconds.
                        connection.connectTimeout = 60000

                        val outputStream = BufferedOutputStream(connection.outputStream)
                        // The body is written as UTF-8, and closing the writer flushes it out to
                        // the connection.
                        val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                        writer.write(input)
                        writer.flush()
                        writer.close()
                        outputStream.close()

                        val response = StringBuilder()
                        // The body is read only for acceptable codes; for any other code the
                        // callback gets an empty string along with the code.
                        if (CapiRequests.acceptableResponseCodes.contains(connection.responseCode)) {
                            BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).use { reader ->
                                var line = reader.readLine()
                                while (line != null) {
                                    response.append(line)
                                    line = reader.readLine()
                                }
                            }
                        }
                        val responseBody = response.toString()
                        a0_2.a_2.b(
                            LogBehavior.APP_EVENTS,
                            "CAPITransformerWebRequests",
                            "\nResponse Received: \n%s\n%s",
                            responseBody,
                            connection.responseCode
                        )
                        callback.invoke(responseBody, connection.responseCode)
                    } catch (e: UnknownHostException) {
                        a0_2.a_2.b(
                            LogBehavior.APP_EVENTS,
                            "CAPITransformerWebRequests",
                            "Connection failed, retrying: \n%s",
                            e.toString()
                        )
                        callback.invoke(null, 503)
                    } catch (e: IOException) {
                        a0_2.a_2.b(
                            LogBehavior.DEVELOPER_ERRORS,
                            "CAPITransformerWebRequests",
                            "Send to server failed: \n%s",
                            e.toString()
                        )
                    }
                }
            }

            //menu
            7 -> (target as Toolbar).collapseActionView()
            // Reports a failed waterfall load with the no-ad error's code and message; nothing
            // happens when no listener is set.
            8 -> {
                val loadListener = (target as WaterfallAdLoader).loadListener
                if (loadListener != null) {
                    val error = OptAdErrorEnum.ERROR_LOAD_WF_NO_AD
                    loadListener.onAdLoadEnd(
                        OptStatus.STATUS_FAILED, null,
                        OptAdError(error.code, 0, error.msg)
                    )
                }
            }
            // Calls load(true) on the AdWaterfall that owns this task.
            9 -> {
                (target as AdWaterfall.LoadTask).`this$0`.load(true)
            }
            10 -> {
                // The event is posted only when bindVpHome is set and a bus is available;
                // otherwise nothing happens.
                if ((target as MainActivity).bindVpHome != null) {
                    // Asks for the bottom navigation to switch, with 1 as the event's value.
                    val event = SwitchNavBottomEvent(1)
                    val bus = EventBusProvider.get() as AppEventBus?
                    if (bus != null) {
                        EventPoster.post(SwitchNavBottomEvent::class.java, "T::class.java.name", bus, false, event)
                    }
                }
            }
            11 -> {
                target as PendingTask
            }
            12 -> {
                (target as TopNewsFragment).postRefresh()
            }
            13 -> {
                // Fetches the home tabs in a coroutine tied to the fragment's lifecycle, so the
                // work is cancelled when that lifecycle is destroyed.
                val fragment = target as HomeDailyFragment
                val binding = fragment.binding as FragmentHomeDailyBinding?
                if (binding != null) {
                    // The binding captured here is the one passed to fetchTabs, even if the view
                    // changes before the coroutine runs.
                    fragment.lifecycleScope.launch {
                        fragment.fetchTabs(binding)
                    }
                }
            }
            14 -> {
                (target as MainLocalFragment)
                    .updateCurrentProvinceOnUi()
            }
            15 -> {
                // The activity's binding and keyboard are touched only while it is neither
                // destroyed nor finishing.
                val activity = target as PostActivity
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val editText: AppCompatEditText = (activity.binding as ActivityPostBinding).etContent
                    // Focuses the content field and shows the keyboard, then updates the input
                    // state.
                    activity.focusAndShowKeyboard(editText)
                    activity.updateInputState()
                }
            }
            else -> {
                // Lays the tags out again, moving tags into the overflow container from the left
                // until the rest fit on one line.
                val helper = target as TagOverflowHelper
                // Both containers are required; if either is missing nothing is changed.
                val currentParent = helper.tagContainer ?: return
                val currentOverflow = helper.overflowContainer ?: return
                val root = helper.root
                // Width left for tags after horizontal padding; a 400 px root with 16 px padding
                // on each side gives 368.
                val containerWidth = root.width - root.paddingLeft - root.paddingRight
                // Put all the children back into the parent
                while (currentOverflow.childCount > 1) {
                    // The overflow container's last child always stays put, so moving index
                    // childCount-2 to the parent's front each time keeps the original order: [A,
                    // B, X] puts back B, then A, giving A, B at the front.
                    val index = currentOverflow.childCount - 2
                    val view = currentOverflow.getChildAt(index)
                    currentOverflow.removeViewAt(index)
                    currentParent.addView(view, 0)
                }
                // Hidden first, then shown again only if the tags overflow.
                val indicator = helper.overflowIndicator
                indicator?.visibility = View.GONE
                // Current tally of total space consumed by children
                var totalWidth: Int = TagOverflowHelper.widthWithMargins(helper.leadingView)
                val candidateCount = currentParent.childCount - 1
                for (j in 0 until candidateCount) {
                    totalWidth += TagOverflowHelper.widthWithMargins(currentParent.getChildAt(j))
                }
                // While children take up more space than parent width
                if (totalWidth > containerWidth) {
                    // But add space for overflow indicator
                    if (indicator != null) {
                        indicator.visibility = View.VISIBLE
                        // Including the indicator means enough tags are moved to also make room
                        // for it.
                        totalWidth += TagOverflowHelper.widthWithMargins(indicator)
                    }
                    // List of all views added to overflow panel
                    val viewsAddedToOverflow: MutableList<View> = ArrayList()
                    // Tags are moved from the left; with 368 px available and a 450 px total, tags
                    // of 60 and 50 px bring it to 390 and then 340, so two tags move.
                    for (m in 0 until candidateCount) {
                        val view = currentParent.getChildAt(m)
                        // Subtract view width
                        totalWidth -= TagOverflowHelper.widthWithMargins(view)
                        // Add view to overflow and break out if reduced panel width is just big enough
                        viewsAddedToOverflow.add(view)
                        if (totalWidth <= containerWidth) {
                            break
                        }
                    }
                    // If we collected any, do the actual removal
                    if (viewsAddedToOverflow.isNotEmpty()) {
                        // The first n children are the collected views, and each is inserted
                        // before the overflow container's last child, keeping their order.
                        currentParent.removeViews(0, viewsAddedToOverflow.size)
                        for (viewToAdd in viewsAddedToOverflow) {
                            currentOverflow.addView(viewToAdd, currentOverflow.childCount - 1)
                        }
                    }
                    // Returns early so the expand hint animation below runs only when every tag
                    // fits.
                    return
                }
                val expandHint = helper.expandHint
                // Runs only when the hint is visible and its show animation has not already
                // started.
                if (expandHint != null && expandHint.visibility == View.VISIBLE) {
                    val showAnimator = helper.showAnimator
                    if (!showAnimator.isStarted) {
                        // The hide animation is cancelled first so the two animations never run on
                        // the hint together.
                        helper.hideAnimator.cancel()
                        showAnimator.start()
                    }
                }
            }
        }
    }
}
