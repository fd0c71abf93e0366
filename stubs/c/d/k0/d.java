// Stand-in for com.facebook.internal.CallbackManagerImpl of the Facebook Android SDK (R8 name c.d.k0.d): hands an
// activity result to the callback registered for its request code.
package c.d.k0;

import android.content.Intent;

import c.d.f_2;

import java.util.HashMap;
import java.util.Map;

public final class d implements f_2 {

    /** The callbacks by request code. */
    public final Map<Integer, a> a = new HashMap<>();

    /** getStaticCallback: this stand-in registers no static callbacks. */
    public static a a(Integer requestCode) {
        return null;
    }

    /** CallbackManagerImpl.Callback */
    public interface a {

        /** onActivityResult */
        boolean a(int resultCode, Intent data);
    }
}
