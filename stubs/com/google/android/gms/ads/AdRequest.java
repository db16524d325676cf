// Stand-in for Google Mobile Ads 20+ (com.google.android.gms:play-services-ads; 20+ is not served whole):
// an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
