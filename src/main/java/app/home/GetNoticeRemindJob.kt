/*
 * Checks for notice reminders: it reads the last remind seq from MMKV, fetches through
 * NoticeRemindSeqFetcher under a retry policy, and for each CheckRemindResponse stores the unread
 * count in MMKV, keeps the next seq on the view model and schedules the next remind.
 * GetNoticeRemindStep only schedules the next remind, without fetching.
 */
package app.home

import app.network.fetchFlow

import api.UserServiceHolder
import retry.ExceptionFilter
import retry.RetryPolicy
import app.news.detail.NoticeRemindSeqFetcher
import app.ui.action.UiActionDispatcher
import com.gallatra.android.novanews.network.rsp.CheckRemindResponse
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException

class GetNoticeRemindJob(val viewModel: MeViewModel) {
    suspend fun run() {
        // A failed read falls back to 0 as the starting seq.
        val lastCheckTime = try {
            val mmkv = MMKV.defaultMMKV()
            mmkv.decodeLong("check_notice_remind_seq")
        } catch (e: Exception) {
            e.toString()
            0L
        }

        UserServiceHolder.instance.collectWithRetry(
            fetchFlow(
                UserServiceHolder.instance,
                NoticeRemindSeqFetcher(lastCheckTime, 2)
            ),
            RetryPolicy(true, ExceptionFilter { e -> e is CancellationException }), UiActionDispatcher(viewModel, 8),
            { nextCheckRemind: CheckRemindResponse ->
                val count = nextCheckRemind.count
                try {
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.encode("unread_notice_count", count)
                } catch (e: Exception) {
                    e.toString()
                }

                // Save next check remind seq
                val nextSeq = nextCheckRemind.seq
                // The new seq is kept on viewModel.lastCheckTime; this callback does not write it
                // back to MMKV.
                viewModel.lastCheckTime = nextSeq

                viewModel.scheduleNextRemind()
            },
        )
    }

    class GetNoticeRemindStep(val viewModel: MeViewModel) {

        suspend fun run() {
            viewModel.scheduleNextRemind()
        }
    }
}
