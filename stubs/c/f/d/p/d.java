// Stand-in for the R8 name of com.google.firebase.firestore.DocumentChange; a is its Type.
package c.f.d.p;

import com.google.firebase.firestore.DocumentSnapshot;

public final class d {
    public enum a { ADDED, MODIFIED, REMOVED }

    private final a type;
    private final DocumentSnapshot document;

    public d(a type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public a getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
