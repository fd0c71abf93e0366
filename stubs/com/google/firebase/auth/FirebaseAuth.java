// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication), with the obfuscated member names the
// app calls. The accounts live in memory for the life of the process: e-mail accounts with their passwords, and one
// account per Facebook token. Every call answers with a completed com.google.android.gms.tasks.Task, whose listeners
// run on the main thread.
package com.google.firebase.auth;

import c.f.d.l.d;
import c.f.d.l.f_2;
import c.f.d.l.p;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, p> users = new HashMap<>();
    private final Map<String, p> facebookUsers = new HashMap<>();
    private p currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** createUserWithEmailAndPassword: stores the account and signs it in. */
    public synchronized Task<d> a(String email, String password) {
        if (passwords.containsKey(email)) {
            return Tasks.forException(new Exception("The e-mail is already in use by another account"));
        }
        passwords.put(email, password);
        users.put(email, new p(null, email));
        currentUser = users.get(email);
        return Tasks.forResult(new d());
    }

    /** signInWithEmailAndPassword */
    public synchronized Task<d> b(String email, String password) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("There is no account for this e-mail"));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is wrong"));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new d());
    }

    /** sendPasswordResetEmail: no mail leaves; an unknown e-mail fails. */
    public synchronized Task<Void> a(String email) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("There is no account for this e-mail"));
        }
        return Tasks.forResult(null);
    }

    /** signInWithCredential: a Facebook token signs in its account, made on its first use. */
    public synchronized Task<d> a(f_2 credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new Exception("The credential is malformed"));
        }
        if (!facebookUsers.containsKey(credential.token)) {
            facebookUsers.put(credential.token, new p(null, null));
        }
        currentUser = facebookUsers.get(credential.token);
        return Tasks.forResult(new d());
    }

    /** getCurrentUser: null until a sign-in. */
    public synchronized p b() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
