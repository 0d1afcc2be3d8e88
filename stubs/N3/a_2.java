// Stand-in for kotlin.LazyKt under the shortened name the decompiled code uses (p = lazy); hands on
// to kotlin-stdlib's synchronized lazy.
package N3;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class a_2 {
    private a_2() {
    }

    public static <T> w3.o_2<T> p(Function0<? extends T> initializer) {
        kotlin.Lazy<T> lazy = LazyKt.lazy(initializer);
        return new w3.o_2<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
