// Stand-in for Google Mobile Ads' request (that SDK is not served here); it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        @Deprecated
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
