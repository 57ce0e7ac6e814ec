package com.gallatra.android.novanews.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import api.UserCenter
import app.callbacks.GuideSource
import app.callbacks.SelectLanguageAction
import app.colors.ColorRes
import app.deeplink.NewGuideInterestViewModel
import app.locale.LanguageModel
import app.news2.CityFollowCache
import app.locale.LocaleManager
import app.location.CityLocator
import app.location.CityRepository
import app.ui.binding.GuideCountryBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Choosing the country (and its language) that the news come from. "key_start_from" (GuideSource)
 * tells who asked: the new user's guide goes on to its next step; the other pages get RESULT_OK,
 * with "key_is_need_restart" when the language changed. The choice is sent to the backend first.
 */
class NewGuideCountryActivity : BaseActivity<GuideCountryBinding>() {

    val viewModel: NewGuideInterestViewModel by viewModels()
    var loadingDialog: LoadingDialogFragment? = null

    var guideSource: GuideSource = GuideSource.GUIDE
    val source: GuideSource get() = guideSource

    /** The countries offered, each with the languages its news come in. */
    val countries by lazy { COUNTRIES.map { Country(it, CityRepository.getCountryName(this, it), languagesOf(it)) } }

    var selectedCountry: String = CityRepository.getSelectedCountry()
    var selectLanguage: LanguageModel = languageOf(selectedCountry, LocaleManager.getCurrentLanguage().uploadLocal)

    private val countryAdapter = CountryAdapter(this)
    private val languageAdapter = LanguageAdapter(this)

    override fun hasToolbar(): Boolean = false

    override fun createBinding(contentContainer: ViewGroup?): GuideCountryBinding =
        GuideCountryBinding.inflate(layoutInflater, contentContainer, false)

    override fun init() {
        guideSource = intent.getSerializableExtra("key_start_from") as GuideSource? ?: GuideSource.GUIDE
        binding.countryList.adapter = countryAdapter
        binding.languageList.adapter = languageAdapter
        viewModel.appLanguage.observe(this) { onLanguageSaved(it != null && it.isNotEmpty()) }
        EventTracker.logEventWithTwoParams("ChooseCountry_Show", "From", getFromLabel())
    }

    override fun bindViews() {
        binding.tvSkip.setOnClickListener { app.ui.callbacks.ActionDispatcher2(this, 8).invoke(it) }
        binding.tvYes.setOnClickListener { app.ui.callbacks.ScreenEventHandler(this, 12).invoke(it) }
    }

    fun selectedCountry(): String = selectedCountry

    fun getFromLabel(): String = guideSource.name

