// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served): a
// collection of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** Stores the object as a new document with a generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentSnapshot document = firestore.add(path, data);
        return Tasks.forResult(document(document.getId()));
    }
}
