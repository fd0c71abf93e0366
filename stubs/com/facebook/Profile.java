// Stand-in for com.facebook.Profile of the Facebook Android SDK. The real SDK fills the profile from Facebook's Graph
// API, which this stand-in cannot reach, so no profile is ever current.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    /** No profile exists to call it on. */
    public Uri getProfilePictureUri(int width, int height) {
        return null;
    }
}
