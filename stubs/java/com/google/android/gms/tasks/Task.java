/*
 * Stand-in for Google Play services' Tasks API (com.google.android.gms:play-services-tasks); only the members the
 * app calls. The stand-ins' tasks are already complete when they are returned.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
