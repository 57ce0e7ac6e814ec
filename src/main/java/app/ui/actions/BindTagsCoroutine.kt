/*
 * Builds the tag row of a news detail's last paragraph. run() reads the news's tag beans and takes
 * the keywords of its area tags in two forms: the original objects and fresh copies carrying the
 * same follow flag. It then does all view work on the main dispatcher: it shows the tags through a
 * TagAdapter2 and, on a detail page, hands both keyword lists to a follow observer.
 */
package app.ui.actions

import android.view.View
import app.adapter.ListTag
import app.adapter.TagAdapter2
import app.ui.listeners.ClickActionFunction
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindTagsCoroutine(
    private val news: News,
    private val holder: NewsLastParagraphViewHolder
) {

    suspend fun run() {
        val tagBeans: ArrayList<ListTag> = news.getTagBeans()

        val areaTags = tagBeans.filterIsInstance<ListTag.AreaTag>()

        val existingRefKeywords = mutableListOf<AreaKeyWord>()
        val listTagKeywords = mutableListOf<AreaKeyWord>()


        // existingRefKeywords keeps the live keyword objects, while listTagKeywords gets new
        // AreaKeyWord instances, so ClickActionFunction receives both the originals and a record
        // of each follow flag as it stood at bind time.
        existingRefKeywords.addAll(areaTags.map { it.keyWord })

        // Copies of the area keywords, keeping their follow state
        val mutableListKeywords = areaTags.map { areaTag ->
            val keyWord = areaTag.keyWord
            AreaKeyWord(keyWord.id, keyWord.name, keyWord.adminName, keyWord.names).apply {
                follow = keyWord.follow
            }
        }

        listTagKeywords.addAll(mutableListKeywords)

        listTagKeywords.toString()
        existingRefKeywords.toString()

        withContext(Dispatchers.Main) {
            // An empty tag list hides the tag row, but an adapter is still set on it.
            holder.binding.tags.visibility = if (tagBeans.isEmpty()) View.GONE else View.VISIBLE
            holder.binding.tags.adapter = TagAdapter2(tagBeans, holder.onClickListener, "NewsDetail")

            val context = holder.context
            // The observer is tied to the activity's lifecycle, so only a NewsDetailActivity
            // context gets one.
            if (context is NewsDetailActivity) {
                context.followLiveData.observe(context, NewsLastParagraphViewHolder.FunctionObserver(
                    ClickActionFunction(2,existingRefKeywords,listTagKeywords)))
            }
        }
    }

}
