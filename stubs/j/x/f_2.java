// Stand-in for kotlin.reflect.KProperty under its R8 name.
package j.x;

public interface f_2<V> extends kotlin.reflect.KProperty<V> {
}
