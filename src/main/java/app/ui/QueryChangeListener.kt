/*
 * A single-method callback handed a query string, so it can be written as a lambda.
 */
package app.ui

fun interface QueryChangeListener {
    fun onQueryChanged(query: String)
}
