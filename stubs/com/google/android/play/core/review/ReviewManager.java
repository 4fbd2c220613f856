// Stand-in for Play In-App Review's ReviewManager: no registry here serves it. Both flows complete at once;
// launches counts the review flows launched.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public static int launches;

    /**
     * Never fails here, unlike the real request.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launches++;
        return new Task<>(null);
    }
}
