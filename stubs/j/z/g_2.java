// Stand-in for kotlin.text.StringsKt under its R8 name: a(String) = toIntOrNull().
package j.z;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    public static Integer a(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
