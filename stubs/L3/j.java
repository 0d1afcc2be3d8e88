// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under the shortened name the decompiled
// code uses, with R8's argument order (arity, flags, owner, receiver, name, signature); e = the
// bound receiver.
package L3;

public abstract class j extends kotlin.jvm.internal.FunctionReference {
    public j(int arity, int flags, Class<?> owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, flags);
        this.e = receiver;
    }

    public final Object e;
}
