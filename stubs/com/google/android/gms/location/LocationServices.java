// Stand-in for Play services location's LocationServices: the fused location client comes from
// here. The Play services host app is absent, so the client hands on to the platform
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
