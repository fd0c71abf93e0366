package app.settings.mapping;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The trips the tracking service saved for the signed-in user, newest first: the trips list loads
 * them a page at a time, the trends fetch all trips since a time.
 */
public final class TripRepository {
    public static final TripRepository instance = new TripRepository();
    private static final int PAGE_SIZE = 10;

    private final ArrayList<MyTripData> trips = new ArrayList<>();
    /** Native ads that TripsFragment puts on every second trip row; no ad is loaded into it. */
    private final ArrayList<UnifiedNativeAd> summaries = new ArrayList<>();
    private final ArrayList<TripRepositoryCallback> waiting = new ArrayList<>();
    /** The listed trips by document id. */
    private final HashMap<String, MyTripData> listed = new HashMap<>();
    private DocumentSnapshot lastLoaded;
    private String loadedUserId;
    private boolean loading;
    /** Listens to the user's trips from their first page on; the last caller's list shows changes. */
    private ListenerRegistration changes;
    private TripRepositoryCallback changed;

    public interface TripRepositoryCallback {
        void onTripsLoaded();
    }

    /** Gets the trips of fetch: showEmptyState when there are none, else onDataLoaded. */
    public interface DataCallback {
        void showEmptyState();

        void onDataLoaded(List<MyTripData> trips);
    }

    /** Where the trips of one user are kept. */
    public static CollectionReference userTrips(FirebaseFirestore firestore, String userId) {
        return firestore.collection("users").document(userId).collection("trips");
    }

    public static List<MyTripData> getTrips() {
        return instance.trips;
    }

    public static List<UnifiedNativeAd> getSummaries() {
        return instance.summaries;
    }

    /**
     * Adds the next page of trips to getTrips(), then calls back on the main thread. A call while a
     * page is loading waits for that page. Another signed-in user starts the list again.
     */
    public static void loadTrips(TripRepositoryCallback callback) {
        TripRepository repo = instance;
        repo.waiting.add(callback);
        repo.changed = callback;
        if (repo.loading) {
            return;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String userId = user != null ? user.getUid() : null;
        if (!Objects.equals(userId, repo.loadedUserId)) {
            repo.trips.clear();
            repo.lastLoaded = null;
            repo.loadedUserId = userId;
            repo.listed.clear();
            if (repo.changes != null) {
                repo.changes.remove();
                repo.changes = null;
            }
        }
        repo.loading = true;
        // Nobody signed in: there are no trips
        Task<QuerySnapshot> pageTask = Tasks.forResult(null);
        if (user != null) {
            Query page = userTrips(FirebaseFirestore.getInstance(), userId)
                    .orderBy("startMillis", Query.Direction.DESCENDING).limit(PAGE_SIZE);
            pageTask = (repo.lastLoaded != null ? page.startAfter(repo.lastLoaded) : page).get();
        }
        pageTask.addOnCompleteListener(task -> {
            repo.loading = false;
            if (task.isSuccessful() && task.getResult() != null) {
                String userName = user.getDisplayName();
                if (userName == null || userName.isEmpty()) {
                    userName = user.getEmail() != null ? user.getEmail() : "";
                }
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    MyTripData trip = document.toObject(MyTripData.class);
                    trip.setUserName(userName);
                    if (repo.listed.putIfAbsent(document.getId(), trip) == null) {
                        repo.trips.add(trip);
                    }
                    repo.lastLoaded = document;
                }
                if (repo.changes == null) {
                    String name = userName;
                    repo.changes = userTrips(FirebaseFirestore.getInstance(), userId)
                            .addSnapshotListener((snapshot, error) -> repo.apply(snapshot, name));
                }
            }
            List<TripRepositoryCallback> callbacks = new ArrayList<>(repo.waiting);
            repo.waiting.clear();
            for (TripRepositoryCallback waitingCallback : callbacks) {
                waitingCallback.onTripsLoaded();
            }
        });
    }

    /**
     * Applies the changes to the user's trips to the list and has a changed list refreshed. The first
     * snapshot repeats the loaded pages; trips older than the last loaded come with the next page.
     */
    private void apply(QuerySnapshot snapshot, String userName) {
        if (snapshot == null) {
            return;
        }
        List<MyTripData> before = new ArrayList<>(trips);
        for (DocumentChange change : snapshot.getDocumentChanges()) {
            String id = change.getDocument().getId();
            MyTripData trip = change.getDocument().toObject(MyTripData.class);
            trip.setUserName(userName);
            long start = trip.getStartMillis();
            switch (ChangeTypeSwitchMap.$EnumSwitchMapping$0[change.getType().ordinal()]) {
                case 1:
                    if (!listed.containsKey(id) && (lastLoaded == null
                            || start >= lastLoaded.toObject(MyTripData.class).getStartMillis())) {
                        int index = 0;
                        while (index < trips.size() && trips.get(index).getStartMillis() > start) {
                            index++;
                        }
                        trips.add(index, trip);
                        listed.put(id, trip);
                    }
                    break;
                case 2:
                    if (listed.containsKey(id)) {
                        trips.set(trips.indexOf(listed.put(id, trip)), trip);
                    }
                    break;
                case 3:
                    trips.remove(listed.remove(id));
                    break;
            }
        }
        if (!trips.equals(before)) {
            changed.onTripsLoaded();
        }
    }

    /** The trips that started at fromMillis or later, newest first. */
    public void fetch(long fromMillis, DataCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Task<QuerySnapshot> fetchTask = user == null ? Tasks.forResult(null)
                : userTrips(FirebaseFirestore.getInstance(), user.getUid())
                        .whereGreaterThanOrEqualTo("startMillis", fromMillis)
                        .orderBy("startMillis", Query.Direction.DESCENDING).get();
        fetchTask.addOnCompleteListener(task -> {
            List<MyTripData> found = new ArrayList<>();
            if (task.isSuccessful() && task.getResult() != null) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    found.add(document.toObject(MyTripData.class));
                }
            }
            if (found.isEmpty()) {
                callback.showEmptyState();
            } else {
                callback.onDataLoaded(found);
            }
        });
    }
}
