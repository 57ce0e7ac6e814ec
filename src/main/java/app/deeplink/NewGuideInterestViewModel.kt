/*
 * Holds the language result of updateAppLanguageCoroutine; an empty string marks a failed call.
 */
package app.deeplink

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NewGuideInterestViewModel : ViewModel() {

    val appLanguage = MutableLiveData<String?>()
}
