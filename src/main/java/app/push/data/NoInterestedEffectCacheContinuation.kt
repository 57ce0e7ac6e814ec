/*
 * Updates news push state in the database repository for the given cache time.
 */
package app.push.data

import app.repository.db.DbNewsRepository

internal suspend fun noInterestedEffectPushCache(cacheTime: Long) {
            DbNewsRepository.updateNewsPushState(cacheTime)
        }
