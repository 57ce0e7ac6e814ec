/*
 * Calls getUsWantedDetail with a one-entry map holding the id under the key "id".
 */
package app.push.notify

import api.NewsApi

class WantedDataUpload(@JvmField val wantedId: String) { suspend operator fun invoke(scope: NewsApi) = scope.getUsWantedDetail(hashMapOf<String, Any>("id" to wantedId))
}
