package utils

internal typealias CoroutineErrorHandler = app.util2.NewsCoroutineScopes
