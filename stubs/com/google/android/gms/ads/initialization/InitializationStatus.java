// Stand-in for Google Mobile Ads' InitializationStatus: no registry here serves it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
