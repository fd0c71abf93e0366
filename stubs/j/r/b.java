// Stand-in for kotlin.collections.CollectionsKt under its R8 name: a(T...) = mutableListOf,
// a(List) = first(), b(List) = last().
package j.r;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class b {
    private b() {
    }

    @SafeVarargs
    public static <T> List<T> a(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    public static <T> T a(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T b(List<? extends T> list) {
        return CollectionsKt.last(list);
    }
}
