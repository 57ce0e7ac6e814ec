/*
 * Keeps t0_2 instances by string key so they can all be cleared in one pass.
 */
package androidx.lifecycle

/**
 * 存储 `t0_2` 实例，并负责统一清理它们。
 */
class a1_2 {

    /**
     * 存储实例的映射。键是唯一的字符串标识符，值是对应的实例。
     */
    @JvmField
    val a: LinkedHashMap<String, t0_2> = LinkedHashMap()

    /**
     * For each stored instance, sets c, passes every entry of a and b to t0_2.a while holding that
     * collection's lock, then calls b(). The map is emptied afterwards, so a second call finds
     * nothing.
     */
    fun a() {
        for (vm in a.values) {
            vm.c = true
            val tags = vm.a
            if (tags != null) {
                synchronized(tags) {
                    for (value in vm.a.values) {
                        t0_2.a(value)
                    }
                }
            }
            val closeables = vm.b
            if (closeables != null) {
                synchronized(closeables) {
                    for (closeable in vm.b) {
                        t0_2.a(closeable)
                    }
                }
            }
            vm.b()
        }
        a.clear()
    }
}
