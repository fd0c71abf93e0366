// Stand-in for com.google.firebase.auth.FacebookAuthCredential (R8 name c.f.d.l.f_2): a Facebook access token to sign
// in to FirebaseAuth with.
package c.f.d.l;

public final class f_2 {

    public final String token;

    public f_2(String token) {
        this.token = token;
    }
}
