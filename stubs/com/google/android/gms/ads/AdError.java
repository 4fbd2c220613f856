// Stand-in for Google Mobile Ads' AdError: no registry here serves it.
package com.google.android.gms.ads;

public class AdError {
}
