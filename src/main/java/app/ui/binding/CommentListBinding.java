/*
 * Holds the views of fragment_comment_list: a FrameLayout root with a swipe-to-refresh layout, the
 * comment RecyclerView, an empty-state text and the comment input text. Only the two-argument
 * inflate creates it; it inflates unattached and finds each view with findViewById directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;

/** Binding of fragment_comment_list, a news' comment list. */
public final class CommentListBinding implements ViewBinding {

    @NonNull public final FrameLayout root;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final TextView emptyView;
    @NonNull public final TextView inputComment;

    /** The comment rows (CommentAdapter2; n_2 10 scrolls it to the top). */
    @NonNull public final RecyclerView recyclerView;

    /**
     * The parameters run refreshLayout, recyclerView, emptyView, inputComment, an order unlike the
     * fields', so a direct caller must follow the parameters.
     */
    public CommentListBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView emptyView,
            @NonNull TextView inputComment) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
        this.inputComment = inputComment;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_comment_list, parent, false);
        // The arguments follow the constructor's order, and the generic findViewById takes each
        // parameter's type as its cast. The view is never added to parent, which serves only for
        // layout params.
        return new CommentListBinding((FrameLayout) view, view.findViewById(R.id.swipe_refresh),
                view.findViewById(R.id.recycler_view), view.findViewById(R.id.empty_view),
                view.findViewById(R.id.input_comment));
    }
}
