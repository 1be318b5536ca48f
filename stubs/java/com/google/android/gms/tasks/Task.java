/*
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), which isn't available here:
 * a finished result that the stand-ins of Firebase hand out. Only the members the app calls. Listeners run on the
 * main thread, after the call that adds them (as with the real Task).
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
