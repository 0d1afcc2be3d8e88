/*
 * Captures the arguments for ChatComposablesKt.ThreadsScreen so the composer can call it again
 * later. Every kind value, whether 0, 1 or any other, runs the same call. content and action are
 * cast to Function3 and Function0 when passed on.
 */
package app.onboarding;

import app.chat.ChatRepository;

public final class RecomposeBlock implements K3.e_2 {
    public final int kind;
    public final ChatRepository viewModel;
    public final K3.f_2 content;
    public final K3.a_2 action;
    public final int tag;

    public RecomposeBlock(ChatRepository chatRepository, K3.f_2 content, K3.a_2 action, int i, int i2) {
        this.kind = i2;
        this.viewModel = chatRepository;
        this.content = content;
        this.action = action;
        this.tag = i;
    }

    @Override
    public final Object g(Object c, Object obj) {
        int i = this.kind;
        P.o_2 composer = (P.o_2) c;
        ((Number) obj).intValue();
        switch (i) {
            case 0: {
                // The stored tag is ORed with 1 before P.b_2.w: tag 6 gives 7, while an odd tag
                // such as 5 stays 5. The int argument of g is read but not used.
                int flags = P.b_2.w(this.tag | 1);
                ChatComposablesKt.ThreadsScreen(this.viewModel, (kotlin.jvm.functions.Function3) this.content, (kotlin.jvm.functions.Function0) this.action, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int flags = P.b_2.w(this.tag | 1);
                ChatComposablesKt.ThreadsScreen(this.viewModel, (kotlin.jvm.functions.Function3) this.content, (kotlin.jvm.functions.Function0) this.action, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int flags = P.b_2.w(this.tag | 1);
                ChatComposablesKt.ThreadsScreen(this.viewModel, (kotlin.jvm.functions.Function3) this.content, (kotlin.jvm.functions.Function0) this.action, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
