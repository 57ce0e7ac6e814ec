/*
 * Lets this package name NewsCoroutineScopes as CoroutineHelper, within the module.
 */
package util

internal typealias CoroutineHelper = app.util2.NewsCoroutineScopes
