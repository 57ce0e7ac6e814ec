package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A row of the person search records: its click opens the person's page from the row's context. */
public final class ItemPrefixSearchRecordBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    public ItemPrefixSearchRecordBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrefixSearchRecordBinding bind(@NonNull View rootView) {
        return new ItemPrefixSearchRecordBinding(rootView);
    }
}
