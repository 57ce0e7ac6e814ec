package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_comment_list: its root is also the container of the comment list. */
public final class ActivityCommentListBinding implements ViewBinding {

    @NonNull public final FrameLayout root;
    @NonNull public final FrameLayout cl;

    public ActivityCommentListBinding(@NonNull FrameLayout root, @NonNull FrameLayout cl) {
        this.root = root;
        this.cl = cl;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
