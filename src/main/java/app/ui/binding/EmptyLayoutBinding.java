/*
 * Wraps a single ConstraintLayout so that a layout with no bound children can still be passed
 * around as a ViewBinding; getRoot returns exactly the view given to the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EmptyLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public EmptyLayoutBinding(
            @NonNull ConstraintLayout root
    ) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
