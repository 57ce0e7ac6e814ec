/*
 * Holds what a login activity needs for Google One Tap sign-in: a launcher for the sign-in intent
 * sender, the Identity sign-in client and a request that offers both saved passwords and Google ID
 * tokens. The launcher's results go to an ActivityResultDispatcher built with this helper and the
 * value 1. The helper must be built before the activity is started, because
 * registerForActivityResult has to run before the activity reaches STARTED.
 */
package app.util2

import account.LoginResultHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import app.colors.ActivityResultDispatcher
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import login.LoginHelper

class OneTapLoginHelper(fragmentActivity: LoginActivity) {
    val activity: LoginActivity = fragmentActivity
    var loginHelper: LoginHelper? = null
    /**
     * Both start null and are not set here, so any reader must set them first or check for null.
     */
    var resultHandler: LoginResultHandler? = null
    val signInLauncher: ActivityResultLauncher<IntentSenderRequest> = fragmentActivity.registerForActivityResult(
        StartIntentSenderForResult(),
        ActivityResultDispatcher(this, 1)
    )
    val signInClient: SignInClient = Identity.getSignInClient(fragmentActivity)
    val signInRequest: BeginSignInRequest = BeginSignInRequest.builder()
        .setPasswordRequestOptions(
            BeginSignInRequest.PasswordRequestOptions.builder()
                .setSupported(true)
                .build()
        )
        .setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId(fragmentActivity.getString(R.string.default_web_client_id))
                .setFilterByAuthorizedAccounts(false)
                .build()
        )
        .setAutoSelectEnabled(true)
        .build()
}
