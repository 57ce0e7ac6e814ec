package app.util2

import android.content.Context
import app.locale.LocaleManager
import com.tencent.mmkv.MMKV

/** Puts the language the reader chose (user_language) on the application's resources, after a change. */
object AppLocaleUpdater {
    @JvmStatic
    fun applyLocale(context: Context) {
        val language = MMKV.defaultMMKV().decodeString("user_language") ?: return
        LocaleManager.applyLanguage(context, language)
    }

    @JvmStatic
    fun update(context: Context) = applyLocale(context)
}
