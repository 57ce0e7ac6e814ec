/*
 * Gives the scope helpers of app.coroutine.CoroutineScopes a second name in this package.
 */
package app.coroutines

typealias CoroutineDispatchers = app.coroutine.CoroutineScopes
