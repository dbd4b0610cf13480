// Stand-in for Google Mobile Ads (ad service, not rebuilt here): an error of an ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
