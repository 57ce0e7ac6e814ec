/*
 * Wraps a CallbackDispatcher as a LiveData Observer that passes each value to it. Equality and
 * hash follow the delegate, so any Observer that is also a FunctionAdapter with an equal delegate
 * counts as equal.
 */
package com.gallatra.android.novanews.ui.settings

import androidx.lifecycle.Observer
import app.dispatch.CallbackDispatcher
import kotlin.jvm.internal.FunctionAdapter

class SelectLanguageObserver(private val function: CallbackDispatcher) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>)
                && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
