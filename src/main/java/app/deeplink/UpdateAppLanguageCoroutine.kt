/*
 * Sends the chosen language as app_lang in a user-info update and reports the outcome through the
 * view model's appLanguage.
 */
package app.deeplink

import request.collectAll

import api.UserServiceHolder

internal suspend fun updateAppLanguageCoroutine(viewModel: NewGuideInterestViewModel, lang: String) {
    val params = HashMap<String, String>()
    params["app_lang"] = lang
    val ret = collectAll(UserServiceHolder.instance) {
        it.updateUserInfo(params)
    }
    val rsp = ret.data
    val e: Throwable? = ret.exception
    // Code 0 posts lang, a non-zero code posts nothing, and an exception or missing data posts "".
    if (e == null && rsp != null) {
        if (rsp.code == 0)
            viewModel.appLanguage.postValue(lang)
    } else viewModel.appLanguage.postValue("")
}
