/* Stand-in for Google Play services' Tasks API (com.google.android.gms:play-services-tasks): see Task. */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    /** A task that has succeeded with the result. */
    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<TResult>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public TResult getResult() {
                return result;
            }

            @Override
            public Exception getException() {
                return null;
            }

            @Override
            public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
                listener.onComplete(this);
                return this;
            }
        };
    }
}
