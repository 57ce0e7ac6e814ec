package callbacks

import android.widget.RadioGroup
import app.locale.LocaleManager
import com.gallatra.android.novanews.ui.settings.SelectLanguageActivity

/**
 * The language page's radio group: a language other than the current one is saved to the user
 * (UserInfoViewModel.updateAppLanguage), behind the loading dialog; its answer applies it.
 */
class LanguageCheckedListener(private val activity: SelectLanguageActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val binding = activity.binding
        val language = when (checkedId) {
            binding.rbEs.id -> LocaleManager.ES_LANG_CODE
            binding.rbFr.id -> LocaleManager.FR_LANG_CODE
            else -> LocaleManager.EN_LANG_CODE
        }
        if (language == LocaleManager.currentLanguage.code) return
        activity.showLoadingDialog()
        activity.viewModel.updateAppLanguage(language)
    }
}
