/*
 * Lets the user choose the app language from English, Spanish and French radio buttons.
 * createBinding inflates the layout and builds the binding that init and bindViews then read. init
 * sets the title, hides the toolbar's right menu, hides buttons according to the country stored in
 * MMKV, and checks the button for the current language, giving each button the user's country
 * flag. bindViews wires the checked-change listener and observes the view model's language result,
 * and applyLanguage hands the change to the extension that restarts the app.
 */
package com.gallatra.android.novanews.ui.settings

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import api.UserCenter
import app.location.CityRepository
import com.gallatra.android.novanews.network.rsp.User
import app.model.reaction.DialogQueueActivity
import binding.LanguageSelectBinding
import callbacks.LanguageCheckedListener
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.tencent.mmkv.MMKV
import app.dispatch.CallbackDispatcher
import app.locale.LocaleManager
import com.gallatra.android.novanews.R.drawable as DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringIds
import app.userinfo.UserInfoViewModel
import app.util2.ViewUtils
import app.util.ViewFinder

class SelectLanguageActivity :
    DialogQueueActivity<LanguageSelectBinding>() {

    companion object {
        const val INDEX = 0
    }

    /**
     * Scoped to this activity; its appLanguageResult is observed in bindViews.
     */
    val viewModel: UserInfoViewModel by viewModels()

    var loadingDialog: LoadingDialogFragment? = null

    /**
     * Scales the flag bitmap to exactly width by height pixels and shows it left of the text, with
     * language_style on the right and 12 dp of padding between them. A flag resource that is not a
     * BitmapDrawable, such as a vector, makes the cast throw ClassCastException.
     */
    fun styleRadioButton(radioButton: RadioButton, @DrawableRes flagResId: Int, width: Int, height: Int) {

        val drawable = ContextCompat.getDrawable(radioButton.context, flagResId) as BitmapDrawable
        val bitmap = drawable.bitmap
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val resizedDrawable = BitmapDrawable(radioButton.resources, resizedBitmap)

        resizedDrawable.setBounds(0, 0, width, height)

        val styleDrawable = getDrawable(DrawableIds.language_style)

        radioButton.compoundDrawablePadding = ViewUtils.dpToPx(12).toInt()

        radioButton.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, styleDrawable, null)
    }

    /**
     * Builds the dialog on the first call and reuses the same instance afterwards.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment()
        }
        loadingDialog?.show(supportFragmentManager)
    }


    /**
     * Every button gets the same flag, the one for the user's last country. With no current user
     * the flags are skipped, but a button is still checked.
     */
    fun selectCurrentLanguage() {

        val user = UserCenter.getCurrentUser()

        user?.apply {

            val countryDrawable = countryDrawableRes

            styleRadioButton(binding.rbEn, countryDrawable, ViewUtils.dpToPx(38).toInt(), ViewUtils.dpToPx(22).toInt())

            styleRadioButton(binding.rbFr, countryDrawable, ViewUtils.dpToPx(38).toInt(), ViewUtils.dpToPx(22).toInt())

            styleRadioButton(binding.rbEs, countryDrawable, ViewUtils.dpToPx(38).toInt(), ViewUtils.dpToPx(22).toInt())

        }

        // Any code other than es or fr checks English; for example, de selects rbEn.
        when(LocaleManager.currentLanguage.code) {
            "es" -> binding.radioGroup.check(binding.rbEs.id)
            "fr" -> binding.radioGroup.check(binding.rbFr.id)
            else -> binding.radioGroup.check(binding.rbEn.id)
        }
    }

    override fun init() {
        setTitle(getString(StringIds.App_Select_Language))

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // The stored country decides which languages are offered; US when none is stored
        val country = try {
            // A missing key yields null and any exception yields an empty string, and both become
            // US below.
            MMKV.defaultMMKV().decodeString("key_select_country")
        } catch (e: Exception) {
            e.toString()
            ""
        }.let {

            if (it.isNullOrEmpty()) {

                "US"
            } else {
                it
            }
        }
        // US hides French, MX hides English and French, CA hides Spanish, and any other value
        // hides Spanish and French. A button not set here keeps its layout visibility, so a stored
        // DE can show only English.
        when(country) {
            "US" -> {
                binding.rbEs.visibility = View.VISIBLE
                binding.rbFr.visibility = View.GONE

                selectCurrentLanguage()
            }
            "MX" -> {
                binding.rbEs.visibility = View.VISIBLE
                binding.rbEn.visibility = View.GONE
                binding.rbFr.visibility = View.GONE


                selectCurrentLanguage()
            }
            "CA" -> {
                binding.rbFr.visibility = View.VISIBLE
                binding.rbEs.visibility = View.GONE

                selectCurrentLanguage()
            }
            else -> {
                binding.rbFr.visibility = View.GONE
                binding.rbEs.visibility = View.GONE

                selectCurrentLanguage()
            }
        }

    }

    /**
     * The inflated root must be a ConstraintLayout or the cast throws; attachToRoot is false, so
     * inflation does not add the root to container.
     */
    override fun createBinding(container: ViewGroup?): LanguageSelectBinding {

        val root = layoutInflater.inflate(LayoutIds.activity_language_select, container, false)

        // Each missing view throws NullPointerException naming the resource ID that was not found.
        val radioGroup: RadioGroup = ViewFinder.findView(ResourceIds.radio_group, root) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(ResourceIds.radio_group)}"
        )

        val rbEn: RadioButton = ViewFinder.findView(ResourceIds.rb_en, root) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(ResourceIds.rb_en)}"
        )

        val rbEs: RadioButton = ViewFinder.findView(ResourceIds.rb_es, root) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(ResourceIds.rb_es)}"
        )

        val rbFr: RadioButton = ViewFinder.findView(ResourceIds.rb_fr, root) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(ResourceIds.rb_fr)}"
        )

        return LanguageSelectBinding(root as ConstraintLayout, radioGroup, rbEn, rbEs, rbFr)
    }

    /** The saved language is applied, the app restarts (ApplyLanguageCoroutine). */
    suspend fun applyLanguage(language: String?) = applyLanguageCoroutine(language)

    /**
     * Each language result goes through the observer to a CallbackDispatcher holding this
     * activity. LiveData delivers results only while the activity is at least started.
     */
    override fun bindViews() {
        binding.radioGroup.setOnCheckedChangeListener(LanguageCheckedListener(this))

        viewModel.appLanguageResult.observe(this, SelectLanguageObserver(CallbackDispatcher(this, 5)))
    }
}

/** The flag of the user's country (its last country). */
private val User.countryDrawableRes: Int get() = CityRepository.getCountryId(lastCountry.orEmpty())
