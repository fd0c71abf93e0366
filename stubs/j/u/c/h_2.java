// Stand-in for kotlin.jvm.internal.FunctionReference under its R8 name: d()/e()/f() are its
// getName()/getOwner()/getSignature(), c_4 its bound receiver.
package j.u.c;

import kotlin.reflect.KDeclarationContainer;

public abstract class h_2 extends kotlin.jvm.internal.FunctionReference {
    protected final Object c_4;

    public h_2(int arity, Object receiver) {
        super(arity, receiver);
        this.c_4 = receiver;
    }

    public abstract String d();

    public abstract KDeclarationContainer e();

    public abstract String f();

    @Override
    public String getName() {
        return d();
    }

    @Override
    public KDeclarationContainer getOwner() {
        return e();
    }

    @Override
    public String getSignature() {
        return f();
    }
}
