// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore, not served): one
// in-process document store for the whole process, keyed by collection path.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, List<DocumentSnapshot>> collections = new HashMap<>();
    private final Map<String, List<Consumer<QuerySnapshot>>> watchers = new HashMap<>();
    private int lastId;

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized List<DocumentSnapshot> documents(String collectionPath) {
        List<DocumentSnapshot> documents = collections.get(collectionPath);
        return documents == null ? new ArrayList<>() : new ArrayList<>(documents);
    }

    synchronized DocumentSnapshot add(String collectionPath, Object data) {
        // Ids come from a zero-padded counter, so they sort in add order, unlike Firestore's
        // random 20-character ids.
        DocumentSnapshot document = new DocumentSnapshot(String.format("%020d", ++lastId), data);
        List<DocumentSnapshot> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new ArrayList<>();
            collections.put(collectionPath, documents);
        }
        // Keeps the added object by reference, unlike Firestore, which copies its fields on add,
        // so later changes to it show in the store.
        documents.add(document);
        for (Consumer<QuerySnapshot> watcher : watchers.getOrDefault(collectionPath, new ArrayList<>())) {
            watcher.accept(new QuerySnapshot(documents(collectionPath), List.of(document)));
        }
        return document;
    }

    /** Hands the watcher a snapshot of the collection now, then one after each add to it. */
    synchronized void watch(String collectionPath, Consumer<QuerySnapshot> watcher) {
        watchers.computeIfAbsent(collectionPath, path -> new ArrayList<>()).add(watcher);
        watcher.accept(new QuerySnapshot(documents(collectionPath)));
    }

    synchronized void unwatch(String collectionPath, Consumer<QuerySnapshot> watcher) {
        watchers.get(collectionPath).remove(watcher);
    }
}
