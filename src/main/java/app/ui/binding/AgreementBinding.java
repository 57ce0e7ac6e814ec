package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;

/** Binding of activity_news_comment, where a comment or a reply is written and sent. */
public final class AgreementBinding implements ViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final EditText etComment;
    @NonNull public final TextView tvSend;
    /** The community guidelines a first comment asks to agree to, with its agree button. */
    @NonNull public final LinearLayout guidelinesLayout;
    @NonNull public final TextView tvAgree;
    /** The comment field with its send button. */
    @NonNull public final LinearLayout contentLayout;

    public AgreementBinding(@NonNull LinearLayout root, @NonNull EditText etComment, @NonNull TextView tvSend) {
        this.root = root;
        this.etComment = etComment;
        this.tvSend = tvSend;
        this.guidelinesLayout = root.findViewById(R.id.guidelines_layout);
        this.tvAgree = root.findViewById(R.id.tv_agree);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.container = contentLayout;
        this.collapsedView = root.findViewById(R.id.collapsed_view);
        this.expandedView = root.findViewById(R.id.expanded_view);
        this.sharePost = root.findViewById(R.id.share_post);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_news_comment, parent, false);
        return new AgreementBinding((LinearLayout) view, view.findViewById(R.id.et_comment),
                view.findViewById(R.id.tv_send));
    }

    /** The send button, under the name the guidelines' agree (SwitchFunction0 11) clicks it by. */
    @NonNull
    public TextView getConfirmButton() {
        return tvSend;
    }

    // The editor's size toggles (ClickRouter 5 opens it, ActionRouter 6 folds it back)
    /** What grows to the page's height when the editor opens. */
    @NonNull public final LinearLayout container;
    /** Shown while the editor is folded: opens it. */
    @NonNull public final TextView collapsedView;
    /** Shown while the editor is open: folds it. */
    @NonNull public final TextView expandedView;

    /** Whether the comment is shared as a post too (ActionDispatcher2 24 flips it). */
    @NonNull public final android.widget.CheckBox sharePost;
}
