// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its R8 name (only a parameter type).
package j.u.c;

public final class f_2 {
    private f_2() {
    }
}
