/*
 * Adapts a UiActionHandler to java.util.function.Predicate, so the handler can be used wherever a
 * Predicate is expected.
 */
package app.home;

import com.gallatra.android.novanews.ui.home.MainLocalFragment;

import java.util.function.Predicate;

import app.ui.action.UiActionHandler;

/**
 * 类功能描述：将 UiActionHandler 的调用结果适配为 Predicate。
 */
public final class FunctionPredicate implements Predicate {

    public final UiActionHandler delegate;

    public FunctionPredicate(UiActionHandler uiActionHandler) {
        this.delegate = uiActionHandler;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        String str = MainLocalFragment.TAG;
        // The handler's result is cast to Boolean and unboxed. A null result throws
        // NullPointerException, and a non-Boolean result throws ClassCastException.
        return (Boolean) this.delegate.invoke(obj);
    }
}
