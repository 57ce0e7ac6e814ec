/*
 * Groups the views of a layout rooted in a FrameLayout: four Buttons, two EditTexts and an inner
 * content FrameLayout. The constructor is the only way to build it, and it stores each view
 * without any lookup or check. The caller therefore has to pass views from one inflated tree.
 * getRoot returns root, not contentFrame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InputDialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final Button fourthButton;

    @NonNull
    public final EditText firstInput;

    @NonNull
    public final EditText secondInput;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * The four Button arguments and the two EditText arguments are told apart only by position.
     * Swapping two of them compiles fine but silently swaps the fields they fill.
     */
    public InputDialogBinding(
            @NonNull FrameLayout root,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull Button thirdButton,
            @NonNull Button fourthButton,
            @NonNull EditText firstInput,
            @NonNull EditText secondInput,
            @NonNull FrameLayout contentFrame
    ) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
