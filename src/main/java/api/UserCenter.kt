/*
 * Keeps the signed-in account for the whole process: the full AuthModel is stored as JSON in the
 * default MMKV under one key, and the user, its power and its visible config are parsed from it
 * lazily into three cached fields. The getters fill a cache on first use, while saveAuthModel and
 * saveUser rewrite the stored JSON and then clear and reload the caches, so the write must come
 * before the reload. checkAndUploadInfo brings the user's language and location in line with the
 * device and pushes changes to the server, and saveAuthModel applies the stored language and city
 * locally; onLoginSuccess runs the two in that order.
 */
package api

import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore

import android.text.TextUtils

import eventbus.EventBus
import eventbus.EventBusHolder

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.PreferenceEvent
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.core.eventbus.UserCountryChangeEvent
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.event.StateLocationEvent
import com.gallatra.android.novanews.network.req.UpdateCityReq
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.VisibleConfig
import com.gallatra.android.novanews.network.rsp.pay.UserPower
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.novanews.analysis.AnalysisReporter
import com.novanews.analysis.UserIdHolder
import com.novanews.analysis.UserIdReportTask
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.Dispatchers

import json.GsonProvider

import kotlinx.coroutines.launch

import app.locale.LocaleManager

import app.location.CityLocator
import app.location.CityRepository

import request.collectAll

import task.TaskRunner

/**
 * 用户服务中心
 * 管理账号信息和登录态
 */
object UserCenter {
    /**
     * Key of the whole stored AuthModel; every reader and writer here parses or rewrites this one
     * JSON value.
     */
    private const val KEY_AUTH_MODEL = "key_auth_model"
    /**
     * Flag set once the state location event has been reported for the first time.
     */
    private const val KEY_REPORT_USER_STATE = "key_report_user_state_event"
    private const val KEY_CACHE_NEW_USER_FOLLOW_LIST = "key_cache_new_user_follow_list"

    /**
     * Caches of parts of the stored AuthModel; null means not loaded, and when nothing valid is
     * stored they stay null, so each read goes back to storage.
     */
    private var currentUser: User? = null
    private var currentPower: UserPower? = null
    private var visibleConfig: VisibleConfig? = null

    /**
     * 检测并上传APP的用户信息
     * <p>登录注册成功后需要调用</p>
     */
    @JvmStatic
    fun checkAndUploadInfo(bean: User?) {
        bean ?: return
        // With no account stored yet, only the device language is switched to the incoming user's
        // and nothing is uploaded.
        if (getCurrentUser() == null) {//没有任何账号登录
            //更新语言
            LocaleManager.applyLanguage(NewsApplication.appContext, bean.appLanguage)
            return
        }

        var infoUpdated = false
        //语言和国家
        if (LocaleManager.getCurrentLanguage().uploadLocal != bean.appLanguage) {
            bean.appLanguage = LocaleManager.getCurrentLanguage().uploadLocal
            infoUpdated = true
        }

        val city = CityLocator.getCurrentCity()
        val iso = city.iso
        var countryUpdated = false
        // 更新最后一次所在国家
        if (iso.isNotEmpty() && iso != bean.lastCountry) {
            bean.lastCountry = iso
            infoUpdated = true
            countryUpdated = true
        }
        var cityUpdated = false
        //城市更新
        val cityId = city.serviceCityId
        if (cityId.isNotEmpty() && cityId != bean.serviceCityId) {
            bean.serviceCityId = cityId
            infoUpdated = true
            cityUpdated = true
        }
        
        // 更新城市/地区名称（格式：City,State）
        val activeLocationName = "${city.cityNameAscii},${city.stateNameAscii}"
        if (activeLocationName != bean.city.replace(Regex(",\\s+"), ",")) {
            bean.city = activeLocationName
            infoUpdated = true
            cityUpdated = true
        }

        if (cityUpdated) {
            // Its names too: saveAuthModel stores the current city built from this user.
            bean.cityName = city.cityName
            bean.stateName = city.stateName
            bean.cityNameAscii = city.cityNameAscii
            bean.stateNameAscii = city.stateNameAscii
            // The display name is only compared when the city itself changed, so a display-only
            // difference never triggers an upload.
            val activeUserCityShow = "${city.cityName},${city.stateName}"
            if (activeUserCityShow != bean.cityShow.replace(Regex(",\\s+"), ",")) {
                bean.cityShow = activeUserCityShow
                infoUpdated = true
            }
        }
        
        // Coordinates are copied into the user only when something else changed.
        if (infoUpdated) {
            bean.lat = city.lat.toString()
            bean.lon = city.lng.toString()
            
            val asciiName = CityLocator.getCurrentCityAsciiName()
            val fullName = CityLocator.getCurrentCityFullName().replace(Regex(",\\s+"), ",")
            // The upload runs on a new IO scope and this method returns without waiting;
            // FCMService.schedule runs after the request either way, and directly when nothing
            // changed.
            CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.errorHandler).launch {
                //更新服务端用户信息
                val result = collectAll(UserServiceHolder) { service ->
                    service.updateCity(
                        UpdateCityReq(iso, asciiName, fullName, city.lat.toString(), city.lng.toString(), cityId)
                    )
                }
                val response = result.response
                val data = response?.data
                // The response is used only when no error was reported and data came back.
                if (result.error == null && data != null) {
                    com.google.gson.internal.d_2.u(data.electionFlag)
                }
                
                FCMService.schedule()
            }
        } else {
            FCMService.schedule()
        }

