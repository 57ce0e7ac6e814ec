/*
 * Stores and reads push_config rows keyed by push type and screen status through Room's
 * performSuspending. Writes run on a writable connection inside a transaction, and reads run on a
 * read-only one. The nested adapter upserts 28 columns and passes id through nullif, while
 * readPushConfig maps a row back by column name. getPushConfig needs an exact screen_status match,
 * but getPushConfigWithDefault falls back to a row with screen_status 0. insertAllLocal and
 * getLatestPushConfig hand their work to helper objects that receive the configs or the push type.
 */
package app.db.dao

import actions.PushNotifyTask
import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.PushConfig

/**
 * 推送配置DAO实现类
 * 作用：实现PushConfigDao2接口，处理push_config表的数据库操作
 *
 * 数据库操作：
 * - 写入：insertAllLocal(List)、deleteLocalPushConfig() - 在事务中执行
 * - 查询：getPushConfigWithDefault()、getPushConfig()、getLatestPushConfig() - 只读查询
 */
class PushConfigDao_Impl(
    val db: RoomDatabase
) : PushConfigDao2 {
    // 插入适配器
    val pushConfigInsertAdapter = PushConfigInsertAdapter()

    /**
     * 推送配置插入适配器
     */
    class PushConfigInsertAdapter : EntityInsertAdapter<PushConfig>() {
        // Bindings are positional, so field and column names need not match: pullFrequency fills
        // pull_freq, preLoadAds fills pre_load_ad, firstDayShow fills first_day_effect and
        // isMute fills is_mute. A new column needs one placeholder and one binding at the same
        // position.
        override fun bind(statement: SQLiteStatement, entity: PushConfig) {
            // push_type is the only text column, and the get queries filter on it.
            statement.bindText(1, entity.pushType)
            statement.bindLong(2, entity.pullFrequency.toLong())
            statement.bindLong(3, entity.startTime.toLong())
            statement.bindLong(4, entity.endTime.toLong())
            statement.bindLong(5, entity.preLoadAds.toLong())
            statement.bindLong(6, entity.isHang.toLong())
            statement.bindLong(7, entity.screenStatus.toLong())
            statement.bindLong(8, entity.lightScreen.toLong())
            statement.bindLong(9, entity.needSound.toLong())
            statement.bindLong(10, entity.needVibrate.toLong())
            statement.bindLong(11, entity.maskReturnKey.toLong())
            statement.bindLong(12, entity.closePopWindow.toLong())
            statement.bindLong(13, entity.useAc.toLong())
            statement.bindLong(14, entity.firstDayShow.toLong())
            statement.bindLong(15, entity.showDetail.toLong())
            statement.bindLong(16, entity.showExpire.toLong())
            statement.bindLong(17, entity.updateTime.toLong())
            statement.bindLong(18, entity.langscapeDisplay.toLong())
            statement.bindLong(19, entity.receptionDisplay.toLong())
            statement.bindLong(20, entity.maxFlag.toLong())
            statement.bindLong(21, entity.allowClean.toLong())
            statement.bindLong(22, entity.closePopWindowByUnlock.toLong())
            statement.bindLong(23, entity.isMute.toLong())
            statement.bindLong(24, entity.noticeCount.toLong())
            statement.bindLong(25, entity.noticeExpire.toLong())
            statement.bindLong(26, entity.sysFlag.toLong())
            statement.bindLong(27, entity.memType.toLong())
            // id is bound last because it fills the nullif placeholder at the end of the VALUES
            // list, so 0 becomes NULL.
            statement.bindLong(28, entity.id.toLong())
        }

        override fun createQuery(): String {
            // Columns 1 to 27 use plain placeholders and the 28th, id, goes through nullif;
            // readPushConfig reads the same names back.
            return "INSERT OR REPLACE INTO `push_config` (`push_type`,`pull_freq`,`start_time`,`end_time`,`pre_load_ad`,`is_hang`,`screen_status`,`light_screen`,`need_sound`,`need_vibrate`,`mask_return_key`,`close_pop_window`,`use_ac`,`first_day_effect`,`show_detail`,`show_expire`,`update_time`,`langscape_display`,`reception_display`,`max_flag`,`allow_clean`,`close_pop_window_by_unlock`,`is_mute`,`notice_count`,`notice_expire`,`sys_flag`,`mem_type`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 写入推送配置列表（写操作，在事务中执行）
     * @param configs 推送配置列表
     */
    override suspend fun insertAllLocal(configs: List<PushConfig>) {
        // ClickActionLambda carries this DAO and the list, and runs inside the write transaction
        // so all configs are stored or none are.
        performSuspending(db, false, true, app.ui.listeners.ClickActionLambda(12, this, configs))
    }

    /**
     * 删除本地推送配置（写操作，在事务中执行）
     */
    override suspend fun deleteLocalPushConfig() {
        // Removes every row of every push type, which leaves the get queries returning null or an
        // empty list until configs are inserted again.
        performSuspending(db, false, true) { it.execute("DELETE FROM push_config") }
    }

    /**
     * For screenStatus 2, rows with status 2 and rows with status 0 both match; ORDER BY
     * screen_status DESC puts the 2 row first, so the status 0 row is used only when no status 2
     * row exists. For screenStatus 0 both conditions pick the same rows, and if none match the
     * result is null. For a negative screenStatus such as -1, a 0 row would sort ahead of a -1
     * row.
     */
    override suspend fun getPushConfigWithDefault(pushType: String, screenStatus: Int) = performSuspending(db, true, false) {
        // LIMIT 1 keeps the list to at most one element, so firstOrNull returns that row or null.
        it.queryList(
            "SELECT * FROM push_config WHERE push_type = ? AND (screen_status = ? OR screen_status = 0) ORDER BY screen_status DESC LIMIT 1",
            pushType, screenStatus, read = ::readPushConfig,
        ).firstOrNull()
    }

    /**
     * Matches screen_status exactly with no fallback to 0, so it returns null when that exact pair
     * is missing.
     */
    override suspend fun getPushConfig(pushType: String, screenStatus: Int) = performSuspending(db, true, false) {
        it.queryList("SELECT * FROM push_config WHERE push_type = ? AND screen_status = ? LIMIT 1", pushType, screenStatus, read = ::readPushConfig)
            .firstOrNull()
    }

    /**
     * 根据推送类型获取推送配置（只读查询）
     * @param pushType 推送类型
     */
    override suspend fun getLatestPushConfig(pushType: String) =
        performSuspending(db, true, false, PushNotifyTask(pushType, 23)) as List<PushConfig>

    /**
     * The constructor arguments follow the adapter's column order 1 to 27. id is not passed to the
     * constructor, so it is set afterwards in apply.
     */
    private fun readPushConfig(s: SQLiteStatement) = PushConfig(
        s.text("push_type"), s.int("pull_freq"), s.long("start_time"), s.long("end_time"), s.int("pre_load_ad"),
        s.int("is_hang"), s.int("screen_status"), s.int("light_screen"), s.int("need_sound"), s.int("need_vibrate"),
        s.int("mask_return_key"), s.int("close_pop_window"), s.int("use_ac"), s.int("first_day_effect"),
        s.int("show_detail"), s.int("show_expire"), s.int("update_time"), s.int("langscape_display"),
        s.int("reception_display"), s.int("max_flag"), s.int("allow_clean"), s.int("close_pop_window_by_unlock"),
        s.int("is_mute"), s.int("notice_count"), s.int("notice_expire"), s.int("sys_flag"), s.int("mem_type"),
    ).apply { id = s.long("id") }
}
