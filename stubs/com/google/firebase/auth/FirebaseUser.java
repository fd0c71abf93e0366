// Stand-in for com.google.firebase.auth.FirebaseUser: a signed-in account.
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String displayName;
    private final String email;

    public FirebaseUser(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    private final String uid = java.util.UUID.randomUUID().toString();

    /** The account's own id (keys the user's saved trips). */
    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
