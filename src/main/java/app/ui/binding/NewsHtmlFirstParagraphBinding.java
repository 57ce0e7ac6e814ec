/*
 * Wraps a root view that is itself the first-paragraph view, so getRoot hands callers that view
 * directly and there are no child fields. The constructor stores the given view by reference.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.news.detail.NewsCommonFirstParagraphView;

/** Binding for item_news_html_first_paragraph_content: the view is the news' first paragraph. */
public final class NewsHtmlFirstParagraphBinding implements ViewBinding {
  @NonNull
  private final NewsCommonFirstParagraphView rootView;

  public NewsHtmlFirstParagraphBinding(@NonNull NewsCommonFirstParagraphView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NewsCommonFirstParagraphView getRoot() {
    return rootView;
  }
}
