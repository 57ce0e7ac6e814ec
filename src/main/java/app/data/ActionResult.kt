package app.data

/** The home's history tip check as NewsFragment and HomeDailyFragment get it (ClickActionHandler): (time passed, data empty, top news). */
typealias ActionResult<A, B, C> = Triple<A, B, C>
