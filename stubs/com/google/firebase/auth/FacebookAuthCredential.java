// Stand-in for com.google.firebase.auth.FacebookAuthCredential: a Facebook access token to sign in to FirebaseAuth
// with, made by FacebookAuthProvider.getCredential.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {

    final String token;

    FacebookAuthCredential(String token) {
        this.token = token;
    }
}
