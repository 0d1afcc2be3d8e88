// Stand-in for androidx.collection's MutableScatterSet, with R8's member names as the app's copy
// of Compose's focus internals (app/guard/SentinelTask.kt) reads them: a = metadata (a control
// byte per slot, eight to a long: 0x80 empty, below 0x80 occupied, 0xFF the end sentinel after the
// last slot), b = elements, c = contains, l = remove, b() = clear. Slots are found by a plain scan.
package androidx.collection;

import java.util.Arrays;

public class MutableScatterSet {
    private static final long EMPTY_GROUP = 0x8080808080808080L;

    public long[] a;
    public Object[] b;

    public MutableScatterSet() {
        this(7);
    }

    /** capacity: 2^n - 1 slots, at least 7. */
    public MutableScatterSet(int capacity) {
        b = new Object[capacity];
        a = new long[(capacity + 1) / 8 + 1];
        b();
    }

    private int control(int slot) {
        return (int) ((a[slot >> 3] >>> ((slot & 7) << 3)) & 0xffL);
    }

    private void setControl(int slot, int value) {
        int shift = (slot & 7) << 3;
        a[slot >> 3] = (a[slot >> 3] & ~(0xffL << shift)) | ((long) value << shift);
    }

    private int find(Object element) {
        for (int slot = 0; slot < b.length; slot++) {
            if (control(slot) < 0x80 && java.util.Objects.equals(b[slot], element)) return slot;
        }
        return -1;
    }

    public boolean add(Object element) {
        if (find(element) >= 0) return false;
        for (int slot = 0; slot < b.length; slot++) {
            if (control(slot) >= 0x80) {
                b[slot] = element;
                setControl(slot, 0);
                return true;
            }
        }
        MutableScatterSet bigger = new MutableScatterSet(b.length * 2 + 1);
        for (int slot = 0; slot < b.length; slot++) bigger.add(b[slot]);
        bigger.add(element);
        a = bigger.a;
        b = bigger.b;
        return true;
    }

    public boolean c(Object element) {
        return find(element) >= 0;
    }

    public boolean l(Object element) {
        int slot = find(element);
        if (slot < 0) return false;
        b[slot] = null;
        setControl(slot, 0x80);
        return true;
    }

    public void b() {
        Arrays.fill(a, EMPTY_GROUP);
        Arrays.fill(b, null);
        setControl(b.length, 0xff);
    }
}
