/*
 * Binds activity_news_detail by looking up its views by id from the inflated root, and groups the
 * comment and share views into small holders. inflate always inflates without attaching and passes
 * the root to bind. bind finds the load bar, error stub and web container and hands them to the
 * constructor, which looks up every other view itself from the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.ui.ad.BannerAdContainer;

/** Binding of activity_news_detail, the news detail screen. */
public final class NewsDetailBinding2 implements ViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final ProgressBar loadBar;
    @NonNull public final ViewStub errorStub;
    @NonNull public final FrameLayout webContainer;
    @NonNull public final LinearLayout contentLayout;
    /** The bar over the page (back and the menu) and the bar under it (comments and favourite). */
    @NonNull public final LinearLayout topBar;
    @NonNull public final View ivBack;
    /** The more button, whose menu the detail's more click (ActionHandler 5, NewsMenuFactory) opens. */
    @NonNull public final AppCompatImageView btnMore;
    @NonNull public final LinearLayout bottomBar;
    @NonNull public final TextView tvComment;
    @NonNull public final TextView tvCommentCount;
    @NonNull public final ImageView ivStar;
    /** The banner under the page (CallbackDispatcher2 12 loads it once a news is shown). */
    @NonNull public final BannerAdContainer bannerAd;

    /** The bottom bar's comment and share actions, as a push that opens either reads them (PushNotifyTask 18). */
    @NonNull public final LikeShareBar likeShareBar;

    /** The same bar as CallbackDispatcher2 12 reads it: a push that opens the comments taps its comment button. */
    @NonNull public final CommentShareBar likeShareView;

    /**
     * Nothing here checks the lookups, so a view the layout lacks is stored as null and no
     * exception is raised at bind time.
     */
    public NewsDetailBinding2(@NonNull LinearLayout root, @NonNull ProgressBar loadBar,
            @NonNull ViewStub errorStub, @NonNull FrameLayout webContainer) {
        this.root = root;
        this.loadBar = loadBar;
        this.errorStub = errorStub;
        this.webContainer = webContainer;
        // contentLayout is the root object itself, not a separate child, so changes through either
        // field act on the same view.
        this.contentLayout = root;
        this.topBar = root.findViewById(R.id.top_bar);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.btnMore = root.findViewById(R.id.btn_more);
        this.bottomBar = root.findViewById(R.id.bottom_bar);
        this.tvComment = root.findViewById(R.id.tv_comment);
        this.tvCommentCount = root.findViewById(R.id.tv_comment_count);
        this.ivStar = root.findViewById(R.id.iv_star);
        this.bannerAd = root.findViewById(R.id.banner_ad);
        // Both holders wrap the same tvComment view: the comment view of likeShareBar and the
        // comment button of likeShareView are one object. A click listener set through one
        // therefore replaces one set through the other.
        this.likeShareBar = new LikeShareBar(new ActionBinding(tvComment, root.findViewById(R.id.iv_share)));
        this.likeShareView = new CommentShareBar(new CommentShareBinding(tvComment));
    }

    /**
     * The holder classes below have package-private constructors, so only code in this package,
     * here this binding, creates them, and their fields are fixed once built.
     */
    public static final class LikeShareBar {
        @Nullable public final ActionBinding actionBinding;

        LikeShareBar(@Nullable ActionBinding actionBinding) {
            this.actionBinding = actionBinding;
        }
    }

    public static final class ActionBinding {
        @Nullable public final View commentView;
        @Nullable public final View shareView;

        ActionBinding(@Nullable View commentView, @Nullable View shareView) {
            this.commentView = commentView;
            this.shareView = shareView;
        }
    }

    public static final class CommentShareBar {
        @Nullable public final CommentShareBinding binding;

        CommentShareBar(@Nullable CommentShareBinding binding) {
            this.binding = binding;
        }
    }

    public static final class CommentShareBinding {
        @NonNull public final View commentButton;

        CommentShareBinding(@NonNull View commentButton) {
            this.commentButton = commentButton;
        }
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NewsDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToParent is always false here; the caller must add the returned root to its parent
        // or window itself.
        return bind(inflater.inflate(R.layout.activity_news_detail, parent, false));
    }

    @NonNull
    public static NewsDetailBinding2 bind(@NonNull View view) {
        // The passed view must be the activity_news_detail root and a LinearLayout, otherwise the
        // cast throws ClassCastException.
        return new NewsDetailBinding2((LinearLayout) view, view.findViewById(R.id.load_bar),
                view.findViewById(R.id.error_stub), view.findViewById(R.id.web_container));
    }
}
