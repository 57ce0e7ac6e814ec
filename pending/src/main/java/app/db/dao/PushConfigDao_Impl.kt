package app.db.dao

import app.actions2.LoadingState
import app.ui.actions.UiActionHandler
import app.ui.listeners.ClickActionLambda
import com.gallatra.android.novanews.model.PushConfig
import k4.g_2
import k4.s_2
import q4.b_2
import s4.d_2

/**
 * 推送配置DAO实现类
 * 作用：实现PushConfigDao2接口，处理push_config表的数据库操作
 *
 * 数据库操作：
 * - 写入：insertAllLocal(List)、deleteLocalPushConfig() - 在事务中执行
 * - 查询：getPushConfigWithDefault()、getPushConfig()、getLatestPushConfig() - 只读查询
 */
class PushConfigDao_Impl(
    val db: s_2
) : PushConfigDao2 {
    // 插入适配器
    val pushConfigInsertAdapter = PushConfigInsertAdapter()

    /**
     * 推送配置插入适配器
     */
    class PushConfigInsertAdapter : g_2<PushConfig>() {
        // Bindings are positional, so field and column names need not match: pullFrequency fills
        // pull_freq, preLoadAds fills pre_load_ad, firstDayShow fills first_day_effect and
        // isSilent fills is_mute. A new column needs one placeholder and one binding at the same
        // position.
        override fun a(statement: d_2, entity: PushConfig) {
            statement.m(1, entity.pushType)
            statement.b(2, entity.pullFrequency.toLong())
            statement.b(3, entity.startTime.toLong())
            statement.b(4, entity.endTime.toLong())
            statement.b(5, entity.preLoadAds.toLong())
            statement.b(6, entity.isHang.toLong())
            statement.b(7, entity.screenStatus.toLong())
            statement.b(8, entity.lightScreen.toLong())
            statement.b(9, entity.needSound.toLong())
            statement.b(10, entity.needVibrate.toLong())
            statement.b(11, entity.maskReturnKey.toLong())
            statement.b(12, entity.closePopWindow.toLong())
            statement.b(13, entity.useAc.toLong())
            statement.b(14, entity.firstDayShow.toLong())
            statement.b(15, entity.showDetail.toLong())
            statement.b(16, entity.showExpire.toLong())
            statement.b(17, entity.updateTime.toLong())
            statement.b(18, entity.langscapeDisplay.toLong())
            statement.b(19, entity.receptionDisplay.toLong())
            statement.b(20, entity.maxFlag.toLong())
            statement.b(21, entity.allowClean.toLong())
            statement.b(22, entity.closePopWindowByUnlock.toLong())
            statement.b(23, entity.isSilent.toLong())
            statement.b(24, entity.noticeCount.toLong())
            statement.b(25, entity.noticeExpire.toLong())
            statement.b(26, entity.sysFlag.toLong())
            statement.b(27, entity.memType.toLong())
            // id is bound last because it is the last column; an id of 0 becomes NULL through
            // nullif.
            statement.b(28, entity.id.toLong())
        }

        override fun b(): String {
            // 27 plain placeholders plus nullif(?, 0) for id make 28, matching the 28 bindings in
            // a(); OR REPLACE overwrites a clashing row.
            return "INSERT OR REPLACE INTO `push_config` (`push_type`,`pull_freq`,`start_time`,`end_time`,`pre_load_ad`,`is_hang`,`screen_status`,`light_screen`,`need_sound`,`need_vibrate`,`mask_return_key`,`close_pop_window`,`use_ac`,`first_day_effect`,`show_detail`,`show_expire`,`update_time`,`langscape_display`,`reception_display`,`max_flag`,`allow_clean`,`close_pop_window_by_unlock`,`is_mute`,`notice_count`,`notice_expire`,`sys_flag`,`mem_type`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 写入推送配置列表（写操作，在事务中执行）
     * @param configs 推送配置列表
     */
    override suspend fun insertAllLocal(configs: List<*>) {
        b_2.d(db, ClickActionLambda(12, this, configs), false, true)
    }

    /**
     * 删除本地推送配置（写操作，在事务中执行）
     */
    override suspend fun deleteLocalPushConfig() {
        b_2.d(db, LoadingState(9), false, true)
    }

    /**
     * 按推送类型查询配置（只读查询）
     * @param pushType 推送类型
     */
    override suspend fun getPushConfigWithDefault(pushType: String, flag: Int): Any? = b_2.d(
        db, PushConfigWithDefaultQuery(pushType, flag), true, false
    )

    /**
     * 按推送类型查询配置（只读查询）
     * @param pushType 推送类型
     */
    override suspend fun getPushConfig(pushType: String, flag: Int): Any? = b_2.d(
        db, PushConfigQuery(pushType, flag), true, false
    )

    /**
     * 根据推送类型获取最新的推送配置（只读查询）
     * @param pushType 推送类型
     */
    override suspend fun getLatestPushConfig(pushType: String): Any? = b_2.d(
        db, UiActionHandler(pushType, 23), true, false
    )
}
