// Stand-in for Google Mobile Ads (ad service, not rebuilt here): an error of an ad.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Message only here; the real AdError also carries a code and domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
