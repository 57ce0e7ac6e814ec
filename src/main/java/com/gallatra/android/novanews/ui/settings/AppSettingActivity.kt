package com.gallatra.android.novanews.ui.settings

import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import actions.PushNotifyTask
import app.action.ClickDispatcher
import app.action.ViewActionHandler
import app.callbacks.ActionCallback
import app.callbacks.ActionDispatcher2
import app.callbacks.CallbackDispatcher
import app.home.MeViewModel
import app.locale.LocaleManager
import app.location.CityLocator
import app.model.reaction.DialogQueueActivity
import app.ui.actions.ActionLambda
import app.ui.binding.AppSettingBinding
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.CallbackDispatcher2
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ScreenEventHandler
import app.ui.callbacks.UiActionHandler
import app.ui.listeners.ViewActionListener
import app.util2.LatestRecordViewHolder
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.ui.dialog.CleanCacheDialogFragment
import com.tencent.mmkv.MMKV
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * The Me tab's settings. Each row hands its click to the handler the app's dispatchers keep for
 * it: notifications, language and preferences (with their new-item badges), topics, sources,
 * location, country and city, dark mode (DAY_NIGHT_MODE, applied through DayNightEvent), the browsing mode, the
 * desk widget guide, the blocked list, privacy, clearing the cache, the version check and about
 * (where the reader logs out).
 */
class AppSettingActivity : DialogQueueActivity<AppSettingBinding>() {

    /** The me tab's view model, which clears the cache. */
    val viewModel: MeViewModel by viewModels()

    /** Made on the first clean-cache click and kept for the next ones. */
    var cleanCacheDialog: CleanCacheDialogFragment? = null

    /** The country guide opened from here; its settings are shown again when it returns. */
    val newGuideLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshSettings() }

    /** The version row's check, made on its first click. */
    val versionLogic = lazy { LatestRecordViewHolder(this) }

    override fun createBinding(contentContainer: ViewGroup?): AppSettingBinding = AppSettingBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Me_Setting))
        refreshUser()
        refreshSettings()
        val bus = EventBusHolder.getBus()
        bus.observeEvent(this, RefreshUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, ActionLambda(this, 1))
        bus.observeEvent(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, ClickDispatcher(this, 1))
        // A new day/night mode (the dark-mode row's SettingSwitchListener posts it) shows here again
        bus.observeEvent(this, com.gallatra.android.novanews.core.eventbus.DayNightEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.callbacks.CallbackDispatcher(this, 1))
        // The cache is cleared (CleanCacheTask): its dialog closes
        viewModel.cacheCleaned.observe(this) { cleanCacheDialog?.dismissAllowingStateLoss() }
        // The cache's size (MeViewModel.getNewsCache, and what a clean-up leaves) shows on its row
        viewModel.cacheSize.observe(this) { binding.itemCleanCache.setRightText(android.text.format.Formatter.formatFileSize(this, it)) }
        viewModel.getNewsCache()
    }

    override fun bindViews() {
        ViewUtils.setClickListener(binding.itemNotification, LambdaDispatcher(this, 4))
        ViewUtils.setClickListener(binding.languageBadge, ViewActionListener(1, binding, this))
        ViewUtils.setClickListener(binding.itemPreference, ViewActionHandler(3, binding, this))
        ViewUtils.setClickListener(binding.itemTopics, CallbackDispatcher2(this, 1))
        ViewUtils.setClickListener(binding.itemDiscovery, ActionDispatcher2(this, 0))
        ViewUtils.setClickListener(binding.itemLocation, PushNotifyTask(this, 1))
        ViewUtils.setClickListener(binding.itemCountry, ScreenEventHandler(this, 1))
        ViewUtils.setClickListener(binding.itemCity, ActionDispatcher(this, 1))
        ViewUtils.setClickListener(binding.itemBrowser, app.ui.callbacks.ActionDispatcher2(this, 3))
        ViewUtils.setClickListener(binding.itemDeskWidget, UiActionHandler(this, 4))
        ViewUtils.setClickListener(binding.itemBlack, CallbackDispatcher(this, 0))
        ViewUtils.setClickListener(binding.itemPrivacy, app.dispatch.UiActionHandler(this, 2))
        ViewUtils.setClickListener(binding.itemCleanCache, ActionCallback(this, 1))
        ViewUtils.setClickListener(binding.itemVersion, app.dispatch.CallbackDispatcher2(this, 3))
        binding.itemAbout.setOnClickListener { AboutActivity.start(this) }
        binding.itemDayNight.switch.setOnCheckedChangeListener(app.home.SettingSwitchListener(binding.itemDayNight, 1))
    }

    /** The user's place: the current city on the location row. */
    fun refreshUser() = refreshLocation()

    fun refreshLocation() = binding.itemLocation.setRightText(CityLocator.getCurrentCityDisplayName())

    /** The chosen language, the dark-mode switch, the app's version and the rows' new-item badges. */
    fun refreshSettings() {
        binding.languageBadge.setRightText(LocaleManager.getCurrentLanguage().settingDisplayName)
        binding.itemDayNight.switch.isChecked = PreferenceStore.getBoolean(DAY_NIGHT_MODE)
        binding.itemVersion.setRightText(packageManager.getPackageInfo(packageName, 0).versionName)
        binding.languageBadge.setBadgeVisible(!isClicked(LANGUAGE_BADGE_CLICKED))
        binding.itemPreference.setBadgeVisible(!isClicked(PREFERENCE_BADGE_CLICKED))
    }

    companion object {
        const val DAY_NIGHT_MODE = "DAY_NIGHT_MODE"
        private const val LANGUAGE_BADGE_CLICKED = "languag_red_brade_click"
        private const val PREFERENCE_BADGE_CLICKED = "preference_red_brade_click"

        /** Whether a settings row still has its new-item badge (the Me tab's settings dot). */
        @JvmStatic
        var hasRedBadge = false
            private set

        private fun isClicked(key: String) = MMKV.defaultMMKV().decodeBool(key, false)

        /** The language row's badge was seen: the settings' badge is counted again. */
        @JvmStatic
        fun updateLanguageBadge() = updateRedBadge()

        /** Counts the settings' badge again from the rows that still have theirs. */
        @JvmStatic
        fun updateRedBadge() {
            hasRedBadge = !isClicked(LANGUAGE_BADGE_CLICKED) || !isClicked(PREFERENCE_BADGE_CLICKED)
        }
    }
}