        // The first call ever reports the state location and sets the flag; later calls report
        // only when the country or city changed. If the flag cannot be read it counts as not
        // reported.
        var hasReported = false
        try {
            hasReported = MMKV.defaultMMKV().decodeBool(KEY_REPORT_USER_STATE, false)
        } catch (e: Exception) {
            e.toString()
        }
        if (!hasReported) {
            try {
                MMKV.defaultMMKV().encode(KEY_REPORT_USER_STATE, true)
            } catch (e: Exception) {
                e.toString()
            }
            StateLocationEvent.onEvent(city.adminCode, city.stateName)
        } else if (countryUpdated || cityUpdated) {
            StateLocationEvent.onEvent(city.adminCode, city.stateName)
        }
    }

    @JvmStatic
    val visibleConfigAuth: VisibleConfig?
        get() {
            visibleConfig?.let {
                it.toString()
                return visibleConfig
            }
            // Gson returns null for an empty string, so a missing or unreadable model leaves the
            // config null and the next read parses storage again.
            val json = try {
                MMKV.defaultMMKV().decodeString(KEY_AUTH_MODEL) ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            val bean = try {
                GsonProvider.getGson().fromJson(json, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            visibleConfig = bean?.config
            visibleConfig.toString()
            return visibleConfig
        }

    /**
     * 获取用户权益
     *
     * @return 用户权益model
     */
    @JvmStatic
    val userPower: UserPower?
        get() {
            // Same lazy load as the config: cached power if present, else parsed from the stored
            // model; it is only dropped by notifyPowerChanged.
            currentPower?.let {
                it.toString()
                return currentPower
            }
            val json = try {
                MMKV.defaultMMKV().decodeString(KEY_AUTH_MODEL) ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            val bean = try {
                GsonProvider.getGson().fromJson(json, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            currentPower = bean?.userPower
            currentPower.toString()
            return currentPower
        }

    @JvmStatic
    val preferenceCategories: ArrayList<*>
        get() {
            // A missing user or a null or empty list gives a new empty list, so callers never
            // receive null.
            getCurrentUser()?.let {
                if (it.preferenceCategories.isNullOrEmpty()) {
                    return arrayListOf<Any>()
                }
                return it.preferenceCategories
            }
            return arrayListOf<Any>()
        }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @JvmStatic
    fun getCurrentUser(): User? {
        currentUser?.let {
            it.toString()
            return currentUser
        }
        val json = try {
            MMKV.defaultMMKV().decodeString(KEY_AUTH_MODEL) ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        val bean = try {
            GsonProvider.getGson().fromJson(json, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        currentUser = bean?.user
        currentUser.toString()
        // On every reload from storage, not on cache hits, the notification compatibility flags
        // are reconciled; for example morningPaperNotice 0 with dailyPaperNotice 1 sets
        // dailyPaperCompact to 0, and a hot news or weather pair that disagrees sets its compact
        // flag to 1.
        currentUser?.run {
            // 同步通知相关的兼容字段
            var needUpd = false
            if ((morningPaperNotice == 0 || eveningPaperNotice == 0) && dailyPaperNotice == 1) {
                dailyPaperCompact = 0
                needUpd = true
            }
            if (hotNewsNotice == 1 && dailyPaperNotice == 0 || hotNewsNotice == 0 && dailyPaperNotice == 1) {
                hotNewsDailyPaperCompact = 1
                needUpd = true
            }
            if (weatherNotice == 1 && badWeatherNotice == 0 || weatherNotice == 0 && badWeatherNotice == 1) {
                weatherCompact = 1
                needUpd = true
            }
            if (needUpd) {
                NewsNotificationSettingsActivity.update(this)
            }
        }
        return currentUser
    }

    /**
     * 判断是否为会员
     *
     * @return true 如果是会员，false 如果不是
     */
    @JvmStatic
    val isVip: Boolean
        get() = userPower?.isVip ?: false

    /**
     * 清除用户缓存
     */
    @JvmStatic
    fun clearUserCache() {
        // The reload happens at once so the compatibility step in getCurrentUser runs on the new
        // data.
        currentUser = null
        getCurrentUser()
    }

    /**
     * 刷新权益
     */
    @JvmStatic
    fun notifyPowerChanged() {
        // The old state is taken before the reload; the event fires only when a power was cached
        // and its isVip differs afterwards, e.g. true before and false after. With nothing cached
        // before, no event is sent.
        val isVip = currentPower?.isVip
        val isCurrentEmpty = (currentPower == null)
        currentPower = null
        userPower
        val isVipChanged = (isVip != currentPower?.isVip)
        if (!isCurrentEmpty && isVipChanged) {
            val event = RefreshPowerEvent()
            val bus = EventBusHolder.getBus() as EventBus?
            bus?.emit(false, RefreshPowerEvent::class.java.name, event)
        }
    }

    /**
     * 保存账户信息
     *
     * @param rsp 账号信息
     * @param isVipChanged 是否刷新权益
     * @return true 用户没变
     */
    @JvmStatic
    fun saveAuthModel(rsp: AuthModel?, isVipChanged: Boolean): Boolean {
        // A null response counts as the same user.
        rsp ?: return true
        // 保存第三方账号ID
        val currentAccountThirdId = rsp.user.accountThirdId
        try {
            MMKV.defaultMMKV().encode("third_auth_account_id", currentAccountThirdId)
        } catch (e: Exception) {
            e.toString()
        }
        //获取已保存的账号判断是否一致
        val json = try {
            MMKV.defaultMMKV().decodeString(KEY_AUTH_MODEL) ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        val old = try {
            GsonProvider.getGson().fromJson(json, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        // With no valid stored model the caller is told the user did not change.
        val isSameUser = old == null || old.user.id == rsp.user.id

        val reporter = AnalysisReporter.instance
        val id = rsp.user.id.toString()
        val context = reporter.context
        val idHolder = UserIdHolder.instance
        val lastId = idHolder.currentUserId()
        // Only a non-empty id that differs from the holder's current one updates the holder; the
        // report task is skipped while reporting is paused, but the holder still takes the new id.
        val idChanged = !TextUtils.isEmpty(id) && id != lastId
        if (idChanged) {
            idHolder.userId = id
            if (!TextUtils.isEmpty(id)) {
                com.google.gson.internal.b_2.s("ana.userId", id)
            }
            if (!AnalysisReporter.reportPaused) {
                TaskRunner.execute(UserIdReportTask(reporter, context, id, idChanged))
            }
        }
        // Written before the caches are cleared below, so the reloads read this response.
        PreferenceStore.put(rsp, KEY_AUTH_MODEL)
        reporter.setLanguage(
            NewsApplication.appContext,
            LocaleManager.getCurrentLanguage().uploadLocal
        )
        // The follow list is kept only for a new user who came with a non-empty one.
        if (rsp.user.isNew && !rsp.followList.isNullOrEmpty()) {
            PreferenceStore.putList(KEY_CACHE_NEW_USER_FOLLOW_LIST, rsp.followList)
        }
        clearUserCache()
        visibleConfig = null
        visibleConfigAuth
        // Without this flag the power cache keeps its old value even though a new model was
        // stored.
        if (isVipChanged) {
            notifyPowerChanged()
        }
        val currentUser = getCurrentUser()
        if (currentUser != null) {
            runCatching {
                CityRepository.saveSelectedCountry(currentUser.lastCountry)
                
                // An empty language takes the country default; US with es and CA with fr are kept;
                // any other language differing from the country default is replaced and saved
                // through saveUser, which reloads the cache.
                val finalLanguage = if (currentUser.appLanguage.isEmpty()) {
                    // 语言为空，根据所在国家设置默认语言
                    val defaultLang = CityRepository.getLanguageForCountry(currentUser.lastCountry)
                    defaultLang
                } else {
                    // 语言不为空，检查是否为默认语言
                    if (currentUser.lastCountry == "US" && currentUser.appLanguage == "es") {
                        // US + es 保留当前语言
                        currentUser.appLanguage
                    } else if (currentUser.lastCountry == "CA" && currentUser.appLanguage == "fr") {
                        // CA + fr 保留当前语言
                        currentUser.appLanguage
                    } else {
                        val defaultLang = CityRepository.getLanguageForCountry(currentUser.lastCountry)
                        if (defaultLang == currentUser.appLanguage) {
                            // 符合默认配置
                            currentUser.appLanguage
                        } else {
                            // 不符合默认配置，替换为默认语言
                            val defaultLang = CityRepository.getLanguageForCountry(currentUser.lastCountry)
                            currentUser.appLanguage = defaultLang
                            saveUser(currentUser)
                            defaultLang
                        }
                    }
                }
                
                LocaleManager.applyLanguage(
                    NewsApplication.appContext,
                    finalLanguage
                )
                val saveCity = City(
                    currentUser.lastCountry,
                    currentUser.lastCountry,
                    currentUser.lat.toDouble(),
                    currentUser.lon.toDouble(),
                    currentUser.cityName,
                    currentUser.stateName,
                    currentUser.cityNameAscii,
                    currentUser.stateNameAscii,
                    currentUser.adminCode,
                    currentUser.postalCode,
                    currentUser.serviceCityId
                )
                CityLocator.saveCurrentCity(saveCity, true, false)
            }.onFailure {
                it.printStackTrace()
            }
        }
        // Read again because saveUser above may have replaced the cached user.
        val user = getCurrentUser()
        user?.run {
            FirebaseCrashlytics.getInstance().setUserId("$id")
        }
        return isSameUser
    }

    /**
     * 保存用户信息
     *
     * @param it 用户信息
     */
    @JvmStatic
    fun saveUser(it: User) {
        currentUser.toString()
        
        // The location country is saved only when the new lastCountry differs from the selected
        // one.
        if (CityRepository.getSelectedCountry() != it.lastCountry) {
            CityRepository.saveLocationCountry(it.lastCountry)
        }

        val json = try {
            MMKV.defaultMMKV().decodeString(KEY_AUTH_MODEL) ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        val bean = try {
            GsonProvider.getGson().fromJson(json, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        
        var countryChanged = false
        // The new user replaces the stored one inside the model, keeping its power and config;
        // with nothing stored, countryChanged stays false.
        if (bean != null) {
            countryChanged = bean.user.lastCountry != it.lastCountry
            bean.user = it
        }
        
        PreferenceStore.put(bean, KEY_AUTH_MODEL)
        clearUserCache()
        
        // A change of lastCountry, e.g. US to CA, posts UserCountryChangeEvent and then applies
        // the weather unit.
        if (countryChanged) {
            val event = UserCountryChangeEvent()
            val bus = EventBusHolder.getBus() as EventBus?
            bus?.post(false, UserCountryChangeEvent::class.java.name, event)
            CityRepository.applyWeatherUnit()
        }
    }


    @JvmStatic
    fun updateFavorCount(count: Int) {
        // Without a current user nothing is saved.
        val user = getCurrentUser()
        user?.run {
            this.favorCount = count
            saveUser(this)
        }
    }

    /**
     * 修改应用当前语言字段
     *
     * @param language 修改内容
     */
    @JvmStatic
    fun updateAppLanguage(language: String) {
        // Only the stored field changes; the locale itself is not applied here.
        val user = getCurrentUser()
        user?.run {
            appLanguage = language
            saveUser(this)
        }
    }

    /**
     * 账号登录成功
     *
     * @param rsp 账号信息
     */
    fun onLoginSuccess(rsp: AuthModel?) {
        // checkAndUploadInfo edits rsp.user in place before saveAuthModel stores rsp, so its
        // changes are saved; its no-account check sees the previously stored account, so a first
        // login only applies the language.
        checkAndUploadInfo(rsp?.user)
        // Passing true makes saveAuthModel reload the power and compare isVip.
        saveAuthModel(rsp, true)
        val event = PreferenceEvent(true)
        val bus = EventBusHolder.getBus() as EventBus?
        bus?.emit(true, PreferenceEvent::class.java.name, event)
        // The open pages (the Me tab, the settings) show the account signed in, as after the sign-out's new guest (MeViewModel)
        bus?.post(false, RefreshUserEvent::class.java.name, RefreshUserEvent())
    }
}
