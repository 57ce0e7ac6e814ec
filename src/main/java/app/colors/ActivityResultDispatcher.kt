package app.colors

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.util2.OneTapLoginHelper
import com.google.android.gms.common.api.ApiException

/** Hands an activity result to the screen or helper that asked for it, by [kind]. */
class ActivityResultDispatcher(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // Google One Tap: the chosen account's token signs in through the backend as Google (3).
            1 -> {
                val helper = target as OneTapLoginHelper
                val token = try {
                    helper.signInClient.getSignInCredentialFromIntent(result.data).googleIdToken
                } catch (e: ApiException) {
                    null
                }
                if (token != null) helper.activity.login(3, token)
            }
        }
    }
}
