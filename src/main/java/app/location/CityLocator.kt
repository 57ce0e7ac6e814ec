/*
 * Works out and stores the reader's current city, from a device fix, the account's server-side
 * city after a timeout, or a manual pick, and spreads the change to the server, analytics, the
 * desk widget and the event bus. A CityLocator instance runs one location attempt through
 * startPositionUpdates, and the companion holds all persistent state as MMKV keys. The main one is
 * key_current_city_bean, which getCurrentCity reads and saveCurrentCity writes. Save paths read
 * the old current city before writing the new one, because change checks compare against what was
 * stored before.
 */
package app.location

import json.GsonProvider
import android.app.Activity
import api.UserCenter
import api.UserServiceHolder
import app.locale.LocaleManager
import app.task.ActionType
import app.task.updateTaskItem
import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import com.baseflow.geolocator.errors.PermissionUndefinedException
import com.gallatra.android.novanews.core.eventbus.LocalGuideFinishEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.event.CityLocationEvent
import com.gallatra.android.novanews.network.event.StateLocationEvent
import com.gallatra.android.novanews.network.req.UpdateCityReq
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import eventbus.EventBusHolder
import geolocation.LocationManager
import json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import permission.LocationPermission
import permission.LocationPermissionChecker
import refresh.RefreshEvent
import request.collectAll
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Each instance owns its own LocationManager, and the companion's starters create a fresh instance
 * per call, so stop() in the timeout path halts only that attempt.
 */
class CityLocator {

    private val locationManager = LocationManager()

    /**
     * Reports -1 when permission is short, and otherwise starts a fix and a 5-second fallback that
     * share one timeout flag with the listener and callback.
     */
    fun startPositionUpdates(activity: Activity, forceLocate: Boolean, callback: LocationCallback?) {
        val weakActivity = WeakReference(activity)
        // A PermissionUndefinedException is treated as denied, so it ends in the same -1 error as
        // a refusal.
        val permission = try {
            LocationPermissionChecker.checkLocationPermission(activity.applicationContext)
        } catch (e: PermissionUndefinedException) {
            e.printStackTrace()
            LocationPermission.denied
        }
        // Anything ranked below whileInUse fails at once, so no listener is built and no timer
        // starts.
        if (permission < LocationPermission.whileInUse) {
            notifyCodeError(callback, -1)
            return
        }

        // The flag is shared by reference with the listener and callback; the fallback below acts
        // only while it is still false.
        val locationTimeout = Ref.BooleanRef()
        val listener = CityLocationListener(locationTimeout, this, forceLocate, callback)
        // Only the callback gets the activity, through the weak reference, so a pending location
        // attempt does not keep the activity alive.
        val locationCallback = CityLocationCallback(
            locationTimeout,
            weakActivity,
            this,
            forceLocate,
            callback
        )

        locationManager.locate(activity, false, listener, locationCallback)

        // After 5 seconds with the flag unset, the fix is abandoned and the account's server-side
        // city is used in its place.
        NewsCoroutineScopes.backgroundScope.launch {
            delay(5000)
            if (!locationTimeout.element) {
                locationManager.stop()
                val user = UserCenter.getCurrentUser()
                // An account with no city (or no user at all) has nothing to fall back on, so the
                // caller gets -2 and nothing is saved.
                if (user?.city.isNullOrEmpty()) {
                    notifyError(callback, -2, "定位超时")
                    return@launch
                }
                AnalyticsLogger.instance.logEventWithTwoParams("Sum_Location_Number", "Style", "IP")
                if (user != null) {
                    user.city
                    try {
                        val city = City(
                            user.lastCountry,
                            user.lastCountry,
                            user.lat.toDouble(),
                            user.lon.toDouble(),
                            user.cityName,
                            user.stateName,
                            user.cityNameAscii,
                            user.stateNameAscii,
                            user.adminCode,
                            user.postalCode,
                            user.serviceCityId
                        )
                        // gpsOpen is false, so key_location_use_manual is cleared and later
                        // locateIfNotManual calls will try a fix again; the server is also
                        // updated.
                        saveCurrentCity(city, false, true)
                        callback?.onCityLocated(false, city)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // When the failure happens with a non-empty ascii name, the error is sent
                        // here; the empty-name case is reported by the check that follows the try.
                        if (user.cityNameAscii.isNotEmpty()) {
                            notifyError(callback, -2, "定位超时")
                        }
                    }
                    if (user.cityNameAscii.isEmpty()) {
                        notifyError(callback, -2, "定位超时")
                    }
                }
            }
        }
    }

