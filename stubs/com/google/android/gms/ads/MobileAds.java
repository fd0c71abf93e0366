// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK). There is no ad server here: initialize is
// logged, the SDK never finishes initializing, so the listener is never called and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialize requested; no ads are served by this stand-in");
    }
}
