// Stand-in for CameraX's thread utility under its R8 name: a() = checkMainThread().
package f.a.a.a;

import android.os.Looper;

public final class a {
    private a() {
    }

    public static void a() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
