/* Stub: a pair of two values that destructures, as kotlin.Pair. */
package result

data class KeyValuePair<A, B>(val first: A, val second: B)
