// Stand-in for kotlin.Function under the shortened name the decompiled code uses.
package w3;

public interface Function<R> extends kotlin.Function<R> {
}
