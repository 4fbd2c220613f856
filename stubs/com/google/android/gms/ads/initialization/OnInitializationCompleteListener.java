// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: no registry here serves it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
