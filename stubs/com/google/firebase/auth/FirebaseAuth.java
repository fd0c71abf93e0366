// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication), with the calls the app makes. The
// accounts live in memory for the life of the process: e-mail accounts with their passwords, and one account per
// Facebook token. Every call answers with a completed com.google.android.gms.tasks.Task, whose listeners run on the
// main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, FirebaseUser> facebookUsers = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Stores the account and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email)) {
            return Tasks.forException(new Exception("The e-mail is already in use by another account"));
        }
        passwords.put(email, password);
        users.put(email, new FirebaseUser(null, email));
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult() { });
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("There is no account for this e-mail"));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is wrong"));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult() { });
    }

    /** No mail leaves; an unknown e-mail fails. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("There is no account for this e-mail"));
        }
        return Tasks.forResult(null);
    }

    /** A Facebook token signs in its account, made on its first use. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential authCredential) {
        FacebookAuthCredential credential = (FacebookAuthCredential) authCredential;
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new Exception("The credential is malformed"));
        }
        if (!facebookUsers.containsKey(credential.token)) {
            facebookUsers.put(credential.token, new FirebaseUser(null, null));
        }
        currentUser = facebookUsers.get(credential.token);
        return Tasks.forResult(new AuthResult() { });
    }

    /** Null until a sign-in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
