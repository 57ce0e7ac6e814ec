/*
 * Reacts to a Boolean callback from a MainActivity, choosing its behaviour by the index given at
 * construction. With index 0, a false value starts a RecommendCallbackJob for the activity's
 * NewsViewModel. Any other index does the same on false, and on true marks the activity's popup as
 * not initialized and flushes its pending actions. The job goes to i_2.c with the scope from
 * u0_2.a and a context made by adding NewsCoroutineScopes.exceptionHandler to z0_2.b. Every call
 * returns Unit.INSTANCE.
 */
package app.colors;

import androidx.lifecycle.u0_2;

import callbacks.TagItem;

import com.gallatra.android.novanews.ui.MainActivity;

import app.home.NewsViewModel;
import app.home.RecommendCallbackJob;

import js.i_2;
import js.j0_2;
import js.z0_2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import app.popup.BasePopup;

import app.util2.NewsCoroutineScopes;

public final class MainActivityCallback implements Function1 {
    public final MainActivity activity;

    public final int index;

    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        j0_2 viewModelScope;
        j0_2 viewModelScope2;
        MainActivity mainActivity = this.activity;
        int i = this.index;
        // The argument is unboxed without a check, so anything other than a non-null Boolean
        // throws here.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Only 0 is matched; every other index, negative ones included, takes the default branch.
        switch (i) {
            case 0:
                boolean launched = MainActivity.isLaunched;
                if (!booleanValue) {
                    NewsViewModel viewModel = mainActivity.getNewsViewModel();
                    // Each false value builds a fresh TagItem and job, so repeated calls start one
                    // job apiece.
                    TagItem tagItem = new TagItem(viewModel, 15);
                    viewModelScope2 = u0_2.a(viewModel);
                    i_2.c(viewModelScope2, CoroutineContext.Element.DefaultImpls.plus(z0_2.b, NewsCoroutineScopes.exceptionHandler), null, new RecommendCallbackJob(tagItem, viewModel, null), 2);
                }
                return Unit.INSTANCE;
            default:
                if (booleanValue) {
                    BasePopup basePopup = mainActivity.popup;
                    if (basePopup != null) {
                        // The popup may be null; then only the flush below runs.
                        basePopup.initialized = false;
                    }
                    mainActivity.pendingActions.flush();
                    boolean launched2 = MainActivity.isLaunched;
                } else {
                    boolean launched3 = MainActivity.isLaunched;
                    NewsViewModel viewModel2 = mainActivity.getNewsViewModel();
                    TagItem tagItem2 = new TagItem(viewModel2, 15);
                    viewModelScope = u0_2.a(viewModel2);
                    i_2.c(viewModelScope, CoroutineContext.Element.DefaultImpls.plus(z0_2.b, NewsCoroutineScopes.exceptionHandler), null, new RecommendCallbackJob(tagItem2, viewModel2, null), 2);
                }
                return Unit.INSTANCE;
        }
    }
}
