/*
 * Resets the unread-notice badge state in MMKV and advances the stored notice sequence, after
 * loading push news records whose result is not used here.
 */
package app.home

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.tencent.mmkv.MMKV

class CleanNewsNoticeBadgeTask(private val viewModel: MeViewModel) {
    suspend operator fun invoke() {
        val application = NewsApplication.appContext
        val db = NewsDb.getInstance(application)
        val dao = db.getTopicDao()
        dao.loadPushNewsRecords()

        try {
            MMKV.defaultMMKV().encode("unread_notice_count", 0L)
        } catch (e: Exception) {
            e.toString()
        }

        // Stays 0 if the read throws, so any positive lastCheckTime then counts as newer.
        var savedSeq = 0L
        try {
            savedSeq = MMKV.defaultMMKV().decodeLong("check_notice_remind_seq")
        } catch (e: Exception) {
            e.toString()
        }
        // Only move the stored sequence forward
        val lastCheckTime = viewModel.lastCheckTime
        // Example: saved 500 and lastCheckTime 300 leaves 500; saved 300 and lastCheckTime 500
        // writes 500.
        if (savedSeq < lastCheckTime) {
            try {
                MMKV.defaultMMKV().encode("check_notice_remind_seq", lastCheckTime)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
