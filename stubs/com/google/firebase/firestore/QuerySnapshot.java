// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore, not served).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this(documents, documents);
    }

    /** added: the documents new since the listener's last snapshot (all of them in its first). */
    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentSnapshot> added) {
        this.documents = documents;
        for (DocumentSnapshot document : added) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        }
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
