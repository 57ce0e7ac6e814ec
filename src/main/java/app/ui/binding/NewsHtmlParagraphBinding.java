/*
 * Pairs the row's ConstraintLayout root with its NewsWebView, both public and set once by the
 * constructor, which stores them as given without lookups or checks. getRoot returns the same
 * object as the public rootView field.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.webview.video.NewsWebView;

/** Binding for item_news_html_paragraph_content: the ConstraintLayout root and its page's web view. */
public final class NewsHtmlParagraphBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NewsWebView webView;

  public NewsHtmlParagraphBinding(@NonNull ConstraintLayout rootView, @NonNull NewsWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
