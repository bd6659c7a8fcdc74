// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code for a request that cannot be served, such as one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
