// Stand-in for kotlin.jvm.internal.PropertyReference1Impl under its R8 name.
package j.u.c;

import kotlin.reflect.KDeclarationContainer;

public class l_2 extends kotlin.jvm.internal.PropertyReference1Impl implements j.x.f_2 {
    public l_2(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
