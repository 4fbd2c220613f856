// Stand-in for Google Play services' ResultCallback: no registry here serves it.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
