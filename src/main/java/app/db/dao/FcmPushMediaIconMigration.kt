/*
 * Adds a media_icon text column to fcm_push. SQLite needs a default to add a NOT NULL column, and
 * the default fills the existing rows.
 */
package app.db.dao

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class FcmPushMediaIconMigration(
  startVersion: Int,
  endVersion: Int
) : Migration(startVersion, endVersion) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL(
        "ALTER TABLE `fcm_push` ADD COLUMN `media_icon` TEXT NOT NULL DEFAULT ''")
  }
}
