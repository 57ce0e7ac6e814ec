/*
 * On a flow failure, posts true to the view model's splashDone, whatever the error.
 */
package app.deeplink

import kotlinx.coroutines.flow.FlowCollector

class LoadUserInfoCallback(private val viewModel: SplashViewModel) {
    suspend operator fun FlowCollector<*>.invoke(t: Throwable) {
        viewModel.splashDone.postValue(true)
    }
}
