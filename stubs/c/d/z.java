// Stand-in for com.facebook.Profile of the Facebook Android SDK (R8 name c.d.z). The real SDK fills the profile from
// Facebook's Graph API, which this stand-in cannot reach, so no profile is ever current.
package c.d;

import android.net.Uri;

public final class z {

    private z() {
    }

    /** getCurrentProfile */
    public static z e() {
        return null;
    }

    /** getProfilePictureUri(width, height); no profile exists to call it on. */
    public Uri a(int width, int height) {
        return null;
    }
}
