/*
 * Captures four values at construction and, when run as a suspend lambda on a CoroutineScope,
 * passes them to EnvironmentProbe.getConfig.
 */
package app.blocklist

import kotlinx.coroutines.CoroutineScope

internal class SuspendConfigCall(
    private val sigma: Float,
    private val factor: Int,
    private val contrast: Boolean,
    private val bv: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used here.
        EnvironmentProbe.getConfig(sigma, factor, contrast, bv)
    }
}
