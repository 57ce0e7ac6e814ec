/*
 * Gives PreferenceStore a second name in app.util; both name one type.
 */
package app.util

typealias KeyValueStore = app.util2.PreferenceStore
