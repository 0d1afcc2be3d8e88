// Stand-in for kotlin.Pair under the shortened name the decompiled code uses (kotlin.Pair is
// final, so this one carries the two values and the map helpers turn it into kotlin.Pair).
package tuples;

public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
