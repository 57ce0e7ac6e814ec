/*
 * Passes UserServiceHolder and a queryActivityList call to AdSessionUtils.collectUntilSuccess and
 * returns its result.
 */
package app.ui.listener

import api.UserServiceHolder
import app.ads.session.AdSessionUtils

internal suspend fun loadActivityListLambda(): Any? =
            AdSessionUtils.collectUntilSuccess(UserServiceHolder) { queryActivityList() }
