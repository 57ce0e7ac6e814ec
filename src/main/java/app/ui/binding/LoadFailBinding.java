/*
 * Holds the load-failure view's LinearLayout root and its feedback_text TextView. bind works only
 * on a view already inflated elsewhere: it casts that view to the root and finds feedback_text
 * under it with findViewById.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;

/** Binding of layout_load_fail_stub, the view a detail page shows when its news can't be loaded. */
public final class LoadFailBinding implements ViewBinding {

    @NonNull public final LinearLayout errorLayout;
    @NonNull public final TextView feedbackText;

    public LoadFailBinding(@NonNull LinearLayout errorLayout, @NonNull TextView feedbackText) {
        this.errorLayout = errorLayout;
        this.feedbackText = feedbackText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return errorLayout;
    }

    @NonNull
    public static LoadFailBinding bind(@NonNull View view) {
        // findViewById searches the given view and all of its descendants, so feedback_text may
        // sit at any depth under the root.
        return new LoadFailBinding((LinearLayout) view, view.findViewById(R.id.feedback_text));
    }
}
