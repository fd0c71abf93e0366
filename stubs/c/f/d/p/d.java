// Stand-in for the R8 name of com.google.firebase.firestore.DocumentChange; a is its Type.
package c.f.d.p;

public final class d {
    public enum a { ADDED, MODIFIED, REMOVED }
}
