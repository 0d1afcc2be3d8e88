/*
 * Dispatches a two-argument Kotlin function call to one of several behaviours picked by an integer
 * kind, with a single payload cast to whatever that behaviour needs. Kinds 0 to 2 forward the
 * payload with the first argument to helper functions in this package. Kind 3 maps a held value
 * through a payload function. Kinds 4 and 5 find the next delimiter in a character sequence and
 * return an (index, length) pair or null. The default folds elements into a count while enforcing
 * the flow invariant stated in its exception message.
 */
package app.onboarding;

import java.util.Iterator;
import java.util.List;

import org.dalvenex.app.core.TransitionLog;

import app.chat.ChatRepository;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchLambda implements Function2 {
    /**
     * payload's expected type depends on kind, so a mismatch only shows as a ClassCastException
     * inside invoke.
     */
    public final int kind;
    public final Object payload;

    public DispatchLambda(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * Only the second int chooses the branch; the first is not stored.
     */
    public DispatchLambda(int i, int i2, Object obj) {
        this.kind = i2;
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // obj2 is an Integer that is unboxed but otherwise unused. The result of
                // P.b_2.w(1) is passed on as the third argument, and cases 1 and 2 follow the same
                // pattern.
                P.o_2 composer = (P.o_2) obj;
                ((Integer) obj2).intValue();
                int changed = P.b_2.w(1);
                TransitionEventUi.EventRow((TransitionLog.Entry) this.payload, composer, changed);
                return Unit.INSTANCE;
            case 1:
                P.o_2 composer2 = (P.o_2) obj;
                ((Integer) obj2).intValue();
                int changed2 = P.b_2.w(1);
                RepoDialogs.showRepoScreen((ChatRepository) this.payload, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                P.o_2 composer3 = (P.o_2) obj;
                ((Integer) obj2).intValue();
                int changed3 = P.b_2.w(1);
                UsageStatsHelper.logUsage((String) this.payload, composer3, changed3);
                return Unit.INSTANCE;
            case 3:
                Y.b_2 saverScope = (Y.b_2) obj;
                P.S0 stateHolder = (P.Y_2) obj2;
                Intrinsics.checkNotNullParameter(saverScope, "$this$Saver");
                Intrinsics.checkNotNullParameter(stateHolder, "holder");
                // A null held value returns null without calling the payload function; otherwise
                // that function's result is returned as is.
                Object value = stateHolder.getValue();
                if (value != null) {
                    return ((Function1) this.payload).invoke(value);
                }
                return null;
            case 4:
                CharSequence charSequence = (CharSequence) obj;
                int index = ((Integer) obj2).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                Pair pair = null;
                // payload is the delimiter list. A one-element list needs a single search call,
                // while longer lists are scanned position by position below.
                List list = (List) this.payload;
                // Matched (index, delimiter), or null when no delimiter occurs from the start index on
                Pair match;
                search:
                if (list.size() == 1) {
                    String delimiter = (String) x3.l_2.Z(list);
                    // A negative result means no occurrence from index on, so match becomes null.
                    int foundIndex = T3.g_2.W(charSequence, delimiter, index, false, 4);
                    match = foundIndex >= 0 ? new Pair(Integer.valueOf(foundIndex), delimiter) : null;
                } else {
                    // A negative start is clamped to 0, so the scan then begins at the start of
                    // the sequence.
                    index = index < 0 ? 0 : index;
                    Q3.b_2 progression = new Q3.d_2(index, charSequence.length(), 1);
                    int step = progression.f;
                    int last = progression.e;
                    // String and other CharSequence inputs use different comparison calls but the
                    // same scan. At each position every delimiter is tried in list order and the
                    // first that passes wins, so with duplicates or shared prefixes the earlier
                    // list entry is reported.
                    if (charSequence instanceof String) {
                        // The loop runs only when index already lies within the progression's
                        // bounds; otherwise match stays null.
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                String found = null;
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    String str = (String) it.next();
                                    if (T3.n_2.I(0, index, str.length(), str, (String) charSequence, false)) {
                                        found = str;
                                        break;
                                    }
                                }
                                if (found != null) {
                                    match = new Pair(Integer.valueOf(index), found);
                                    break search;
                                }
                                // Stops after testing the last position instead of stepping past
                                // it.
                                if (index == last) {
                                    break;
                                }
                                index += step;
                            }
                        }
                        match = null;
                    } else {
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                String found = null;
                                Iterator it2 = list.iterator();
                                while (it2.hasNext()) {
                                    String str = (String) it2.next();
                                    if (T3.g_2.b0(str, 0, charSequence, index, str.length(), false)) {
                                        found = str;
                                        break;
                                    }
                                }
                                if (found != null) {
                                    match = new Pair(Integer.valueOf(index), found);
                                    break search;
                                }
                                if (index == last) {
                                    break;
                                }
                                index += step;
                            }
                        }
                        match = null;
                    }
                }
                // The delimiter is replaced by its length, so a match of "ab" at position 3 yields
                // (3, 2).
                if (match != null) {
                    pair = new Pair(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length()));
                }
                return pair;
            case 5:
                CharSequence charSequence2 = (CharSequence) obj;
                int startIndex = ((Integer) obj2).intValue();
                Intrinsics.checkNotNullParameter(charSequence2, "$this$DelimitedRangesSequence");
                // payload is a char array and any of its characters counts as a delimiter, so a
                // found length is always 1. A hit at 7 yields (7, 1).
                int foundIndex2 = T3.g_2.X(charSequence2, (char[]) this.payload, startIndex, false);
                return foundIndex2 < 0 ? null : new Pair(Integer.valueOf(foundIndex2), 1);
            default:
                // obj is a running count and obj2 one element. The payload's counterpart element
                // for the same key is fetched for comparison.
                int count = ((Integer) obj).intValue();
                A3.g_2 element = (A3.g_2) obj2;
                A3.h_2 key = element.getKey();
                A3.g_2 collectElement = ((Z3.x_2) this.payload).h.L(key);
                // For this key both elements are treated as jobs, and the emitting job must reach
                // the collecting one through its parent chain.
                if (key == V3.t_2.e) {
                    V3.a0_2 collectJob = (V3.a0_2) collectElement;
                    V3.a0_2 job = (V3.a0_2) element;
                    // Walk up through scope coroutines until the collecting job is reached
                    while (true) {
                        if (job == null) {
                            break;
                        }
                        // The walk stops at the collecting job, at null, or at any job that is not
                        // an a4.p_2; only a4.p_2 jobs are climbed through their parent handle.
                        if (job == collectJob || !(job instanceof a4.p_2)) {
                            break;
                        }
                        V3.k_2 parentHandle = (V3.k_2) V3.h0_2.e.get((a4.p_2) job);
                        job = parentHandle != null ? parentHandle.getParent() : null;
                    }
                    // Any stop other than reaching collectJob means the emitting job does not lead
                    // back to it, and the emission is rejected with this exception.
                    if (job != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When both jobs are null the check passes, but the count stays unchanged.
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    // A differing element under any other key sets the count to Integer.MIN_VALUE
                    // instead of adding one.
                    count = Integer.MIN_VALUE;
                } else {
                    // Matching elements add one to the count.
                    count++;
                }
                return count;
        }
    }
}
