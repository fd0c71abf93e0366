// Stand-in for kotlin.Lazy under its R8 name.
package j;

public interface e<T> extends kotlin.Lazy<T> {
}
