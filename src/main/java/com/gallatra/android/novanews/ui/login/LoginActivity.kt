package com.gallatra.android.novanews.ui.login

import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import api.UserServiceHolder
import actions.PushNotifyTask
import app.action.ClickDispatcher
import app.ui.actions.ActionLambda
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionHandler
import app.ui.binding.ActivityLoginBinding
import app.util2.OneTapLoginHelper
import app.util2.OneTapSignInLaunch
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.ThirdAuthModel
import com.gallatra.android.novanews.network.req.LoginReq
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The sign-in page: Google, Facebook, or on as the guest the app entered as. A provider's token
 * signs in to the backend (/api/user/thirdLogin); UserCenter keeps the account and third_auth_key
 * the provider (2 Facebook, 3 Google), which the sign-out reads. Opened for a result
 * (extra_key_is_get_result), the page reports either outcome and closes; else it closes on success.
 * Its clicks go through PushNotifyTask 9 (Google), ActionHandler 10 (Facebook), ClickDispatcher 8
 * (guest) and ActionDispatcher 11 (back); each outcome through ActionLambda 9.
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    var loginSource: LoginFrom? = null
    var autoLogin = false
    var googleSignInClient: GoogleSignInClient? = null
    var signInLauncher: ActivityResultLauncher<Intent>? = null
    var callbackManager: CallbackManager? = null

    /** Each sign-in's outcome: true once signed in. */
    val loginState = MutableLiveData<Boolean>()
    private val loadingDialog = LoadingDialogFragment()

    override fun createBinding(contentContainer: ViewGroup?): ActivityLoginBinding =
        ActivityLoginBinding.inflate(layoutInflater, contentContainer)

    override fun init() {
        loginSource = intent.getSerializableExtra(EXTRA_FROM) as LoginFrom?
        autoLogin = intent.getBooleanExtra(EXTRA_IS_GET_RESULT, false)
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestProfile()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, options)
        signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onGoogleResult(it) }
        callbackManager = CallbackManager.Factory.create()
        // Google One Tap offers the device's account at once; its choice signs in as Google does.
        val oneTap = OneTapLoginHelper(this)
        oneTap.signInClient.beginSignIn(oneTap.signInRequest)
            .addOnSuccessListener { lifecycleScope.launch { OneTapSignInLaunch(oneTap, it)() } }
        loginState.observe(this) { ActionLambda(this, 9).invoke(it) }
    }

    override fun bindViews() {
        ViewUtils.setClickListener(mToolbarBinding.actionBack, ActionDispatcher(this, 11))
        ViewUtils.setClickListener(binding.actionLoginGoogle, PushNotifyTask(this, 9))
        ViewUtils.setClickListener(binding.actionLoginFacebook, ActionHandler(this, 10))
        ViewUtils.setClickListener(binding.actionLoginGuest, ClickDispatcher(this, 8))
    }

    fun showLoading() {
        if (!loadingDialog.isAdded) loadingDialog.showDialog(supportFragmentManager)
    }

    private fun hideLoading() {
        if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
    }

    /** A Facebook sign-in starts: its answer comes back through callbackManager. */
    fun onLoginStart() {
        showLoading()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = login(2, result.accessToken.token)

            override fun onCancel() = onProviderFailed()

            override fun onError(error: FacebookException) = onProviderFailed()
        })
    }

    private fun onGoogleResult(result: ActivityResult) {
        val token = GoogleSignIn.getSignedInAccountFromIntent(result.data).takeIf { it.isSuccessful }?.result?.idToken
        if (token == null) onProviderFailed() else login(3, token)
    }

    private fun onProviderFailed() {
        hideLoading()
        loginState.value = false
    }

    /**
     * Signs in with a provider's account type and token through the backend; with no token, goes on
     * as the guest the app entered as.
     */
    fun login(accountType: Int, thirdToken: String? = null) {
        if (thirdToken == null) {
            loginState.value = UserCenter.getCurrentUser() != null
            return
        }
        showLoading()
        lifecycleScope.launch {
            val auth = collectAll(UserServiceHolder) { it.thirdPartyLogin(LoginReq(accountType, thirdToken)).first() }
                .response?.takeIf { it.isSuccess() }?.data
            if (auth != null) {
                UserCenter.onLoginSuccess(auth)
                PreferenceStore.putObject(ThirdAuthModel(accountType), "third_auth_key")
            }
            hideLoading()
            loginState.value = auth != null
        }
    }

    /** Reports the sign-in to the page that asked (1 signed in, 2 failed) and closes. */
    fun onLoginResult(result: Int) {
        setResult(if (result == 1) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_IS_GET_RESULT = "extra_key_is_get_result"
        const val EXTRA_FROM = "extra_key_from"
    }
}
