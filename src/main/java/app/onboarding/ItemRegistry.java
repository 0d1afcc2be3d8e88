package app.onboarding;

import java.util.ArrayList;

/** A list R8 kept beside the PIN field's change handlers (InputValueUpdater reads it; it stays empty). */
public final class ItemRegistry {
    public static final ArrayList items = new ArrayList();

    private ItemRegistry() {
    }
}
