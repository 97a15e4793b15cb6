// Stand-in for Google Play services' task listener (Firebase Remote Config and Google Sign-In).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
