/* Stub: the thread-context state a fold step passes through unchanged; it has no members. */
package threads;

public class ThreadState {
}
