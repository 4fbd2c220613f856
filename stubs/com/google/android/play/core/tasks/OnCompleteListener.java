// Stand-in for Play Core's OnCompleteListener (the review API's): no registry here serves it.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
