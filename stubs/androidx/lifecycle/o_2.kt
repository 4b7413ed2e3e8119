/*
 * Stand-in for lifecycle-runtime's lifecycle coroutine scope: a scope bound to a lifecycle (field
 * a) that cancels its jobs when that lifecycle is destroyed.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class o_2(@JvmField val a: LifecycleRegistry, override val coroutineContext: CoroutineContext) :
    CoroutineScope, LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (a.d <= Lifecycle.State.DESTROYED) {
            a.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}
