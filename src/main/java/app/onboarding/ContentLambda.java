/*
 * Forwards its stored content, flags and changed values to ActionRunnerAlt.renderContent when
 * called with a composer, then returns w3.r_2.a.
 */
package app.onboarding;

/**
 * The four fields are captured at construction and are final, so one instance always renders with
 * the same inputs.
 */
public final class ContentLambda implements K3.e_2 {
    public final int caseId;
    public final K3.a_2 content;
    public final int flags;
    public final int changed;

    public ContentLambda(K3.a_2 content, int flags, int changed, int caseId) {
        this.caseId = caseId;
        this.content = content;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        int caseId = this.caseId;
        P.o_2 composer = (P.o_2) p1;
        ((Integer) p2).intValue();
        // Every branch, including default for any caseId other than 0 to 2, makes the same call,
        // so caseId does not change the result.
        switch (caseId) {
            case 0:
                {
                    // flags | 1 forces the lowest bit on before P.b_2.w runs; for flags 4 the
                    // argument is 5.
                    int width = P.b_2.w(flags | 1);
                    ActionRunnerAlt.renderContent(content, composer, width, changed);
                    return w3.r_2.a;
                }
            case 1:
                {
                    int width = P.b_2.w(flags | 1);
                    ActionRunnerAlt.renderContent(content, composer, width, changed);
                    return w3.r_2.a;
                }
            case 2:
                {
                    int width = P.b_2.w(flags | 1);
                    ActionRunnerAlt.renderContent(content, composer, width, changed);
                    return w3.r_2.a;
                }
            default:
                {
                    int width = P.b_2.w(flags | 1);
                    ActionRunnerAlt.renderContent(content, composer, width, changed);
                    return w3.r_2.a;
                }
        }
    }
}
