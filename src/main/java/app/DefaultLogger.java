package app;

import android.util.Log;

/** The app's debug log (Log.d), also reached as TripLogger and DebugLog. */
public final class DefaultLogger {
    private static final String TAG = "Talnotix";

    public void log(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
