/*
 * Row holder that keeps a first-paragraph HTML binding and the action handler for its clicks,
 * attached to the binding's root view.
 */
package app.ui.actions

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.news.home.NewsItemActionHandler
import app.ui.binding.NewsHtmlFirstParagraphBinding

class NewsBindingHolder(activity: FragmentActivity, val binding: NewsHtmlFirstParagraphBinding,
                        val clickListener: NewsItemActionHandler) : RecyclerView.ViewHolder(binding.root)
