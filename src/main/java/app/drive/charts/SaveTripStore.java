/*
 * Construction checks both Firebase arguments for null, throwing if either is missing, and creates
 * a logger. The class declares no fields or methods, so an instance carries no state afterwards.
 */
package app.drive.charts;

import androidx.lifecycle.MutableLiveData;

import app.DefaultLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public final class SaveTripStore {

    public SaveTripStore(FirebaseAuth firebaseAuth, FirebaseFirestore firebaseFirestore) {
        Intrinsics.checkParameterIsNotNull(firebaseAuth, "firebaseAuth");
        Intrinsics.checkParameterIsNotNull(firebaseFirestore, "firebaseFirestore");
        new DefaultLogger();
        // The lazy holder for the saved trip is created but not kept
        LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new MutableLiveData<>());
    }
}
