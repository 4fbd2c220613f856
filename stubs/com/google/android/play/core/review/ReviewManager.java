// Stand-in for Play In-App Review's ReviewManager: no registry here serves it. Both flows complete at once;
// launches counts the review flows launched.
package com.google.android.play.core.review;

import android.app.Activity;

import playtasks.PlayTask;

public class ReviewManager {
    public static int launches;

    public PlayTask<ReviewInfo> requestReviewFlow() {
        return new PlayTask<>(new ReviewInfo());
    }

    public PlayTask<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launches++;
        return new PlayTask<>(null);
    }
}
