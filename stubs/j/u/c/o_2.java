// Stand-in for kotlin.jvm.internal.Reflection under its R8 name: a(Class) gives the class as a
// declaration container, the field a is the reflection factory (a(..) = property1).
package j.u.c;

import java.util.Collection;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public final class o_2 {
    public static final Factory a = new Factory();

    private o_2() {
    }

    public static j.x.d a(Class<?> jClass) {
        return new Owner(jClass);
    }

    public static final class Factory {
        public KProperty1 a(PropertyReference1 property) {
            return Reflection.property1(property);
        }
    }

    static final class Owner implements j.x.d, ClassBasedDeclarationContainer {
        private final Class<?> jClass;

        Owner(Class<?> jClass) {
            this.jClass = jClass;
        }

        @Override
        public Class<?> getJClass() {
            return jClass;
        }

        @Override
        public Collection<KCallable<?>> getMembers() {
            return Reflection.getOrCreateKotlinClass(jClass).getMembers();
        }
    }
}
