package app.election.holder

/**
 * A merged callback whose kind 2, the app config request's failure (AppConfigFetchContinuation), is the one that
 * runs app code: the failure is dropped, and the config is asked for again on the next run.
 */
class CandidateClick(val kind: Int) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Unit
}
