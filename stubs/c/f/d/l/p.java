// Stand-in for com.google.firebase.auth.FirebaseUser (R8 name c.f.d.l.p): a signed-in account.
package c.f.d.l;

public final class p {

    private final String displayName;
    private final String email;

    public p(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    private final String uid = java.util.UUID.randomUUID().toString();

    /** The account's own id (keys the user's saved trips). */
    public String getUid() {
        return uid;
    }

    /** getDisplayName */
    public String h() {
        return displayName;
    }

    /** getEmail */
    public String i() {
        return email;
    }
}
