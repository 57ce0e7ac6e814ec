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

        // Each storage step has its own try, so a failure here does not stop the later steps.
        // Exceptions are swallowed.
        try {
            MMKV.l().p(0L, "unread_notice_count")
        } catch (e: Exception) {
            e.toString()
        }

        // Stays 0 if the read fails, so any positive lastCheckTime is then written.
        var savedSeq = 0L
        try {
            savedSeq = MMKV.l().i("check_notice_remind_seq")
        } catch (e: Exception) {
            e.toString()
        }
        // Only move the stored sequence forward
        val lastCheckTime = viewModel.lastCheckTime
        if (savedSeq < lastCheckTime) {
            try {
                MMKV.l().p(lastCheckTime, "check_notice_remind_seq")
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
