/*
 * Shows a bottom sheet for sharing an image to several targets. onCreateView inflates the layout,
 * resolves every required child into a ShareImageBinding and throws if one is missing.
 * onViewCreated then attaches click handlers to the close card and each share target, so it
 * depends on binding having been set first. onStart stretches the sheet's container to full
 * height. Callers store a ShareItemType callback in shareHelper, which onItemClick reads back.
 */
package com.gallatra.android.novanews.ui.dialog

import app.share2.ShareItemType
import app.adapter.ClickHandler
import app.util2.ViewUtils
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.ActionDispatcher
import com.gallatra.android.novanews.widget.ShareItemToImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ShareImageBinding
import app.dispatch5.CallbackDispatcher
import app.ui.action.BottomSheetShowListener
import app.ui.action.FeatureClickHandler
import app.ui.action.LambdaDispatcher
import app.ui.action.MultiActionClickHandler
import app.ui.action.ViewClickHandler
import app.ui.action.ViewClickListener
import com.gallatra.android.novanews.R.style as AppStyles
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder

class ShareImageToDialog : BottomSheetDialogFragment() {
    /**
     * Set only when every lookup in onCreateView succeeds; while it is null, onViewCreated wires
     * no listeners.
     */
    var binding: ShareImageBinding? = null
    /**
     * Null until a caller assigns it; takes the ShareItemType of the chosen target.
     */
    var shareHelper: ((ShareItemType) -> Unit)? = null
    /**
     * Has no backing field, so it always returns the current value of shareHelper, including any
     * later reassignment.
     */
    val onItemClick get() = shareHelper

    /**
     * Supplies the bottom-sheet style resource that the dialog is themed with.
     */
    override fun getTheme(): Int = AppStyles.BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so container only supplies layout params and the fragment
        // attaches the returned view itself.
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_share_image_to, container, false)
        // Look up each required child in turn; the first one missing is reported below.
        var id = ResourceIds.action_close
        // The lookups run inside run so that return@run leaves the block at the first missing view
        // and falls through to the throw below.
        run {
            // id is reassigned before every lookup, so on early exit it holds the view that was
            // not found; e.g. if item_image_message is absent, id still equals
            // ResourceIds.item_image_message when the exception is built.
            val actionClose = ViewFinder.findChildViewById(id, view) as CardView? ?: return@run
            // The inflated root is cast directly to ConstraintLayout; any other root type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            id = ResourceIds.item_image_facebook
            val itemImageFacebook = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.item_image_message
            val itemImageMessage = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.item_image_messenger
            val itemImageMessenger = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.item_image_more
            val itemImageMore = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.item_image_save
            val itemImageSave = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.item_image_telegram
            val itemImageTelegram = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.item_image_twitter
            val itemImageTwitter = ViewFinder.findChildViewById(id, view) as ShareItemToImageView? ?: return@run
            id = ResourceIds.iv_share_image
            val ivShareImage = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            // ll_bottom is only checked for presence
            id = ResourceIds.ll_bottom
            ViewFinder.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ResourceIds.loading
            val loading = ViewFinder.findChildViewById(id, view) as ProgressBar? ?: return@run

            // Reached only when all children were found; ll_bottom is checked but not stored in
            // the binding.
            binding = ShareImageBinding(
                root, actionClose, itemImageFacebook, itemImageMessage, itemImageMessenger,
                itemImageMore, itemImageSave, itemImageTelegram, itemImageTwitter, ivShareImage, loading
            )

            // dialog is read with a safe call, so when it is null no show listener is installed.
            dialog?.setOnShowListener(BottomSheetShowListener())
            // Returning from inside run exits onCreateView, so the throw below runs only after a
            // failed lookup.
            return binding?.root
        }
        // Converts the numeric id into its full resource name so the message identifies the
        // missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Forwards the dismiss unchanged to the base class.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dialog.let {
            super.onDismiss(it)
        }
    }

    override fun onStart() {
        // super.onStart() shows the dialog first; afterwards the Material bottom-sheet container,
        // if found, gets MATCH_PARENT height so the sheet fills its parent. The cast assumes the
        // dialog is a BottomSheetDialog.
        super.onStart()
        (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.apply { layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only when binding was created; otherwise no view gets a listener.
        binding?.apply {

            // Each target gets its own handler class, built from this dialog and an integer
            // argument.
            ViewUtils.setClickListener(actionClose, ClickHandler(this@ShareImageToDialog, 14))

            itemImageSave.apply {
                // On API 29 and above the save target is shown and clickable; below that it is
                // GONE and receives no listener.
                if (Build.VERSION.SDK_INT >= 29) {
                    visibility = View.VISIBLE
                    ViewUtils.setClickListener(this, ViewClickListener(this@ShareImageToDialog, 10))
                } else {
                    visibility = View.GONE
                }
            }

            ViewUtils.setClickListener(itemImageMessage, MultiActionClickHandler(this@ShareImageToDialog, 4))

            ViewUtils.setClickListener(itemImageFacebook, CallbackDispatcher(this@ShareImageToDialog, 11))

            ViewUtils.setClickListener(itemImageMessenger, ViewClickHandler(this@ShareImageToDialog, 8))

            ViewUtils.setClickListener(itemImageTwitter, LambdaDispatcher(this@ShareImageToDialog, 6))

            ViewUtils.setClickListener(itemImageTelegram, ActionDispatcher(this@ShareImageToDialog, 27))

            // The "more" target is wired last, with its own handler class.
            ViewUtils.setClickListener(itemImageMore, FeatureClickHandler(this@ShareImageToDialog, 2))
        }
    }
}
