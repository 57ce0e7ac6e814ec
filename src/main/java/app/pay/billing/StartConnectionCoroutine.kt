/*
 * Connects the shared billing client under a mutex, so callers go one at a time, and a client that
 * is already ready returns without connecting.
 */
package app.pay.billing

import kotlinx.coroutines.sync.withLock

/**
 * 开始连接的协程处理器
 */
class StartConnectionCoroutine() {

    suspend operator fun invoke(): BillingConnectionResult {
        return BillingClientWrapper.connectionMutex.withLock {
            if (BillingClientWrapper.billingClient.isReady) {
                BillingConnectionResult(true, "Already connected")
            } else {
                BillingClientWrapper.connect(0)
            }
        }
    }
}
