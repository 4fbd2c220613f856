// Stand-in for Play In-App Review's ReviewInfo: no registry here serves it.
package com.google.android.play.core.review;

public class ReviewInfo {
}
