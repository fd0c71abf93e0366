// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads SDK, R8 name c.f.b.a.a.q.b).
package c.f.b.a.a.q;

public interface b {
}
