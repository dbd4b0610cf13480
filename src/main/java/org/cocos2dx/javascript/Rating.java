package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.play.core.d.a_2;
import com.google.android.play.core.d.e;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b;
import com.google.android.play.core.review.c;

/**
 * Asks for the in-app Play review. Whether it succeeds or fails, it ends by opening the store
 * page.
 */
public class Rating {
    private static String TAG = "Rating(Native)";
    private static b reviewManager;
    private static ReviewInfo reviewInfo;

    public static void requestReviewFlow() {

        // Called before the review flow starts.
        AppActivity.setIsShowIAP();
        reviewManager = c.a(AppActivity.getContext());
        e<ReviewInfo> request = reviewManager.a();
        request.a((a_2<ReviewInfo>) task -> {
            // On success the review info is stored and the flow launched. Otherwise it goes
            // straight to the store.
            if (task.d()) {
                // We can get the ReviewInfo object
                reviewInfo = task.b();
                launchReviewFlow();
            } else {
                // There was some problem, log or handle the error code.
                redirectToPlayStore(AppActivity.getContext());
                Log.i(TAG, "In App ReviewFlow failed to start");
            }
        });
    }

    public static void launchReviewFlow() {
        // reviewInfo is only set by a successful request. A null value sends the user to the store
        // instead.
        if (reviewInfo != null) {
            e<Void> task = reviewManager.a(AppActivity.inst, reviewInfo);
            task.a(new com.google.android.play.core.d.b() {
                        @Override
                        public void a(Exception e) {
                            Log.i(Rating.TAG, "In App Rating launchReviewFlow onFailure");
                            Rating.redirectToPlayStore(AppActivity.getContext());
                        }
                    })
                    .a(new a_2<Void>() {
                        @Override
                        public void onComplete(e<Void> task) {
                            Log.i(Rating.TAG, "In App Rating launchReviewFlow onComplete");
                            // Completion does not show whether a review was given, and the store
                            // page opens anyway.
                            Rating.redirectToPlayStore(AppActivity.getContext());
                        }
                    });
        } else {
            redirectToPlayStore(AppActivity.getContext());
            Log.i(TAG, "In App Rating failed");
        }
    }

    public static void redirectToPlayStore(Context context) {
        final String app_package_name = context.getPackageName();
        try {
            AppActivity.inst.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException anfe) {
            // This second startActivity is not wrapped, so a device with no browser would throw
            // here.
            AppActivity.inst.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }
}
