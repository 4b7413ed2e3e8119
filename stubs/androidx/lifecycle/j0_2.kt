/*
 * Stand-in for lifecycle-runtime-ktx's lifecycleScope: one scope per owner, on the main thread,
 * registered with the owner's lifecycle by FetchCoroutine's registration mode.
 */
package androidx.lifecycle

import app.remote.FetchCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object j0_2 {
    @JvmStatic
    fun e(owner: LifecycleOwner): o_2 {
        val lifecycle = owner.lifecycle as LifecycleRegistry
        return lifecycle.scope ?: o_2(lifecycle, SupervisorJob() + Dispatchers.Main.immediate).also { scope ->
            lifecycle.scope = scope
            scope.launch(Dispatchers.Main.immediate) { FetchCoroutine(scope, scope, 1).invoke() }
        }
    }
}
