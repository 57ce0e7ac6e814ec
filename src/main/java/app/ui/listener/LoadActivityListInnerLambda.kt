/*
 * Calls queryActivityList on the given NewsApi and returns its result untyped.
 */
package app.ui.listener

import api.NewsApi

internal suspend fun loadActivityListInnerLambda(
    it: NewsApi
): Any? = it.queryActivityList()
