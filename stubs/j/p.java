// Stand-in for kotlin.Unit under its R8 name: the field a is Unit.INSTANCE.
package j;

public final class p {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private p() {
    }
}
