package app.ui.callbacks;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Pair;

/**
 * The cast throws ClassCastException if the delivered result is not a Pair.
 */
public final class PairResultCallback implements ActivityResultCallback {
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The result is only cast and otherwise ignored.
        Pair pair = (Pair) obj;
    }
}
