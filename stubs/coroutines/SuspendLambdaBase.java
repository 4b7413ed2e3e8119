/*
 * Stub: base of a suspend lambda, as Kotlin's SuspendLambda: create makes a fresh instance for a
 * completion, invokeSuspend runs the body, and resumeWith hands its outcome to the completion.
 */
package coroutines;

import app.context.ContinuationHandle;
import app.context.CoroutineContext;
import app.context.EmptyContext;

import runtime.ResultSupport;

public abstract class SuspendLambdaBase implements ContinuationHandle {
    public final ContinuationHandle completion;

    public SuspendLambdaBase(ContinuationHandle completion) {
        this.completion = completion;
    }

    public abstract ContinuationHandle create(ContinuationHandle completion, Object value);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyContext.EMPTY;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
        } catch (Throwable error) {
            outcome = ResultSupport.createFailure(error);
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
