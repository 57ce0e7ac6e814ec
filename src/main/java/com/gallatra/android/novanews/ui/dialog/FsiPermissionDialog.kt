/*
 * Shows a full-screen dialog that asks the user to turn on the app's notification settings, filled
 * with a location line and fixed report figures. createBinding inflates the layout and wraps its
 * views in FsiPermissionBinding; bindContent and bindListeners read that binding back and return
 * early when it is null. The open and OK buttons set dismissPending and launch the system
 * notification settings, and onResume reads that flag when the user comes back and dismisses. show
 * and onResume each log an event tagged with getLocation, which skipPopup decides.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV

import app.util2.EventTracker
import analytics.clickX

import api.UserCenter

import app.colors.StyleRes

import app.ui.binding.FsiPermissionBinding

import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes

import app.util.ViewFinder

/**
 * Takes no arguments; skipPopup and the other flags are plain fields, so they are not kept in the
 * fragment's arguments.
 */
class FsiPermissionDialog(

) : BaseBindingDialogFragment<ViewBinding>() {

    /**
     * When true, getLocation reports "SkipPop" instead of "FullscreenPage", so it must be set
     * before show for the show event to carry it.
     */
    var skipPopup : Boolean = false

    /**
     * Set by the open and OK handlers just before leaving for the settings screen; onResume clears
     * it and dismisses, so the dialog closes once the user returns.
     */
    var dismissPending = false
    /**
     * Only read through isAutoDismiss here; nothing in this class assigns it.
     */
    var autoDismiss = false

    init {
        Handler(Looper.getMainLooper())
        // Fade-in of the close action; built but never scheduled.
        Runnable {
            (binding as FsiPermissionBinding?)?.actionClose?.let {
                it.alpha = 0f
                it.visibility = View.VISIBLE
                it.animate()
                    .alpha(1f)
                    .setDuration(500L)
                    .start()
            }
        }
    }

    /**
     * Maps ISO two-letter country codes to the capital shown in tvLocation; bindContent falls back
     * to "Washington" for any code missing here.
     */
    val countryCapitals = mapOf(
        "AE" to "أبوظبي",
        "BH" to "المنامة",
        "DJ" to "جيبوتي",
        "DZ" to "الجزائر",
        "EG" to "القاهرة",
        "IQ" to "بغداد",
        "JO" to "عمان",
        "KM" to "موروني",
        "KW" to "مدينة الكويت",
        "LB" to "بيروت",
        "LY" to "طرابلس",
        "MA" to "الرباط",
        "OM" to "مسقط",
        "QA" to "الدوحة",
        "SD" to "الخرطوم",
        "SY" to "دمشق",
        "TN" to "تونس",
        "YE" to "صنعاء",
        "SA" to "الرياض",
        "MR" to "نواكشوط",
        "PS" to "رام الله",
        "RU" to "Москва",      // Russia
        "KR" to "서울특별시",   // Korea
        "FR" to "Paris",       // France
        "SG" to "Singapore",   // Singapore
        "AU" to "Canberra",    // Australia
        "BR" to "Brasilia",    // Brazil
        "JP" to "東京都",      // Japan
        "CA" to "Ottawa",      // Canada
        "US" to "Washington",  // United States
        "ID" to "Jakarta",     // Indonesia
        "GB" to "London",      // United Kingdom
        "MX" to "Mexico City", // Mexico
        "ES" to "Madrid",      // Spain
        "AR" to "Buenos Aires",// Argentina
        "VE" to "Caracas",     // Venezuela
        "CO" to "Bogotá",      // Colombia
        "PE" to "Lima",        // Peru
        "CL" to "Santiago",    // Chile
        "IN" to "New Delhi",
        "IN" to "नई दिल्ली",
        "UY" to "Montevideo",  // Uruguay
        "GY" to "Georgetown",  // Guyana
        "NZ" to "Wellington",  // New Zealand
        "VN" to "Hà Nội",      // Vietnam
        "TR" to "Ankara",      // Türkiye
        "TH" to "กรุงเทพมหานคร", // Thailand
        "UZ" to "Toshkent",    // Uzbekistan
        "BD" to "Dhaka"        // Bangladesh
    )

    /**
     * Inflates without a parent, then looks each child up in order. run is inline, so the return
     * inside it leaves createBinding with the binding, while a failed lookup jumps out of run to
     * the throw. Five views (the top image, both linear layouts, the Lottie view and the title)
     * are only checked for presence and are not passed on.
     */
    override fun createBinding(): ViewBinding {
        val itemView = LayoutInflater.from(context).inflate(
            LayoutIds.dialog_fsi_permission,
            null,
            false
        )
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = ResourceIds.action_close
        run {
            // A view of another class makes this cast throw ClassCastException rather than reach
            // the missing-view throw below.
            val actionClose = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.action_open
            val actionOpen = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.btn_cancel
            val btnCancel = ViewFinder.findChildViewById(missingId, itemView) as TextView? ?: return@run
            missingId = ResourceIds.btn_ok
            val btnOk = ViewFinder.findChildViewById(missingId, itemView) as TextView? ?: return@run
            missingId = ResourceIds.cl_second_check
            val clSecondCheck = ViewFinder.findChildViewById(missingId, itemView) as ConstraintLayout? ?: return@run
            missingId = ResourceIds.iv_top_bg
            ViewFinder.findChildViewById(missingId, itemView) as AppCompatImageView? ?: return@run
            missingId = ResourceIds.ll_bottom
            ViewFinder.findChildViewById(missingId, itemView) as LinearLayout? ?: return@run
            missingId = ResourceIds.ll_content_info
            ViewFinder.findChildViewById(missingId, itemView) as LinearLayout? ?: return@run
            missingId = ResourceIds.lottie
            ViewFinder.findChildViewById(missingId, itemView) as LottieAnimationView? ?: return@run
            missingId = ResourceIds.tv_detail1
            val tvDetail1 = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_detail2
            val tvDetail2 = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_location
            val tvLocation = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_new_notification_close
            val tvNewNotificationClose = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_new_notification_tips2
            val tvNewNotificationTips2 = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_notification_title
            ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_tip
            val tvTip = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            missingId = ResourceIds.tv_total
            val tvTotal = ViewFinder.findChildViewById(missingId, itemView) as AppCompatTextView? ?: return@run
            // The layout root must itself be a ConstraintLayout, or this cast throws.
            return FsiPermissionBinding(
                itemView as ConstraintLayout,
                actionClose,
                actionOpen,
                btnCancel,
                btnOk,
                clSecondCheck,
                tvDetail1,
                tvDetail2,
                tvLocation,
                tvNewNotificationClose,
                tvNewNotificationTips2,
                tvTip,
                tvTotal
            )
        }
        // Example: if btn_ok is absent, missingId still holds btn_ok when run exits, so the
        // message names that id's resource name.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    override fun bindContent() {
        val binding = this.binding as FsiPermissionBinding? ?: return
        // The settings-menu label is formatted into the close tip as its argument.
        val bodyFull = getString(StringRes.App_FSI_Fullscreen_CloseTips, getString(StringRes.App_Menu_Offline_Setting))
        binding.tvTip.setText(bodyFull)

        // Without a user country, fall back to the stored selection, then to US.
        val user = UserCenter.getCurrentUser()
        // The ifEmpty applies only to the stored-selection branch: a non-null but empty
        // lastCountry stays empty, misses the map and shows Washington. A read failure is caught
        // and treated as empty, which gives US.
        val country = user?.lastCountry ?: (try {
            MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }).ifEmpty { "US" }

        // Example: a stored FR gives "Paris", so tvLocation reads Paris followed by the today
        // string; an unlisted code such as DE gives Washington.
        val capitalCity = countryCapitals[country] ?: "Washington"
        var bodyFull1 = "${capitalCity} ${getString(StringRes.App_Date_Today)}"
        binding.tvLocation.setText(bodyFull1)

        // Padded with spaces so highlightKeywords matches this figure as formatted into tip3, and
        // not a 6 inside a longer number.
        val sourceText2 = " 6 "
        // The same figure is written literally here, so changing it means editing both this text
        // and sourceText2.
        var bodyFull2 = "${getString(StringRes.App_Map_Report_Sum)}:  6 "
        binding.tvTotal.setText(bodyFull2)

        var tip3 = getString(StringRes.App_Map_Report_Detail3, capitalCity, sourceText2)
        var tip4 = getString(StringRes.App_Map_Report_Detail4, " 17 ", getString(StringRes.App_Map_Report_decrease), "64.7%")
        // Highlighting searches the finished string, so each keyword must appear verbatim after
        // formatting; one the format string drops is silently left unstyled.
        val styledText3 = tip3.highlightKeywords(" 6 ")
        binding.tvDetail1.setText(styledText3)
        val styledText4 = tip4.highlightKeywords(" 17 ","64.7%")
        binding.tvDetail2.setText(styledText4)

        (this.binding as FsiPermissionBinding?)?.actionClose?.isVisible = true
    }

    override fun bindListeners() {
        val binding = this.binding as FsiPermissionBinding? ?: return

        // Flags the pending dismiss before launching, so onResume on return closes the dialog.
        binding.actionOpen.clickX {
            dismissPending = true
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            )
        }

        // Reveals the second-check panel, whose cancel and OK buttons are handled below, instead
        // of closing at once.
        binding.actionClose.clickX {
            binding.clSecondCheck.isVisible = true
        }
        binding.btnCancel.clickX {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // fragment's state has been saved.
            dismissAllowingStateLoss()
        }

        // Does the same as the open action: the user confirms in the second check and goes to
        // settings.
        binding.btnOk.clickX {
            dismissPending = true
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            )
        }
    }

    /**
     * Logs the show event with the current location label before the base show, so skipPopup must
     * already be set.
     */
    override fun show(fragmentManager: FragmentManager) {
        val location = getLocation()
        EventTracker.instance.logEventWithTwoParams("FullScreen_Permission_Show", "location", location)
        super.show(fragmentManager)
    }
    /** The logged location, under the name the open handler reads it by. */
    @get:JvmName("locationName")
    val location: String get() = getLocation()

    /**
     * The location property's getter is renamed with JvmName because its default JVM name would
     * clash with this function's signature. Example: skipPopup true gives "SkipPop".
     */
    fun getLocation() : String {
        return if (skipPopup) "SkipPop" else "FullscreenPage"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set here, before onCreateDialog builds the dialog, because a style applied later would
        // not reach it.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)

        // Returning true consumes every key event, Back included, so Back does not close the
        // dialog.
        dialog.setOnKeyListener {_, _, _ -> true}
        return dialog
    }

    override fun onResume() {
        super.onResume()
        requireContext()
        // Runs on every resume, both the first display and each return from settings, so this
        // event can be logged more than once per dialog.
        EventTracker.instance.logEventWithTwoParams("FullScreen_Permission_Opened", "location", getLocation())

        if (dismissPending) {
            dismissPending = false
            dismissAllowingStateLoss()
        }
    }

    companion object {
        // Bolds and enlarges the first occurrence of each keyword.
        @JvmStatic
        fun String.highlightKeywords(vararg keywords: String): SpannableStringBuilder {
            // Spans go on a copy of the receiver. Example: " 17 " found at index 10 gets bold and
            // an 18dp size over 10 to 14; each keyword is searched independently in the same text.
            val builder = SpannableStringBuilder(this)
            for (keyword in keywords) {
                val start = builder.indexOf(keyword)
                if (start != -1) {
                    val end = keyword.length + start
                    builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return builder
        }
    }

    /** Whether the dialog closes by itself, as the skip clicks read it (ViewActionListener 7, MultiClickListener 5). */
    val isAutoDismiss: Boolean get() = autoDismiss
}
