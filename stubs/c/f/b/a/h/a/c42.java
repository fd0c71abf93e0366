// Stand-in for the Google Mobile Ads SDK's MobileAds singleton (R8 name c.f.b.a.h.a.c42): a() is the instance and
// a(context, appId, listener) is MobileAds.initialize. There is no ad server here: the call is logged, the SDK never
// finishes initializing, so the listener is never called and no ad ever loads.
package c.f.b.a.h.a;

import android.content.Context;
import android.util.Log;

import c.f.b.a.a.q.c_2;

public final class c42 {
    private static final c42 INSTANCE = new c42();

    public static c42 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, c_2 listener) {
        Log.d("MobileAds", "initialize requested; no ads are served by this stand-in");
    }
}
