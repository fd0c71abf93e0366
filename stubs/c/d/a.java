// Stand-in for com.facebook.AccessToken of the Facebook Android SDK (R8 name c.d.a).
package c.d;

public final class a {

    private static a current;

    /** The token string (getToken). */
    public final String f;

    public a(String token) {
        f = token;
    }

    /** getCurrentAccessToken: the token of the last log-in, null after a log-out. */
    public static synchronized a g() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(a token) {
        current = token;
    }
}
