// Stand-in for com.facebook.CallbackManager of the Facebook Android SDK (R8 name c.d.f_2).
package c.d;

public interface f_2 {
}