    /**
     * Saves and pushes to the server only when name or state differ from the stored city; unlike
     * updateCityIfNeeded, it posts no location event here.
     */
    internal fun handleCityChanged(forceLocate: Boolean, city: City) {
        val changed = CityLocatorCompanion.isCityChanged(city.cityName, city.stateName)
        city.cityName
        if (changed) {
            saveCurrentCity(city, forceLocate, true)
        }
    }

    private fun notifyError(callback: LocationCallback?, code: Int, msg: String) {
        callback?.onError(code, msg)
    }

    /**
     * Used for failures that carry only a code, so the message is always empty.
     */
    private fun notifyCodeError(callback: LocationCallback?, code: Int) {
        notifyError(callback, code, "")
    }

    /**
     * Codes sent by this class are -1 for missing permission and -2 for a timeout with no usable
     * server-side city.
     */
    interface LocationCallback {
        fun onCityLocated(cityChanged: Boolean, city: City)
        fun onCityChanged(oldCity: City, newCity: City)
        fun onError(code: Int, msg: String)
    }

    /**
     * Every read and write below goes through MMKV.defaultMMKV() inside try/catch, so a failed
     * read yields the default (false, 0, null) instead of throwing.
     */
    companion object CityLocatorCompanion {

        /**
         * Reparses the stored JSON on each call. Gson gives null for an empty string, so a missing
         * key falls back to the selected country's default city, the same as bad JSON does.
         */
        fun getCurrentCity(): City {
            var city: City? = null
            try {
                city = GsonProvider.get().fromJson(
                    MMKV.defaultMMKV().decodeString("key_current_city_bean") ?: "",
                    City::class.java
                )
            } catch (e: Exception) {
                e.toString()
            }
            if (city == null) {
                city = CityRepository.getDefaultCity(CityRepository.getSelectedCountry())
            }
            city.toString()
            return city
        }

        fun getCurrentCityDisplayName(): String = getCurrentCity().displayCityName

        fun getCurrentServiceCityId(): String = getCurrentCity().serviceCityId

        /** The code the backend's city lists know the current city by (its service city id). */
        fun getCurrentCityCode(): String = getCurrentServiceCityId()

        /**
         * Uses a comma and a space, for example "Springfield, Ohio", while the ascii form below
         * has no space ("Springfield,Ohio").
         */
        fun getCurrentCityFullName(): String = getCurrentCity().run { "$cityName, $stateName" }

        fun getCurrentCityAsciiName(): String = getCurrentCity().run { "$cityNameAscii,$stateNameAscii" }

        /**
         * Orders parts by UI language. For "jp", adminCode comes before the city name. For "kr",
         * it is "city, adminCode". Elsewhere it is "city, adminCode postalCode", for example
         * "Springfield, OH 45501".
         */
        fun getCurrentAddressLine(): String {
            val city = getCurrentCity()
            return when (LocaleManager.getCurrentLanguage().code) {
                "jp" -> {
                    val localAddress = city.adminCode
                    if (localAddress.trim().isEmpty()) city.cityName else "$localAddress ${city.cityName}"
                }
                "kr" -> city.cityName +
                    if (city.adminCode.trim().isNotEmpty()) ", ${city.adminCode}" else ""
                else -> {
                    // With both codes empty this string is a single space, which trim turns empty,
                    // so only the city name is returned.
                    val localAddress = "${city.adminCode} ${city.postalCode}"
                    city.cityName +
                        if (localAddress.trim().isNotEmpty()) ", $localAddress" else ""
                }
            }
        }

        /**
         * Set only by setModifiedFlag(false), and it reads false when the key is missing or the
         * read fails.
         */
        fun isLocationModifiedFromMy(): Boolean {
            var modifyFromMy = false
            try {
                modifyFromMy = MMKV.defaultMMKV().decodeBool("key_location_open_modify_from_my", false)
            } catch (e: Exception) {
                e.toString()
            }
            return modifyFromMy
        }

        /**
         * True once the local-modify flag is set, or more than 86400 seconds (one day) after the
         * stored first-boot time. For example, with a boot time of 1,000,000 and now 1,090,000,
         * the gap is 90,000, which is over 86,400, so the result is true.
         */
        fun shouldRefreshLocalSetting(): Boolean {
            var modifyFromLocal = false
            try {
                modifyFromLocal = MMKV.defaultMMKV().decodeBool("key_location_open_modify_from_local", false)
            } catch (e: Exception) {
                e.toString()
            }
            var firstBootTime = 0
            try {
                firstBootTime = MMKV.defaultMMKV().decodeInt("key_boot_first_timestamp")
            } catch (e: Exception) {
                e.toString()
            }
            return modifyFromLocal || System.currentTimeMillis() / 1000 - firstBootTime > 86400
        }

        /**
         * Compares only display city and state names, so a city whose ascii names, coordinates or
         * ids differ but whose names match counts as unchanged.
         */
        fun isCityChanged(dbCityName: String, dbStateName: String): Boolean {
            val city = getCurrentCity()
            return city.cityName != dbCityName || city.stateName != dbStateName
        }

        /**
         * Only ever writes true; nothing in this class resets either flag.
         */
        fun setModifiedFlag(fromSettings: Boolean) {
            if (fromSettings) {
                try {
                    MMKV.defaultMMKV().encode("key_location_open_modify_from_local", true)
                } catch (e: Exception) {
                    e.toString()
                }
            } else {
                try {
                    MMKV.defaultMMKV().encode("key_location_open_modify_from_my", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }

        /**
         * The change check must run before saveCurrentCity, because after saving the stored city
         * equals the argument and the check would always be false.
         */
        fun saveSelectedCity(city: City) {
            val changed = isCityChanged(city.cityName, city.stateName)
            var hasSelectedBefore = false
            try {
                hasSelectedBefore = MMKV.defaultMMKV().decodeBool("key_has_select_city", false)
            } catch (e: Exception) {
                e.toString()
            }
            // The first pick ever marks the guide finished and posts LocalGuideFinishEvent instead
            // of recording history; later picks record the outgoing city.
            if (!hasSelectedBefore) {
                try {
                    MMKV.defaultMMKV().encode("key_has_select_city", true)
                } catch (e: Exception) {
                    e.toString()
                }
                val event = LocalGuideFinishEvent()
                val eventBus = EventBusHolder.getEventBus() as EventBus?
                eventBus?.postEvent(false, LocalGuideFinishEvent::class.java.name, event)
            } else {
                recordCityHistory(city.cityNameAscii, city.stateNameAscii)
            }
            if (CityRepository.getSelectedCountry() != city.iso) {
                CityRepository.saveLocationCountry(city.iso)
            }
            // gpsOpen is true, which sets key_location_use_manual, so locateIfNotManual will skip
            // device location from then on.
            saveCurrentCity(city, true, true)
            if (changed) {
                sendLocationEvent(0, "")
            }
            // Sent on every pick, even when the city did not change.
            CityLocationEvent.onEvent(city.lng, city.lat, city.cityName, city.adminCode, city.stateName)
        }

        /**
         * Forced, and unlike locateIfNotManual it ignores the manual flag.
         */
        fun startLocation(activity: Activity) {
            CityLocator().startPositionUpdates(activity, true, PermissionCallbackWrapper(null))
        }

        /**
         * Pushes the outgoing current city into history only if it has both ascii names and
         * differs from the incoming one. It then always stores the outgoing city, not the
         * argument, as its country's last pick.
         */
        fun recordCityHistory(cityNameAscii: String, stateNameAscii: String) {
            val currentCity = getCurrentCity()
            if (currentCity.cityNameAscii.isNotEmpty() && currentCity.stateNameAscii.isNotEmpty()) {
                if (currentCity.cityNameAscii != cityNameAscii || currentCity.stateNameAscii != stateNameAscii) {
                    PreferenceStore.putObject(currentCity, "history_select_city")
                }
            }
            saveLastSelectCity(currentCity)
        }

        /**
         * Keeps one city per country code through read, add, then write back. For example, {US: A}
         * plus a JP city B gives {US: A, JP: B}, and a later US city C replaces A. Unreadable JSON
         * starts from an empty map, which drops earlier entries.
         */
        fun saveLastSelectCity(city: City) {
            var cityMap: Map<String, City>
            try {
                val cityMapStr = MMKV.defaultMMKV().decodeString("last_select_country_city_map") ?: ""
                if (cityMapStr.isNotEmpty()) {
                    cityMap = try {
                        val typeToken = object : TypeToken<Map<String, City>>() {
                        }.type
                        JsonUtils.get().fromJson<Map<String, City>>(cityMapStr, typeToken)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        emptyMap()
                    }
                } else {
                    cityMap = emptyMap()
                }
            } catch (e2: Exception) {
                e2.toString()
                cityMap = emptyMap()
            }
            val newCityMap = HashMap(cityMap)
            newCityMap[city.iso] = city
            val json = JsonUtils.toJson(newCityMap)
            try {
                val mmkv = MMKV.defaultMMKV()
                mmkv.encode("last_select_country_city_map", json)
            } catch (e: Exception) {
                e.toString()
            }
        }

        /**
         * Stores the city locally at once; when updateServer is set, it then sends it to the
         * server, and the server's reply overwrites the local copy. The gpsOpen argument is what
         * lands in key_location_use_manual.
         */
        fun saveCurrentCity(city: City, gpsOpen: Boolean, updateServer: Boolean) {
            try {
                MMKV.defaultMMKV().encode("key_location_use_manual", gpsOpen)
            } catch (e: Exception) {
                e.toString()
            }
            var currentCity: City? = null
            try {
                currentCity = GsonProvider.get().fromJson(
                    MMKV.defaultMMKV().decodeString("key_current_city_bean") ?: "",
                    City::class.java
                )
            } catch (e: Exception) {
                e.toString()
            }
            // Read before the write below, so it holds the city being replaced; a missing or
            // unreadable value falls back to the country default.
            val oldCity = currentCity ?: CityRepository.getDefaultCity(CityRepository.getSelectedCountry())
            PreferenceStore.putObject(city, "key_current_city_bean")
            city.toString()
            if (updateServer) {
                // These come from getCurrentCity rather than the argument, so they depend on the
                // write above being under the key getCurrentCity reads.
                val ascii = getCurrentCityAsciiName()
                var fullCityName = getCurrentCityFullName()
                // Removes spaces after commas, for example "Springfield, Ohio" becomes
                // "Springfield,Ohio".
                fullCityName = fullCityName.replace(Regex(",\\s+"), ",")
                try {
                    MMKV.defaultMMKV().decodeString("key_select_country")
                } catch (e: Exception) {
                    e.toString()
                }
                city.toString()
                // A new scope is made per save and is not tied to any screen; uncaught failures go
                // to the shared exception handler.
                CoroutineScope(Dispatchers.Default + NewsCoroutineScopes.exceptionHandler).launch {
                    val result = UserServiceHolder.collectAll {
                        it.updateCity(
                            UpdateCityReq(
                                city.iso,
                                ascii,
                                fullCityName,
                                city.lat.toString(),
                                city.lng.toString(),
                                city.serviceCityId
                            )
                        )
                    }
                    val response = result.data
                    val updateRsp = response?.data
                    val user = updateRsp?.user
                    // On failure the requested city stays stored locally, with no server copy and
                    // no event.
                    if (result.error != null || user == null) {
                        // Silently ignore updates if server request fails
                        return@launch
                    }
                    val newCity = City(
                        user.lastCountry,
                        user.lastCountry,
                        user.lat.toDouble(),
                        user.lon.toDouble(),
                        user.cityName,
                        user.stateName,
                        user.cityNameAscii,
                        user.stateNameAscii,
                        user.adminCode,
                        user.postalCode,
                        user.serviceCityId
                    )
                    PreferenceStore.putObject(newCity, "key_current_city_bean")
                    // The server's city against the one held before this save (the asked-for city
                    // was stored above, so it can't be the one compared).
                    val cityChanged = isCityChanged(oldCity.cityName, oldCity.stateName)
                    newCity.toString()
                    UserCenter.saveUser(user)
                    com.google.gson.internal.d_2.u(updateRsp?.electionFlag)
                    // The very first successful save always reports the state and sets the flag;
                    // after that, a report is sent only when the city differs from the one
                    // replaced.
                    if (!PreferenceStore.getBoolean("key_report_user_state_event")) {
                        PreferenceStore.putBoolean("key_report_user_state_event", true)
                        StateLocationEvent.onEvent(newCity.adminCode, newCity.stateName)
                    } else if (isCityChanged(oldCity.cityName, oldCity.stateName)) {
                        StateLocationEvent.onEvent(newCity.adminCode, newCity.stateName)
                    }
                    // Widget refresh and LocationEvent only follow when the server's city differs
                    // from the one held before the save.
                    if (cityChanged) {
                        sendLocationEvent(0, "")
                    }
                }
            }
        }

        /**
         * Saves only on a name or state change or when forced, but always sends a success event,
         * so listeners refresh even when the city stayed the same.
         */
        fun updateCityIfNeeded(city: City, fromManual: Boolean, forceUpdate: Boolean) {
            val changed = isCityChanged(city.cityName, city.stateName)
            city.cityName
            city.lng
            city.lat
            if (changed || forceUpdate) {
                saveCurrentCity(city, fromManual, true)
            }
            sendLocationEvent(0, "")
        }

        /**
         * Code 0 also refreshes the desk widget and runs RefreshEvent(true) in the background. The
         * LocationEvent is posted for every code, and nothing is posted if no bus is registered.
         */
        fun sendLocationEvent(code: Int, msg: String) {
            if (code == 0) {
                NewsCoroutineScopes.backgroundScope.launch {
                    DeskWidgetHelper.refresh()
                    // RefreshEvent(true) is passed as the block of runBlocking, so that background
                    // thread waits until it completes.
                    runBlocking(block = RefreshEvent(true))
                }
            }
            val event = LocationEvent(code, msg)
            val eventBus = EventBusHolder.getEventBus() as EventBus?
            eventBus?.postEvent(false, LocationEvent::class.java.name, event)
        }

        /**
         * Analytics and the task update run every time; the unforced location attempt runs only
         * while the manual flag is unset.
         */
        fun locateIfNotManual(activity: Activity) {
            val logger = AnalyticsLogger.instance
            logger.reportLocationActive()
            var manualUsed = false
            try {
                manualUsed = MMKV.defaultMMKV().decodeBool("key_location_use_manual", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (!manualUsed) {
                CityLocator().startPositionUpdates(activity, false, PermissionCallbackWrapper(null))
            }
            logger.reportLocalComplete()
            updateTaskItem(ActionType.LOCATION_PERMISSION, 0L)
        }

        /** A city the reader chose becomes the current one (ActionHandler 7, the guide's city pick). */
        fun updateCity(city: City, fromManual: Boolean, forceUpdate: Boolean) = updateCityIfNeeded(city, fromManual, forceUpdate)
    }
}
