/* Stub: a failed outcome holding its exception, as kotlin.Result's failure. */
package result;

public class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
