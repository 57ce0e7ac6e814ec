/*
 * Runs one click or callback through a branch chosen by classId, casting owner, item and value to
 * the types that branch expects, so a classId that does not match them throws ClassCastException.
 * Ids 0 and 1 forward a view tap to a holder callback or a link span handler. Id 2 empties two
 * news lists. Id 3 inserts a list through a DAO insert adapter on the given connection. Id 4 logs
 * a post location event, hides the keyboard and calls locationLauncher. Any other id toggles an
 * area keyword's follow state.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.adapter.holder.ToggleViewHolder
import app.db.dao.MediaNewsDao_Impl
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.actions.ActivityLinkSpan
import app.ui.binding.PostBinding
import analytics.AnalyticsLogger
import app.util2.ViewUtils
import callbacks.SearchViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import androidx.sqlite.SQLiteConnection as DbConnection
import app.util.ContextUtils

class ReplyClickListener2(
	val classId: Int, val owner: Any, val item: Any
) : (Any?) -> Unit {
	override fun invoke(value: Any?) {
		when (classId) {
			0 -> {
				val handler = owner as ReplyCommentViewHolder
				handler.onClickListener.invoke(
					value as View, item as ReplyComment, ClickAction.CLICK_USER
				)
			}

			1 -> {
				val handler =
					owner as ActivityLinkSpan
				handler.handler.invoke(
					value as View, item as News, ClickAction.DETAIL_CLICK_USER
				)
			}

			2 -> {
				owner as NewsLiveData
				// postValue queues the empty list for observers on the main thread, so this branch
				// can run off it.
				owner.setNews(ArrayList())
				(item as SearchViewModel).searchLoadNewsLiveData.postValue(
					emptyList()
				)
			}

			3 -> {
				val mediaNewsDao = owner as MediaNewsDao_Impl
				mediaNewsDao.mediaNewsInsertAdapter.insert(
					value as DbConnection, item as ArrayList<Nothing>
				)
			}

			4 -> {
				AnalyticsLogger.instance.logEventWithTwoParams(
					"Post_Location_Click", "from",
					(owner as PostActivity).fromPage.value
				)

				// 隐藏键盘
				val editText = (item as PostBinding).etContent
				val inputMethodManager = (owner as PostActivity)
					.getSystemService("input_method") as InputMethodManager
				// The token comes from the content field, so only the keyboard attached to that
				// window is hidden before locationLauncher is called.
				inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
				owner.locationLauncher.launch(5)
			}

			else -> {
				val toggleViewHolder = owner as ToggleViewHolder
				AnalyticsLogger.instance.logEventWithParams(
					"NewsTag_Click",
					"Type", "Location", "From", toggleViewHolder.event
				)
				val areaKeyWord = item as AreaKeyWord
				// The flag flips first, so the records, toast and dialog below run only when this
				// tap follows, never when it unfollows; setSelectedState then shows the new value
				// either way.
				areaKeyWord.follow = !areaKeyWord.follow
				if (areaKeyWord.follow) {
					// Both records use the key id_showName; for example, id 12 with name Paris
					// gives 12_Paris.
					AnalyticsLogger.instance.recordInterActivity("${areaKeyWord.id}_${areaKeyWord.showName}")
					AnalyticsLogger.instance.recordFollowActivity("${areaKeyWord.id}_${areaKeyWord.showName}")
					ViewUtils.showToast(
						toggleViewHolder.binding.root.context.getString(
							StringRes.App_Followed,
							areaKeyWord.showName
						)
					)
					// The dialog appears only when event is exactly NewsDetail and the context
					// resolves to a FragmentActivity; otherwise the follow still applies without
					// it.
					if (toggleViewHolder.event == "NewsDetail") {
						val baseActivity =
							ContextUtils.findActivity(toggleViewHolder.binding.root.context)
						if (baseActivity != null && baseActivity is FragmentActivity) {
							val fragment = NoticePermissionTipDialogFragment()
							val bundle = Bundle()
							bundle.putInt("arg_type", 7)
							fragment.arguments = bundle
							fragment.show(baseActivity.supportFragmentManager)
						}
					}
				}
				toggleViewHolder.setSelectedState(
					areaKeyWord.follow
				)
			}
		}
	}
}
