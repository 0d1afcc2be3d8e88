/*
 * Writes an id, a title and a type into three state holders in one call, after passing each value
 * with its name to L3.l_2.e.
 */
package app.onboarding;

public final class FieldUpdater implements K3.f_2 {
    public final P.Y_2 idState;
    public final P.Y_2 titleState;
    public final P.Y_2 typeState;

    public FieldUpdater(P.Y_2 idState, P.Y_2 titleState, P.Y_2 typeState) {
        this.idState = idState;
        this.titleState = titleState;
        this.typeState = typeState;
    }

    @Override
    public final Object e(Object idArg, Object titleArg, Object typeArg) {
        String id = (String) idArg;
        String title = (String) titleArg;
        String type = (String) typeArg;
        L3.l_2.e(id, "id");
        L3.l_2.e(title, "title");
        L3.l_2.e(type, "type");
        this.idState.setValue(id);
        this.titleState.setValue(title);
        this.typeState.setValue(type);
        return kotlin.Unit.INSTANCE;
    }
}
