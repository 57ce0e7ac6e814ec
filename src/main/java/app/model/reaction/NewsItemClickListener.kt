/*
 * Handles a click on one news row according to the read mode. Normal mode opens the news through
 * the fragment, single mode selects at most one row through the adapter and fragment, and other
 * modes only flip the row's own flag and check icon.
 */
package app.model.reaction

import android.view.View

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment

import reading.ReadMode
import com.gallatra.android.novanews.R.drawable as DrawableRes

/**
 * Each instance serves one row, and position is the value given at construction, which the adapter
 * records on selection.
 */
class NewsItemClickListener(
    private val type: ReadMode,
    private val fragment: NewsVideoListFragment,
    private val news: News,
    private val item: NewsModel.CommonNewsItem,
    private val holder: NewsVideoListFragment.NewsVideoAdapter.NewsItemViewHolder,
    private val adapter: NewsVideoListFragment.NewsVideoAdapter,
    private val position: Int
) : (View) -> Unit {

        override fun invoke(it: View) {
            // In NORMAL_MODE the click goes straight to the fragment. Every other mode toggles the
            // row's select flag and its icon.
            when (type) {
                ReadMode.NORMAL_MODE -> {
                    fragment.onNewsClick(news)
                }
                ReadMode.SINGLE_MODE -> {
                    // SINGLE_MODE tracks one row at a time. Selecting records this position and
                    // news; deselecting clears them with -1 and null.
                    item.select = !item.select
                    if (item.select) {
                        holder.binding.ivCheck.setImageResource(DrawableRes.check_adopt)
                        //记得记录一下这次点击的是哪个item
                        adapter.setSelectedPosition(position)
                        fragment.onNewsSelected(item.news)
                    } else {
                        holder.binding.ivCheck.setImageResource(DrawableRes.read_adopt)
                        adapter.setSelectedPosition(-1)
                        fragment.onNewsSelected(null)
                    }
                }
                else -> {
                    // Here the flag changes without telling the adapter or the fragment, so each
                    // row toggles independently of the others.
                    item.select = !item.select
                    if (item.select) {
                        holder.binding.ivCheck.setImageResource(DrawableRes.check_adopt)
                    } else {
                        holder.binding.ivCheck.setImageResource(DrawableRes.read_adopt)
                    }
                }
            }
        }
    }
