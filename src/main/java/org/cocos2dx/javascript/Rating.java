/*
 * Asks for an in-app review through the Play review API and falls back to opening the app's store
 * page. requestReviewFlow must run first: it creates the shared ReviewManager and, on success,
 * stores the ReviewInfo that launchReviewFlow reads. Both steps are asynchronous, and each failure
 * path, a null ReviewInfo or a successful launch all end in redirectToPlayStore.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public class Rating {
    private static String TAG = "Rating(Native)";
    private static ReviewManager reviewManager;
    private static ReviewInfo reviewInfo;

    public static void requestReviewFlow() {

        AppActivity.setIsShowIAP();
        reviewManager = ReviewManagerFactory.create(AppActivity.getContext());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The listener runs when the request finishes, so the launch happens after this method has
        // returned.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();
                launchReviewFlow();
            } else {
                // There was some problem, log or handle the error code.
                redirectToPlayStore(AppActivity.getContext());
                Log.i(TAG, "In App ReviewFlow failed to start");
            }
        });
    }

    public static void launchReviewFlow() {
        // ReviewInfo is only set in the success callback above, so non-null also means
        // reviewManager exists.
        if (reviewInfo != null) {
            // The launch needs an activity, so AppActivity.inst is passed rather than a plain
            // context.
            Task<Void> task = reviewManager.launchReviewFlow(AppActivity.inst, reviewInfo);
            task.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.i(TAG, "In App Rating launchReviewFlow onFailure");
                            redirectToPlayStore(AppActivity.getContext());
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Log.i(TAG, "In App Rating launchReviewFlow onComplete");
                            // Completion does not show whether a review was given, and the store
                            // page opens anyway; a failure has already opened it.
                            if (task.isSuccessful()) {
                                redirectToPlayStore(AppActivity.getContext());
                            }
                        }
                    });
        } else {
            redirectToPlayStore(AppActivity.getContext());
            Log.i(TAG, "In App Rating failed");
        }
    }

    /**
     * The package name comes from the given context, but the activity is always started from
     * AppActivity.inst.
     */
    public static void redirectToPlayStore(Context context) {
        final String app_package_name = context.getPackageName();
        // The market scheme opens the store app; if no activity handles it,
        // ActivityNotFoundException sends the same package id to the store's web page instead.
        try {
            AppActivity.inst.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException anfe) {
            AppActivity.inst.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }
}
