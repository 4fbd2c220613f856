// Stand-in for Google Play services' OnFailureListener: no registry here serves it.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
