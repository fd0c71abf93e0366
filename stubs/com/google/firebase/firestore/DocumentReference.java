// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served).
package com.google.firebase.firestore;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        // Unchecked here; Firestore throws when the path names a document.
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }
}
