package app.db.util

import androidx.sqlite.SQLiteStatement

/**
 * Column positions of a prepared query's result by column name, through Room's statement helpers
 * (Kotlin code can't name their file class).
 */
object CursorUtil {
    fun getColumnIndexOrThrow(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(statement, name)

    /** -1 when the result has no such column. */
    fun getColumnIndex(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndex(statement, name)

    /** A column that the query's table must have. */
    fun columnIndex(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)
}
