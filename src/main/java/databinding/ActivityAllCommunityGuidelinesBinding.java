/*
 * Holds views that were found elsewhere, since the class has no inflate or bind of its own.
 * Whoever builds it passes the ConstraintLayout root, the agree button and the web view of
 * activity_all_community_guidelines.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_all_community_guidelines: the guidelines' page over an agree button. */
public final class ActivityAllCommunityGuidelinesBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView tvAgree;
    @NonNull public final WebView webView;

    /**
     * Stores the views as given; nothing here checks that they come from one layout.
     */
    public ActivityAllCommunityGuidelinesBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView tvAgree,
            @NonNull WebView webView) {
        this.root = root;
        this.tvAgree = tvAgree;
        this.webView = webView;
    }

    /**
     * Hands back the ConstraintLayout as a plain View, as ViewBinding asks.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
