/*
 * Holds the title, subtitle, icon and two int values for ScreensKt.showSectionCard, and replays
 * that call whenever g is invoked.
 */
package app.onboarding;

public final class TitledSection implements K3.e_2 {
    public final String $title;
    public final String $subtitle;
    public final X.d_2 $icon;
    public final int $changed;
    public final int $default;

    public TitledSection(String str, String str2, X.d_2 icon, int i, int i2) {
        this.$title = str;
        this.$subtitle = str2;
        this.$icon = icon;
        this.$changed = i;
        this.$default = i2;
    }

    @Override
    public final Object g(Object c, Object obj) {
        P.o_2 composer = (P.o_2) c;
        ((Number) obj).intValue();
        // The int argument of g is discarded. The flags come from $changed ORed with 1, and
        // $default is passed through unchanged.
        int flags = P.b_2.w(this.$changed | 1);
        ScreensKt.showSectionCard(this.$title, this.$subtitle, this.$icon, composer, flags, this.$default);
        return w3.r_2.a;
    }
}
