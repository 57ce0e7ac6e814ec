/*
 * Shows the app's version and the signed-in user's id. The logout row opens a confirm dialog whose
 * answer comes back as a fragment result under LOGOUT_KEY. An OK answer shows a loading dialog and
 * asks MeViewModel to log out, and logoutState later dismisses that dialog and closes the page on
 * success. Account deletion answers arrive under delete_account, and user refresh events arrive
 * through the event bus; RefreshUserCoroutine re-runs showUser.
 */
package com.gallatra.android.novanews.ui.settings

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import api.UserCenter
import app.callbacks.ActionCallback
import app.callbacks.ForwardingCallback
import app.dispatch.CallbackDispatcher2
import app.dispatch.UiActionHandler
import app.ui.callbacks.ActionDispatcher2
import app.util2.ViewUtils
import app.home.MeViewModel
import app.ui.binding.AboutBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import com.gallatra.android.novanews.ui.dialog.ContactDialogFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** About the app: its version and the signed-in user's id; logging out and deleting the account, once confirmed. */
class AboutActivity : BaseActivity<AboutBinding>() {

    val meViewModel: MeViewModel by viewModels()
    var loadingDialog: LoadingDialogFragment? = null
    /** The contact dialog, made on the first "contact us" click (UiActionHandler 1). */
    var mContactUsDialog: ContactDialogFragment? = null

    override fun createBinding(contentContainer: ViewGroup?): AboutBinding = AboutBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Setting_About))
        // The versionName is appended after one space.
        binding.tvVersion.text = getString(R.string.App_Setting_Version) + " " + packageManager.getPackageInfo(packageName, 0).versionName
        showUser()
        // Bound to this activity's lifecycle. It acts only when the bundle's result equals
        // RESULT_OK, and it reuses the loading dialog if one was already made.
        supportFragmentManager.setFragmentResultListener(LOGOUT_KEY, this) { _, bundle ->
            if (bundle.getInt("result") == RESULT_OK) { loadingDialog = (loadingDialog ?: LoadingDialogFragment()).also { it.show(supportFragmentManager) }; meViewModel.logout(this, false) }
        }
        supportFragmentManager.setFragmentResultListener("delete_account", this, ForwardingCallback(this, 0))
        EventBusHolder.getBus().observeEvent(this, RefreshUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, ActionCallback(this, 0))
        // The loading dialog is dismissed whatever the outcome; the page closes only on true.
        meViewModel.logoutState.observe(this) { loadingDialog?.dismissAllowingStateLoss(); if (it) finish() }
        meViewModel.forcedLogoutState.observe(this) { CallbackDispatcher2(this, 2).invoke(it) }
    }

    override fun bindViews() {
        ViewUtils.setOnSingleClick(binding.tvDelAccount, ActionDispatcher2(this, 2))
        binding.tvContactUs.setOnClickListener { UiActionHandler(this, 1).invoke(it) }
        binding.tvLogout.setOnClickListener {
            // The dialog's requestKey matches the listener registered in init, so its answer
            // reaches it.
            CommonTitleBtnDialog.newInstance(R.string.App_Setting_Logout, R.string.App_Setting_Logout_Tip, requestKey = LOGOUT_KEY).show(supportFragmentManager)
        }
    }

    fun showUser() {
        // With no signed-in user the text is empty. For example, id 42 shows "ID 42".
        binding.tvUserId.text = UserCenter.getCurrentUser()?.let { "ID ${it.id}" }.orEmpty()
    }

    /** The user changed (signed in or out): the page shows them again. */
    class RefreshUserCoroutine(val activity: AboutActivity, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        /**
         * The scope is unused; the work is only refreshing the id text.
         */
        override suspend fun invoke(scope: CoroutineScope) = activity.showUser()
    }

    companion object {
        /**
         * Shared by the logout dialog's requestKey and the result listener; the two must stay
         * equal.
         */
        const val LOGOUT_KEY = "about_logout"

        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, AboutActivity::class.java))
    }
}
