/*
 * Shows a tip asking the user to turn on app notifications, with the emoji, title and text picked
 * by a NoticeTipEnum passed as the "arg_type" argument. show() decides whether the tip appears at
 * all. When notifications are already enabled, only READING_ACTIVITY_HINT is shown; otherwise the
 * tip is skipped if the time stored in MMKV falls on the same day as now. When the tip is shown,
 * an analytics event with a location is logged and the current time is saved. setupContent fills
 * the views and builds a NoticeHelper, dismissListener hears about skipped tips, and
 * dismissCallback hears about closes while tipDismissed is set.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.action.ActionHandler
import analytics.AnalyticsLogger
import app.util2.DateUtils
import analytics.bindClick
import app.ui.callbacks.CallbackDispatcher
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.tencent.mmkv.MMKV
import app.ui.binding.DialogNoticePermissionTipBinding
import app.callbacks.ActionDispatcher
import kotlin.NoWhenBranchMatchedException
import app.notice.FragmentCallback
import app.notice.NoticeHelper
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.action.LambdaDispatcher
import app.ui.action.NoticeTipEnum
import app.colors.DialogDismissListener

class NoticePermissionTipDialogFragment : BaseBindingDialogFragment<ViewBinding>() {

    /** Told when the tip closes after its card or close was used. */
    fun interface DismissCallback {
        fun dismissed()
    }

    /**
     * Stays null until setupContent runs with a non-null context, which builds it with the same
     * location string used for analytics.
     */
    var noticeManager: NoticeHelper? = null

    var dismissCallback: DismissCallback? = null
    /**
     * onDismiss calls dismissCallback only while this is true; show() resets it to false before
     * each display.
     */
    var tipDismissed = false

    /** Told when the tip is not shown after all (notifications already on, or shown today). */
    var dismissListener: DialogDismissListener? = null
    /**
     * Set from the "arg_type" argument in both show() and setupContent, so each can use it on its
     * own.
     */
    var tipType: NoticeTipEnum? = null

    /**
     * Read only by the ordinal 9 branch, which puts it in tvName; it must be set before
     * setupContent runs, or the name shows empty.
     */
    var titleText: String = ""

    override fun createBinding(): ViewBinding {
        return DialogNoticePermissionTipBinding.inflate(LayoutInflater.from(context))
    }

    override fun setupContent() {
        // A missing bundle or key gives 0, the first enum entry; an int outside the entries' index
        // range throws IndexOutOfBoundsException.
        tipType = NoticeTipEnum.entries[arguments?.getInt("arg_type") ?: 0]

        val tipType = this.tipType ?: return
        // READING_ACTIVITY maps to "EventEnd_Claim" and every other type maps to "BottomPop",
        // matching the location that show() logs.
        val noticeDialogType = if (tipType == NoticeTipEnum.READING_ACTIVITY) {
            "EventEnd_Claim"
        } else {
            "BottomPop"
        }
        context?.let {
            childFragmentManager
            noticeManager = NoticeHelper(
                it,
                CallbackDispatcher(this, 28),
                noticeDialogType,
                FragmentCallback(this)
            )
        }


        // A null binding ends setup here, so no text or emoji is set.
        val binding = binding as DialogNoticePermissionTipBinding? ?: return

        checkNotificationPermission()

        binding.tvName.setText(StringRes.App_Home_Notice)
        val ivEmoji = binding.ivEmoji
        val tvTitle = binding.tvTitle
        val tvDesc = binding.tvDesc

        // Branches follow the declaration order of NoticeTipEnum
        when (tipType.ordinal) {
            // Ordinals 0 to 9 each set their own emoji, title and description; any other ordinal
            // falls to the else branch and throws NoWhenBranchMatchedException.
            0 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_finger)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip1)
                tvDesc.text = getString(StringRes.App_Notification_NewTip2)
            }

            1 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_chat)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip3)
                tvDesc.text = getString(StringRes.App_Notification_NewTip4)
            }

            2 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_trumpet)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip5)
                tvDesc.text = getString(StringRes.App_Notification_NewTip6)
            }

            3 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_bell)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip7)
                tvDesc.text = getString(StringRes.App_Notification_NewTip8)
            }

            4 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_gft)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip9)
                tvDesc.text = getString(StringRes.App_Notification_NewTip10)
            }

            5 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_position)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip11)
                tvDesc.text = getString(StringRes.App_Notification_NewTip12)
            }

            6 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_mail)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip13)
                tvDesc.text = getString(StringRes.App_Notification_NewTip14)
            }

            7 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_trumpet)
                tvTitle.text = "        " + getString(StringRes.App_Notification_NewTip15)
                tvDesc.text = getString(StringRes.App_Notification_NewTip16)
            }

            8 -> {
                ivEmoji.setImageResource(DrawableRes.emoji_trumpet)
                tvTitle.text = "        " + getString(StringRes.App_EventEnd_AwardTip8)

                // str is inserted into the AwardTip9 text, then found again so that only that part
                // is bolded and colored. For example, if fullStr is "Get X now" and str is "X",
                // start is 4 and end is 5. Only the first occurrence of str is styled, and if the
                // format has no placeholder, indexOf gives -1 and setSpan throws.
                val str = getString(StringRes.App_Permisson_Content18)
                val fullStr = getString(StringRes.App_EventEnd_AwardTip9, str)
                val spannable = SpannableString(fullStr)
                val start = fullStr.indexOf(str)
                val end = start + str.length
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val color = Color.parseColor("#FF6D2F")
                spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvDesc.text = spannable
            }

            9 -> {
                // Unlike every other branch, this one replaces the App_Home_Notice name with
                // titleText.
                binding.tvName.text = titleText

                ivEmoji.setImageResource(DrawableRes.emoji_trumpet)
                tvTitle.text = "        " + getString(StringRes.App_EventEnd_AwardTip8)
                tvDesc.text = getString(StringRes.App_EventEnd_AwardTip10)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun bindClickListeners() {
        val binding = binding as DialogNoticePermissionTipBinding? ?: return

        binding.ivClose.bindClick(LambdaDispatcher(this, 2))
        binding.root.bindClick(ActionDispatcher(this, 24))
        binding.card.bindClick(ActionHandler(this, 29))
    }

    override fun show(fragmentManager: FragmentManager) {
        // The type is read here too, because show() needs it to decide whether to display and
        // which location to log.
        tipType = NoticeTipEnum.entries[arguments?.getInt("arg_type") ?: 0]


        val notificationManager =
            NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications already on, READING_ACTIVITY_HINT shows without the daily limit,
        // without logging and without saving a time; every other type only tells dismissListener.
        if (notificationManager.areNotificationsEnabled()) {
            NewsApplication.appContext
            if (tipType == NoticeTipEnum.READING_ACTIVITY_HINT) {
                super.show(fragmentManager)
            } else {
                dismissListener?.dismiss()
            }
            return
        }


        // Stays 0 when MMKV throws. decodeLong also yields 0 for a missing key, and 0 is the epoch
        // day, so isSameDay with now is false and a first tip is shown.
        var lastTime = 0L
        try {
            lastTime = MMKV.defaultMMKV().decodeLong("mmkv_key_show_notice_tip_dialog_time")
        } catch (e: Exception) {
            e.toString()
        }
        val current = System.currentTimeMillis()
        DateUtils.formatDateTimeIso(lastTime)
        DateUtils.formatDateTimeIso(current)
        // This limits the tip to one display per day as DateUtils.isSameDay defines it, across all
        // tip types, since they share one key.
        if (DateUtils.isSameDay(lastTime, current)) {
            dismissListener?.dismiss()
            return
        }

        tipDismissed = false

        // The time is saved only after super.show, so a tip skipped above never moves the daily
        // limit.
        super.show(fragmentManager)

        val noticeDialogType = when(tipType) {
            NoticeTipEnum.READING_ACTIVITY -> {
                "EventEnd_Claim"
            }

            else -> {
                "BottomPop"
            }
        }

        checkNotificationPermission()
        AnalyticsLogger.logEventWithTwoParams("AllowNotice_Permission_Show", "location", noticeDialogType)

        val newTime = System.currentTimeMillis()
        DateUtils.formatDateTimeIso(newTime)
        try {
            // If encoding throws, the time is not saved, and the tip can appear again the same
            // day.
            MMKV.defaultMMKV().encode("mmkv_key_show_notice_tip_dialog_time", newTime)
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With no dismissCallback the close is ignored; with one, it is called only if
        // tipDismissed was set after show() cleared it.
        val dismissCallback = dismissCallback ?: return
        if (tipDismissed) {
            dismissCallback.dismissed()
        }
    }

    companion object {

        @JvmStatic
        fun checkNotificationPermission() {
            val manager =
                NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.areNotificationsEnabled()) {
                NewsApplication.appContext
            }
        }
    }
}
