/*
 * Stores a response's cpi through EventTracker.saveCpiValue, but only when the cpi is non-null.
 */
package app.util2

import com.gallatra.android.novanews.network.rsp.CampaignCpi

class CpiSaveCoroutine : suspend (CampaignCpi) -> Unit {
    override suspend fun invoke(it: CampaignCpi) {
        it.cpi?.let {
            EventTracker.saveCpiValue(it)
        }
    }
}
