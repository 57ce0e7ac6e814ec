/*
 * Shows a long-press menu for a favourite news item with share and delete entries. createBinding
 * requires both icons, both menu rows and the rate_layout container, and it keeps only the rows,
 * the container and the root. A tap on the root dismisses the menu, while rateLayout consumes
 * taps. Share calls CallbackDispatcher with 24 and then dismisses. Delete calls
 * CallbackDispatcher2 with 24 unless the parent's state is saved, and it does not dismiss the menu
 * itself. news starts null and is set through setFavorNews.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DialogFavorNewsBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import util.onSingleClick
import app.util.ViewFinder

class FavorNewsDialogFragment : BaseBindingDialogFragment<ViewBinding>() {

    companion object {
        var sharedNews: News? = null
    }

    /**
     * The favourite this menu acts on. It stays null until setFavorNews is called.
     */
    var news: News? = null

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_favor_news_menu, null, false)
        var id = ResourceIds.ic_delete
        // ic_delete and ic_share are only checked for presence, and id records which one is
        // missing for the error message.
        if ((ViewFinder.findChild(id, view) as AppCompatImageView?) != null) {
            id = ResourceIds.ic_share
            if ((ViewFinder.findChild(id, view) as AppCompatImageView?) != null) {
                id = ResourceIds.menu_delete
                val menuDelete = ViewFinder.findChild(id, view) as ConstraintLayout?
                if (menuDelete != null) {
                    id = ResourceIds.menu_share
                    val menuShare = ViewFinder.findChild(id, view) as ConstraintLayout?
                    if (menuShare != null) {
                        id = ResourceIds.rate_layout
                        val rateLayout = ViewFinder.findChild(id, view) as ConstraintLayout?
                        if (rateLayout != null) {
                            return DialogFavorNewsBinding(view as ConstraintLayout, menuDelete, menuShare, rateLayout)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun populateViews() {}

    override fun bindListeners() {
        (binding as? DialogFavorNewsBinding)?.run {
            root.onSingleClick {
                dismissAllowingStateLoss()
            }

            // Consumes clicks so they don't reach the root
            rateLayout.onSingleClick { }

            // Share opens the share page, then the menu closes.
            menuShare.onSingleClick {
                app.callbacks.CallbackDispatcher(this@FavorNewsDialogFragment, 24).invoke(it) // the share itself (its first-commit handler)
                // The menu closes after the dispatcher call returns.
                dismissAllowingStateLoss()
            }

            menuDelete.onSingleClick {
                // The delete tap is ignored once the parent FragmentManager has saved its state,
                // so the dispatcher is not called.
                if (parentFragmentManager.isStateSaved) {
                    return@onSingleClick Unit
                }
                app.ui.callbacks.CallbackDispatcher2(this@FavorNewsDialogFragment, 24).invoke(it)
            }
        }
    }

    /** The favourite the menu acts on, as the favourites list's long press (FeedClickHandler) sets it. */
    fun setFavorNews(news: News?) {
        this.news = news
    }
}