    /** The user's last country is kept: the guide goes on without a change. */
    fun onCountrySelected() {
        if (guideSource == GuideSource.GUIDE) goNextStep() else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun onLanguageSaved(success: Boolean) {
        if (isDestroyed || isFinishing) return
        loadingDialog?.dismissAllowingStateLoss()
        if (!success) return ViewUtils.showToast(getString(StringRes.App_Update_City_Fail))
        LocaleManager.applyLanguage(applicationContext, selectLanguage.uploadLocal)
        if (guideSource == GuideSource.GUIDE) {
            // The guide's country is the reader's: a city of another one (the splash's, for no country yet) gives way to the country's default city
            if (CityLocator.getCurrentCity().iso != selectedCountry) CityLocator.saveCurrentCity(CityRepository.getDefaultCity(selectedCountry), false, true)
            return goNextStep()
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("key_is_need_restart", true))
        finish()
    }

    /** The new user's guide goes on to its location step (NewGuideLocationActivity), which ends on the main screen. */
    fun goNextStep() {
        startActivity(Intent(this, NewGuideLocationActivity::class.java))
        finish()
    }

    private fun refreshLists() {
        countryAdapter.notifyDataSetChanged()
        languageAdapter.notifyDataSetChanged()
    }

    /** A country with the languages its news come in. */
    class Country(val code: String, val name: String, val languages: List<LanguageModel>)

    /** A row of the lists: the chosen one is bold in the accent colour. */
    abstract class RowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_country_single_language, parent, false)) {
        fun show(text: String, chosen: Boolean) {
            val row = itemView as TextView
            row.text = text
            row.isSelected = chosen
            row.setTypeface(null, if (chosen) Typeface.BOLD else Typeface.NORMAL)
            row.setTextColor(ContextCompat.getColor(row.context, if (chosen) ColorRes.c5 else ColorRes.t1))
        }
    }

    /** The countries; a tap chooses one (and its first language). */
    class CountryAdapter(val activity: NewGuideCountryActivity) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder.CountryPickerHolder>() {
        override fun getItemCount() = activity.countries.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder.CountryPickerHolder(parent, activity)
        override fun onBindViewHolder(holder: CountryViewHolder.CountryPickerHolder, position: Int) {
            val country = activity.countries[position]
            holder.country = country
            holder.show(country.name, country.code == activity.selectedCountry)
        }

        abstract class CountryViewHolder(parent: ViewGroup) : RowHolder(parent) {
            class CountryPickerHolder(parent: ViewGroup, activity: NewGuideCountryActivity) : CountryViewHolder(parent) {
                var country: Country? = null

                init {
                    itemView.setOnClickListener { country?.let { selectCountry(activity, it) } }
                }
            }
        }

        /** A country of several languages, one row a language. */
        abstract class GroupHolder(parent: ViewGroup) : RowHolder(parent) {
            class CountryItemHolder(parent: ViewGroup, activity: NewGuideCountryActivity) : GroupHolder(parent) {
                var language: LanguageModel? = null

                init {
                    itemView.setOnClickListener { app.ui.listeners.ActionRouter(4, this, activity).invoke(it) }
                }
            }
        }
    }

    /** The chosen country's languages; a tap chooses one. */
    class LanguageAdapter(val activity: NewGuideCountryActivity) : RecyclerView.Adapter<LanguageAdapter.ItemHolder>() {
        private val languages get() = activity.countries.firstOrNull { it.code == activity.selectedCountry }?.languages.orEmpty()
        override fun getItemCount() = languages.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(parent, activity)
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.language = languages[position]
            holder.show(holder.language.settingDisplayName, holder.language.isSameLanguage(activity.selectLanguage))
        }

        class ItemHolder(parent: ViewGroup, activity: NewGuideCountryActivity) : LanguageViewHolder(parent) {
            var language = LanguageModel()

            init {
                itemView.setOnClickListener { languageModel = language; app.ui.listeners.ViewClickAction(2, this, activity).invoke(it) }
            }
        }
    }

    open class LanguageViewHolder(parent: ViewGroup) : RowHolder(parent) {
        var languageModel: LanguageModel? = null
    }

    companion object {
        private val COUNTRIES = listOf("US", "CA", "MX", "BR", "KR", "JP", "ID", "AU", "SG")

        /** The app's languages that [iso]'s news come in, the country's own first. */
        fun languagesOf(iso: String): List<LanguageModel> {
            val codes = linkedSetOf(CityRepository.getLanguageForCountry(iso))
            LocaleManager.languages.values.flatten().filter { it.country == iso }.forEach { codes.add(it.uploadLocal) }
            return codes.map { languageOf(iso, it) }
        }

        fun languageOf(iso: String, code: String): LanguageModel {
            val model = LocaleManager.languages[code]?.firstOrNull() ?: LanguageModel(code, code, code, iso)
            return LanguageModel(model.uploadLocal, model.settingDisplayName, model.androidLocal, iso)
        }

        fun selectCountry(activity: NewGuideCountryActivity, country: Country) {
            activity.selectedCountry = country.code
            activity.selectLanguage = country.languages.first()
            activity.refreshLists()
        }

        fun applyCountry(activity: NewGuideCountryActivity, language: LanguageModel) {
            activity.selectedCountry = language.country
            selectLanguage(activity, language)
        }

        fun selectLanguage(activity: NewGuideCountryActivity, language: LanguageModel) {
            activity.selectLanguage = language
            activity.refreshLists()
        }

        /** After a choice: the followed cities are read again for the new country. */
        suspend fun syncGuideConfig() {
            CityFollowCache.refreshFollowCities()
        }
    }
}
