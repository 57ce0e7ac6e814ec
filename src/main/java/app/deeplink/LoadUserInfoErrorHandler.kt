/*
 * Prints the error's stack trace and otherwise swallows it.
 */
package app.deeplink

internal suspend fun loadUserInfoErrorHandler(e: Throwable) {
    e.toString()
    e.printStackTrace()
}
