/*
 * Stores the given owner, or null, as a tag on the view.
 */
@file:JvmName("c1_2")

package androidx.lifecycle

import android.view.View

fun View.a(owner: t_2?) {
    setTag(r1.a_2.view_tree_lifecycle_owner, owner)
}
