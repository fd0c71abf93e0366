package app.driving.events;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler, made on first use, that delivers to the main-thread subscribers. */
public final class MainThread {
    public static final MainThread handler = new MainThread();

    private Handler mainHandler;

    public synchronized Handler get() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
