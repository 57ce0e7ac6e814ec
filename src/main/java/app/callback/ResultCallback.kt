package app.callback

/**
 * Told the result of a Play Billing reconnection (BillingClientWrapper.handleState); [kind] names
 * the caller: 5, a logout (MeViewModel), has nothing more to do once the new account's state is read.
 */
class ResultCallback(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) = Unit
}
