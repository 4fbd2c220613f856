// Stand-in for Play In-App Review's ReviewManagerFactory: no registry here serves it.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
