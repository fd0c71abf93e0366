/*
 * Maps each Firestore DocumentChange.Type ordinal to a case number: ADDED gives 1, MODIFIED 2,
 * REMOVED 3, and any other type stays 0.
 */
package app.settings.mapping;

import com.google.firebase.firestore.DocumentChange;

public final class ChangeTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DocumentChange.Type.values().length];

    static {
        $EnumSwitchMapping$0[DocumentChange.Type.ADDED.ordinal()] = 1;
        $EnumSwitchMapping$0[DocumentChange.Type.MODIFIED.ordinal()] = 2;
        $EnumSwitchMapping$0[DocumentChange.Type.REMOVED.ordinal()] = 3;
    }
}
