/*
 * Applies a chosen language for SelectLanguageActivity. It sets the locale, saves the language
 * with UserCenter, updates the app locale, refreshes login and flushes analytics, then posts a
 * RestartAppCommand and finishes the activity.
 */
package com.gallatra.android.novanews.ui.settings

import app.push.data.NewsAnalyticsHelper
import api.UserCenter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.RestartAppCommand
import eventbus.EventBusHolder
import eventbus.EventPoster
import app.locale.LocaleManager
import app.util2.AppLocaleUpdater
import app.util2.LoginUtil

// Applies the chosen language, then asks the app to restart and closes this screen
suspend fun SelectLanguageActivity.applyLanguageCoroutine(language: String?) {

    // A null language throws NullPointerException here, so none of the later steps run.
    LocaleManager.applyLanguage(applicationContext, language!!)

    UserCenter.updateAppLanguage(language)

    AppLocaleUpdater.update(NewsApplication.applicationProvider())

    LoginUtil.refreshLogin()

    NewsAnalyticsHelper.flush()

    val command = RestartAppCommand()

    val poster = EventBusHolder.get() as EventPoster?
    poster?.postEvent(false, RestartAppCommand::class.java.name, command)

    finish()

}
