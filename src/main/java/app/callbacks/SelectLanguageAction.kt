package app.callbacks

import app.deeplink.NewGuideInterestViewModel
import app.deeplink.updateAppLanguageCoroutine
import app.locale.LanguageModel
import app.location.CityRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The guide's choice: [language]'s country becomes the selected one, and its language is sent to
 * the backend; the answer comes to the view model's appLanguage (the language, or "" on failure).
 */
class SelectLanguageAction(val language: LanguageModel, val viewModel: NewGuideInterestViewModel, val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CityRepository.saveSelectedCountry(language.country)
        updateAppLanguageCoroutine(viewModel, language.uploadLocal)
    }
}
