// Stand-in for kotlin.Lazy under the shortened name the decompiled code uses (the type of
// ChatSocketClient.httpClient$delegate); N3.a_2.p makes one over kotlin's lazy.
package w3;

public interface o_2<T> extends kotlin.Lazy<T> {
}
