/*
 * Keeps the user's chosen app language and turns it into a Locale for resources and contexts.
 * saveLanguage stores the code under "user_language"; getCurrentLanguage and getAppLocale read it
 * back and look it up in the languages table, falling back to English or a country-based default.
 * getAppLocale also runs first-launch detection from systemCurrentLocal and records an update
 * flag, so every applyLanguage or wrapContext call can write preferences.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics
import app.util2.PreferenceStore
import app.location.CityRepository
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * 多语言全局管理, 设置APP的语言，默认为：英文
 */
object LocaleManager {

    /**
     * Keyed by stored language code; each list holds one model, and callers only use its first
     * entry.
     */
    val languages: LanguageMap = LanguageMap().apply {
        put(
            "en", mutableListOf(
                LanguageModel(
                    uploadLocal = "en",
                    settingDisplayName = "English",
                    androidLocal = "",
                    country = ""
                )
            )
        )
        put(
            "pt_br", mutableListOf(
                LanguageModel(
                    uploadLocal = "pt_br",
                    settingDisplayName = "Português",
                    androidLocal = "pt",
                    country = "BR"
                )
            )
        )
        put(
            "jp", mutableListOf(
                LanguageModel(
                    uploadLocal = "jp",
                    settingDisplayName = "日本語",
                    androidLocal = "ja",
                    country = "JP"
                )
            )
        )
        put(
            "es",
            mutableListOf(
                LanguageModel(
                    uploadLocal = "es",
                    settingDisplayName = "Español",
                    androidLocal = "es",
                    country = "US"
                )
            )
        )
        put(
            "kr",
            mutableListOf(
                LanguageModel(
                    uploadLocal = "kr",
                    settingDisplayName = "한국어",
                    androidLocal = "ko",
                    country = ""
                )
            )
        )
        put(
            "fr",
            mutableListOf(
                LanguageModel(
                    uploadLocal = "fr",
                    settingDisplayName = "Français",
                    androidLocal = "fr",
                    country = "CA"
                )
            )
        )
    }

    const val EN_LANG_CODE = "en"
    const val PT_BR_LANG_CODE = "pt_br"
    const val JP_LANG_CODE = "jp"
    const val KR_LANG_CODE = "kr"
    const val ES_LANG_CODE = "es"
    const val FR_LANG_CODE = "fr"
    const val JP_LANG_ANDROID = "ja"

    /**
     * Locale that detectSystemLanguage matches against the table; stays English unless replaced
     * before the first getAppLocale call.
     */
    var systemCurrentLocal = Locale.ENGLISH
    /**
     * 获取当前选中的语言对应的Model，如果没有则返回英语的Model
     */
    fun getCurrentLanguage(): LanguageModel {
        var currentLang = ""
        try {
            // A failing store read is swallowed and leaves the code empty, which falls through to
            // the English model below.
            currentLang = MMKV.defaultMMKV().decodeString("user_language") ?: ""
        } catch (e: Exception) {
            e.toString()
        }
        val languageModels = languages[currentLang]
        // The fallback is built fresh with androidLocal "en" and country "US", unlike the table's
        // "en" entry, which has both empty.
        return languageModels?.firstOrNull() ?: LanguageModel(
            "en",
            "English",
            "en",
            "US",
        )
    }

    /** The current language, under the names callers read it by. */
    @get:JvmName("currentLanguageModel")
    val currentLanguage: LanguageModel get() = getCurrentLanguage()
    fun currentLanguage(): LanguageModel = getCurrentLanguage()

