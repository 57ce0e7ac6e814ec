package coroutine

/** The shared coroutine contexts (the app's exception handler: NewsCoroutineScopes.shared) under the name callers use. */
internal typealias CoroutineContexts = app.util2.NewsCoroutineScopes
