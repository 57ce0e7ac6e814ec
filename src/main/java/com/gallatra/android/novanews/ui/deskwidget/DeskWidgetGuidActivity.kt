/*
 * Shows a guide to adding the app's home-screen widget, with two tip texts filled in with the app
 * name. init logs Widget_Tips_Show when the launching intent names a widget source. Each onResume
 * checks whether a widget has been added and, if so, updates the desk-widget task item, so
 * returning after adding the widget counts. createBinding checks every required child view in a
 * fixed order and throws naming the first one missing.
 */
package com.gallatra.android.novanews.ui.deskwidget

import analytics.AnalyticsLogger
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.google.android.material.imageview.ShapeableImageView
import databinding.ActivityDeskWidgetGuidBinding
import app.task.ActionType
import app.task.updateTaskItem
import app.util.ViewFinder

class DeskWidgetGuidActivity : DialogQueueActivity<ViewBinding>() {


    companion object {
        const val DEFAULT_INT = 0
    }

    override fun bindViews() {
    }

    override fun init() {
        setTitle(getString(R.string.App_Widget_title))

        // The toolbar's right-hand menu is hidden on this page.
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        (binding as ActivityDeskWidgetGuidBinding).tv3.text =
            getString(R.string.App_WidgetTip3, getString(R.string.App_Name))

        (binding as ActivityDeskWidgetGuidBinding).tv4.text =
            getString(R.string.App_WidgetTip4, getString(R.string.App_Name))

        // EX_KEY_FROM must hold the name of a DeskWidgetSource constant. valueOf throws
        // IllegalArgumentException for any other non-null string, while a missing extra just skips
        // the event.
        val stringExtra = intent.getStringExtra("EX_KEY_FROM")
        val deskWidgetSource = stringExtra?.let { DeskWidgetHelper.DeskWidgetSource.valueOf(it) }
        deskWidgetSource?.let { source ->
            AnalyticsLogger.logEventWithTwoParams(
                "Widget_Tips_Show", "From", source.sourceName
            )

        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the task updates once the user comes back from placing the
        // widget. While no widget exists, nothing happens.
        if (DeskWidgetHelper.isWidgetAdded()) {
            updateTaskItem(ActionType.DESK_WIDGET, 0L)
        }
    }

    override fun createBinding(group: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_desk_widget_guid, group, false)
        // id always holds the view being checked, so a miss reports that view. For example, if
        // iv_3 is absent, the block exits with id = R.id.iv_3 and the message names iv_3.
        var id = R.id.cl_1
        // 依次检查布局中必需的子视图，缺失时在下方抛出异常
        run lookup@{
            // return@lookup leaves only the run block and falls through to the throw below. The
            // plain return further down leaves createBinding with the finished binding.
            if ((ViewFinder.find(id, view) as ConstraintLayout?) == null) return@lookup
            id = R.id.cl_2
            if ((ViewFinder.find(id, view) as ConstraintLayout?) == null) return@lookup
            id = R.id.cl_3
            if ((ViewFinder.find(id, view) as ConstraintLayout?) == null) return@lookup
            id = R.id.cl_4
            if ((ViewFinder.find(id, view) as ConstraintLayout?) == null) return@lookup
            id = R.id.cl_5
            if ((ViewFinder.find(id, view) as ConstraintLayout?) == null) return@lookup
            id = R.id.cl_6
            if ((ViewFinder.find(id, view) as ConstraintLayout?) == null) return@lookup
            id = R.id.guideline_bottom
            if ((ViewFinder.find(id, view) as Guideline?) == null) return@lookup
            id = R.id.guideline_end
            if ((ViewFinder.find(id, view) as Guideline?) == null) return@lookup
            id = R.id.guideline_start
            if ((ViewFinder.find(id, view) as Guideline?) == null) return@lookup
            id = R.id.guideline_top
            if ((ViewFinder.find(id, view) as Guideline?) == null) return@lookup
            id = R.id.iv_1
            if ((ViewFinder.find(id, view) as ShapeableImageView?) == null) return@lookup
            id = R.id.iv_2
            if ((ViewFinder.find(id, view) as ShapeableImageView?) == null) return@lookup
            id = R.id.iv_3
            if ((ViewFinder.find(id, view) as ShapeableImageView?) == null) return@lookup
            id = R.id.iv_4
            if ((ViewFinder.find(id, view) as ShapeableImageView?) == null) return@lookup
            id = R.id.iv_5
            if ((ViewFinder.find(id, view) as ShapeableImageView?) == null) return@lookup
            id = R.id.iv_6
            if ((ViewFinder.find(id, view) as ShapeableImageView?) == null) return@lookup
            id = R.id.ll_app
            if ((ViewFinder.find(id, view) as LinearLayout?) == null) return@lookup
            id = R.id.tv_1
            if ((ViewFinder.find(id, view) as AppCompatTextView?) == null) return@lookup
            id = R.id.tv_2
            if ((ViewFinder.find(id, view) as AppCompatTextView?) == null) return@lookup
            id = R.id.tv_3
            // Only tv_3 and tv_4 are kept, because init rewrites their text; the other views only
            // need to exist.
            val tv3 = (ViewFinder.find(id, view) as AppCompatTextView?) ?: return@lookup
            id = R.id.tv_4
            val tv4 = (ViewFinder.find(id, view) as AppCompatTextView?) ?: return@lookup
            id = R.id.tv_5
            if ((ViewFinder.find(id, view) as AppCompatTextView?) == null) return@lookup
            id = R.id.tv_6
            if ((ViewFinder.find(id, view) as AppCompatTextView?) == null) return@lookup
            // The root must be a ConstraintLayout, or this cast throws.
            return ActivityDeskWidgetGuidBinding(view as ConstraintLayout, tv3, tv4)
        }
        // Execution reaches this line only when a check above failed, and id still names the view
        // that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
