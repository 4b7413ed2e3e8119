/*
 * A continuation: the context it runs in and the call that resumes it with a result.
 */
package app.context;

    public interface ContinuationHandle {
        CoroutineContext getContext();

        void resumeWith(Object result);
    }
