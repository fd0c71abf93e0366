// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served): a
// collection of the in-process store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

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

    /**
     * Calls the listener on the main thread: first with every document as added, then after each
     * add with the added one.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        AtomicBoolean removed = new AtomicBoolean();
        Consumer<QuerySnapshot> watcher = snapshot -> main.post(() -> {
            if (!removed.get()) {
                listener.onEvent(snapshot, null);
            }
        });
        firestore.watch(path, watcher);
        return () -> {
            removed.set(true);
            firestore.unwatch(path, watcher);
        };
    }
}
