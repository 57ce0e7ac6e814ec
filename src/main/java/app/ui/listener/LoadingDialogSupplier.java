/*
 * Supplies an object chosen by index each time it is invoked, returning Unit.INSTANCE for any
 * index outside 0 to 3.
 */
package app.ui.listener;

import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment;

import app.repository.db.DbNewsRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadingDialogSupplier implements Function0 {
    public final int index;

    public LoadingDialogSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int i = index;

        // Indexes 0, 1 and 3 each build a new LoadingDialogFragment per call; index 2 returns
        // DbNewsRepository.getInstance().
        switch(i) {
            case 0: {
                return new LoadingDialogFragment();
            } case 2:
                return DbNewsRepository.getInstance();
            case 1:
            case 3:
                return new LoadingDialogFragment();
        }

        return Unit.INSTANCE;
    }
}
