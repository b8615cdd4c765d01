/*
 * Stand-in for the ad SDK's request, which no registry here serves: the Builder makes an empty
 * request for the AdView stand-in.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
