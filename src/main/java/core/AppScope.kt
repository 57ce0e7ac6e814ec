/*
 * An internal alias, visible only in this module, for NewsCoroutineScopes.
 */
package core

internal typealias AppScope = app.util2.NewsCoroutineScopes
