// Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK (R8 name c.d.l0.u).
package c.d.l0;

import c.d.a;

public final class u {

    private final a accessToken;

    public u(a accessToken) {
        this.accessToken = accessToken;
    }

    public a getAccessToken() {
        return accessToken;
    }
}
