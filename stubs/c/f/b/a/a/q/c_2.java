// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener (Google Mobile Ads SDK,
// R8 name c.f.b.a.a.q.c): a(status) is onInitializationComplete.
package c.f.b.a.a.q;

public interface c_2 {
    void a(b status);
}
