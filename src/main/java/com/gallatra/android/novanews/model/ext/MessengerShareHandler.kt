/*
 * Shares an image content URI, together with text, to one messaging app chosen by its package
 * name. A title comes from the provider, and an ACTION_SEND intent carries that title, text
 * combining it with the URL, and the stream. Installed activities are then searched for the
 * matching package; when none is found, a toast asking for installation is shown instead of
 * launching anything.
 */
package com.gallatra.android.novanews.model.ext

import android.content.Intent
import android.net.Uri
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import com.gallatra.android.novanews.ui.share.ShareAppActivity

class MessengerShareHandler(
    private val shareTitleProvider: ShareTitleProvider,
    private val contentUri: Uri,
    private val appActivity: ShareAppActivity,
) : (String) -> Unit {

    override fun invoke(subjectUrl: String) {

        val shareText = shareTitleProvider.getShareTitle(ShareItemType.ITEM_IMAGE_FACEBOOK_MESSENGER)

        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_TITLE, shareText)
            val buildShareText = ShareUtils.buildShareText(appActivity, shareText, subjectUrl)
            putExtra(Intent.EXTRA_TEXT, buildShareText)
            putExtra(Intent.EXTRA_STREAM, contentUri)
            // Lets the receiving app read contentUri without holding its own permission to it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // 检查应用是否安装
        val resolveInfo = appActivity.packageManager.queryIntentActivities(intent, 0).firstOrNull { it ->
            it.activityInfo.packageName.equals("com.facebook.orca", ignoreCase = false)
        }
        // The package match above is exact and case-sensitive.
        if (resolveInfo != null) {
            val packageName = resolveInfo.activityInfo.packageName
            // 设置要分享到的目标应用包名，这里以Facebook为例
            intent.setPackage(packageName)
            // With the package set, the chooser can offer only that app; its title formats
            // App_Share with the app name.
            appActivity.startActivity(Intent.createChooser(intent, appActivity.getString(StringRes.App_Share, appActivity.getString(StringRes.App_Name))))
        } else {
            // the app is not installed
            ViewUtils.showToast(StringRes.App_Share_install)
        }
    }

}
