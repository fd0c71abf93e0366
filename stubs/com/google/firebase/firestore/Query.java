// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore, not served): filters, orders
// and pages the documents of one collection of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Filters, orders, pages and caps the documents at one path of the in-process store. Unlike
 * Firestore, get returns an already-completed task, orderBy keeps documents lacking the field and
 * ranks them lowest, startAfter skips past the matching document id rather than its field values,
 * and limit accepts zero and treats negatives as no limit.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Predicate<DocumentSnapshot>> filters;
    private final Comparator<DocumentSnapshot> order;
    private final DocumentSnapshot after;
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), null, null, -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<Predicate<DocumentSnapshot>> filters,
            Comparator<DocumentSnapshot> order, DocumentSnapshot after, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.order = order;
        this.after = after;
        this.limit = limit;
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        List<Predicate<DocumentSnapshot>> more = new ArrayList<>(filters);
        more.add(document -> document.get(field) != null && compare(document.get(field), value) >= 0);
        return new Query(firestore, path, more, order, after, limit);
    }

    public Query orderBy(String field, Direction direction) {
        Comparator<DocumentSnapshot> byField = (a, b) -> compare(a.get(field), b.get(field));
        return new Query(firestore, path, filters,
                direction == Direction.DESCENDING ? byField.reversed() : byField, after, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, path, filters, order, after, limit);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(firestore, path, filters, order, snapshot, limit);
    }

    /** Reads the documents now; the listeners of the task run on the main thread. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (DocumentSnapshot document : firestore.documents(path)) {
            if (filters.stream().allMatch(filter -> filter.test(document))) {
                found.add(document);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        for (int i = 0; after != null && i < found.size(); i++) {
            if (found.get(i).getId().equals(after.getId())) {
                found = new ArrayList<>(found.subList(i + 1, found.size()));
                break;
            }
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
