/*
 * Short names for kotlinx.coroutines' Main and IO dispatchers, read on each access.
 */
package app.coroutine

import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    val main get() = Dispatchers.Main
    val io get() = Dispatchers.IO
}
