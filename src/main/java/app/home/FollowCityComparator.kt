/*
 * Treats two followed-city items as the same exactly when == (equals) holds between them.
 */
package app.home

import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import kotlin.jvm.functions.Function2

class FollowCityComparator() : Function2<FollowCityListItem, FollowCityListItem, Boolean> {

    override fun invoke(p0: FollowCityListItem, p1: FollowCityListItem): Boolean {
        return p0 == p1
    }

}
