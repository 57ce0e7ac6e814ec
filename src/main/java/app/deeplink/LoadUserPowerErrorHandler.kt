/*
 * Swallows the error; its message is read and then discarded.
 */
package app.deeplink

internal suspend fun loadUserPowerErrorHandler(e: Throwable) {
    e.message
}
