package results

/**
 * The splash's loading progress, as BaseSplashActivity's progress handler (ClickActionFunction 7)
 * reads it: [tag] names the source that reported, [count] the news loaded so far, [enabled] whether
 * the splash may move on at the news threshold alone.
 */
data class ActionResult(val tag: String?, val count: Int?, val enabled: Boolean?)
