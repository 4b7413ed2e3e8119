/* Stub: a suspending lock; hands on to kotlinx.coroutines.sync.Mutex. */
package sync

import kotlinx.coroutines.sync.Mutex

class SimpleLock {
    private val mutex = Mutex()

    suspend fun lock() = mutex.lock()

    fun unlock() = mutex.unlock()
}
