package com.gallatra.android.novanews.ui.settings

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding

import com.tencent.mmkv.MMKV

import app.model.reaction.DialogQueueActivity
import app.ui.binding.BrowserModeBinding
import app.util2.EventTracker
import util.addDebouncedClickListener
import app.util.ViewFinder

import com.gallatra.android.novanews.R

/**
 * Holds the mode read in init; a stored 1 never reaches it, because the store maps it to 0.
 */
class BrowserModeActivity : DialogQueueActivity<BrowserModeBinding>() {
    var mode : Int = DEFAULT_VALUE

    override fun createBinding(parent: ViewGroup?): BrowserModeBinding {
        val view = layoutInflater.inflate(R.layout.activity_browser_mode, parent, false)
        var id = R.id.big_mode
        val bigMode = ViewFinder.findChildView(id, view) as LinearLayout?
        if (bigMode != null) {
            id = R.id.browser_desc
            val browserDesc = ViewFinder.findChildView(id, view) as TextView?
            if (browserDesc != null) {
                id = R.id.browser_title
                // browser_title is looked up only to require it; the binding does not keep it.
                if ((ViewFinder.findChildView(id, view) as TextView?) != null) {
                    id = R.id.iv_big
                    val ivBig = ViewFinder.findChildView(id, view) as AppCompatImageView?
                    if (ivBig != null) {
                        id = R.id.iv_no
                        val ivNo = ViewFinder.findChildView(id, view) as AppCompatImageView?
                        if (ivNo != null) {
                            id = R.id.no_mode
                            val noMode = ViewFinder.findChildView(id, view) as LinearLayout?
                            if (noMode != null) {
                                id = R.id.select_content
                                // select_content is required in the same way but is not passed to
                                // the binding either.
                                if ((ViewFinder.findChildView(id, view) as ConstraintLayout?) != null) {
                                    id = R.id.tv_big
                                    val tvBig = ViewFinder.findChildView(id, view) as TextView?
                                    if (tvBig != null) {
                                        id = R.id.tv_no
                                        val tvNo = ViewFinder.findChildView(id, view) as TextView?
                                        if (tvNo != null) {
                                            return BrowserModeBinding(view as ConstraintLayout, bigMode, browserDesc, ivBig, ivNo,
                                                noMode, tvBig, tvNo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun init() {
        setTitle(getString(R.string.App_Menu_Browser_Mode))

        EventTracker.instance.logAnalyticsEvent("Sum_ReadMode_Show")

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        // applyMode has to run here, because bindViews only updates the rows after a click.
        mode = BrowserModeStore.readBrowserMode()
        applyMode(mode)
    }

    override fun bindViews() {
        (binding as BrowserModeBinding).bigMode.addDebouncedClickListener {
            // The analytics response is 1 for this row while the stored mode is 0, so the two
            // numbers differ.
            EventTracker.logEvent(bundleOf("response" to 1), "Sum_ReadMode_SetClick")
            // Any exception is swallowed, so the selection on screen changes even if the call
            // fails.
            try {
                MMKV.defaultMMKV().encode("browser_mode_key", 0)
            } catch (e: Exception) {
                e.toString()
            }
            applyMode(0)
        }
        (binding as BrowserModeBinding).noMode.addDebouncedClickListener {
            // For this row the analytics response and the stored mode are both 2.
            EventTracker.logEvent(bundleOf("response" to 2), "Sum_ReadMode_SetClick")
            try {
                MMKV.defaultMMKV().encode("browser_mode_key", 2)
            } catch (e: Exception) {
                e.toString()
            }
            applyMode(2)
        }
    }

    /**
     * 2 selects the "no" row, 1 clears both rows, and any other value selects the "big" row.
     */
    fun applyMode(i: Int) {
        when (i) {
            1 -> {
                (binding as BrowserModeBinding).ivBig.isSelected = false
                (binding as BrowserModeBinding).tvBig.isSelected = false
                (binding as BrowserModeBinding).ivNo.isSelected = false
                (binding as BrowserModeBinding).tvNo.isSelected = false
            }

            2 -> {
                (binding as BrowserModeBinding).ivBig.isSelected = false
                (binding as BrowserModeBinding).tvBig.isSelected = false
                (binding as BrowserModeBinding).ivNo.isSelected = true
                (binding as BrowserModeBinding).tvNo.isSelected = true
            }

            else -> {
                (binding as BrowserModeBinding).ivBig.isSelected = true
                (binding as BrowserModeBinding).tvBig.isSelected = true
                (binding as BrowserModeBinding).ivNo.isSelected = false
                (binding as BrowserModeBinding).tvNo.isSelected = false
            }
        }
        // Only 0 and 2 set the description; for other values it keeps its current text.
        when (i) {
            0 -> {
                (binding as BrowserModeBinding).browserDesc.text =
                    getString(R.string.App_WatchingPicture)
            }
            2 -> {
                (binding as BrowserModeBinding).browserDesc.text =
                    getString(R.string.App_WatchingNonePicture)
            }
        }

    }

    /**
     * Any exception falls back to 0, so callers always get a value; after the remap below, 1 is
     * never returned.
     */
    object BrowserModeStore {
        fun readBrowserMode(): Int {
            var mode = try {
                MMKV.defaultMMKV().decodeInt("browser_mode_key", 0)
            } catch (e: Exception) {
                e.toString()
                0
            }
            // A stored value of 1 is reset to the default mode
            if (mode == 1) {
                // The remap is also written back under the same key, so later reads start from 0
                // rather than 1.
                try {
                    MMKV.defaultMMKV().encode("browser_mode_key", 0)
                } catch (e: Exception) {
                    e.toString()
                }
                mode = DEFAULT_VALUE
            }
            return mode
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        /** The stored browser mode, as the news detail's rows read it (NewsDetailAdapter, NewsDetailHolder). */
        fun currentMode(): Int = BrowserModeStore.readBrowserMode()

        fun getBrowserMode(): Int = BrowserModeStore.readBrowserMode()
    }

    /** The rows show the mode (ScreenEventHandler 2, the no-picture click). */
    fun apply(mode: Int) = applyMode(mode)

    /** The mode the page shows, as ScreenEventHandler 2 compares and stores it. */
    var currentMode: Int
        get() = mode
        set(value) { mode = value }
}
