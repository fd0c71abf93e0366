// Stand-in for com.facebook.internal.CallbackManagerImpl of the Facebook Android SDK: hands an activity result to the
// callback registered for its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** The callbacks by request code. */
    public final Map<Integer, Callback> callbacks = new HashMap<>();

    /** This stand-in registers no static callbacks. */
    public static Callback getStaticCallback(Integer requestCode) {
        return null;
    }

    public interface Callback {

        boolean onActivityResult(int resultCode, Intent data);
    }
}
