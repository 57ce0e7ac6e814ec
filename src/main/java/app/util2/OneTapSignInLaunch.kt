/*
 * Starts the One Tap sign-in UI from a BeginSignInResult through the helper's launcher and logs a
 * dialog-shown event; if the activity is finishing, neither step happens.
 */
package app.util2

import androidx.activity.result.IntentSenderRequest
import analytics.AnalyticsLogger
import com.google.android.gms.auth.api.identity.BeginSignInResult

class OneTapSignInLaunch(
    private val helper: OneTapLoginHelper,
    private val result: BeginSignInResult,
) {

    suspend operator fun invoke() {
        if (!helper.activity.isFinishing) {
            helper.signInLauncher.launch(
                IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
            )
            AnalyticsLogger.logAnalyticsEvent("Me_Login_AutoGoogle_Dialog_Show")
        }
    }


}
