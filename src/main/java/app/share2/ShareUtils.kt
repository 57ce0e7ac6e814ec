/*
 * Builds share intents for a news item or an image and launches them. Each method returns true
 * only when startActivity returned without throwing. Any Throwable is printed and turned into
 * false. The app-specific methods first ask PackageManager which activities accept an ACTION_SEND
 * intent. shareToTelegram filters those through matchesShareItem, while shareToTwitter uses its
 * own package-prefix and class-name test and falls back to a web URL.
 */
package app.share2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.gallatra.android.novanews.R.string as StringRes
import java.util.Locale

object ShareUtils {

  /**
   * Fills the localized share template with the app's display name and the title, then puts the
   * URL on its own line after it.
   */
  fun buildShareText(
    context: Context,
    newsTitle: String,
    newsUrl: String
  ): String {
    return context.getString(StringRes.App_Share_ShareText, context.getString(StringRes.App_Name_Real), newsTitle) + "\n" + newsUrl
  }
  fun shareToTelegram(
    context: Context,
    newsTitle: String,
    newsUrl: String,
    uri: Uri?
  ): Boolean {
    var ret = false
    try {
      val intent = Intent(Intent.ACTION_SEND)
      // With no Uri the share is plain text. With one, the image is attached as a stream and the
      // text goes along as EXTRA_TEXT.
      if (uri == null) {
        intent.type = "text/plain"
      } else {
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
      }
      intent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, newsTitle, newsUrl))
      // Lets the receiving app read the attached content Uri.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      val packageManager = context.packageManager
      // Flags 0 lists every activity that accepts this send intent, not only those in the default
      // category.
      val resolveInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
      val lastShareApp = ShareItemType.ITEM_TELEGRAM
      // Takes the first resolved activity whose package contains the target app's package name. If
      // none is installed, nothing is launched and false is returned.
      val lastActionContentPackageInfo: ResolveInfo? =
        resolveInfoList.find { matchesShareItem(it, lastShareApp) }
      lastActionContentPackageInfo?.let {
        // Setting the package limits the chooser to that app's activities.
        intent.setPackage(it.activityInfo.packageName)
        context.startActivity(
          Intent.createChooser(
            intent,
            context.getString(
              StringRes.App_Share,
              context.getString(StringRes.App_Name)
            )
          )
        )
        ret = true
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return ret
  }
  /**
   * Always goes through an unfiltered chooser with no query step, so true only means the chooser
   * was started.
   */
  fun shareImage(
    context: Context,
    image: Uri
  ): Boolean {
    var ret = false
    try {
      val intent = Intent(Intent.ACTION_SEND)
      intent.type = "image/*"
      intent.putExtra(Intent.EXTRA_STREAM, image)
      context.startActivity(
        Intent.createChooser(
          intent,
          context.getString(
            StringRes.App_Share,
            context.getString(StringRes.App_Name)
          )
        )
      )
      ret = true
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return ret
  }

  // Items without a dedicated target app accept any resolved activity
  fun matchesShareItem(
    resolveInfo: ResolveInfo,
    shareItem: ShareItemType
  ) = when (shareItem) {
    // This is a substring match, so any package whose name contains the id also qualifies.
    ShareItemType.ITEM_TELEGRAM -> resolveInfo.activityInfo.packageName.contains("org.telegram.messenger")
    ShareItemType.ITEM_TWITTER -> resolveInfo.activityInfo.packageName.contains("com.twitter.android")
    ShareItemType.ITEM_LINE -> resolveInfo.activityInfo.packageName.contains("jp.naver.line.android")
    ShareItemType.ITEM_WHATSAPP -> resolveInfo.activityInfo.packageName.contains("com.whatsapp")
    ShareItemType.ITEM_REDDIT -> resolveInfo.activityInfo.packageName.contains("com.reddit.frontpage")
    // This item needs an exact match on both the activity class and the package, so only that one
    // screen qualifies.
    ShareItemType.ITEM_NEXT_DOOR -> resolveInfo.activityInfo.name == "com.nextdoor.composition.activity.PostComposerActivity" &&
        resolveInfo.activityInfo.packageName == "com.nextdoor"
    else -> true
  }

  /**
   * Opens the target app's composer directly when it is installed, and otherwise a web intent.
   * Unlike shareToTelegram, no chooser is shown.
   */
  fun shareToTwitter(
    context: Context,
    newsTitle: String,
    newsUrl: String,
    uri: Uri?
  ): Boolean {
    var ret = false
    try {
      var intent = Intent(Intent.ACTION_SEND)
      if (uri == null) {
        intent.type = "text/plain"
      } else {
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
      }

      // The text here is the title in 【】 brackets followed directly by the URL, not the
      // buildShareText template. For example, "Hi" and "u" give "【Hi】u".
      intent.putExtra(Intent.EXTRA_TEXT, "【${newsTitle}】$newsUrl")
      val packageManager: PackageManager = context.getPackageManager()
      // MATCH_DEFAULT_ONLY keeps only activities that declare the default category.
      val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

      // Picks an activity whose package starts with the app prefix and whose class name contains
      // "composer", compared in lower case, so a class ending in ComposerActivity matches.
      val resInfo =
        activities.find { ri -> ri.activityInfo.packageName
          .startsWith("com.twitter.android") && ri.activityInfo.name
          .lowercase(Locale.getDefault()).contains("composer".lowercase(Locale.getDefault())) }
      if (resInfo != null) {
        intent.setClassName(
          resInfo.activityInfo.packageName,
          resInfo.activityInfo.name
        )
      } else {
        // The fallback puts the encoded title and URL into query values. For example, the title "A
        // B" becomes text=A%20B.
        val uri = String.format(
          "https://twitter.com/intent/tweet?text=%s&url=%s",
          Uri.encode(newsTitle), Uri.encode(newsUrl)
        )
        // The send intent is replaced outright, so an attached image is not carried into the web
        // fallback.
        intent =
          Intent(Intent.ACTION_VIEW, Uri.parse(uri))
      }
      // NEW_TASK lets startActivity work when context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
      ret = true
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return ret
  }
}
