/*
 * Routes set membership and removal through entry hooks: contains calls the abstract
 * containsEntry, and remove calls the overridable removeEntry, which by default uses the
 * superclass remove.
 */
package app.util.collections

import cp.f_2

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V>() : f_2<E>() {
    constructor(ignored: Int) : this()

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    open fun removeEntry(element: Map.Entry<*, *>): Boolean {
        @Suppress("UNCHECKED_CAST")
        return super.remove(element as E)
    }
}
