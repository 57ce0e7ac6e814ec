/*
 * A weak reference to a WebView that accepts any Object and casts it, so a non-WebView argument
 * throws ClassCastException.
 */
package ui.viewref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewRef extends WeakReference<WebView> {
  public WebViewRef(Object referent) {
    super((WebView) referent);
  }
}
