package result

/** The nickname change's outcome as UserInfoViewModel posts it: (success, message resource, new nickname). */
typealias ActionResult<A, B, C> = Triple<A, B, C>

val ActionResult<*, *, *>.success get() = first
val ActionResult<*, *, *>.messageRes get() = second
val ActionResult<*, *, *>.nickname get() = third
