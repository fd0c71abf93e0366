// Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK (R8 name c.d.l0.q). It cannot reach
// Facebook: a log-in request starts nothing, and the registered callback hears only of a result that is handed to the
// activity's onActivityResult with REQUEST_CODE (RESULT_OK with the token in EXTRA_ACCESS_TOKEN, or RESULT_CANCELED).
package c.d.l0;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import c.d.a;
import c.d.f_2;
import c.d.h_2;

import com.facebook.FacebookException;

import java.util.Collection;

public final class q {

    /** The request code of a log-in (CallbackManagerImpl.RequestCodeOffset.Login). */
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.ACCESS_TOKEN";

    private static final q instance = new q();

    /** getInstance */
    public static q b() {
        return instance;
    }

    /** registerCallback */
    public void a(f_2 callbackManager, final h_2<u> callback) {
        ((c.d.k0.d) callbackManager).a.put(REQUEST_CODE, new c.d.k0.d.a() {
            @Override
            public boolean a(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else if (resultCode == Activity.RESULT_OK && token != null) {
                    a.setCurrentAccessToken(new a(token));
                    callback.a(new u(a.g()));
                } else {
                    callback.onError(new FacebookException("Facebook log-in failed"));
                }
                return true;
            }
        });
    }

    /** logOut */
    public void a() {
        a.setCurrentAccessToken(null);
    }

    /** logInWithReadPermissions: Facebook cannot be reached, so the request goes to the log only. */
    public void a(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "Facebook log-in requested with " + permissions + "; no Facebook here to answer");
    }
}
