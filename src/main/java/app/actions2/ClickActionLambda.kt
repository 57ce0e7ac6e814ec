/*
 * Packs many unrelated one-argument callbacks into a single class. The constructor fixes caseId, a
 * receiver and a payload, and invoke casts these and its argument p1 to the types the chosen case
 * needs. The cases delete a notice reminder, share a link to another app, submit a news id, remove
 * a lifecycle observer, and open a media page. Others write to the database on a SQLiteConnection,
 * close a dialog with a result, remove a picture from a post, or forward item clicks. Each caseId
 * must be paired with matching receiver and payload types, or a cast throws ClassCastException.
 */
package app.actions2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.sqlite.SQLiteConnection
import app.adapter.holder.NewsTagAdapter
import app.adapter.holder.SubjectAdapter
import app.db.dao.FollowNewsDao
import app.db.dao.NewsDaoImpl
import app.db.dao.NewsMediaDao
import app.db.dao.VideoNewsDaoImpl
import app.home.DeleteRemindCoroutine
import app.model.reaction.ClickAction
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.ui.binding.PostBinding
import app.ui.binding.ShortsBinding
import app.util.findActivity
import app.util2.EventTracker
import analytics.JobLifecycleObserver
import app.util2.ViewUtils
import api.NewsApi
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.launch

/**
 * 合并的单参数回调，按 [caseId] 分派。
 */
