// Stand-in for Google Mobile Ads' LoadAdError: no registry here serves it.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
