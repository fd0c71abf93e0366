// Stand-in for kotlin.reflect.KDeclarationContainer under its R8 name.
package j.x;

public interface d extends kotlin.reflect.KDeclarationContainer {
}
