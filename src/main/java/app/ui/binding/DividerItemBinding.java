/*
 * Keeps the ConstraintLayout root and two divider views of a divider row; it is built only through
 * the constructor, from views the caller has already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DividerItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    /**
     * Views are stored by position with no lookup or checks, and getRoot later returns the root
     * given here.
     */
    public DividerItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView firstText,
            @NonNull View firstDivider,
            @NonNull View secondDivider,
            @NonNull TextView secondText
    ) {
        this.root = root;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
