package app.ui.fragmentactions

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** A deferred action on target, picked by kind: 4 reports target, a Throwable, to Crashlytics. */
class ExceptionRunnable(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> FirebaseCrashlytics.getInstance().recordException(target as Throwable)
        }
    }
}
