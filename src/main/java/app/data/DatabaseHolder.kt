package app.data

/** Room's database and query, under the names the DAOs' query step uses (UiActionHandler 9). */
typealias DatabaseHolder = androidx.room.RoomDatabase
typealias RequestConfig = androidx.sqlite.db.SupportSQLiteQuery
