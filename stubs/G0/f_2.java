// Stand-in for Compose UI's semantics Role under the shortened name the Java code uses: new f_2(2)
// is Role.Switch (the value the code writes). The stand-in's toggleable carries no role.
package G0;

public final class f_2 {
    public final int a;

    public f_2(int value) {
        this.a = value;
    }
}
