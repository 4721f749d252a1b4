// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): the function given to Task.continueWithTask.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
