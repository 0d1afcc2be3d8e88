// Stand-in for the Compose runtime (not served for Android here): the one composer of the stand-in,
// what ComposerImpl is to real Compose. A composition pass runs the whole tree from the root; the
// composer keeps the remembered values in a slot table keyed by the group path, collects the nodes
// that the pass emits (a fresh UiNode tree every pass), and tells RememberObservers when their
// values are stored and when their groups are gone. It is also every composer name the Java code
// uses: P.o_2 (extends runtime.UiComposer, extends app.runtime.Composer, which implements this
// package's Composer and app.compose.Composer).
package androidx.compose.runtime;

import androidx.compose.ui.node.UiNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class ViewComposer extends P.o_2 implements Composer {
    /** Group keys of the groups the composer opens itself. */
    public static final int ROOT_KEY = 100;
    public static final int NODE_KEY = 125;
    public static final int DEFAULTS_KEY = -127;
    public static final int PROVIDER_KEY = 201;

    /** One group of the slot table: its remembered values in call order, its child groups by key. */
    static final class Group {
        final Object key;
        final int hash;
        final ArrayList<Object> slots = new ArrayList<>();
        final LinkedHashMap<ChildId, Group> children = new LinkedHashMap<>();
        int seen;

        Group(Object key, int hash) {
            this.key = key;
            this.hash = hash;
        }
    }

    /** A child group's identity among its siblings: its key and how many siblings had that key before it. */
    static final class ChildId {
        final Object key;
        final int occurrence;

        ChildId(Object key, int occurrence) {
            this.key = key;
            this.occurrence = occurrence;
        }

        @Override public boolean equals(Object o) {
            return o instanceof ChildId && ((ChildId) o).occurrence == occurrence
                    && Objects.equals(((ChildId) o).key, key);
        }

        @Override public int hashCode() {
            return Objects.hashCode(key) * 31 + occurrence;
        }
    }

    /** The key of a movable or reusable group: its int key joined with its data key. */
    static final class JoinedKey {
        final Object left;
        final Object right;

        JoinedKey(Object left, Object right) {
            this.left = left;
            this.right = right;
        }

        @Override public boolean equals(Object o) {
            return o instanceof JoinedKey && Objects.equals(((JoinedKey) o).left, left)
                    && Objects.equals(((JoinedKey) o).right, right);
        }

        @Override public int hashCode() {
            return Objects.hashCode(left) * 31 + Objects.hashCode(right);
        }
    }

    /** An open group during a pass. */
    static final class Frame {
        final Group group;
        final boolean node;
        boolean pushedNode;
        int cursor;
        /** The slot the last rememberedValue() read, until something is stored in it (-1: none). */
        int pendingRead = -1;
        HashMap<Object, Integer> occurrences;
        PersistentCompositionLocalMap locals;

        Frame(Group group, boolean node, PersistentCompositionLocalMap locals) {
            this.group = group;
            this.node = node;
            this.locals = locals;
        }
    }

    private static final ThreadLocal<ViewComposer> COMPOSING = new ThreadLocal<>();

    private final Group root = new Group(ROOT_KEY, ROOT_KEY);
    private final ArrayList<Frame> frames = new ArrayList<>();
    private final ArrayList<UiNode> nodes = new ArrayList<>();
    private final ArrayList<RememberObserver> remembered = new ArrayList<>();
    private final ArrayList<RememberObserver> forgotten = new ArrayList<>();
    private final ArrayList<Function0<Unit>> sideEffects = new ArrayList<>();
    private final CoroutineContext effectContext;
    private final Runnable invalidator;
    private final Object readLock = new Object();
    private Set<Object> reads = newIdentitySet();
    private Set<Object> lastReads = newIdentitySet();
    private PersistentCompositionLocalMap rootLocals = PersistentCompositionLocalMap.Companion.getEmpty();
    private int pass;
    private boolean composing;
    private boolean disposed;

    /**
     * @param effectContext where LaunchedEffect and rememberCoroutineScope run their coroutines
     * @param invalidator asks for one recomposition of the whole tree (posted, never run inline)
     */
    public ViewComposer(CoroutineContext effectContext, Runnable invalidator) {
        this.effectContext = effectContext;
        this.invalidator = invalidator;
    }

    private static Set<Object> newIdentitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<>());
    }

    // ---- The pass, driven by the host -------------------------------------------------------

    /** The composer composing on this thread, if any. */
    public static ViewComposer composingNow() {
        return COMPOSING.get();
    }

    /** Values that the composition provides above its content (LocalContext…). */
    public void setRootLocals(PersistentCompositionLocalMap locals) {
        rootLocals = locals;
    }

    /**
     * Runs [content] as a whole pass: the nodes it emits go under [rootNode]. Afterwards the host
     * applies the nodes, then calls {@link #dispatchEffects()}.
     */
    public void compose(UiNode rootNode, Function2<? super Composer, ? super Integer, Unit> content) {
        if (disposed) throw new IllegalStateException("The composition is disposed");
        if (composing) throw new IllegalStateException("Recomposition while composing");
        composing = true;
        pass++;
        synchronized (readLock) {
            reads = newIdentitySet();
        }
        ViewComposer outer = COMPOSING.get();
        COMPOSING.set(this);
        frames.clear();
        nodes.clear();
        nodes.add(rootNode);
        root.seen = pass;
        frames.add(new Frame(root, false, rootLocals));
        publishKeyHash();
        boolean ok = false;
        try {
            content.invoke(this, 1);
            if (frames.size() != 1 || nodes.size() != 1) {
                throw new IllegalStateException("Unbalanced groups: " + frames.size() + " open, " + nodes.size() + " nodes");
            }
            closeGroup(frames.remove(0));
            ok = true;
        } finally {
            composing = false;
            COMPOSING.set(outer);
            if (!ok) {
                // The pass failed half-way: no group counts as gone; the values it stored are told
                // (remembered / forgotten) after the next pass that completes.
                frames.clear();
                sideEffects.clear();
            }
            nodes.clear();
            synchronized (readLock) {
                lastReads = reads;
            }
        }
    }

    /** After the pass is applied: onForgotten of what left, onRemembered of what came, then SideEffects. */
    public void dispatchEffects() {
        ArrayList<RememberObserver> gone = new ArrayList<>(forgotten);
        forgotten.clear();
        for (int i = gone.size() - 1; i >= 0; i--) gone.get(i).onForgotten();
        ArrayList<RememberObserver> came = new ArrayList<>(remembered);
        remembered.clear();
        for (RememberObserver o : came) o.onRemembered();
        ArrayList<Function0<Unit>> effects = new ArrayList<>(sideEffects);
        sideEffects.clear();
        for (Function0<Unit> e : effects) e.invoke();
    }

    /** Forgets every remembered value (the composition is gone). */
    public void dispose() {
        if (disposed) return;
        disposed = true;
        forgetGroup(root);
        remembered.clear();
        sideEffects.clear();
        dispatchEffects();
        synchronized (readLock) {
            reads = newIdentitySet();
            lastReads = newIdentitySet();
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isComposing() {
        return composing;
    }

    /** Asks the host for one recomposition of the whole tree. */
    public void invalidate() {
        if (!disposed) invalidator.run();
    }

    /** A state was read: while this composer composes on this thread, the pass depends on it. */
    public static void recordRead(Object state) {
        ViewComposer c = COMPOSING.get();
        if (c != null) {
            synchronized (c.readLock) {
                c.reads.add(state);
            }
        }
    }

    /**
     * Runs [work] (the host applying a pass to its views: semantics blocks, AndroidView updates)
     * with its state reads counted as the last pass's.
     */
    public void recordReadsDuring(Runnable work) {
        ViewComposer outer = COMPOSING.get();
        COMPOSING.set(this);
        try {
            work.run();
        } finally {
            COMPOSING.set(outer);
        }
    }

    /** Whether the last (or the running) pass read [state]. */
    public boolean dependsOn(Object state) {
        synchronized (readLock) {
            return lastReads.contains(state) || reads.contains(state);
        }
    }

    // ---- Groups -----------------------------------------------------------------------------

    private Frame top() {
        return frames.get(frames.size() - 1);
    }

    private void openGroup(Object key, boolean node) {
        Frame parent = top();
        if (parent.occurrences == null) parent.occurrences = new HashMap<>();
        Integer seenBefore = parent.occurrences.get(key);
        int occurrence = seenBefore == null ? 0 : seenBefore;
        parent.occurrences.put(key, occurrence + 1);
        ChildId id = new ChildId(key, occurrence);
        Group group = parent.group.children.get(id);
        if (group == null) {
            Object hashKey = key instanceof JoinedKey ? ((JoinedKey) key).right : key;
            int hash = Integer.rotateLeft(parent.group.hash, 3) ^ Objects.hashCode(hashKey) ^ (occurrence * 0x9E3779B1);
            group = new Group(key, hash);
            parent.group.children.put(id, group);
        }
        group.seen = pass;
        frames.add(new Frame(group, node, parent.locals));
        publishKeyHash();
    }

    /** Keeps the public fields of the Java dialects (compoundKeyHash, P_3) at the current group's hash. */
    private void publishKeyHash() {
        int hash = frames.isEmpty() ? root.hash : frames.get(frames.size() - 1).group.hash;
        compoundKeyHash = hash;
        P_3 = hash;
    }

    private void endGroup() {
        if (frames.size() <= 1) throw new IllegalStateException("No group to end");
        Frame frame = frames.remove(frames.size() - 1);
        if (frame.pushedNode) {
            nodes.remove(nodes.size() - 1);
        }
        publishKeyHash();
        closeGroup(frame);
    }

    /** Drops the slots the pass didn't reach and the child groups it didn't enter. */
    private void closeGroup(Frame frame) {
        Group group = frame.group;
        for (int i = group.slots.size() - 1; i >= frame.cursor; i--) {
            forgetValue(group.slots.remove(i));
        }
        Iterator<Map.Entry<ChildId, Group>> it = group.children.entrySet().iterator();
        ArrayList<Group> gone = null;
        while (it.hasNext()) {
            Group child = it.next().getValue();
            if (child.seen != pass) {
                it.remove();
                if (gone == null) gone = new ArrayList<>();
                gone.add(child);
            }
        }
        if (gone != null) for (Group child : gone) forgetGroup(child);
    }

    private void forgetGroup(Group group) {
        for (Group child : group.children.values()) forgetGroup(child);
        group.children.clear();
        for (Object value : group.slots) forgetValue(value);
        group.slots.clear();
    }

    private void forgetValue(Object value) {
        if (value instanceof RememberObserver) forgotten.add((RememberObserver) value);
    }

    @Override public Composer startRestartGroup(int key) {
        openGroup(key, false);
        return this;
    }

    @Override public P.q0_2 endRestartGroup() {
        endGroup();
        return new P.q0_2(this);
    }

    @Override public void startReplaceableGroup(int key) {
        openGroup(key, false);
    }

    @Override public void endReplaceableGroup() {
        endGroup();
    }

    @Override public void startReplaceGroup(int key) {
        openGroup(key, false);
    }

    @Override public void endReplaceGroup() {
        endGroup();
    }

    @Override public void startMovableGroup(int key, Object dataKey) {
        openGroup(new JoinedKey(key, dataKey), false);
    }

    @Override public void endMovableGroup() {
        endGroup();
    }

    @Override public void startReusableGroup(int key, Object dataKey) {
        openGroup(new JoinedKey(key, dataKey), false);
    }

    @Override public void endReusableGroup() {
        endGroup();
    }

    @Override public void startDefaults() {
        openGroup(DEFAULTS_KEY, false);
    }

    @Override public void endDefaults() {
        endGroup();
    }

    /** Keeps the current group as it is (never reached: skipping is always false). */
    @Override public void skipToGroupEnd() {
        Frame frame = top();
        frame.cursor = frame.group.slots.size();
        for (Group child : frame.group.children.values()) child.seen = pass;
    }

    @Override public void skipCurrentGroup() {
    }

    @Override public int getCurrentMarker() {
        return frames.size();
    }

    @Override public void endToMarker(int marker) {
        while (frames.size() > marker && frames.size() > 1) endGroup();
    }

    @Override public boolean getSkipping() {
        return false;
    }

    @Override public boolean getDefaultsInvalid() {
        return false;
    }

    @Override public boolean getInserting() {
        return true;
    }

    @Override public int getCompoundKeyHash() {
        return frames.isEmpty() ? root.hash : top().group.hash;
    }

    @Override public void sourceInformation(String sourceInformation) {
    }

    @Override public void sourceInformationMarkerStart(int key, String sourceInformation) {
    }

    @Override public void sourceInformationMarkerEnd() {
    }

    @Override public boolean shouldExecute(boolean parametersChanged, int flags) {
        return true;
    }

    @Override public Object joinKey(Object left, Object right) {
        return new JoinedKey(left, right);
    }

    @Override public RecomposeScope getRecomposeScope() {
        return new P.q0_2(this);
    }

    @Override public CoroutineContext getApplyCoroutineContext() {
        return effectContext;
    }

    // ---- Nodes ------------------------------------------------------------------------------

    @Override public void startNode() {
        openGroup(NODE_KEY, true);
    }

    @Override public void startReusableNode() {
        openGroup(NODE_KEY, true);
    }

    @Override public <T> void createNode(Function0<? extends T> factory) {
        Frame frame = top();
        if (!frame.node || frame.pushedNode) throw new IllegalStateException("createNode outside a new node group");
        Object made = factory.invoke();
        if (!(made instanceof UiNode)) {
            throw new IllegalArgumentException("Not a node of this stand-in: " + made);
        }
        UiNode node = (UiNode) made;
        nodes.get(nodes.size() - 1).addChild(node);
        nodes.add(node);
        frame.pushedNode = true;
    }

    /** Never needed: inserting is always true, so nodes are always created. */
    @Override public void useNode() {
        throw new IllegalStateException("useNode: this composer always creates nodes (inserting is true)");
    }

    @Override public void endNode() {
        if (!top().node) throw new IllegalStateException("endNode outside a node group");
        endGroup();
    }

    /** The node the pass is filling now. */
    public UiNode currentNode() {
        return nodes.get(nodes.size() - 1);
    }

    @SuppressWarnings("unchecked")
    @Override public <V, T> void apply(V value, Function2<? super T, ? super V, Unit> block) {
        block.invoke((T) currentNode(), value);
    }

    // ---- Slots ------------------------------------------------------------------------------

    @Override public Object rememberedValue() {
        Frame frame = top();
        ArrayList<Object> slots = frame.group.slots;
        Object value = frame.cursor < slots.size() ? slots.get(frame.cursor) : Composer.Companion.getEmpty();
        frame.pendingRead = frame.cursor;
        frame.cursor++;
        return value;
    }

    /**
     * Stores [value] in the slot rememberedValue() just read; without such a read (code that knows
     * it is inserting), in the next slot.
     */
    @Override public void updateRememberedValue(Object value) {
        Frame frame = top();
        int index;
        if (frame.pendingRead >= 0) {
            index = frame.pendingRead;
        } else {
            index = frame.cursor;
            frame.cursor++;
        }
        frame.pendingRead = -1;
        ArrayList<Object> slots = frame.group.slots;
        while (slots.size() <= index) slots.add(Composer.Companion.getEmpty());
        Object old = slots.get(index);
        if (old == value) return;
        slots.set(index, value);
        if (old instanceof RememberObserver) forgotten.add((RememberObserver) old);
        if (value instanceof RememberObserver) remembered.add((RememberObserver) value);
    }

    @Override public boolean changed(Object value) {
        Object old = rememberedValue();
        top().pendingRead = -1;
        if (old != Composer.Companion.getEmpty() && Objects.equals(old, value)) return false;
        storeChanged(value);
        return true;
    }

    @Override public boolean changedInstance(Object value) {
        Object old = rememberedValue();
        top().pendingRead = -1;
        Object bare = old instanceof ComparedValue ? ((ComparedValue) old).value : old;
        if (old != Composer.Companion.getEmpty() && bare == value) return false;
        storeChanged(value);
        return true;
    }

    /** A compared value is stored raw: it is no remembered object, whatever it implements. */
    private void storeChanged(Object value) {
        Frame frame = top();
        frame.pendingRead = -1;
        ArrayList<Object> slots = frame.group.slots;
        int index = frame.cursor - 1;
        while (slots.size() <= index) slots.add(Composer.Companion.getEmpty());
        Object old = slots.get(index);
        if (old instanceof RememberObserver) forgotten.add((RememberObserver) old);
        slots.set(index, value instanceof RememberObserver ? new ComparedValue(value) : value);
    }

    /** Wraps a compared value that happens to be a RememberObserver, so that it is never told. */
    static final class ComparedValue {
        final Object value;

        ComparedValue(Object value) {
            this.value = value;
        }

        @Override public boolean equals(Object o) {
            return o instanceof ComparedValue ? Objects.equals(((ComparedValue) o).value, value) : Objects.equals(o, value);
        }

        @Override public int hashCode() {
            return Objects.hashCode(value);
        }
    }

    @Override public boolean changed(boolean value) {
        return changed((Object) value);
    }

    @Override public boolean changed(int value) {
        return changed((Object) value);
    }

    @Override public boolean changed(long value) {
        return changed((Object) value);
    }

    @Override public boolean changed(float value) {
        return changed((Object) value);
    }

    @Override public boolean changed(double value) {
        return changed((Object) value);
    }

    @Override public boolean changed(char value) {
        return changed((Object) value);
    }

    @Override public boolean changed(byte value) {
        return changed((Object) value);
    }

    @Override public boolean changed(short value) {
        return changed((Object) value);
    }

    @Override public void recordSideEffect(Function0<Unit> effect) {
        sideEffects.add(effect);
    }

    // ---- Composition locals -----------------------------------------------------------------

    @Override public PersistentCompositionLocalMap getCurrentCompositionLocalMap() {
        return frames.isEmpty() ? rootLocals : top().locals;
    }

    @SuppressWarnings("unchecked")
    @Override public <T> T consume(CompositionLocal<T> key) {
        PersistentCompositionLocalMap locals = frames.isEmpty() ? rootLocals : top().locals;
        return locals.get(key);
    }

    @Override public void startProviders(ProvidedValue<?>[] values) {
        openGroup(PROVIDER_KEY, false);
        Frame frame = top();
        frame.locals = frame.locals.plus(values);
    }

    @Override public void endProviders() {
        endGroup();
    }

    @Override public void startProvider(ProvidedValue<?> value) {
        startProviders(new ProvidedValue<?>[] {value});
    }

    @Override public void endProvider() {
        endGroup();
    }
}
