// Stand-in for kotlin.jvm.functions.Function1 under its R8 name: a(p) is invoke(p).
package j.u.b;

public interface b<P, R> extends kotlin.jvm.functions.Function1<P, R> {
    R a(P p);

    @Override
    default R invoke(P p) {
        return a(p);
    }
}
