package app.share

import app.share2.ShareItemType

/** What the share dialog tells its opener: the target picked, and its closing. */
typealias ShareItemCallback = (ShareItemType) -> Unit
typealias DismissCallback = () -> Unit
