/* Stub: the failure value that ResultSupport.createFailure returns. */
package values;

import result.Failure;

public final class FailureValue extends Failure {
    public FailureValue(Throwable exception) {
        super(exception);
    }
}
