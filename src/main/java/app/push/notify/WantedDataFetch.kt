/*
 * Fetches the wanted detail for one id by running WantedDataUpload through collectAll on the
 * shared user service.
 */
package app.push.notify

import request.collectAll

import api.UserServiceHolder

class WantedDataFetch(@JvmField val wantedId: String) { suspend operator fun invoke() =
    collectAll(UserServiceHolder.instance) { WantedDataUpload(wantedId)(it) }
}
