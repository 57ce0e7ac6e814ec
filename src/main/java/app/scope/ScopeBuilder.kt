/*
 * Gives app.coroutine.CoroutineScopes the second name ScopeBuilder, usable from this package.
 */
package app.scope

typealias ScopeBuilder = app.coroutine.CoroutineScopes
