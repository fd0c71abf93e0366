// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore, not
// served); the in-process store never fails, so none is made.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
