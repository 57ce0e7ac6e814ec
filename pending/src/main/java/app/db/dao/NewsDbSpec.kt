/*
 * Declares NewsDbSpec as a subclass of g_2 that adds no members.
 */
package app.db.dao

import androidx.datastore.preferences.protobuf.g_2

class NewsDbSpec : g_2()
