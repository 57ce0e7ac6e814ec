package app.push.notify

import api.UserServiceHolder
import app.ads.session.AdSessionUtils

/**
 * Runs WantedDataUpload for wantedId against UserServiceHolder.instance via collectAll.
 */
class WantedDataFetch(@JvmField val wantedId: String) { suspend operator fun invoke(): Any? =
    AdSessionUtils.collectAll(UserServiceHolder.instance, WantedDataUpload(wantedId))
}
