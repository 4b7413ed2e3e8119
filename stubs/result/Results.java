/* Stub: reads the exception of an outcome, as kotlin.Result.exceptionOrNull. */
package result;

public final class Results {
    public static Throwable exceptionOrNull(Object outcome) {
        return outcome instanceof Failure ? ((Failure) outcome).exception : null;
    }
}
