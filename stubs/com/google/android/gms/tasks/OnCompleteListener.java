// Stand-in for Play services tasks (not served here): the result of an operation that the stand-ins finish at once.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