@Suppress("UNCHECKED_CAST")
class ClickActionLambda(
  private val caseId: Int,
  private val receiver: Any?,
  private val payload: Any?
) : (Any?) -> Any? {
  /**
   * What p1 means depends on caseId: a share URL (1), a NewsApi (2), a SQLiteConnection (5 to 8)
   * or a View (11, 12). Cases 0, 3, 4, 9, 10 and the default ignore it. Every case returns Unit
   * except case 2, which returns the API call's result.
   */
  override fun invoke(p1: Any?): Any? {
    return when (caseId) {
      0 -> {
        val newsViewModel = (receiver as CommentNoticeFragment).newsViewModel
        val id = (payload as Notice).id
        // The delete runs on the view model's scope, so it continues after invoke returns and is
        // cancelled if the view model is cleared.
        newsViewModel.viewModelScope.launch(block = DeleteRemindCoroutine(newsViewModel, id, null))
        return Unit
      }
      1 -> {
        val shareUrl = p1 as String
        // The title is asked for the line share item type, so it can differ from titles used for
        // other share targets.
        val newsTitle = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_LINE)
        val context = receiver as ShareAppActivity
        try {
          val intent = Intent("android.intent.action.SEND")
          // setClassName names one fixed activity of another app. If that activity cannot be
          // found, startActivity throws ActivityNotFoundException, and the catch turns this into a
          // toast instead of a crash.
          intent.setClassName("jp.naver.line.android", "com.linecorp.line.share.common.view.FullPickerLaunchActivity")
          intent.type = "text/plain"
          intent.putExtra("android.intent.extra.TEXT", ShareUtils.buildShareText(context, newsTitle, shareUrl))
          context.startActivity(intent)
        } catch (e: Throwable) {
          e.printStackTrace()
          ViewUtils.showToast(R.string.App_Share_install)
        }
        return Unit
      }
      2 -> {
        val newsApi = p1 as NewsApi
        // receiver and payload supply the nullable id and kind of the request, and collectNews's
        // result is handed back to the caller unchanged.
        return newsApi.submitNewsIdReq(CommonNewsIdReq(receiver as Long?, payload as Int?))
      }
      3 -> {
        // payload must be the observer that was earlier added to this lifecycle; removing it stops
        // further lifecycle events reaching it.
        val observer = payload as JobLifecycleObserver
        (receiver as Lifecycle).removeObserver(observer)
        return Unit
      }
      4 -> {
        val context = (receiver as ShortsBinding).root.context
        // findActivity can return null when the binding's context is not backed by an activity,
        // and then nothing is opened.
        val activity = context.findActivity()
        if (activity != null) {
          val news = payload as News
          // A mediaId of 0 is treated as having no media page, so nothing starts.
          if (news.mediaId != 0) {
            MediaHomeActivity.start(activity, news.mediaId, true)
          }
        }
        return Unit
      }
      5 -> {
        // Inserts the payload list through the follow-news DAO's insert adapter on the connection
        // passed in as p1.
        val connection = p1 as SQLiteConnection
        (receiver as FollowNewsDao).insertAdapter.insert(connection, payload as ArrayList<Nothing>)
        return Unit
      }
      6 -> {
        val connection = p1 as SQLiteConnection
        val updateAdapter = (receiver as NewsDaoImpl).updateAdapterOfNews
        // The statement is prepared once and reused for every entity. OR REPLACE means a
        // uniqueness conflict during the update replaces the conflicting row instead of failing.
        val statement = connection.prepare("UPDATE OR REPLACE `news` SET `news_id` = ?,`title` = ?,`org_img_url` = ?,`img_url` = ?,`content` = ?,`link_url` = ?,`author` = ?,`type` = ?,`news_type` = ?,`like_count` = ?,`publish_time` = ?,`video_id` = ?,`media_id` = ?,`media_name` = ?,`media_icon_url` = ?,`followed` = ?,`comment_count` = ?,`is_read` = ?,`is_shown` = ?,`media_home_url` = ?,`content_total_length` = ?,`full_content` = ?,`voice_id` = ?,`push_shown` = ?,`thumbnail_url` = ?,`topic_id` = ?,`duplicate_show` = ?,`hot_word_flag` = ?,`share_count` = ?,`is_liked` = ?,`read_count` = ?,`create_time` = ?,`update_time` = ?,`tags` = ?,`category_id` = ?,`area_keywords` = ?,`image_size` = ?,`hot_comment` = ?,`is_web_view` = ?,`article_tags` = ?,`cover_list` = ?,`custom_info` = ?,`hot_tags` = ?,`category_tags` = ?,`push_group` = ?,`commentator_list` = ?,`last_read_time` = ?,`content_type` = ?,`res_id` = ?,`show_fragment` = ?,`area_list` = ?,`summary` = ?,`obj_type` = ?,`user_content` = ?,`election_content` = ?,`ai_rewrite_flag` = ?,`news_source_title` = ?,`day_time` = ?,`description` = ?,`similarity_flag` = ?,`collection_count` = ?,`need_reporting` = ?,`push_type` = ?,`event_id` = ?,`recommend_type` = ?,`state_name` = ?,`city_name` = ?,`iso` = ?,`is_interest` = ?,`is_history` = ?,`batch_id` = ?,`copyrighted` = ?,`end_text` = ?,`click_report` = ?,`angry_count` = ?,`interested_count` = ?,`not_interested_count` = ?,`surprised_count` = ?,`is_fake` = ?,`media_type` = ?,`id` = ?,`requestId` = ? WHERE `id` = ?")
        // use closes the statement even if binding or stepping throws partway through the array.
        statement.use {
          // Null entries are skipped, so an array [a, null, b] runs the update twice.
          for (entity in payload as Array<News?>) {
            // 跳过空元素
            if (entity == null) continue
            updateAdapter.bind(statement, entity)
            statement.step()
            // reset must come before the next bind and step, or the reused statement could not run
            // again for the next entity.
            statement.reset()
            connection.prepare("SELECT changes()").use { changes ->
              changes.step()
              changes.getLong(0)
            }
          }
        }
        return Unit
      }
      7 -> {
        // Unlike cases 5 and 8, which insert lists, this inserts a single NewsMediaV2 object.
        val connection = p1 as SQLiteConnection
        (receiver as NewsMediaDao).insertAdapter.insert(connection, payload as NewsMediaV2)
        return Unit
      }
      8 -> {
        // Same pattern as case 5, but through the video news DAO's insert adapter.
        val connection = p1 as SQLiteConnection
        (receiver as VideoNewsDaoImpl).insertAdapter.insert(connection, payload as ArrayList<Nothing>)
        return Unit
      }
      9 -> {
        val bundle = Bundle()
        // The bundle carries result = -1 under the request key passed as payload. Only a listener
        // registered for that key on the parent fragment manager receives it.
        bundle.putInt("result", -1)
        val dialog = receiver as CommonSingleBtnDialog
        dialog.parentFragmentManager.setFragmentResult(payload as String, bundle)
        // The listener is cleared before dismissing. dismissAllowingStateLoss lets the dismissal
        // go through even after state has been saved.
        dialog.onClickListener = null
        dialog.dismissAllowingStateLoss()
        return Unit
      }
      10 -> {
        val picUrl = (receiver as PostActivity.PicItem).picUrl
        // A picture item without a URL is ignored entirely, and the link button is left as it is.
        if (picUrl != null) {
          val activity = payload as PostActivity
          val picAdapter = activity.picAdapter
          val pics = picAdapter.pics
          // indexOf finds the first matching URL. -1 means it is already gone, so nothing is
          // removed or notified.
          val index = pics.indexOf(picUrl)
          if (index != -1) {
            pics.removeAt(index)
            // Passing the same index to notifyItemRemoved keeps the adapter's rows in step with
            // the list it just changed.
            picAdapter.notifyItemRemoved(index)
          }
          // filterNotNull ignores null slots, so a list left as [null] counts as empty and the
          // link button is shown again.
          if (activity.picAdapter.pics.filterNotNull().isEmpty()) {
            val mbLink = (activity.viewBinding as PostBinding).mbLink
            mbLink.visibility = View.VISIBLE
          }
        }
        return Unit
      }
      11 -> {
        val view = p1 as View
        val subject = (receiver as SubjectAdapter.SubjectViewHolder).subject
        // A click on a holder whose subject is still null is dropped rather than forwarded.
        if (subject != null) {
          (payload as SubjectAdapter).onItemClick.invoke(view, subject, ClickAction.CLICK_USER_CONTENT_SUBJECT)
        }
        return Unit
      }
      12 -> {
        val view = p1 as View
        val adapter = receiver as NewsTagAdapter
        // The tag click is logged with the adapter's from value before being passed on as a detail
        // tag click.
        EventTracker.logEvent("NewsTag_Click", "Type", "News", "From", adapter.from)
        adapter.onItemClick.invoke(view, payload as String, ClickAction.DETAIL_CLICK_TAG)
        return Unit
      }
      else -> {
        (receiver as (View, Any, ClickAction) -> Unit).invoke(payload as ShapeableImageView, 0, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
        return Unit
      }
    }
  }
}

/** A news id and its kind sent to be kept with the reader's saved news (ClickActionLambda 2). */
private fun NewsApi.submitNewsIdReq(req: CommonNewsIdReq) = collectNews(req)
