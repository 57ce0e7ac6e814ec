/*
 * Holds the toolbar's views, each handed in already found, so callers reach them as fields.
 * getRoot answers the outer LinearLayout, as the ViewBinding contract asks.
 */
package titlebar;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** The shared toolbar of layout_base_toolbar, above each activity's own content. */
public final class TitleBarBinding implements ViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView actionBack;
    @NonNull public final AppCompatImageView actionLeftMainMenu;
    @NonNull public final AppCompatImageView actionRightMainMenu;
    @NonNull public final TextView actionRightTextMenu;
    @NonNull public final TextView bgTitle;
    @NonNull public final TextView title;
    /**
     * A LinearLayout of its own, held apart from root.
     */
    @NonNull public final LinearLayout toolbar;

    /**
     * Only stores its arguments and looks nothing up. Every view is declared non-null, so each
     * must exist before the binding is built.
     */
    public TitleBarBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView actionBack,
            @NonNull AppCompatImageView actionLeftMainMenu,
            @NonNull AppCompatImageView actionRightMainMenu, @NonNull TextView actionRightTextMenu,
            @NonNull TextView bgTitle, @NonNull TextView title, @NonNull LinearLayout toolbar) {
        this.root = root;
        this.actionBack = actionBack;
        this.actionLeftMainMenu = actionLeftMainMenu;
        this.actionRightMainMenu = actionRightMainMenu;
        this.actionRightTextMenu = actionRightTextMenu;
        this.bgTitle = bgTitle;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
