/*
 * Waits 200 ms and then, on the main thread, tells the binding's adapter to notify one item by
 * index. Any failure is printed and not rethrown.
 */
package app.home

import app.ui.binding.HomeDailyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class InitAdapterCoroutine(
    private val binding: HomeDailyBinding,
    private val index: Int,
) {
    suspend fun run() {
        delay(200L)
        withContext(Dispatchers.Main) {
            NotifyItemCoroutine(binding, index).run()
        }
    }

    private class NotifyItemCoroutine(
        private val binding: HomeDailyBinding,
        private val index: Int,
    ) {
        fun run() {
            // The notify call gets false as its second argument. Catching here lets run in the
            // outer class finish normally even when the adapter throws.
            runCatching { binding.adapter.notifyItem(index, false) }
                .onFailure(Throwable::printStackTrace)
        }
    }
}