    /**
     * 获取用户定制的locale
     */
    fun getAppLocale(): Locale {
        fun getLocaleDefault() = Locale(CityRepository.getLanguageForCountry(""))
        try {
            // The flag is cleared before detection runs, so a detection failure is not retried on
            // later calls.
            if (PreferenceStore.getBoolean(
                    "is_first_set_language", true
                )
            ) {
                PreferenceStore.putBoolean(
                    "is_first_set_language", false
                )
                detectSystemLanguage()
            }

            // 10105000 为当前应用版本号
            val lastCode: Int = PreferenceStore.getInt(
                "key_last_app_version_code", 10105000
            )
            // A stored version that differs from the built-in one sets the update flag, which is
            // never cleared here; a fresh install reads the default, which equals the constant.
            if (10105000 != lastCode) {
                PreferenceStore.putBoolean(
                    "key_update_app_now", true
                )
            }
            PreferenceStore.putInt(
                10105000, "key_last_app_version_code"
            )
            val currentLang: String? = PreferenceStore.getString(
                "user_language"
            )
            // A null or unknown saved code gives null here and so the default locale.
            val languageModel = currentLang?.let { languages[it] }?.firstOrNull()
            languageModel.toString()
            if (languageModel == null) return getLocaleDefault()
            try {
                val lc = languageModel.androidLocal
                // Examples: "pt_br" gives Locale("pt", "BR"), "kr" (empty country) gives
                // Locale("ko"), and "en" (both empty) gives Locale("en") from uploadLocal.
                return if (!TextUtils.isEmpty(lc) && !TextUtils.isEmpty(languageModel.country)) {
                    Locale(lc, languageModel.country)
                } else if (!TextUtils.isEmpty(lc)) {
                    Locale(lc)
                } else {
                    Locale(languageModel.uploadLocal)
                }
            } catch (e: Throwable) {
            }
        } catch (e: Throwable) {
        }
        // Any Throwable above, including from preference access or detection, ends here with the
        // default locale.
        return getLocaleDefault()
    }

    fun saveLanguage(language: String?) {
        // A null language throws NullPointerException before the try; a failing store write is
        // swallowed.
        language!!
        try {
            MMKV.defaultMMKV().encode("user_language", language)
        } catch (e: Exception) {
            e.toString()
        }
    }

    fun applyLanguage(
        context: Context,
        select: String,
    ) {
        // Must run before getAppLocale, which reads the saved code back to pick the target locale.
        saveLanguage(select)
        try {
            val resources: Resources = context.applicationContext.resources
            val dm: DisplayMetrics = resources.displayMetrics
            val config: Configuration = resources.configuration
            val targetLocale: Locale = getAppLocale()
            (config as Configuration).locale = targetLocale
            val localeList = LocaleList(targetLocale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            context.applicationContext.createConfigurationContext(config)
            Locale.setDefault(targetLocale)
            resources.updateConfiguration(config, dm)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            MMKV.defaultMMKV().decodeString("user_language")
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Returns a context built from a copy of the configuration, so the source context's
     * configuration is untouched. A null context gives null; if building fails, the original
     * context is returned, though the JVM default locale has already been switched.
     */
    fun wrapContext(context: Context?): Context? {
        if (context == null) return null
        var newContext: Context = context

        try {
            val targetLocale: Locale = getAppLocale()
            Locale.setDefault(targetLocale)
            try {
                val resources = context.resources
                val config = Configuration(resources.configuration)
                config.setLocale(targetLocale)
                newContext = context.createConfigurationContext(config)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
        }
        return newContext
    }

    fun detectSystemLanguage() {
        var currentLanguage: String = EN_LANG_CODE
        val l = systemCurrentLocal
        l.toString()
        // Keeps the last model whose androidLocal or uploadLocal equals the system language, e.g.
        // "ja" selects "jp" and "ko" selects "kr"; with no match it stays "en". The result is
        // saved for getAppLocale to resolve.
        for (model in languages.values.flatten()) {
            if (l.language == model.androidLocal
                || l.language == model.uploadLocal
            ) {
                currentLanguage = model.uploadLocal
            }
        }
        if (currentLanguage == "pt") {
            currentLanguage = PT_BR_LANG_CODE
        }
        saveLanguage(currentLanguage)
    }

}
