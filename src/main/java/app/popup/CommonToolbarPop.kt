/*
 * Shows a full-screen transparent menu whose body holds one row per ToolbarPopMenu, each row
 * tagged with its MenuAction so updateFavorite can find the bookmark row later. show records the
 * status bar colour, drops the popup down from the anchor and darkens the bar to translucent50 on
 * a BaseActivity; the dismiss listener set in init writes the recorded colour back on a
 * FragmentActivity. Tapping the background or any row dismisses through dismissAndRestoreColor,
 * and a row tap then reports its MenuAction to the listener.
 */
package app.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.fragment.app.FragmentActivity
import app.util2.ViewUtils
import app.colors.ColorRes
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.widget.AvatarView
import java.util.ArrayList

/**
 * 通用 右上 工具箱弹窗
 */
class CommonToolbarPop(
    private val activity: Activity,
    list: ArrayList<ToolbarPopMenu>,
    listener: ItemClickListener?
) : PopupWindow(activity) {

    /**
     * Captured in show and put back whenever the popup is dismissed, and only when the activity is
     * a FragmentActivity.
     */
    private var savedStatusBarColor: Int = 0

    /**
     * Returns early when the popup is not showing, so calling this twice is harmless.
     */
    fun dismissAndRestoreColor() {
        if (!isShowing) return

        // The dismiss listener puts the status bar color back.
        dismiss()
    }

    init {
        val inflate = LayoutInflater.from(this.activity)
            .inflate(app.resources.LayoutIds.layout_common_toolbar_pop, null)
        // The root fills the screen, so taps that miss lly_body land here and close the menu.
        inflate.setOnClickListener {
            dismissAndRestoreColor()
        }
        val lly_body = inflate.findViewById<LinearLayout>(app.resources.ResourceIds.lly_body)

        list.forEachIndexed { index, favoritePopup ->
            val itemView = LayoutInflater.from(this.activity)
                .inflate(app.resources.LayoutIds.item_common_toolbar_pop, null)
            itemView.findViewById<TextView>(app.resources.ResourceIds.tv_name)!!.text =
                favoritePopup.name
            itemView.tag = favoritePopup.menu
            // A null iconRes hides the left icon; such rows show tv_action only for MENU_MEDIA.
            when (favoritePopup.iconRes) {
                null -> {
                    itemView.findViewById<View>(app.resources.ResourceIds.iv_icon)!!.visibility =
                        View.GONE
                    val tvAction =
                        itemView.findViewById<TextView>(app.resources.ResourceIds.tv_action)!!
                    val avatarView =
                        itemView.findViewById<AvatarView>(app.resources.ResourceIds.source_icon)

                    if (favoritePopup.menu == MenuAction.MENU_MEDIA) {
                        tvAction.visibility = View.VISIBLE
                    } else {
                        tvAction.visibility = View.GONE
                    }
                }

                else -> {
                    itemView.findViewById<View>(app.resources.ResourceIds.iv_icon)!!.visibility =
                        View.VISIBLE
                    itemView.findViewById<ImageView>(app.resources.ResourceIds.iv_icon)!!
                        .setImageResource(favoritePopup.iconRes)
                    // iconHintRes defaults to t1; 0 leaves the icon untinted.
                    if (favoritePopup.iconHintRes != 0) {
                        itemView.findViewById<ImageView>(app.resources.ResourceIds.iv_icon)!!
                            .setColorFilter(
                                ContextCompat.getColor(
                                    this.activity,
                                    favoritePopup.iconHintRes
                                )
                            )
                    }
                }
            }

            when (favoritePopup.iconRight) {
                null -> {
                    itemView.findViewById<View>(app.resources.ResourceIds.iv_icon_end)!!.visibility =
                        View.GONE
                }

                else -> {
                    itemView.findViewById<View>(app.resources.ResourceIds.iv_icon_end)!!.visibility =
                        View.VISIBLE
                    itemView.findViewById<ImageView>(app.resources.ResourceIds.iv_icon_end)!!
                        .setImageResource(favoritePopup.iconRight)
                }
            }
            // The last row hides its divider: in a three-item list only the row at index 2 does.
            if (index == list.lastIndex) {
                itemView.findViewById<View>(app.resources.ResourceIds.line)!!.visibility = View.GONE
            }
            // The popup is dismissed before the listener runs, so the listener sees it already
            // closed.
            ViewUtils.setOnClick(itemView) {
                dismissAndRestoreColor()
                listener?.onItemClick(favoritePopup.menu)
            }
            // lly_body must exist in the layout or the first row throws here; an empty list adds
            // no rows and never reaches this.
            lly_body!!.addView(itemView)
        }

        contentView = inflate
        // A zero-colour drawable keeps the full-screen popup transparent.
        setBackgroundDrawable(ColorDrawable(0))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable plus outside-touchable lets the back key and outside touches dismiss the menu.
        isFocusable = true
        isOutsideTouchable = true
        // Restores the colour captured in show; for an Activity that is not a FragmentActivity the
        // bar is left unchanged.
        setOnDismissListener {
            val currentActivity = this.activity
            if (currentActivity is FragmentActivity) {
                ViewUtils.setStatusBarColor(currentActivity, savedStatusBarColor)
            }
        }
    }

    /**
     * Only the first MENU_BOOK_MARK row is changed; the return ends the scan there. The unfavorite
     * branch swaps text and icon and puts back the row's default t1 tint.
     */
    fun updateFavorite(isFavorite: Boolean) {
        contentView?.findViewById<LinearLayout>(app.resources.ResourceIds.lly_body)?.let {
            for (itemView in it) {
                // Every row is expected to have iv_icon and tv_name; the !! lookups run before the
                // tag check.
                val iconView = itemView.findViewById<ImageView>(app.resources.ResourceIds.iv_icon)!!
                val tvName = itemView.findViewById<TextView>(app.resources.ResourceIds.tv_name)!!
                // Tags hold MenuAction constants, so identity comparison matches the bookmark row.
                if (itemView.tag === MenuAction.MENU_BOOK_MARK) {
                    when (isFavorite) {
                        true -> {
                            tvName.text =
                                activity.getString(com.gallatra.android.novanews.R.string.App_Favor)
                            iconView.setImageResource(
                                com.gallatra.android.novanews.R.drawable.icon_collection
                            )
                            iconView.setColorFilter(
                                ContextCompat.getColor(
                                    activity, ColorRes.c5
                                )
                            )
                        }

                        false -> {
                            tvName.text = activity.getString(com.gallatra.android.novanews.R.string.App_Un_Favor)
                            iconView.setImageResource(
                                com.gallatra.android.novanews.R.drawable.icon_collection_line
                            )
                            iconView.setColorFilter(ContextCompat.getColor(activity, ColorRes.t1))
                        }
                    }
                    return
                }
            }
        }
    }

    fun show(anchor: View?) {
        // Does nothing if already showing or given a null anchor.
        if (isShowing || anchor == null) {
            return
        }
        try {
            // Recorded before showing so the dismiss listener can put this colour back.
            savedStatusBarColor = activity.window.statusBarColor
            super.showAsDropDown(anchor)
            if (activity is BaseActivity<*>) {
                (activity as BaseActivity<*>).setStateBar(
                    activity,
                    ContextCompat.getColor(activity, ColorRes.translucent50)
                )
            }
        } catch (e: Exception) {
            // Exceptions are only printed; savedStatusBarColor may already hold the new value.
            e.printStackTrace()
        }
    }

    /**
     * Receives the MenuAction of the tapped row, after the popup has been dismissed.
     */
    interface ItemClickListener {
        fun onItemClick(menu: MenuAction)
    }

}
