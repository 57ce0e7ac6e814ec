package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;

/** Binding of activity_news_detail, the news detail screen. */
public final class NewsDetailBinding2 implements ViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final ProgressBar loadBar;
    @NonNull public final ViewStub errorStub;
    @NonNull public final FrameLayout webContainer;
    @NonNull public final LinearLayout contentLayout;

    public NewsDetailBinding2(@NonNull LinearLayout root, @NonNull ProgressBar loadBar,
            @NonNull ViewStub errorStub, @NonNull FrameLayout webContainer) {
        this.root = root;
        this.loadBar = loadBar;
        this.errorStub = errorStub;
        this.webContainer = webContainer;
        this.contentLayout = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NewsDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.activity_news_detail, parent, false));
    }

    @NonNull
    public static NewsDetailBinding2 bind(@NonNull View view) {
        return new NewsDetailBinding2((LinearLayout) view, view.findViewById(R.id.load_bar),
                view.findViewById(R.id.error_stub), view.findViewById(R.id.web_container));
    }
}
