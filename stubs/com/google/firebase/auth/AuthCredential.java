// Stand-in for com.google.firebase.auth.AuthCredential: what FirebaseAuth.signInWithCredential signs in with.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
