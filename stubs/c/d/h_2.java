// Stand-in for com.facebook.FacebookCallback of the Facebook Android SDK (R8 name c.d.h_2).
package c.d;

import com.facebook.FacebookException;

public interface h_2<T> {

    /** onSuccess */
    void a(T result);

    /** onCancel */
    void a();

    void onError(FacebookException error);
}
