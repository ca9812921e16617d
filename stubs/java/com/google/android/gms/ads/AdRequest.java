// Stand-in for the Google Mobile Ads SDK: an ad request that asks for nothing real.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        // No ad is fetched, so a test device needs no special treatment.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
