package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for article: the LinearLayout root. */
public final class ArticleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ArticleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBinding bind(@NonNull View rootView) {
    return new ArticleBinding((LinearLayout) rootView);
  }
}
