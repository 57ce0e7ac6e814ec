/*
 * Exposes the app's coroutine scopes under the ScopeFactory name in this package.
 */
package scope

typealias ScopeFactory = app.coroutine.CoroutineScopes
