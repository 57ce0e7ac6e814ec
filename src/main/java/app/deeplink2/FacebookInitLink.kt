/*
 * Passes the trimmed target URI of Facebook app link data to the parser, and does nothing when the
 * data is null.
 */
package app.deeplink2

import com.facebook.applinks.AppLinkData

suspend fun initFacebookDeepLink(appLinkData: AppLinkData?, deepLink: FacebookDeepLink) {
    appLinkData?.let {
        val frag = appLinkData.targetUri.toString().trim()
        deepLink.deeplinkParse(frag)
    }
}
