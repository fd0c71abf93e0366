// Stand-in for kotlin.Pair under its R8 name (fields b = first, c = second); kotlin.Pair is final,
// so this holds the two values itself.
package j;

public final class i_2<A, B> {
    public final A b;
    public final B c;

    public i_2(A first, B second) {
        this.b = first;
        this.c = second;
    }
}
