// Stand-in for Play services tasks (not served here): a small working Task that runs its work on an executor and tells its listeners.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
