/*
 * Runs one user-service request built from a FavorNewsLoader for the given index and favor flag,
 * then stores the user it returns. invoke passes UserServiceHolder the flow, a RetryPolicy whose
 * filter returns true only for CancellationException, a RequestConfig of 3 and a UserTypeUpdater
 * as the result handler.
 */
package app.util2

import app.network.fetchFlow

import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.UserInfoRsp
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException
import options.RequestConfig
import retry.ExceptionFilter
import retry.RetryPolicy

class MarkComplianceDisplayAction(
    private val index: Int,
    private val favorOnly: Boolean,
) {
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean {
            return e is CancellationException
        }
    }

    class UserTypeUpdater : suspend (UserInfoRsp?) -> Unit {
        override suspend fun invoke(result: UserInfoRsp?) {
            try {
                // The cached key is removed on every call, even when result is null; a failure
                // here is caught so that saving the user still runs.
                MMKV.defaultMMKV().removeValueForKey("key_from_e_user_type")
            } catch (e: Exception) {
                e.toString()
            }
            try {
                result?.user?.userType?.toString()
                result.toString()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            // 保存返回的用户信息
            if (result != null) {
                // The upload check runs before the save, and both get the same user object.
                UserCenter.checkAndUploadInfo(result.user)
                UserCenter.saveUser(result.user)
            }
        }
    }

    suspend operator fun invoke() {
        val userService = UserServiceHolder
        userService.execute(
            fetchFlow(userService, FavorNewsLoader(favorOnly, index)),
            RetryPolicy(true, CancellationFilter()),
            RequestConfig(3),
            UserTypeUpdater()
        )
    }
}
