package app.ui

import app.home.MeViewModel

/**
 * Kind 10: the account deletion failed (DelAccountTask's error step). As a failed logout posts false
 * to its state, the deletion's failure posts false to the forced-logout state that a successful
 * deletion reports true on.
 */
class AdClickMetricsAdapter(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        when (kind) {
            10 -> (target as MeViewModel).forcedLogoutState.postValue(false)
        }
        return Unit
    }
}
