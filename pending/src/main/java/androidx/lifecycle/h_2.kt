/*
 * Implementers must give a default factory, while the creation extras default to s1.a_2.a_3.b.
 */
package androidx.lifecycle

interface h_2 {
    public fun getDefaultViewModelProviderFactory(): y0_2.b_2
    public fun getDefaultViewModelCreationExtras(): s1.a_2 {
        return s1.a_2.a_3.b
    }
}
