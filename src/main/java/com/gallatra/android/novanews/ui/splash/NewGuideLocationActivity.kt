package com.gallatra.android.novanews.ui.splash

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.deeplink.GuideAnimEndListener
import app.deeplink.rippleLottieCoroutine
import app.location.CityLocator
import app.ui.binding.GuideLayoutBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * The new user's location guide: asks for the location permission, locates the city through
 * CityLocator, then goes on to the main screen.
 */
class NewGuideLocationActivity : BaseActivity<GuideLayoutBinding>() {

    /** Set once the user has answered, so the hint animation stops replaying. */
    var stopHintAnim = false
    var rippleLottiePlayed = false
    var supplementInsertHandled = false
    var isPopMenuShown = false
    var loadingDialog: DialogFragment? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { app.callbacks.ResultCallback(this, 3).onActivityResult(it) }

    override fun hasToolbar(): Boolean = false

    override fun createBinding(contentContainer: ViewGroup?): GuideLayoutBinding =
        GuideLayoutBinding.inflate(layoutInflater, contentContainer, false)

    override fun init() {
        lifecycleScope.launch { rippleLottieCoroutine(this@NewGuideLocationActivity) }
        val hint = AnimatorSet()
        hint.playTogether(
            ObjectAnimator.ofFloat(binding.cardView, "scaleX", 1f, 1.08f, 1f),
            ObjectAnimator.ofFloat(binding.cardView, "scaleY", 1f, 1.08f, 1f)
        )
        hint.duration = 800L
        hint.addListener(GuideAnimEndListener(this, hint))
        hint.start()
    }

    override fun bindViews() {
        binding.cardView.setOnClickListener { requestCoarseLocation() }
    }

    fun requestCoarseLocation() {
        stopHintAnim = true
        permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun onPermissionGranted() = navigateNext()

    /** Without the permission the guide goes on with the city chosen before. */
    fun onPermissionDenied() = goNext()

    /** Locates the city; the guide finishes once it is located or locating fails. */
    fun navigateNext() {
        CityLocator().startPositionUpdates(this, true, object : CityLocator.LocationCallback {
            override fun onCityLocated(cityChanged: Boolean, city: City) = runOnUiThread {
                binding.cityName.text = city.displayCityName
                binding.cityConfirm.text = getString(StringRes.App_NewGuide_City_Confirm, city.displayCityName)
                finishGuide()
            }

            override fun onCityChanged(oldCity: City, newCity: City) {}

            override fun onError(code: Int, msg: String) = runOnUiThread {
                ViewUtils.showToast(getString(StringRes.App_Location_Failed))
                finishGuide()
            }
        })
    }

    fun onLocationChosen() = finishGuide()

    fun finishGuide() = goNext()

    /** The supplementary step after the guide's interstitial: the guide goes on. */
    fun showCommonInsert() {
        supplementInsertHandled = true
        goNext()
    }

    fun goNext() {
        if (isFinishing) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
