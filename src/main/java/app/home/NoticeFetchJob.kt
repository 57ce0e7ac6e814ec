/*
 * Fetches the first page of notices of one type, saves them through the push DAO and appends them
 * to the view model's noticeList, which is then posted to observers. While no page has been loaded
 * yet (lastLoadedId is 0), the job first reads a per-type marker from MMKV into lastId. Once the
 * response arrives, it stores a new marker taken from max_sequence or, if that is 0, from the
 * first notice's id. A later first load compares notice ids against that stored marker to split
 * newer notices from older ones. Type 1 uses the last_notice_post_id key and every other type uses
 * last_notice_id.
 */
package app.home

import app.network.fetchFlow

import api.UserServiceHolder
import retry.ExceptionFilter
import retry.RetryPolicy
import app.ui.action.NoticeRequest
import app.ui.action.UiActionDispatcher
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.network.rsp.NoticeResp
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException

internal class NoticeFetchJob(
    private val viewModel: NoticeViewModel,
    private val noticeType: Int
) {
    suspend fun run() {
        // lastId is read before this run writes a new marker, so it holds the marker from an
        // earlier run. A failed read yields -1, which later skips the newer/older split.
        if (viewModel.lastLoadedId == 0L) {
            viewModel.lastId = if (noticeType == 1) {
                try { val mmkv = MMKV.defaultMMKV(); val lastNoticePostId: Long = mmkv.decodeLong("last_notice_post_id"); lastNoticePostId } catch (exception: Exception) { exception.toString(); -1L }
            } else {
                try { val mmkv = MMKV.defaultMMKV(); val lastNoticeId: Long = mmkv.decodeLong("last_notice_id"); lastNoticeId } catch (exception: Exception) { exception.toString(); -1L }
            }
        }
        val userService = UserServiceHolder.instance
        // Responses are collected through retryCollect. The policy is given a filter that matches
        // CancellationException, and UI actions go to UiActionDispatcher.
        userService.retryCollect(
            fetchFlow(
                adService = userService,
                request = NoticeRequest(noticeType = noticeType, page = 1, viewModel = viewModel)
            ),
            policy = RetryPolicy(true, CancellationFilter()),
            onAction = UiActionDispatcher(viewModel, 10)
        ) { noticeResp: NoticeResp<Notice> ->
            if (viewModel.lastLoadedId == 0L && noticeResp.max_sequence != 0L) {
                if (noticeType == 1) {
                    val maxSequence = noticeResp.max_sequence
                    try { val mmkv = MMKV.defaultMMKV(); mmkv.encode("last_notice_post_id", maxSequence) } catch (exception: Exception) { exception.toString() }
                } else {
                    val maxSequence = noticeResp.max_sequence
                    try { val mmkv = MMKV.defaultMMKV(); mmkv.encode("last_notice_id", maxSequence) } catch (exception: Exception) { exception.toString() }
                }
            }
            viewModel.pageNumber = noticeResp.blackType
            viewModel.selectedId = noticeResp.blackEndTime
            val notices = noticeResp.list ?: emptyList()
            // An empty page still posts the current list and advances the paging state, so
            // observers still receive a value.
            if (notices.isEmpty()) {
                viewModel.notices.postValue(viewModel.noticeList)
                viewModel.active = noticeResp.next_sequence != 0L
                viewModel.lastLoadedId = noticeResp.next_sequence
            } else {
                for (notice in notices) {
                    notice.noticeType = noticeType
                }
                // When the response has no max_sequence, the marker falls back to the id of the
                // first notice in the page.
                if (viewModel.lastLoadedId == 0L && noticeResp.max_sequence == 0L) {
                    if (noticeType == 1) {
                        val id = notices[0].id
                        try { val mmkv = MMKV.defaultMMKV(); mmkv.encode("last_notice_post_id", id) } catch (exception: Exception) { exception.toString() }
                    } else {
                        val id = notices[0].id
                        try { val mmkv = MMKV.defaultMMKV(); mmkv.encode("last_notice_id", id) } catch (exception: Exception) { exception.toString() }
                    }
                }
                val database = viewModel.database
                val lastId = viewModel.lastId
                // Example: with lastId 50 and ids 53, 51, 48, the list gets 53, 51, a divider,
                // then 48. An id equal to 50 counts as older, and a page that lies entirely on one
                // side gets no divider.
                if (lastId != -1L) {
                    val olderItems = ArrayList<NoticeModel.NoticeItem>()
                    val newerItems = ArrayList<NoticeModel.NoticeItem>()
                    database.getPushDao().insertComments(notices)
                    // Notices newer than the last seen one are listed first, then a divider, then the older ones
                    for (notice in notices) {
                        val isAfterLastId = notice.id > viewModel.lastId
                        val targetList = if (isAfterLastId) newerItems else olderItems
                        targetList.add(NoticeModel.NoticeItem(notice))
                    }
                    if (newerItems.isEmpty()) {
                        viewModel.noticeList.addAll(olderItems)
                    } else {
                        if (olderItems.isNotEmpty()) {
                            viewModel.noticeList.addAll(newerItems)
                            viewModel.noticeList.add(NoticeModel.NoticeDividerItem())
                            viewModel.noticeList.addAll(olderItems)
                        } else {
                            viewModel.noticeList.addAll(newerItems)
                        }
                    }
                } else {
                    database.getPushDao().insertComments(notices)
                    for (notice in notices) {
                        viewModel.noticeList.add(NoticeModel.NoticeItem(notice))
                    }
                }
                viewModel.notices.postValue(viewModel.noticeList)
                // A next_sequence of 0 marks the end: active turns false and lastLoadedId returns
                // to 0, so the next run reads the MMKV marker again.
                viewModel.active = noticeResp.next_sequence != 0L
                viewModel.lastLoadedId = noticeResp.next_sequence
            }
        }
    }

    /**
     * Matches only CancellationException and is the exception filter handed to RetryPolicy above.
     */
    private class CancellationFilter : ExceptionFilter {
        override fun filter(throwable: Throwable): Boolean {
            return throwable is CancellationException
        }
    }
}
