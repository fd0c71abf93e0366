// Stand-in for com.google.firebase.auth.AuthResult (R8 name c.f.d.l.d): the result of a sign-in. The app reads the
// signed-in user from FirebaseAuth, so it holds nothing.
package c.f.d.l;

public final class d {
}
