package config

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import app.locale.LocaleManager

/** Loads the configuration the app's pages run with: the context's own, with the language the user chose. */
object ConfigLoader {
    fun load(context: Context, callback: (Configuration) -> Unit) {
        val config = Configuration(context.resources.configuration)
        config.setLocales(LocaleList(LocaleManager.getAppLocale()))
        callback(config)
    }
}
