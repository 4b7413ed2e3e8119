/* Stub: the scope a suspend lambda runs in, as kotlinx.coroutines.CoroutineScope. */
package scope;

import kotlinx.coroutines.CoroutineScope;

public interface TaskScope extends CoroutineScope {
}
