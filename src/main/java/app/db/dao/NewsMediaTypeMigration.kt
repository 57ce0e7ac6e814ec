/*
 * Adds media_type to news and three text columns to fcm_push in one migration, running the four
 * statements in order on the same connection. Each NOT NULL column needs its default so that
 * existing rows get 0 or an empty string.
 */
package app.db.dao

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class NewsMediaTypeMigration(
  startVersion: Int,
  endVersion: Int
) : Migration(startVersion, endVersion) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL(
        "ALTER TABLE `news` ADD COLUMN `media_type` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL(
        "ALTER TABLE `fcm_push` ADD COLUMN `safety_warning_msg` TEXT NOT NULL DEFAULT ''")
    connection.execSQL(
        "ALTER TABLE `fcm_push` ADD COLUMN `lottery_list` TEXT NOT NULL DEFAULT ''")
    connection.execSQL(
        "ALTER TABLE `fcm_push` ADD COLUMN `earthquake_info` TEXT NOT NULL DEFAULT ''")
  }
}
